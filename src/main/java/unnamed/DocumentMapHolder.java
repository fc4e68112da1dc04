/*
 * A ClickableRow whose bind builds a document path from two session settings and shows a
 * FileInfoFragment dialog that carries a new map fragment and the file. One KeyHandler wraps the
 * file for both the dialog and the map-ready callback. The adapter is notified last.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;

import java.io.File;

public final class DocumentMapHolder extends ClickableRow {
    public final AttachmentAdapter owner;

    public DocumentMapHolder(
        AttachmentAdapter owner,
        View v
    ) {
        super(owner, v, 1);
        this.owner = owner;
    }

    @Override
    public final void bind(final View button, final View v) {
        String directory = owner.sessionSettings.getSetting("DOCCHEMINACCES").getValue();
        if (directory.isEmpty() || directory.length() == 0) {
            directory = SessionManager.getInstance(
                    owner.context
            ).getDataDirectory(owner.context);
        }
        // Adds a separator before the file name, e.g. "/data/docs" becomes "/data/docs/"; a path
        // already ending in a slash is left as is.
        if (!directory.endsWith("/")) {
            directory = directory.concat("/");
        }
        final String address = directory
                .concat(owner.sessionSettings.getSetting("DOCNOMFICHIER").getValue());
        // The new fragment is stored on the adapter and replaces any earlier instance; the dialog
        // below receives this same object.
        owner.mapFragment = SupportMapFragment.newInstance(
                new GoogleMapOptions().mapType(GoogleMap.MAP_TYPE_NORMAL)
        );
        FragmentManager fm = ((BaseActivity) owner.context).getSupportFragmentManager();
        KeyHandler file = new KeyHandler(new File(address));
        FileInfoFragment fragment = new FileInfoFragment();
        fragment.previewFragment = owner.mapFragment;
        fragment.fileInfo = file;
        fragment.show(fm, "");
        // The map callback is registered after show() and gets the same file wrapper as the
        // dialog.
        owner.mapFragment.getMapAsync(new MapReadyHandler(file, 1));
        owner.notifyDataSetChanged();
    }
}
