package unnamed;

/**
 * The user's parameters, one field per PARAMSOC row of that user (SessionManager.loadUserParameters):
 * "1" turns a flag on, numbers and texts are kept as read.
 */
public final class ReferencingOptions {
    public String defaultDepot;
    public PermissionLevel exposureOvertakingRule;
    public int auxiliarySocietyAccounting;
    public int stockTypeQuantity;
    public boolean notAllowedToEditCorres;
    public boolean hideArticlePackage;
    public boolean deliveryDateByBusinessDays;
    public int fidelityPointsDecrease;
    public String webSite;
    public boolean hideArticleGeneral;
    public boolean hideArticleCriteria;
    public boolean canUpdateTarif;
    public String fax;
    public boolean selectLinkedCustomer;
    public int sellPriceRule;
    public boolean hideCustomerGeneral;
    public String email;
    public boolean manageCustomerSimplified;
    public boolean customerForbidden;
    public String facebook;
    public boolean cannotModifyArtDesign;
    public boolean userTaskRecallEnabled;
    // Read by the order, customer and preference screens; no PARAMSOC row fills them, so they keep their default.
    public boolean lockPrice;
    public boolean deleteDisabled;
    public boolean autoConnect;
    public boolean calcTarif;
    public String defaultWhyFree;
    public String sellPriceDefaultMotive;
    public int lotSelectedColumn;
    public boolean canUpdateRepCode;
    public int customerAuxiliarySociety;
    public boolean hideCustomerCorres;
    public boolean hideCustomerTarif;
    public boolean searchOnReferencing;
    public boolean onlyPackageArticleOrderLine;
    public String mobilePhone;
    public boolean auxiliarySocietyAffectationMode;
    public String phone1;
    public String phone2;
    public boolean hideArticleTechnical;
    public boolean searchOnReferencingRestrict;
    public boolean prospectForbiddenAccess;
    public boolean canDiscount;
    public String twitter;
    public boolean searchOnReferencingOrderSell;
    public boolean usePrinter;
    public boolean auxiliarySocietyLocked;
    public boolean stockNotRetrieveUserDepot;
    public boolean hideCustomerDelivery;
    public boolean notAllowedToEditCustomers;
    public boolean hideCustomerComplement;
    public int auxiliarySociety;
    public boolean displayAllArticles;
    /** No PARAMSOC row sets it: off, the order number is not asked for. */
    public boolean askOrderNumber;
}
