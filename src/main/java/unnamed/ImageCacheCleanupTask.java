/*
 * Runs once in the background, behind a boolean preference, to create per-layout image folders in
 * the session's temp directory and fill them from the download directory. Folder names come from
 * the XML assets and from XML files already in the temp directory. Each such file whose folder
 * entry is absent from the listing is parsed as a GridPad2, and each button image missing from its
 * folder is copied in when the download copy exists. The preference is set to true at the end, so
 * later runs skip the work. A disabled task returns "" and does nothing; otherwise the result is
 * null.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.ActWelcome;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ImageCacheCleanupTask extends BackgroundTask
{
    public final boolean enabled;

    public final ActWelcome welcome;

    public final ActWelcome activity;

    public ImageCacheCleanupTask(
            final ActWelcome pWelcome, final ActWelcome myContext, final boolean enabled)
    {
        super(myContext, ProgressMode.PROGRESS_ON, R.string.msg_general_clearing_cache);
        welcome = pWelcome;
        this.enabled = enabled;
        this.activity = myContext;
    }

    @Override
    public final String doInBackground(final Object... params)
    {
        if ( !enabled) {
            return "";
        }

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        final SharedPreferences.Editor editor = sharedPreferences.edit();

        final String preferenceKey = welcome.getString(R.string.fendato_cds_images_pref_key);

        // Once the flag is true, the whole body is skipped and only null is returned.
        if ( !sharedPreferences.getBoolean(preferenceKey, false)) {

            final String preferredDownloadDir =
                    BaseSession.getInstance().getDownloadDirectory(activity);
            final String defaultSessionWorkdir =
                    SessionManager.getDefaultInstance().getTempDirectory(activity);

            final String assetDir =
                    _myContext.getString(R.string.fendato_cds_xml_layoutFiles_asset_directory);

            ArrayList<String> layouts = new ArrayList<>();

            // A failed asset listing is printed and leaves layouts empty, so no asset folders are
            // made, but the temp-directory scan still runs.
            try {
               layouts.addAll(Arrays.asList(_myContext.getAssets().list(assetDir)));
            } catch (IOException e) {
                e.printStackTrace();
            }

            final File[] listedFiles = new File(defaultSessionWorkdir).listFiles();
            // listFiles returns null when the path is not a readable directory; an empty list is
            // used instead, so the scan below does nothing.
            final List<File> subdirs =
                    listedFiles == null ? new ArrayList<File>() : Arrays.asList(listedFiles);

            for (String assetName : layouts) {
                // Example: asset "main.xml" gives the temp directory path followed by
                // "main_images"; the result of makeDirectory is not checked here.
                final String imageRegistryPath = ColumnRegistry.builderOf(defaultSessionWorkdir)
                        .append(assetName.replace(".xml",""))
                        .append("_images")
                        .toString();
                FileUtils.makeDirectory(imageRegistryPath);
            }

            if ( !subdirs.isEmpty()) {

                for (File subdir : subdirs) {

                    // xml layout files whose "_images" entry is not in the listing
                    if (
                            !subdir.isDirectory() &&
                                    subdir.getName().endsWith("xml") &&
                                    !subdirs.contains(new File(subdir.getName().replace(".xml","") + "_images"))) {
                                final String imageRegistryPath = ColumnRegistry.builderOf(defaultSessionWorkdir)
                                    .append(subdir.getName().replace(".xml",""))
                                    .append("_images")
                                    .toString();
                        final GridPad2 gridPad = new GridPad2();
                        // A file that cannot be opened is left unparsed, and the button loop then
                        // runs over whatever buttons the fresh GridPad2 holds.
                        try {
                            gridPad.parseStream(new FileInputStream(subdir));
                        } catch (FileNotFoundException ignored) {
                        }


                        final boolean createDirResult =
                                FileUtils.makeDirectory(imageRegistryPath);

                        // The file is skipped only when its folder could not be made and does not
                        // already exist, so an existing folder still gets filled.
                        if ( !createDirResult && !FileUtils.fileExists(imageRegistryPath)) {
                            continue;
                        }

                        for (int i = 0; i < gridPad.buttons.size(); i++) {
                            GridPadButton gridPadButton = gridPad.getButton(i);
                            String imgName = gridPadButton.image;

                            // Buttons with a null or empty image name are skipped.
                            if (imgName == null || imgName.equals("")) {
                                continue;
                            }

                            final File imageFile =
                                    new File(SqlBuilder.joinToBuilder(imageRegistryPath, "/").append(gridPadButton.image).toString());
                            final File sourceFile = new File(ColumnRegistry.builderOf(preferredDownloadDir)
                                    .append(gridPadButton.image)
                                    .toString());

                            // Images already in the folder are never overwritten, and images
                            // absent from the download directory are skipped silently.
                            if ( !FileUtils.fileExists(imageFile.getAbsolutePath()) &&
                                    FileUtils.fileExists(sourceFile.getAbsolutePath())) {
                                FileUtils.copyFile(sourceFile, imageFile);
                            }
                        }
                    }
                }
            }

            // The flag is set even if some copies failed, and apply writes it asynchronously.
            editor.putBoolean(preferenceKey, true);
            editor.apply();
        }

        return null;
    }

}
