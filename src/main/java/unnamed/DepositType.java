package unnamed;

/**
 * Kind of a deposit movement line, stored by name in MDLDEPOSIT_TYPE: packaging left at the
 * customer's, or taken back from them.
 */
public enum DepositType {
    LEFT_DEPOSIT,
    GETBACK_DEPOSIT
}
