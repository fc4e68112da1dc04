/*
 * Click handler for the manage-space screen that branches on the action given at construction.
 * Action 0 asks for confirmation with a "DELETE PREFERENCES" dialog whose callback is a
 * ManageSpaceCallback with code 3; any other value passes the screen's activity to ZipUtils.open.
 */
package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_ManageSpace;

public final class ManageSpaceClickListener implements View.OnClickListener
{
    public final int action;
    public final Act_ManageSpace screen;
    
    public ManageSpaceClickListener(final Act_ManageSpace screen, final int action) {
        this.action = action;
        this.screen = screen;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.action != 0) {
            ZipUtils.open(this.screen.activity);
            return;
        }
        final Act_ManageSpace screen = this.screen;
        final int n = Act_ManageSpace.initialState;
        screen.showConfirmDialog("DELETE PREFERENCES", new ManageSpaceCallback(screen, 3));
    }
}
