/*
 * Finds candidate centers of square target patterns in a BitMatrix, where a cut through the
 * pattern shows set, unset, set, unset, set runs in 1:1:3:1:1 proportion. A caller that has found
 * such a five-run horizontal sequence passes its counts to handlePossibleCenter. That method
 * cross-checks the candidate vertically, horizontally and diagonally, then merges it into
 * possibleCenters or adds it as a new center and reports it to the callback. The stateCount array
 * is shared scratch space for every check, so calls on one instance must not overlap.
 * haveMultiplyConfirmedCenters then judges whether enough centers were confirmed with similar
 * module sizes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class FinderPatternFinder {
    /**
     * Holds SizedPoint entries; gravity counts how many times a center was found, and scale holds
     * its estimated module size.
     */
    public final ArrayList possibleCenters;
    public boolean hasSkipped;
    public final BitMatrix image;
    public final ResultListener resultPointCallback;
    /**
     * Five run lengths, in order: outer, inner gap, middle, inner gap, outer. It is cleared before
     * each cross-check.
     */
    public final int[] stateCount;
    public static final CenterComparator centerComparator = new CenterComparator();

    public FinderPatternFinder(BitMatrix bitMatrix, ResultListener resultPointCallback) {
        this.image = bitMatrix;
        this.possibleCenters = new ArrayList();
        this.stateCount = new int[5];
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * Returns the middle of the centre run, given the index just past the last run. For counts
     * 1,1,3,1,1 and end 10, that gives 10 - 1 - 1 - 1.5 = 6.5.
     */
    public static float centerFromEnd(int[] iArr, int i) {
        return ((i - iArr[4]) - iArr[3]) - (iArr[2] / 2.0f);
    }

    /**
     * Accepts five non-zero runs totalling at least 7, where each outer and gap run lies within
     * half a module of total/7 and the centre run lies within 1.5 modules of three modules. For
     * 1,3,3,1,1: total 9, module 1.286, tolerance 0.643, and the second run is off by 1.71, so it
     * is rejected.
     */
    public static boolean foundPatternCross(int[] iArr) {
        float f = 0.0f;
        for (int i = 0; i < 5; i++) {
            int i2 = iArr[i];
            if (i2 == 0) {
                return false;
            }
            f += i2;
        }
        if (f < 7.0f) {
            return false;
        }
        float f2 = f / 7.0f;
        float f3 = f2 / 2.0f;
        return Math.abs(f2 - ((float) iArr[0])) < f3 && Math.abs(f2 - ((float) iArr[1])) < f3 && Math.abs((3.0f * f2) - ((float) iArr[2])) < 3.0f * f3 && Math.abs(f2 - ((float) iArr[3])) < f3 && Math.abs(f2 - ((float) iArr[4])) < f3;
    }

    /**
     * Squared Euclidean distance, without the square root, so values can be compared without
     * taking roots.
     */
    public static double squaredDistance(SizedPoint first, SizedPoint second) {
        double dx = first.x - second.x;
        double dy = first.y - second.y;
        return dy * dy + dx * dx;
    }

    /**
     * row and endColumn locate the end of the horizontal run sequence in counts. Returns true only
     * when all three cross-checks pass and the center is stored or merged.
     */
    public final boolean handlePossibleCenter(int row, int endColumn, int[] counts) {
        int totalCount = counts[0] + counts[1] + counts[2] + counts[3] + counts[4];
        int column = (int) centerFromEnd(counts, endColumn);
        // The width of the horizontal centre run caps each vertical outer and gap run, so a far
        // longer run rejects the candidate.
        int maxVerticalCount = counts[2];
        BitMatrix image = this.image;
        int height = image.height;
        int[] stateCount = this.stateCount;

        // Cross-check vertically through the candidate column.
        Arrays.fill(stateCount, 0);
        // Walking up from row counts the centre run, then the gap, then the outer run. Reaching
        // the top edge inside the centre run or the gap leaves centerY as NaN.
        int up;
        for (up = row; up >= 0 && image.get(column, up); up--) {
            stateCount[2]++;
        }
        float centerX = Float.NaN;
        float centerY = Float.NaN;
        if (up >= 0) {
            for (; up >= 0 && !image.get(column, up); up--) {
                if (stateCount[1] > maxVerticalCount) {
                    break;
                }
                stateCount[1]++;
            }
            if (up >= 0 && stateCount[1] <= maxVerticalCount) {
                for (; up >= 0 && image.get(column, up); up--) {
                    if (stateCount[0] > maxVerticalCount) {
                        break;
                    }
                    stateCount[0]++;
                }
                if (stateCount[0] <= maxVerticalCount) {
                    int down;
                    // Starts at row + 1 because row was already counted by the upward walk.
                    for (down = row + 1; down < height && image.get(column, down); down++) {
                        stateCount[2]++;
                    }
                    if (down != height) {
                        for (; down < height && !image.get(column, down); down++) {
                            if (stateCount[3] >= maxVerticalCount) {
                                break;
                            }
                            stateCount[3]++;
                        }
                        if (down != height && stateCount[3] < maxVerticalCount) {
                            for (; down < height && image.get(column, down); down++) {
                                if (stateCount[4] >= maxVerticalCount) {
                                    break;
                                }
                                stateCount[4]++;
                            }
                            int verticalTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
                            // The vertical total must stay within 40% of the horizontal one,
                            // because |v - t| * 5 < 2t. With t = 14, a difference of 5 passes and
                            // 6 fails.
                            if (stateCount[4] < maxVerticalCount && Math.abs(verticalTotal - totalCount) * 5 < totalCount * 2
                                    && foundPatternCross(stateCount)) {
                                centerY = centerFromEnd(stateCount, down);
                            }
                        }
                    }
                }
            }
        }
        if (Float.isNaN(centerY)) {
            return false;
        }

        // Cross-check horizontally through the vertical center.
        int centerRow = (int) centerY;
        int maxHorizontalCount = counts[2];
        int width = image.width;
        Arrays.fill(stateCount, 0);
        int left;
        for (left = column; left >= 0 && image.get(left, centerRow); left--) {
            stateCount[2]++;
        }
        if (left >= 0) {
            for (; left >= 0 && !image.get(left, centerRow); left--) {
                if (stateCount[1] > maxHorizontalCount) {
                    break;
                }
                stateCount[1]++;
            }
            if (left >= 0 && stateCount[1] <= maxHorizontalCount) {
                for (; left >= 0 && image.get(left, centerRow); left--) {
                    if (stateCount[0] > maxHorizontalCount) {
                        break;
                    }
                    stateCount[0]++;
                }
                if (stateCount[0] <= maxHorizontalCount) {
                    int right;
                    for (right = column + 1; right < width && image.get(right, centerRow); right++) {
                        stateCount[2]++;
                    }
                    if (right != width) {
                        for (; right < width && !image.get(right, centerRow); right++) {
                            if (stateCount[3] >= maxHorizontalCount) {
                                break;
                            }
                            stateCount[3]++;
                        }
                        if (right != width && stateCount[3] < maxHorizontalCount) {
                            for (; right < width && image.get(right, centerRow); right++) {
                                if (stateCount[4] >= maxHorizontalCount) {
                                    break;
                                }
                                stateCount[4]++;
                            }
                            int horizontalTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
                            // This test is tighter than the vertical one: within 20%, because |h -
                            // t| * 5 < t. With t = 14, a difference of at most 2 passes.
                            if (stateCount[4] < maxHorizontalCount && Math.abs(horizontalTotal - totalCount) * 5 < totalCount
                                    && foundPatternCross(stateCount)) {
                                centerX = centerFromEnd(stateCount, right);
                            }
                        }
                    }
                }
            }
        }
        if (Float.isNaN(centerX)) {
            return false;
        }

        // Cross-check diagonally through the estimated center.
        int centerColumn = (int) centerX;
        Arrays.fill(stateCount, 0);
        int offset;
        for (offset = 0; centerRow >= offset && centerColumn >= offset && image.get(centerColumn - offset, centerRow - offset); offset++) {
            stateCount[2]++;
        }
        if (stateCount[2] == 0) {
            return false;
        }
        for (; centerRow >= offset && centerColumn >= offset && !image.get(centerColumn - offset, centerRow - offset); offset++) {
            stateCount[1]++;
        }
        if (stateCount[1] == 0) {
            return false;
        }
        for (; centerRow >= offset && centerColumn >= offset && image.get(centerColumn - offset, centerRow - offset); offset++) {
            stateCount[0]++;
        }
        if (stateCount[0] == 0) {
            return false;
        }
        int maxRow = image.height;
        int maxColumn = image.width;
        // Starts at 1 because offset 0, the center pixel, was already counted by the up-left walk.
        int step = 1;
        while (centerRow + step < maxRow && centerColumn + step < maxColumn && image.get(centerColumn + step, centerRow + step)) {
            stateCount[2]++;
            step++;
        }
        while (centerRow + step < maxRow && centerColumn + step < maxColumn && !image.get(centerColumn + step, centerRow + step)) {
            stateCount[3]++;
            step++;
        }
        if (stateCount[3] == 0) {
            return false;
        }
        while (centerRow + step < maxRow && centerColumn + step < maxColumn && image.get(centerColumn + step, centerRow + step)) {
            stateCount[4]++;
            step++;
        }
        if (stateCount[4] == 0) {
            return false;
        }
        int diagonalTotal = 0;
        for (int k = 0; k < 5; k++) {
            int count = stateCount[k];
            if (count == 0) {
                return false;
            }
            diagonalTotal += count;
        }
        if (diagonalTotal < 7) {
            return false;
        }
        // The tolerance is about 0.75 of a module rather than half a module. For a total of 14,
        // the module is 2 and the allowed deviation is about 1.5.
        float moduleSize = diagonalTotal / 7.0F;
        float maxVariance = moduleSize / 1.333F;
        if (!(Math.abs(moduleSize - stateCount[0]) < maxVariance && Math.abs(moduleSize - stateCount[1]) < maxVariance
                && Math.abs(moduleSize * 3.0F - stateCount[2]) < 3.0F * maxVariance
                && Math.abs(moduleSize - stateCount[3]) < maxVariance
                && Math.abs(moduleSize - stateCount[4]) < maxVariance)) {
            return false;
        }

        // The stored module size comes from the original horizontal counts, not from any
        // cross-check.
        float estimatedModuleSize = totalCount / 7.0F;
        ArrayList possibleCenters = this.possibleCenters;
        for (int index = 0; index < possibleCenters.size(); index++) {
            SizedPoint center = (SizedPoint) possibleCenters.get(index);
            float scale = center.scale;
            float x = center.x;
            float y = center.y;
            // Merges only with a center that lies within one module on both axes and whose size
            // differs by at most 1 or by at most its own scale.
            if (Math.abs(centerY - y) <= estimatedModuleSize && Math.abs(centerX - x) <= estimatedModuleSize) {
                float difference = Math.abs(estimatedModuleSize - scale);
                if (difference <= 1.0F || difference <= scale) {
                    // Merge with the existing center, weighted by how often it was found.
                    int count = center.gravity;
                    int newCount = count + 1;
                    float oldWeight = count;
                    float newWeight = newCount;
                    // Each stored value is a weighted average. For example, a center at x = 10
                    // found twice, plus a new x = 13, gives (20 + 13) / 3 = 11.
                    float combinedScale = (oldWeight * center.scale + estimatedModuleSize) / newWeight;
                    possibleCenters.set(index, new SizedPoint((x * oldWeight + centerX) / newWeight, (y * oldWeight + centerY) / newWeight, combinedScale, newCount));
                    return true;
                }
            }
        }
        // New centers start with gravity 1. Only new centers reach the callback; merges do not.
        SizedPoint point = new SizedPoint(centerX, centerY, estimatedModuleSize, 1);
        possibleCenters.add(point);
        ResultListener callback = this.resultPointCallback;
        if (callback != null) {
            callback.onResult(point);
        }
        return true;
    }

    /**
     * Requires at least three centers found two or more times. The average is the confirmed scale
     * sum divided by the count of all centers, and the summed absolute deviation of every center
     * must be at most 5% of that sum. Three confirmed centers of scale 4 give an average of 4 and
     * a deviation of 0, so the result is true.
     */
    public final boolean haveMultiplyConfirmedCenters() {
        ArrayList possibleCenters = this.possibleCenters;
        int size = possibleCenters.size();
        float totalDeviation = 0.0f;
        int confirmedCount = 0;
        float totalModuleSize = 0.0f;
        for (SizedPoint point : (ArrayList<SizedPoint>) possibleCenters) {
            if (point.gravity >= 2) {
                confirmedCount++;
                totalModuleSize += point.scale;
            }
        }
        if (confirmedCount >= 3) {
            float average = totalModuleSize / size;
            for (SizedPoint point : (ArrayList<SizedPoint>) possibleCenters) {
                totalDeviation += Math.abs(point.scale - average);
            }
            if (totalDeviation <= totalModuleSize * 0.05f) {
                return true;
            }
        }
        return false;
    }
}
