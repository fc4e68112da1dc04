/*
 * Binds each row of a status list. bindView is called once per tagged view of a row: it sets the
 * icon from the record's error, warning and icon flags, colours the text from the same flags, and
 * shows the progress views only on the last record while its percentage text is not "100%".
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.utilitaires.Utils;

/**
 * The status rows of a task dialog (AlertDialog2), as the framework's DialogExecThread shows them:
 * an icon for an error, a warning or a done step, the text in red, orange or black, and the
 * spinner on the last row while it is not at 100%.
 */
public final class TaskStatusAdapter extends BaseListAdapter {

    public final AlertDialog2 dialog;

    public TaskStatusAdapter(AlertDialog2 dialog, Context context, ClientDataSet dataSet, String[] names) {
        super(context, R.layout.rowlv_execthread_details, 0, dataSet, names);
        this.dialog = dialog;
    }

    @Override
    public boolean isEnabled(int position) {
        // Status rows are informational only and cannot be selected.
        return false;
    }

    @Override
    public void bindView(View view, View row, String tag, CursorRecord record, int position) {
        switch (tag) {
            case "IM_ICResultExecThread": {
                ImageView icon = (ImageView) view;
                // The flags are checked in order (error, then warning, then the theme icon), and a
                // row with none of them gets no background.
                if (record.findField("IsError").asBoolean()) {
                    icon.setBackgroundResource(R.drawable.ic_error_exec_small);
                } else if (record.findField("IsWarning").asBoolean()) {
                    icon.setBackgroundResource(R.drawable.ic_action_warning_small);
                } else if (record.findField("IsSetIcone").asBoolean()) {
                    // The icon comes from an attribute of the session's current theme.
                    icon.setBackgroundResource(Utils.getDrawableForTheme(context,
                            SessionManager.getInstance(context).themeResId, R.attr.IconeExecThreadStatusSmall));
                } else {
                    icon.setBackground(null);
                }
                break;
            }
            case "TV_Content": {
                String content = record.findField("TextContent").getText();
                SpannableString colored = new SpannableString(content);
                int color;
                // The precedence matches the icon's, so a row flagged as both error and warning is
                // red.
                if (record.findField("IsError").asBoolean()) {
                    color = Color.RED;
                } else if (record.findField("IsWarning").asBoolean()) {
                    color = context.getResources().getColor(R.color.orange_warning);
                } else {
                    color = Color.BLACK;
                }
                // The span covers the whole text.
                colored.setSpan(new ForegroundColorSpan(color), 0, content.length(), 0);
                ((TextView) view).setText(colored);
                break;
            }
            case "Pb_progressBarLoadingFile":
            case "Progress_Percent": {
                // Both tags read the record's Progress_Percent field, so the bar and the
                // percentage text show or hide together. For example, with 3 records, position 2
                // at "40%" is visible, but hidden at "100%". Position 0 is always hidden. The
                // check is an exact string match.
                boolean inProgress = !"100%".equals(record.findField("Progress_Percent").getText())
                        && position == dataSet.records.size() - 1;
                view.setVisibility(inProgress ? View.VISIBLE : View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
