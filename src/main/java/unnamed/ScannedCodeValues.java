package unnamed;

public final class ScannedCodeValues {

    /**
     * ASCII group separator, character 0x1D.
     */
    public static final String GROUP_SEPARATOR = Character.toString((char)0x1D);

    public String reference;

    public Double weight;

    public Integer count;

    public Double discount;

    public Double price;

    /**
     * Whether the scanned code holds a group separator or the configured marker,
     * or starts with one of the "]C1", "]C2" or "]C0##" prefixes.
     */
    public static boolean isSpecialBarcode(final String s) {
        // The marker comes from the default session settings. A null marker or a null input string
        // makes contains() throw.
        final String getDefault = SessionManager.getDefaultInstance().settings.codeMarker;
        return s.contains(ScannedCodeValues.GROUP_SEPARATOR) || s.contains(getDefault) || s.startsWith("]C1") || s.startsWith(
                "]C2") || s.startsWith("]C0##");
    }
}
