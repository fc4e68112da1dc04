/*
 * One click listener shared by several screens: the kind given at construction picks both the type
 * the target is cast to and the action run on click. The kinds start an integrity check task, undo
 * in the focused mail editor, forward the click to a fragment, close dialogs, send a signature
 * email, toggle every row of a checkable list, or run the target as a plain function. A target
 * that does not match its kind fails with a ClassCastException when clicked.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.fenvevo.designlib.circuitui.components.SumUpNotificationToast;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment;

import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.nd2.Act_MailSettings;

import java.util.ArrayList;
import java.util.Iterator;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DismissClickListener(Object target, int id) {
        this.kind = id;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        Object target = this.target;

        switch (i) {
            case 0:
                Act_IntegrityControle act = (Act_IntegrityControle) target;
                int temp = Act_IntegrityControle.UNSET;
                // A new task object is created on every click and stored on the activity.
                act.checkTask = new IntegrityCheckTask(act);
                act.checkTask.execute(new String[0]);
                break;

            case 1:
                Act_MailSettings settings = (Act_MailSettings) target;
                settings.focusedEditor.undo();
                break;

            case 2:
                BtResetOptionFragment.l((BtResetOptionFragment) target, v);
                break;

            case 3:
                ErrorDialog dialog = (ErrorDialog) target;
                dialog.dismiss();
                break;

            case 4:
                // Select-all toggle: copies the checkbox state onto every row's MYFIELD_ISCHECKED
                // and rebuilds the summary text shown next to the title.
                SelectionHolder holder = (SelectionHolder) target;
                boolean isChecked = holder.checkBox.isChecked();
                ClientDataSet dataTable = holder.dataSource.table;
                // With no table or no rows nothing happens, including no summary or adapter
                // refresh.
                if (dataTable != null && dataTable.records.size() > 0) {
                    // notifyEnabled is switched off for the whole loop and back on only after the
                    // adapter has been refreshed once.
                    holder.dataSource.table.notifyEnabled = false;
                    holder.dataSource.table.moveTo(0);
                    // Check or uncheck every row and collect the checked values
                    while (!holder.dataSource.table.isAfterLast()) {
                        ClientDataSet tempTable = holder.dataSource.table;
                        // Rows still in BROWSE are put into edit mode before their field is
                        // written.
                        if (tempTable.state == EditMode.BROWSE) {
                            tempTable.edit();
                        }
                        holder.dataSource.table.getField("MYFIELD_ISCHECKED")
                                .setBoolean(isChecked);
                        if (isChecked) {
                            // Checked values are appended to whatever selectedItems already holds.
                            holder.selectedItems.add(holder.dataSource
                                    .table.getField(holder.fieldName).asString());
                        }
                        holder.dataSource.table.moveNext();
                    }
                    holder.summary = "";
                    ArrayList list = holder.selectedItems;

                    if (isChecked) {
                        if (list.size() > 0) {
                            // For checked values A and B, the summary becomes " : A", then has the
                            // separator added because another value follows, then gets B.
                            holder.summary = " : ";
                            Iterator iter = holder.selectedItems.iterator();
                            while (iter.hasNext()) {
                                String val = (String) iter.next();
                                holder.summary += val.toString();

                                if (iter.hasNext()) {
                                    StringBuilder builder = new StringBuilder();
                                    holder.summary = SqlBuilder.appendSeparator(holder.summary, ",", builder);
                                }
                            }
                        }
                    } else {
                        // Unchecking clears the selection, and the summary stays empty.
                        list.clear();
                    }

                    TextView view = holder.summaryView;
                    StringBuilder builder = new StringBuilder().append(holder.title);
                    ColumnHelper.appendText(builder, holder.summary, view);
                    holder.adapter.notifyDataSetChanged();
                    holder.dataSource.table.notifyEnabled = true;
                }

                break;

            case 5:
                ((SignatureDialog) target).sendEmail();
                break;

            case 6:
                ((PlainDialog) target).dismiss();
                break;

            // Any kind not listed above falls through to running the target as a no-argument
            // function.
            default:
                kotlin.jvm.functions.Function0 task = (kotlin.jvm.functions.Function0) target;
                int toastId = SumUpNotificationToast.F;
                task.invoke();
        }
    }
}
