/*
 * Builds the alert dialog for picking which configuration file to read, with an ItemListAdapter
 * supplying the list. The chosen ArchiveRequest is kept in default shared preferences under three
 * string keys, read by loadConfig and written by saveConfig. Each create() reloads the file list
 * and reapplies the stored choice, which rewrites the preferences and updates GridPad2.defaultName
 * before the dialog is built. The neutral Reset button opens a warning-styled ResetConfigDialog
 * that is handed this builder.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AlertDialog;

public class ConfigPickerDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    public final String DEFAULT_NAME;
    public final Context context;
    public final ItemListAdapter listener;
    public final String storagePath;

    /**
     * Absent keys fall back to the default feed-grid name for the directory, "default_config.xml"
     * for the file and ASSET for the location. The location is stored by enum name, so a stored
     * string that matches no FileLocation constant makes valueOf throw IllegalArgumentException.
     */
    public static ArchiveRequest loadConfig(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new ArchiveRequest(defaultSharedPreferences.getString(context.getString(R.string.read_config_type_key), context.getString(R.string.feed_grid_default_name)), defaultSharedPreferences.getString(context.getString(R.string.read_config_path_key), "default_config.xml"), FileLocation.valueOf(defaultSharedPreferences.getString(context.getString(R.string.read_config_checksum_key), FileLocation.ASSET.name())));
    }

    /**
     * Mirrors loadConfig key for key: directory under the type key, file name under the path key,
     * location under the checksum key. apply() updates the in-memory preferences at once, so an
     * immediate loadConfig sees the new values.
     */
    public static void saveConfig(Context context, ArchiveRequest archiveRequest) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(context.getString(R.string.read_config_type_key), archiveRequest.directory);
        edit.putString(context.getString(R.string.read_config_path_key), archiveRequest.fileName);
        edit.putString(context.getString(R.string.read_config_checksum_key), archiveRequest.location.name());
        edit.apply();
    }

    public ConfigPickerDialog(Context context) {
        super(context);
        this.context = context;
        // Read once at construction, so a later change to the pads' directory does not reach this
        // dialog.
        this.storagePath = SessionManager.getInstance(context).getTempDirectory(context);
        this.DEFAULT_NAME = context.getString(R.string.feed_grid_default_name);
        this.listener = new ItemListAdapter(this);
        this.setIcon(R.drawable.symb_read_config);
        setTitle(R.string.preference_load_config);
        // The builder registers no item click listener of its own here.
        setAdapter(listener, null);
        this.setCancelable(true);
        // Both buttons share this class as listener, and onClick tells them apart by the button
        // constant.
        setNeutralButton(R.string.reset, this);
        setPositiveButton(android.R.string.ok, this);
    }

    @Override
    public final AlertDialog create() {
        int selection = ItemListAdapter.DEFAULT_VALUE;
        this.listener.loadFiles();
        // Reapplying the stored config also saves it back, so any key that was absent is now
        // written with its default value.
        applyConfig(loadConfig(this.context));
        return super.create();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The neutral button is Reset; OK needs no handling here.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            SessionManager.getInstance(this.context);
            AlertDialog2 dialog = new ResetConfigDialog(this.context, this);
            dialog.setTitle(R.string.resetting_config);
            dialog.setBackgroundRes(R.drawable.dialog_warning_background);
            dialog.positiveButtonText = R.string.reset_config_accept;
            dialog.negativeButtonText = R.string.cancel;
            dialog.showOnce(264);
        }
    }

    /**
     * Saves the config first, then sets GridPad2.defaultName to the pads' directory followed by
     * the pad's image folder and "/".
     */
    public void applyConfig(ArchiveRequest archiveRequest) {
        Context context = this.context;
        ConfigPickerDialog.saveConfig(context, archiveRequest);
        SessionManager defaultInstance = SessionManager.getDefaultInstance();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(defaultInstance.getTempDirectory(context));
        GridPad2.defaultName = SqlBuilder.appendAndBuild(archiveRequest.folderName, "/", stringBuilder);
    }
}
