package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Dialog listing the rows of an adapter whose rows carry a MYFIELD_ISCHECKED check box; its OK
 * button (HelpListener kind 2) hands the checked rows, each as a map of the given columns, to the
 * selection listener and closes.
 */
public final class MultiSelectDialog extends Dialog {

    /** Told the checked rows when the dialog is confirmed. */
    public interface SelectionListener {
        void onSelection(ArrayList<HashMap<String, Object>> rows);
    }

    public final BaseListAdapter listAdapter;
    // Column names copied from each checked row
    public final Map columns;
    public final ArrayList<HashMap<String, Object>> selectedRows = new ArrayList<>();
    public SelectionListener selectionListener;

    public MultiSelectDialog(Context context, BaseListAdapter listAdapter, Map columns) {
        super(context);
        this.listAdapter = listAdapter;
        this.columns = columns;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(context);
        listView.setAdapter(listAdapter);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new HelpListener(this, 2));
        layout.addView(okButton);
        setContentView(layout);
    }
}
