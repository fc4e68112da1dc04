/*
 * Dialog button handler with two behaviors chosen by kind. Kind 0 copies the text of one edit text
 * into another. Any other kind clears the needs-notification flag on a list of system log entries
 * and then dismisses the dialog.
 */
package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class ClickHandler6 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickHandler6(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                EditText et = (EditText) this.argument;
                ((EditText) this.target).setText(et.getText());
                return;

            default:
                StoreClosureFragment fragment = (StoreClosureFragment) this.target;
                Collection systemNoti = (ArrayList) this.argument;
                StoreContext storeState = fragment.storeState;
                // Maps each selected log entry to its id; the ids are joined into the IN clause of
                // the update below.
                List ids = (List) systemNoti.stream().map(entry -> ((SystemLogEntry) entry).id).collect(Collectors.toList());
                // Marks the selected log entries as notified
                if (ids != null && !ids.isEmpty()) {
                    ContentValues values = new ContentValues();
                    values.put("SYSNEEDUSERNOTIFIED", Integer.valueOf(0));
                    String where = "SYSIDSYSTEMLOG IN " + StringUtils2.joinForInClause(ids.toArray());
                    DatabaseProvider.getDatabase(storeState.context).update("SYSTEMLOG", values, where, null);
                }
                // The dialog is dismissed whether or not any rows were updated, including when the
                // list is empty.
                dialog.dismiss();
                return;
        }
    }


}
