/*
 * Stand-in for the card-reader SDK core's counters of one exchange with the reader, for its link
 * quality report (the core is not in the tree and no registry serves it).
 */
package unnamed;

public class QualityCounters {
    public int errorCode;
    public int ackCount;
    public int nackCount;
    public int brokenResponseCount;
    /** Response timeouts. */
    public int count;
    /** Commands sent again. */
    public int hits;
    /** Acknowledgement timeouts. */
    public int timeoutCount;
}
