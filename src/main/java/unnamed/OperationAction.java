/*
 * Lists the operations an action can stand for, each pairing an int key with the string resource
 * of its label; fromKey maps a key back to its constant. Keys run 0 to 39 in declaration order, so
 * each one currently equals ordinal(). fromKey compares keys, not positions, so lookups keep
 * working after reordering as long as keys stay unique.
 */
package unnamed;

import fr.fendato.android.nd2.R;

public enum OperationAction
{
  NONE               (0, R.string.NONE),
  PRINT_INVOICE      (1, R.string.PRINT_INVOICE),
  REGLEMENT          (2, R.string.REGLEMENT),
  CLIENT             (3, R.string.CLIENT),
  REPRISE_TICKET     (4, R.string.REPRISE_TICKET),
  PRINT_TICKET       (5, R.string.PRINT_TICKET),
  ORDER              (6, R.string.ORDER),
  OFFRE              (7, R.string.OFFRE),
  SEARCH_ARTICLE     (8, R.string.SEARCH_ARTICLE),
  NEW_OPERATION      (9, R.string.NEW_OPERATION),
  LINE_COMMENT       (10, R.string.LINE_COMMENT),
  CHILD_PAD          (11, R.string.CHILD_PAD),
  LOCK_PAD           (12, R.string.LOCK_PAD),
  FIX_LAST_REGLEMENT (13, R.string.FIX_LAST_REGLEMENT),
  TICKET             (14, R.string.TICKET),
  SUB_TOTAL          (15, R.string.SUB_TOTAL),
  ORDER_FOOTER       (16, R.string.ORDER_FOOTER),
  PRINT_TICKET_X     (17, R.string.PRINT_TICKET_X),
  DELIVERY_ADDRESS   (18, R.string.DELIVERY_ADDRESS),
  EDIT_CODE_REPRESENTANT (19, R.string.EDIT_CODE_REPRESENTANT),
  BON_PREPARATION    (20, R.string.BON_PREPARATION),
  ARTICLE_FIDELITE    (21, R.string.ARTICLE_FIDELITE),
  PRINT_OPERATION     (22, R.string.Print_Operation),
  INVOICE             (23, R.string.Invoice),
  PRINT_LIST_REGLEMENTS  (24, R.string.Print_List_Reglements),
  SEND_MAIL             (25, R.string.SEND_MAIL),
  ORDER_HEADER           (26, R.string.ORDER_HEADER),
  GET_SHARED_OPERATION   (27, R.string.GET_SHARED_OPERATION),
  SHARE_OPERATION        (28, R.string.SHARE_OPERATION),
  CONTROL_STRIP          (29, R.string.CONTROL_STRIP),
  DELIVERY_ORDER         (30, R.string.DELIVERY_ORDER),
  REPRISE_COMMANDE       (31, R.string.REPRISE_COMMANDE),
  PRINT_FINANCIAl_OPERATION (32, R.string.PRINT_FINANCIAl_OPERATION),
  BACK_MAIN_KEYBOARD     (33, R.string.Back_Main_Keyboard),
  REGLEMENT_SUR_ENCOURS  (34, R.string.REGLEMENT_SUR_ENCOURS),
  GET_SHARED_OPERATION_OFFRE (35, R.string.GET_SHARED_OPERATION_OFFRE),
  SHARE_OPERATION_OFFRE (36, R.string.SHARE_OPERATION_OFFRE),
  IMPORT_SHARED_CUSTOMER (37, R.string.ImportSharedCustomer),
  INFORMATION_CUSTOMER_AND_SPLIO (38, R.string.INFORMATION_CUSTOMER_AND_SPLIO),
  INFORMATION_CUSTOMER (39, R.string.information_customer);

  public final int labelResId;
  /**
   * Package-private; code outside the package reads it through key().
   */
  final int key;


  /**
   * Arguments come key first, label second, the same order as in each constant above.
   */
  OperationAction(int key, int labelResId)
  {
    this.key        = key;
    this.labelResId = labelResId;
  }

  public int key()
  {
    return key;
  }


  // Falls back to NONE for unknown keys
  static public OperationAction fromKey(int key)
  {
    // values() returns a new array on each call, and the scan stops at the first match. For
    // example, fromKey(24) gives PRINT_LIST_REGLEMENTS, while 40 or -1 match nothing and fall to
    // NONE. Because NONE itself has key 0, a caller cannot tell fromKey(0) from an unknown key.
    for (OperationAction action : OperationAction.values()) {
      if (key == action.key()) {
        return action;
      }
    }

    return NONE;
  }
}
