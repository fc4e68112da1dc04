package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

/**
 * OK of the config file list's rename box (EditDialogClickListener): the file and its images
 * folder take the typed name (".xml" added when missing); the config in use is saved under its new
 * name, and the list reloads.
 */
public final class EditConfirmListener implements DialogInterface.OnClickListener {
    public final EditDialogClickListener source;
    public final EditText editText;

    public EditConfirmListener(EditDialogClickListener source, EditText editText) {
        this.source = source;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = editText.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        if (!name.endsWith(".xml")) {
            name = name + ".xml";
        }
        ArchiveRequest item = source.item;
        String oldFolder = item.folderName;
        if (new File(item.directory, name).exists()
                || !new File(item.directory, item.fileName).renameTo(new File(item.directory, name))) {
            return;
        }
        item.setName(name);
        new File(item.directory, oldFolder).renameTo(new File(item.directory, item.folderName));
        ItemListAdapter adapter = source.host;
        if (source.editable) {
            ConfigPickerDialog.saveConfig(adapter.model.context, item);
        }
        adapter.loadFiles();
        adapter.notifyDataSetChanged();
    }
}
