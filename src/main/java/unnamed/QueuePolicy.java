package unnamed;

/**
 * Order in which queued items are taken out.
 */
public enum QueuePolicy {
    /**
     * First In First Out.
     */
    FIFO,
    /**
     * Last In First Out.
     */
    LIFO
}
