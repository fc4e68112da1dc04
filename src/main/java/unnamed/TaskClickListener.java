package unnamed;

/**
 * The recipients picked in the designation step's mail dialog (DeliveryFragment3's validate): the
 * delivery report is mailed to them (DismissingTask).
 */
public final class TaskClickListener extends CoroutineUtils {
    public final int kind;
    public final DeliveryFragment3 fragment;
    public final EmailRecipientDialog dialog;

    public TaskClickListener(int kind, DeliveryFragment3 fragment, EmailRecipientDialog dialog) {
        this.kind = kind;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onMailsSelected(String[] mails) {
        DeliveryFragment3.startTask(this.fragment, true, mails);
    }

    // The dialog's listener type is R8's merged base (also the row mappers'); this listener maps no rows.
    @Override
    public Object mapCursorRow(SafeCursor c) {
        return null;
    }
}
