/*
 * Abstract OneDReader base with scratch arrays for counts and scores, plus static helpers that
 * adjust counts and check their proportions. The two adjust helpers find the element with the
 * lowest or highest error and move its count down or up by one. isValidRatio accepts counts only
 * when the first two make up a set share of the first four, and no count reaches ten times the
 * smallest.
 */
package unnamed;

public abstract class ScanBuckets extends OneDReader {
    /**
     * Ties keep the earliest index, because only strictly smaller errors replace it. errors needs
     * at least counts.length entries and counts must be non-empty.
     */
    public static void decrementLowestCount(int[] counts, float[] errors) {
        int index = 0;
        float lowest = errors[0];
        for (int i = 1; i < counts.length; i++) {
            float error = errors[i];
            if (error < lowest) {
                lowest = error;
                index = i;
            }
        }
        counts[index] = counts[index] - 1;
    }
    
    /**
     * Mirror of the decrement helper: the first strictly largest error wins, and its count grows
     * by one.
     */
    public static void incrementHighestCount(int[] counts, float[] errors) {
        int index = 0;
        float highest = errors[0];
        for (int i = 1; i < counts.length; i++) {
            float error = errors[i];
            if (error > highest) {
                highest = error;
                index = i;
            }
        }
        counts[index] = counts[index] + 1;
    }
    
    /**
     * Example with counts {5,6,1,1}: firstPair is 11 and sum is 13, so the ratio is about 0.846,
     * inside the bounds; min is 1 and max is 6, and 6 < 10, so the result is true. {5,6,2,1} gives
     * 11/14, about 0.786, and fails. Only four counts enter the ratio, but the min/max scan covers
     * every element.
     */
    public static boolean isValidRatio(int[] counts) {
        int firstPair = counts[0] + counts[1];
        int sum = counts[2] + firstPair + counts[3];
        float ratio = ((float) firstPair) / ((float) sum);
        if (ratio < 0.7916667f || ratio > 0.89285713f) {
            return false;
        }
        int minCount = Integer.MAX_VALUE;
        int maxCount = Integer.MIN_VALUE;
        for (int i = 0; i < counts.length; i++) {
            int count = counts[i];
            if (count > maxCount) {
                maxCount = count;
            }
            if (count < minCount) {
                minCount = count;
            }
        }
        if (maxCount < minCount * 10) {
            return true;
        }
        return false;
    }
    
    public final int[] patternCounts = new int[4];
    
    public final int[] histogram = new int[8];
    
    public final float[] weights = new float[4];
    
    public final float[] scores = new float[4];
    
    /**
     * Each holds half of the eight histogram slots, so 4 entries.
     */
    public final int[] leftIndices = new int[histogram.length / 2];
    public final int[] rightIndices = new int[histogram.length / 2];
    
}
