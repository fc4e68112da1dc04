// Replacement for the SortableTableView of de.codecrafters.tableview (not served by any registry
// reached here): a header row drawn by the header adapter above a list drawn by the data adapter;
// a click on the header of a column that has a comparator sorts the rows by it (again: reversed).
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Collections;
import java.util.Comparator;

public class SortableTableView extends LinearLayout {
    private final LinearLayout headerRow;
    private final ListView rows;
    private final SparseArray<Comparator> comparators = new SparseArray<>();
    private int columnCount;
    private Object columnModel;
    private BaseAdapter headerAdapter;
    private ArrayAdapter dataAdapter;
    private int sortedColumn = -1;
    private boolean sortedDescending;

    public SortableTableView(Context context) {
        this(context, null);
    }

    public SortableTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        rows = new ListView(context);
        addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        renderHeader();
    }

    public int getColumnCount() {
        return columnCount;
    }

    /** The column widths; the data adapter reads them from its own copy of the model. */
    public void setColumnModel(Object columnModel) {
        this.columnModel = columnModel;
    }

    public Object getColumnModel() {
        return columnModel;
    }

    public void setColumnComparator(int column, Comparator comparator) {
        comparators.put(column, comparator);
    }

    public void setHeaderBackground(int resId) {
        headerRow.setBackgroundResource(resId);
    }

    public void setHeaderAdapter(BaseAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        renderHeader();
    }

    public void setDataAdapter(ArrayAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        rows.setAdapter(dataAdapter);
    }

    public ArrayAdapter getDataAdapter() {
        return dataAdapter;
    }

    private void renderHeader() {
        headerRow.removeAllViews();
        if (headerAdapter == null) return;
        for (int column = 0; column < columnCount; column++) {
            View header = headerAdapter.getView(column, null, headerRow);
            final int clicked = column;
            header.setOnClickListener(v -> sortBy(clicked));
            headerRow.addView(header, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Sorts the rows by the column's comparator, ascending first, then the other way. */
    public void sortBy(int column) {
        Comparator comparator = comparators.get(column);
        if (comparator == null || dataAdapter == null) return;
        sortedDescending = column == sortedColumn && !sortedDescending;
        sortedColumn = column;
        dataAdapter.sort(sortedDescending ? Collections.reverseOrder(comparator) : comparator);
    }
}
