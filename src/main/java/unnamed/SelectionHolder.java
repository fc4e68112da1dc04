package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of check-box rows (MYFIELD_ISCHECKED) with a select-all box: DismissClickListener kind 4
 * checks or unchecks every row, keeps the values of fieldName of the checked rows and shows them
 * after the title.
 */
public final class SelectionHolder {
    /** The rows of the list. */
    public static final class Source {
        public ClientDataSet table;
    }

    public final CheckBox checkBox;
    public final Source dataSource = new Source();
    public final BaseListAdapter adapter;
    public final String fieldName;
    public final String title;
    public final TextView summaryView;
    public final ArrayList<String> selectedItems = new ArrayList<>();
    public String summary = "";

    public SelectionHolder(CheckBox checkBox, BaseListAdapter adapter, String fieldName, String title, TextView summaryView) {
        this.checkBox = checkBox;
        this.adapter = adapter;
        this.dataSource.table = adapter.dataSet;
        this.fieldName = fieldName;
        this.title = title;
        this.summaryView = summaryView;
    }
}
