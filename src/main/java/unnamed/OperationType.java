package unnamed;

/**
 * Cash operations of the till, stored by name in SFOTYPE: cash out (SOR), withdrawal (RET), cash
 * in (APP) and opening the drawer (OUV).
 */
public enum OperationType {
    SOR,
    RET,
    APP,
    OUV
}
