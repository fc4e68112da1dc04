package unnamed;

public interface JobHolder {
    /**
     * Reports whether the holder is active; the job is returned separately.
     */
    boolean isActive();

    /** The holder's list; each implementer returns its own list type. */
    Object getJob();
}
