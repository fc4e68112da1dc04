package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the folder shown by the file chooser, one line each with the entry's name (a
 * folder ends with '/'). The loader refills items under a lock on the list.
 */
public final class FileCache extends BaseAdapter {
    public final Context context;
    public final ArrayList<File> items = new ArrayList<>();

    public FileCache(Context context) {
        this.context = context;
    }

    public final void addFiles(List<File> files) {
        this.items.addAll(files);
    }

    @Override
    public int getCount() {
        synchronized (this.items) {
            return this.items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        synchronized (this.items) {
            return this.items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_1, parent, false);
        File file = (File) getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        return row;
    }
}
