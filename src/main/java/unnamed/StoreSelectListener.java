package unnamed;

import java.util.List;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The till's listener of its two sharing dialogs (R8 merged them; each dialog calls its own
 * method): ProviderDialog hands the addresses typed for the shared orders, which are mailed the
 * ticket (SharedOrdersTask); StoreSelectionDialog hands the store whose shared operations are
 * waiting, and the shared operations' search opens.
 */
public final class StoreSelectListener {
    public final Act_StoreOrder activity;

    public StoreSelectListener(Act_StoreOrder activity) {
        this.activity = activity;
    }

    public final void onRecipientsChosen(List<String> recipients) {
        new SharedOrdersTask(activity, activity, ProgressMode.PROGRESS_ON, recipients).execute();
    }

    public final void onStoreSelected(int store) {
        activity.showSharedOperations(activity, false);
    }
}
