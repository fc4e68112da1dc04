package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

/**
 * Click on a row icon of the config file list; kind 1 is the delete icon: it asks before deleting
 * the file, and DialogClickHandler2 (kind 0) deletes it and reloads the list.
 */
public final class ItemActionListener implements View.OnClickListener {
    public final ItemListAdapter adapter;
    public final ArchiveRequest item;
    public final int kind;

    public ItemActionListener(ItemListAdapter adapter, ArchiveRequest item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.model.context);
        builder.setMessage(this.item.fileName);
        // Cancel and OK use the platform's standard labels.
        builder.setNegativeButton(17039360, null);
        builder.setPositiveButton(17039370, new DialogClickHandler2(new ObjectPair(this.item, this.adapter), 0));
        builder.show();
    }
}
