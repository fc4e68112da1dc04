/*
 * A dialog button listener whose kind picks the action applied to the target; the which argument
 * is ignored. Kind 0 deletes an internal archive's file and folder and then refreshes the list
 * adapter. Kind 1 restores an order entry dialog's selection. Kind 2 clears a customer motive
 * input. Any other kind deletes through a list adapter holder's data set.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
    public final int kind;

    public final Object target;

    public DialogClickHandler2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // For kind 0 the target pairs the archive request, in first, with the adapter to
                // refresh, in second.
                ObjectPair pair = (ObjectPair) target;
                ItemListAdapter adapter = (ItemListAdapter) pair.second;
                ArchiveRequest archiveRequest = (ArchiveRequest) pair.first;
                boolean deleted;
                switch (archiveRequest.location) {
                    case INTERNAL: {
                        // The folder deletion runs even if deleting the file failed, because &
                        // does not short-circuit. The list refreshes only when both deletions
                        // succeeded.
                        boolean bl = new File(archiveRequest.directory, archiveRequest.fileName).delete();
                        File file = new File(archiveRequest.directory, archiveRequest.folderName);
                        deleted = FileUtils.deleteRecursively(file) & bl;
                        break;
                    }
                    // Archives in any other location are not deleted, and the list is left
                    // unchanged.
                    default:
                        deleted = false;
                        break;
                }
                if (deleted) {
                    int layoutId = ItemListAdapter.DEFAULT_VALUE;
                    adapter.loadFiles();
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 1: {
                ((OrderEntryDialog) target).restoreSelection();
                return;
            }
            case 2: {
                ((CustomerLayoutHolder) target).motiveInput.setText("");
                return;
            }
            // Any other kind deletes the correspondent the grid's delete confirmed.
            default:
                ((ListAdapterHolder) target).dataSet.delete();
                return;
        }
    }
}
