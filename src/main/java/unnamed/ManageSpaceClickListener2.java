/*
 * Click listener for the manage-space screen: type 0 opens a dialog wired to an
 * ImportConfirmListener on the activity, and any other type calls promptForAdminCredentials.
 */
package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_ManageSpace;

public final class ManageSpaceClickListener2 implements View.OnClickListener {
    public final int type;
    public final Act_ManageSpace space;

    public ManageSpaceClickListener2(Act_ManageSpace manageSpace,int type) {
        this.type=type;
        this.space = manageSpace;
    }

    @Override
    public final void onClick(View v) {
        Act_ManageSpace activity = this.space;
        // Only 0 is special; every other value, negatives included, takes the credentials path.
        switch (type){
                    case 0:
                        activity.showDialog(false, activity.getString(2132017156), "IMPORT ALL CONFIGS", new ImportConfirmListener(activity));
                        break;
                    default:
                        activity.promptForAdminCredentials();
        }
    }
}
