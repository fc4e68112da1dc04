package unnamed;

/**
 * Compteur de progression : quantité traitée par rapport au total.
 */
public final class ProgressCounter {

    public long total;
    public long done;

    public void addProgress(long delta) {
        done += delta;

        if (total > 0) {
            long percentage = (done * 100) / total;
        }
    }
}
