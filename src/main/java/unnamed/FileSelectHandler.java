/*
 * Row action that clears the fileKey column in the owning adapter's data set, saves the data set
 * with the flag true, and then refreshes the list so the cleared value shows.
 */
package unnamed;

import android.view.View;

public final class FileSelectHandler extends ListRowHolder {

    public final CheckBoxBinder owner;
    public final String fileKey;

    public FileSelectHandler(CheckBoxBinder owner, View root, String column) {
        super(owner, root, 1);
        this.owner = owner;
        this.fileKey = column;
    }

    @Override
    public final void onAction(View row, View parent) {
        BaseListAdapter adapter = this.owner;
        adapter.dataSet.clearColumn(this.fileKey);
        adapter.dataSet.save(true);
        adapter.notifyDataSetChanged();
    }
}
