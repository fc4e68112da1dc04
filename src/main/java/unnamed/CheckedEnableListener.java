/*
 * Enables every view in the owner's dependentViews when the button becomes checked and disables
 * them all when it is unchecked.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;

public final class CheckedEnableListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // The list is read on every change, so views added to it later are also updated; it must
        // be an ArrayList.
        ArrayList arraylist = (ArrayList) owner.dependentViews;
        int i = 0;
        for(int j = arraylist.size(); i < j; i++)
            ((View) arraylist.get(i)).setEnabled(flag);
    }

    public final ViewListOwner owner;

    public CheckedEnableListener(ViewListOwner viewListOwner) { owner = viewListOwner; }
}
