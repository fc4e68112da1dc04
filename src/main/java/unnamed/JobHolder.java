package unnamed;

public interface JobHolder {
    /**
     * Reports whether the holder is active; the job is returned separately.
     */
    boolean isActive();

    JobHandle getJob();
}
