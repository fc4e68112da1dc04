/*
 * Lists config files for ConfigPickerDialog, combining asset files under the dialog's default name
 * with .xml files in its storage path, and shows each as a radio row. The row whose item equals
 * the result of ConfigPickerDialog.loadConfig is checked. Edit and delete icons are visible only
 * for non-asset files, and the click and check listeners receive the adapter and the item.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class ItemListAdapter extends BaseAdapter {
    public static final int DEFAULT_VALUE;
    public final ConfigPickerDialog model;
    public final ArrayList files = new ArrayList();

    static {
        DEFAULT_VALUE = 0;
    }

    public ItemListAdapter(final ConfigPickerDialog model) {
        super();
        this.model = model;
        loadFiles();
    }

    /**
     * Rebuilds the list from scratch, with asset entries first and then stored files. An
     * unreadable asset folder is ignored, leaving only the stored files. Stored names are filtered
     * by the .xml suffix, but asset names are not.
     */
    public final void loadFiles() {
        ConfigPickerDialog model = this.model;
        final String storagePath = model.storagePath;
        final String defaultName = model.DEFAULT_NAME;
        final ArrayList<ArchiveRequest> files = this.files;
        files.clear();

        try {
            for (final String fileName : model.context.getAssets().list(defaultName)) {
                files.add(new ArchiveRequest(defaultName, fileName, FileLocation.ASSET));
            }
        } catch (IOException ignored) {
        }

        for (final String name : new File(storagePath).list()) {
            if (name.endsWith(".xml")) {
                files.add(new ArchiveRequest(storagePath, name, FileLocation.INTERNAL));
            }
        }
    }

    @Override
    public final int getCount() {
        return files.size();
    }

    @Override
    public final Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ConfigPickerDialog model = this.model;
        final Context context = model.context;
        ViewHolder3 holder;

        // Row views are reused: the holder is stored as a tag keyed by the layout id and read back
        // on reuse. A reused view without that tag gets no binding and is returned as is.
        if (convertView == null) {
            convertView = View.inflate(context, 2131624348, null);
            holder = new ViewHolder3();
            holder.radioButton = convertView.findViewById(2131429807);
            holder.primaryIcon = convertView.findViewById(2131428602);
            holder.secondaryIcon = convertView.findViewById(2131428657);
            convertView.setTag(2131624348, holder);
        } else {
            holder = (ViewHolder3) convertView.getTag(2131624348);
        }

        if (holder != null) {
            final ArchiveRequest item = (ArchiveRequest) files.get(position);
            // loadConfig is called again for every row that is bound.
            final boolean isAtRequest = item.equals(ConfigPickerDialog.loadConfig(context));
            holder.radioButton.setText(item.fileName + " (" + item.location + ")");
            // The old listener is detached before setChecked so that binding a recycled row does
            // not fire the previous item's listener.
            holder.radioButton.setOnCheckedChangeListener((RadioButton.OnCheckedChangeListener) null);
            holder.radioButton.setChecked(isAtRequest);
            holder.radioButton.setOnCheckedChangeListener(new CheckChangeListener(this, item));
            ImageView btnEdit = holder.primaryIcon;
            int visibility;

            // Asset rows hide the icons with INVISIBLE, which keeps their layout space.
            if (item.location != FileLocation.ASSET) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }

            btnEdit.setVisibility(visibility);
            holder.primaryIcon.setOnClickListener(new EditDialogClickListener(this, item, isAtRequest));
            ImageView btnDelete = holder.secondaryIcon;

            if (item.location != FileLocation.ASSET) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }

            btnDelete.setVisibility(visibility);
            holder.secondaryIcon.setOnClickListener(new ItemActionListener(this, item, 1));
        }
        return convertView;
    }
}
