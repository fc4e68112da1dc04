/*
 * One click listener shared by several screens. The type chosen at construction decides which
 * branch of onClick runs and what the target object is cast to. Some branches clear a statistics
 * date filter or reload a directory listing. Others dismiss a dialog, ask for confirmation before
 * leaving a voice dialog that has text, or commit an order header. A type outside 0 to 6 makes the
 * click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;
import androidx.appcompat.app.AlertDialog;

public final class ClickDispatcher3 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; target must really be of the class that branch casts to, or
     * the click throws ClassCastException.
     */
    public final int type;
    public final View.OnCreateContextMenuListener target;

    public ClickDispatcher3(View.OnCreateContextMenuListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int type = this.type;
        View.OnCreateContextMenuListener target = this.target;
        switch (type) {
            case 0:
                // Both stored clauses and both edit fields are reset together, so the filter
                // applied and the dates shown stay in step.
                Act_StatisticsEncoursCommercial statisticsScreen = (Act_StatisticsEncoursCommercial) target;
                statisticsScreen.startDateClause = "";
                statisticsScreen.endDateClause = "";
                statisticsScreen.startDateEdit.setText("");
                statisticsScreen.endDateEdit.setText("");
                return;

            case 1:
                ((FileListTask) target).loadDirectory("/sdcard/");
                return;

            case 2:
                ((Dialog) target).dismiss();
                return;

            case 3:
                VoiceRecognitionDialog voiceDialog = (VoiceRecognitionDialog) target;
                // An empty field means there is nothing to lose, so the click is ignored; only
                // typed text triggers the confirmation.
                if (!"".equals(voiceDialog.noteField.getText().toString())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(voiceDialog.context);
                    builder.setTitle(2132020043);
                    builder.setMessage(2132019904);
                    // The positive listener is given this dispatcher and the same type, so it can
                    // reach the voice dialog through target.
                    builder.setPositiveButton(2132017204, new NeutralClickListener(this, 3));
                    builder.setNegativeButton(2132017193, new ConfirmClickListener2(0));
                    // Not cancelable, so the user must pick one of the two buttons rather than
                    // tapping outside.
                    builder.setCancelable(false);
                    builder.show();
                }
                return;

            case 4:
                VoiceRecognitionDialog2 voiceDialog2 = (VoiceRecognitionDialog2) target;
                // Same confirmation flow as type 3, but this dialog supplies its own context
                // through getContext().
                if (!"".equals(voiceDialog2.inputField.getText().toString())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(voiceDialog2.getContext());
                    builder.setTitle(2132020043);
                    builder.setMessage(2132019904);
                    builder.setPositiveButton(2132017204, new NeutralClickListener(this, 4));
                    builder.setNegativeButton(2132017193, new ConfirmClickListener2(1));
                    builder.setCancelable(false);
                    builder.show();
                }
                return;

            case 5:
                ((Dialog) target).dismiss();
                return;

            case 6:
                // Focus is moved onto the clicked view first, so whichever field was being edited
                // gives up focus before the lines are refreshed and the dialog closes.
                v.requestFocus();
                v.requestFocusFromTouch();
                OrderHeaderDialog orderDialog = (OrderHeaderDialog) target;
                // The order lines' adapters (observers of the lines table) redraw.
                orderDialog.order.orderLines.dataChanged();
                orderDialog.dismiss();
                return;

            // The rich text toolbar's underline button R8 had merged in as the default branch is
            // library code: it stands in ClickDispatcher2LibraryParts (8).
        }
    }
}
