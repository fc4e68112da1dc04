package unnamed;

public final class LineTaxInfo {

    public int count;

    public double ratio;
    public double weight;
    public double score;
    public String startIndex;
    public int flags;
    public int endIndex;
    public int pageSize;
    public int total;
    public String title;
    public int mode;

    /**
     * Returns endIndex, not startIndex.
     */
    public static int getStartIndex(LineTaxInfo info) {
        return info.endIndex;
    }

    /**
     * Returns pageSize.
     */
    public static int getEndIndex(LineTaxInfo info) {
        return info.pageSize;
    }


    public static String getTitle(LineTaxInfo info) {
        return info.title;
    }

    /**
     * Strings go back to "" rather than null, so readers don't need null checks.
     */
    public final void reset() {
        startIndex = "";
        count = 0;
        flags = 0;
        ratio = 0.0;
        weight = 0.0;
        mode = 0;
        title = "";
        score = 0.0;
        endIndex = 0;
        pageSize = 0;
        total = 0;
    }
}
