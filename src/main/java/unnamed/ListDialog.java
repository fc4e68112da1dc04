package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * The tablet's list options (Act_Preferences): one check box per entry (its name and direction),
 * in the saved order; OK (CriteriaListener kind 3) checks the number of checked entries against
 * 1..maxCount and saves them for the callback's preferences screen.
 */
public final class ListDialog extends Dialog {
    public final ArrayList<FileEntry> items;
    /** Most entries that may be checked; null for no limit. */
    public Integer maxCount;
    public CallbackAdapter callback;

    public ListDialog(Context context, ArrayList<FileEntry> items) {
        super(context);
        this.items = items;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (FileEntry entry : items) {
            CheckBox box = new CheckBox(context);
            box.setText(entry.name + " (" + entry.config.name() + ")");
            box.setChecked(entry.enabled);
            box.setOnCheckedChangeListener((view, checked) -> entry.enabled = checked);
            rows.addView(box);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new CriteriaListener(3, this, context));
        layout.addView(okButton);
        setContentView(layout);
    }
}
