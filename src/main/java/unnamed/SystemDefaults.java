package unnamed;

/** The options of the back office's DEFSYS rows 1 and 10, and its application level (SessionManager.loadSettings). */
public final class SystemDefaults {
    public boolean hasAssortment;
    // Read by the customer screen (contact tab); no DEFSYS column fills it, so it keeps its default.
    public boolean contactEnabled;
    public boolean hasOtherCost;
    public boolean hasParamMail;
    public boolean hasMailPackaging;
    public boolean hasAuxiliarySociety;
    public boolean hasPackaging;
    public boolean hasFidelity;
    public boolean hasDutiesAndTaxes;
    public boolean hasReferencing;
    public String applicationLevel;
    /** No DEFSYS row sets it: off. */
    public boolean showEditTitle;
    /** Deposit movements are exported at sync: always on, as ContextND2.loadDepositCalculated keeps them managed. */
    public boolean depositEnabled = true;
}
