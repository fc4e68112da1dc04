/*
 * Applies the bound ArchiveRequest to the adapter's model when the button becomes checked, then
 * redraws the list; unchecking leaves the model as it is.
 */
package unnamed;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final ItemListAdapter adapter;
    public final ArchiveRequest item;

    public CheckChangeListener(ItemListAdapter archiveArticleListAdapter, ArchiveRequest archiveRequest) {
        this.adapter = archiveArticleListAdapter;
        this.item = archiveRequest;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            ItemListAdapter archiveArticleListAdapter = this.adapter;
            // The model changes before notifyDataSetChanged, so the redrawn rows already show the
            // applied config.
            archiveArticleListAdapter.model.applyConfig(this.item);
            archiveArticleListAdapter.notifyDataSetChanged();
        }
    }
}
