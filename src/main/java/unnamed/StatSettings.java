package unnamed;

/** The statistics module of the tablet, on when PARAMMOBILSTAT has its row. */
public final class StatSettings {
    public boolean enabled;
}
