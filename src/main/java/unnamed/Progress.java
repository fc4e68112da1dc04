package unnamed;

/**
 * Progress of one integrity check step: the checked item, its position among total items, and
 * whether it passed (null while unknown).
 */
public final class Progress {
    public int itemId;
    public int index;
    public int total;
    public Boolean ok;
}
