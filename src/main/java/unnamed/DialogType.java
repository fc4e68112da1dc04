package unnamed;

/**
 * What the order delivery dialog is opened for: the order details, its delivery, or sending the
 * order.
 */
public enum DialogType {
    TYPE_DIALOG_DETAILS,
    TYPE_DIALOG_DELIVERY,
    TYPE_DIALOG_SEND_ORDER
}
