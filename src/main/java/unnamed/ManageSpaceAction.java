package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.R;

/**
 * Runs once the store is opened or closed from the space-management screen: that screen comes
 * back with its data to reload (as Act_StoreValidate's return in manage-space mode), and the
 * validation screen closes.
 */
public final class ManageSpaceAction implements Runnable {
    public final StoreValidation validation;
    public final int kind;

    public ManageSpaceAction(StoreValidation validation, int kind) {
        this.validation = validation;
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = this.validation.context;
        Intent intent = new Intent(context, Act_ManageSpace.class);
        intent.putExtra(context.getString(R.string.TAG_UPDATE_DATA), true);
        // The same flags as after a store validation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        StringUtils2.animateTransition(context);
        ((Activity) context).finish();
    }
}
