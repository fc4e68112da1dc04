/*
 * Lets the user pick, rename or delete grid pad configuration files, and stores the chosen one in
 * the default shared preferences. The adapter merges bundled asset files and files from the app's
 * internal pad-config folder into one list. Each row's radio button is checked when its file
 * equals the stored default. show() rescans both folders and re-saves the current default before
 * displaying. Checking a row writes the preference and redraws the list so the checks follow the
 * new default, and the neutral button opens the import dialog.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import fr.ralrevex.android.fwk.graphique.gridpad.GridPadFile;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builder that is also the listener for its own buttons; the adapter is created once and reused by
 * every call to show().
 */
public class DialogPrefGridPad extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    private final Context _myContext;
    private final String _myInternalPath;
    private final String _myAssetPath;
    private final GridPadAdapter _myGridPadAdapter;

    public DialogPrefGridPad(Context pContext) {
        super(pContext);

        this._myContext = pContext;
        // Internal files are listed from the folder given by the app-wide ContextND2 singleton,
        // asset files from the folder named in a string resource.
        this._myInternalPath = ContextND2.getInstance(pContext).getLocalPath_PadConfig(_myContext);
        this._myAssetPath = _myContext.getString(R.string.DIRECTORY_PADCONFIG);
        this._myGridPadAdapter = new GridPadAdapter();

        setIcon(R.drawable.ic_action_import_export);
        setTitle(R.string.pref_user_GridPad_Summary);
        // With a null list listener, tapping a row body does nothing at dialog level; selection
        // only happens through each row's radio button.
        setAdapter(_myGridPadAdapter, null);
        setCancelable(true);
        setNeutralButton(R.string.bt_update, this);
        setPositiveButton(android.R.string.ok, this);
    }

    @Override
    public AlertDialog show() {
        // Rescan first so that files imported, renamed or deleted since the previous show are
        // listed.
        _myGridPadAdapter.refreshItems();
        // Reading then writing the default means that, when nothing is stored yet, the fallback
        // values from getDefaultGridPad become the stored preference.
        onSelectItem(getDefaultGridPad(_myContext));
        return super.show();
    }

    /**
     * Called by the row radio buttons and after renaming the default file; it only persists the
     * choice, and redrawing is left to the caller.
     */
    public void onSelectItem(GridPadFile pFile) {
        setDefaultGridPad(_myContext, pFile);
    }

    // -----------------------------
    // ----- DialogInterface.OnClickListener -----
    // -----------------------------
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the neutral button has an action here; OK is not handled, so pressing it just
        // closes the dialog.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                DialogFactory.showImportGridPadConfig(_myContext, this);
                break;
        }
    }
    // -----------------------------
    // ----- DialogInterface.OnClickListener -----
    // -----------------------------

    public static void setDefaultGridPad(Context pContext, GridPadFile pFile) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        SharedPreferences.Editor lEditor = lPref.edit();
        lEditor.putString(pContext.getString(R.string.pref_GridPadFile_Path), pFile.getPath());
        lEditor.putString(pContext.getString(R.string.pref_GridPadFile_Name), pFile.getName());
        lEditor.putString(pContext.getString(R.string.pref_GridPadFile_Type), pFile.getType().name());
        lEditor.apply();
    }

    /**
     * With no stored values this yields folder DIRECTORY_PADCONFIG, name default_config.xml, type
     * ASSET. Type.valueOf throws IllegalArgumentException if the stored string is not a constant
     * name.
     */
    public static GridPadFile getDefaultGridPad(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        String lPath = lPref.getString(pContext.getString(R.string.pref_GridPadFile_Path), pContext.getString(R.string.DIRECTORY_PADCONFIG));
        String lName = lPref.getString(pContext.getString(R.string.pref_GridPadFile_Name), "default_config.xml");
        GridPadFile.Type lType = GridPadFile.Type.valueOf(lPref.getString(pContext.getString(R.string.pref_GridPadFile_Type), GridPadFile.Type.ASSET.name()));
        return new GridPadFile(lPath, lName, lType);
    }

    /**
     * Caches one row's widgets; it is stored on the row view as a tag keyed by the row layout id.
     */
    static class ViewHolder {
        Button btnEdit;
        Button btnRemove;
        RadioButton rbLabel;
    }

    /**
     * List order is asset files first, then internal files, each group in the order the listing
     * calls return.
     */
    private class GridPadAdapter extends BaseAdapter {
        private final List<GridPadFile> _myItems;

        public GridPadAdapter() {
            _myItems = new ArrayList<>();
            // The list is filled at construction, and show() refreshes it again before each
            // display.
            refreshItems();
        }

        private void refreshItems() {
            // Clearing first keeps repeated refreshes from duplicating entries.
            _myItems.clear();

            // Get assets files
            try {
                // An IOException while listing assets is printed and only skips the asset entries;
                // the internal folder is still scanned.
                for (String lName : _myContext.getAssets().list(_myAssetPath)) {
                    _myItems.add(new GridPadFile(_myAssetPath, lName, GridPadFile.Type.ASSET));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Get user files
            for (String lName : new File(_myInternalPath).list()) {
                _myItems.add(new GridPadFile(_myInternalPath, lName, GridPadFile.Type.INTERNAL));
            }
        }

        @Override
        public int getCount() {
            return _myItems.size();
        }

        @Override
        public GridPadFile getItem(int position) {
            return _myItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder lHolder;
            // Inflate and build a holder only when no recycled row is given; otherwise the holder
            // comes from the tag.
            if (convertView == null) {
                convertView = View.inflate(_myContext, R.layout.rowlv_gridpad, null);
                lHolder = new ViewHolder();
                lHolder.rbLabel = (RadioButton) convertView.findViewById(R.id.rb_label);
                lHolder.btnEdit = (Button) convertView.findViewById(R.id.btn_edit);
                lHolder.btnRemove = (Button) convertView.findViewById(R.id.btn_remove);
                convertView.setTag(R.layout.rowlv_gridpad, lHolder);
            } else {
                lHolder = (ViewHolder) convertView.getTag(R.layout.rowlv_gridpad);
            }

            // If a recycled view carries no holder, the row is returned without being filled.
            if (lHolder != null) {
                final GridPadFile lFile = getItem(position);
                // The stored default is reread from preferences for every row bound.
                final boolean lIsDefault = lFile.equals(getDefaultGridPad(_myContext));
                lHolder.rbLabel.setText(lFile.getName() + " (" + lFile.getType() + ")");
                // The old listener is removed before setChecked so that checking a recycled row
                // does not fire the listener bound for the file it showed before.
                lHolder.rbLabel.setOnCheckedChangeListener(null);
                lHolder.rbLabel.setChecked(lIsDefault);
                lHolder.rbLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a check acts; the redraw then unchecks the row that was previously
                        // the default.
                        if (isChecked) {
                            onSelectItem(lFile);
                            notifyDataSetChanged();
                        }
                    }
                });

                // INVISIBLE rather than GONE keeps the button's space, so rows keep the same
                // layout.
                lHolder.btnEdit.setVisibility(lFile.isRenamable() ? View.VISIBLE : View.INVISIBLE);
                lHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final EditText lEditText = new EditText(_myContext);
                        lEditText.setText(lFile.getName());
                        new AlertDialog.Builder(_myContext)
                                .setView(lEditText)
                                .setTitle(R.string.pref_user_GridPad_rename)
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String lNewName = lEditText.getText().toString();
                                        // lIsDefault was computed when the row was bound. After a
                                        // successful rename the list is rebuilt, and if this row
                                        // was the default the preference is rewritten from lFile.
                                        if (lFile.renameTo(lNewName)) {
                                            refreshItems();
                                            if (lIsDefault) onSelectItem(lFile);
                                            notifyDataSetChanged();
                                        }
                                    }
                                })
                                .show();
                    }
                });

                lHolder.btnRemove.setVisibility(lFile.isDeletable() ? View.VISIBLE : View.INVISIBLE);
                lHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(_myContext)
                                .setTitle(R.string.pref_user_GridPad_remove_title)
                                .setMessage(R.string.pref_user_GridPad_rename_msg)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After a successful delete the list is rebuilt; the
                                        // stored default preference is not changed here.
                                        if (lFile.delete()) {
                                            refreshItems();
                                            notifyDataSetChanged();
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    }
                });
            }
            return convertView;
        }
    }
}
