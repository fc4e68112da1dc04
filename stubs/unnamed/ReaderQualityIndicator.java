/*
 * Stand-in for the card-reader SDK core's link quality report of one exchange with the reader (the core
 * is not in the tree and no registry serves it): the counters and the response, if any.
 */
package unnamed;

public class ReaderQualityIndicator {
    public final QualityCounters counters;
    public final byte[] response;

    public ReaderQualityIndicator(QualityCounters counters, byte[] response) {
        this.counters = counters;
        this.response = response;
    }
}
