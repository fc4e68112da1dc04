package unnamed;

/**
 * A kind of color, given as a text color resource and a background drawable resource.
 */
public enum ColorKind {

    /**
     * Each constant gives the text color resource first, then the background drawable.
     */
    PRIMARY(2131100758, 2131231427),

    SECONDARY(2131100762, 2131231431),

    TERTIARY(2131100765, 2131231435),

    CTA(2131100755, 2131231425);

    private final int backgroundDrawableRes;
    private final int textColorRes;

    /**
     * Initializes the color kind.
     *
     * @param theTextColorRes       the color resource of the text
     * @param theBackgroundRes      the drawable resource of the background
     */
    private ColorKind(final int theTextColorRes, final int theBackgroundRes) {
        // The arguments come in the opposite order to the field declarations, so keep text then
        // background when adding constants.
        this.textColorRes = theTextColorRes;
        this.backgroundDrawableRes = theBackgroundRes;
    }

    public final int getBackgroundDrawableRes() {
        return this.backgroundDrawableRes;
    }

    public final int getTextColorRes() {
        return this.textColorRes;
    }
}
