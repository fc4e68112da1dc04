package fr.ralrevex.android.fwk.utilitaires;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import fr.ralrevex.android.fwk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the state of one capture between startCamera and saveImageFromCam in static fields, so
 * only one capture can be pending at a time and a second startCamera overwrites the first.
 */
public final class CamUtils {

    private static File _myCurrentFile;
    private static String _myFileName;
    private static String _myFilePath;
    private static File _myTempFile;
    private static Uri _myTempUri;
    private static String _myTempFileName;
    private static ArrayList<String> _myGalleryList = new ArrayList<String>();
    /**
     * Gallery display names mapped to their list index, used only for membership; it is never
     * cleared, so names from earlier captures stay known.
     */
    private static HashMap<String, Integer> _myPicMap = new HashMap<String, Integer>();
    private static String PREFIX_OLD_IMAGE = "CopieOf";

    /**
     * Récup toutes les photos présentes dans la gallerie
     */
    private static void fillPhotoList(Context pActivity) {

        // clear the previous query
        _myGalleryList.clear();

        // Only display names are read, so two different images sharing a name count as the same
        // picture.
        String columns[] = new String[]{MediaStore.Images.Media.DISPLAY_NAME};

        Cursor lCursor = null;
        Uri lUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (lUri != null) {
            lCursor = pActivity.getContentResolver().query(lUri, columns, null, null, null);
        }

        if (lCursor != null && lCursor.moveToFirst()) {
            do {
                _myGalleryList.add(lCursor.getString(0));
            } while (lCursor.moveToNext());
        }

        // Snapshot taken before the camera opens; saveImageFromCamIntoSdCard treats any display
        // name absent here as the newly taken photo.
        for (int i = 0; i < _myGalleryList.size(); i++) {
            String checkMe = _myGalleryList.get(i);
            _myPicMap.put(checkMe, i);
        }
    }

    /**
     * Fixe le path du fichier en entrée
     */
    private static void setFilePath(String pPath, String pFileName) {
        _myFilePath = pPath;
        _myFileName = pFileName;
        // The camera writes to this prefixed name first; the final name is only produced by a copy
        // or rename after the result comes back.
        _myTempFileName = (PREFIX_OLD_IMAGE + _myFileName);
        _myCurrentFile = null;
        _myTempFile = null;
        _myTempUri = null;

        // Création du fichier temporairement
        if (!(_myFilePath.equalsIgnoreCase("")) && !(pFileName.equalsIgnoreCase(""))) {
            Utils.createLocalFile(_myFilePath, pFileName);
            _myTempFile = new File(pPath + _myTempFileName);
            _myTempUri = Uri.fromFile(_myTempFile);
        }
    }

    /**
     * Appel l'appareil photo du téléphone pour prendre une photo
     */
    public static void startCamera(Context pContext, String pPath, String pFileName, int pRequestCode) {
        Intent lIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Must run before EXTRA_OUTPUT is set, because it is what creates the temp Uri passed
        // here.
        setFilePath(pPath, pFileName);
        lIntent.putExtra(MediaStore.EXTRA_OUTPUT, _myTempUri);
        // The gallery must be listed before the camera starts, otherwise the new photo would
        // already be in the map and never detected.
        fillPhotoList(pContext);
        ((Activity) pContext).startActivityForResult(lIntent, pRequestCode);
    }

    /**
     * Sauvegarde l'image prise par l'appareil photo du téléphone.
     * A appeler depuis le onActivityResult de l'activité.
     */
    public static boolean saveImageFromCam(Activity pActivity, int pResultCode, boolean pIsThumbCreated) {
        // pIsThumbCreated is ignored here; a thumbnail is always requested.
        boolean lResult = false;
        if (pResultCode == Activity.RESULT_OK) {
            // sauvegarde Sdcard
            lResult = saveImageFromCamIntoSdCard(pActivity, true);
        } else {
            // delete le file
            if (_myTempFile != null) {
                _myTempFile.delete();
            }
        }
        // On cancel the temp file is deleted, if setFilePath created one.
        return lResult;
    }

    /**
     * Sauvegarde l'image prise par l'appareil photo du téléphone dans le sdcard
     */
    private static boolean saveImageFromCamIntoSdCard(Activity pActivity, boolean pIsThumbCreated) {
        boolean lIsImageStored = false;

        // An empty temp file means the camera did not write to EXTRA_OUTPUT, and nothing is saved
        // or renamed.
        if (_myTempUri != null && _myTempFile.length() > 0) {

            if (pIsThumbCreated) {
                // Decodes at a reduced scale before rotating to keep the bitmap small in memory.
                Bitmap lOldBitmap = Utils.getBitmapScale(_myTempFile.getPath(), 5);

                // Rotate Image
                int orientation = getCameraPhotoOrientation(pActivity, _myTempFile.getPath());
                lOldBitmap = Utils.rotateBitmap(lOldBitmap, orientation);

                // set the thumbnail min width and min height
                Bitmap lNewBitmap = ThumbnailUtils.extractThumbnail(lOldBitmap,
                        (int) (lOldBitmap.getWidth() / 13),
                        (int) (lOldBitmap.getHeight() / 13));

                // Sauvegarde du thumbnail dans la sdcard
                String pThumbFileName = pActivity.getResources().getString(R.string.Thumbnail_Prefix) + _myFileName;

                // get filename without extension
                String lName = "";
                int lIndex = pThumbFileName.lastIndexOf(".");
                // A name without a dot, or starting with one, leaves lName empty and the thumbnail
                // is stored under an empty name.
                if (lIndex > 0) {
                    lName = pThumbFileName.substring(0, lIndex);
                }
                Utils.storeBitmapInSdCard(lNewBitmap, _myFilePath, lName);

                // Both bitmaps are freed at once since only the saved file is kept.
                lOldBitmap.recycle();
                lNewBitmap.recycle();
                System.gc();
            }

            String columns[] = new String[]{MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID};

            // managed query to retrieve all media store data based on columns
            Cursor lCursor = null;
            Uri lMediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            if (lMediaStoreUri != null) {
                lCursor = pActivity.managedQuery(lMediaStoreUri, columns, null, null, null);
            }

            boolean lIsFileManaged = false;

            if (lCursor != null && lCursor.moveToFirst()) {
                do {
                    // The first gallery entry not seen before the capture is taken as the copy the
                    // camera app added to the media store.
                    boolean lIsImageFound = (_myPicMap.containsKey(lCursor.getString(1)));
                    if (!lIsImageFound) {
                        // new image not found in the HashMap: copy it, delete it and exit loop
                        File lMediaStoreFile = new File(lCursor.getString(2));
                        if (lMediaStoreFile != null && lMediaStoreFile.exists()) {
                            // compare size of droid media store and temp file
                            if (_myTempFile.length() < lCursor.getLong(0)) {
                                if (_myTempFile.delete()) {
                                    try {
                                        // copy the droid files in SD card
                                        _myCurrentFile = new File(_myFilePath + _myFileName);
                                        FileChannel lSource = null;
                                        FileChannel lDestination = null;
                                        try {
                                            lSource = new FileInputStream(lMediaStoreFile).getChannel();
                                            lDestination = new FileOutputStream(_myCurrentFile).getChannel();
                                            // Copies the whole media store file into the final
                                            // path in one transfer.
                                            lDestination.transferFrom(lSource, 0, lSource.size());
                                            lIsFileManaged = true;
                                        } finally {
                                            if (lSource != null) {
                                                lSource.close();
                                            }
                                            if (lDestination != null) {
                                                lDestination.close();
                                            }
                                        }
                                    } catch (IOException pE) {
                                        Utils.printStackTrace(pE);
                                    }
                                }
                            }
                        }

                        // Delete droid media file
                        ContentResolver lContentResolver = pActivity.getContentResolver();
                        // The media store entry is deleted once the photo is kept in the copy or
                        // the temp file, so the photo does not appear twice in the gallery.
                        if (lIsFileManaged || _myTempFile.exists()) {
                            lContentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=" + lCursor.getString(3), null);
                        }
                        // Only the first unknown image is handled.
                        break;
                    }
                } while (lCursor.moveToNext());
            }

            // Reported as stored when the copy succeeded or the temp file is there to rename.
            lIsImageStored = lIsFileManaged || _myTempFile.exists();
            // Falls back to the file the camera wrote through EXTRA_OUTPUT.
            if (!lIsFileManaged) {
                // Change name of the file wih EXTRA OUTPUT
                Utils.renameFileInSdCard(pActivity, _myFilePath, _myTempFileName, _myFileName);
            }
        }

        return lIsImageStored;
    }

    /**
     * Shows the photo upright by rotating the view by its Exif angle, without changing the file.
     */
    public static void setCameraPhotoOrientation(Context pContext, String lImagePath, ImageView pImageView) {
        // lImagePath is the path where the image is stored
        int lRotation = getCameraPhotoOrientation(pContext, lImagePath);
        pImageView.setRotation(lRotation);
    }

    /**
     * Writes pRotate into the file's Exif orientation tag; returns false if the Exif data cannot
     * be read or saved.
     */
    public static boolean setCameraPhotoOrientation(Context pContext, String pImagePath, int pRotate) {
        // pImagePath is the path where the image is stored
        Uri lImageUri = Uri.parse(pImagePath);
        pContext.getContentResolver().notifyChange(lImageUri, null);
        File lImageFile = new File(pImagePath);

        boolean lIsWritten;
        try {
            // convert angle to Exif Interface angle
            int lAngle = pRotate % 360;
            // Brings any angle into 0..359, e.g. -90 gives 270 and 450 gives 90; angles that are
            // not a multiple of 90 are saved as normal.
            lAngle = lAngle < 0 ? lAngle + 360 : lAngle;
            int lOrientation;
            switch (lAngle) {
                case 90:
                    lOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                    break;
                case 180:
                    lOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                    break;
                case 270:
                    lOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                    break;
                default:
                    lOrientation = ExifInterface.ORIENTATION_NORMAL;
            }

            // Write the orientation in the Exif data
            ExifInterface lExif = new ExifInterface(lImageFile.getAbsolutePath());
            lExif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(lOrientation));
            lExif.saveAttributes();
            lIsWritten = true;
        } catch (IOException pE) {
            Utils.printStackTrace(pE);
            lIsWritten = false;
        }
        return lIsWritten;
    }

    /**
     * Returns 0, 90, 180 or 270 from the Exif tag; a missing tag, a mirrored orientation or a read
     * error all give 0.
     */
    public static int getCameraPhotoOrientation(Context pContext, String lImagePath) {
        int lRotate = 0;

        Uri lImageUri = Uri.parse(lImagePath);
        pContext.getContentResolver().notifyChange(lImageUri, null);
        File lImageFile = new File(lImagePath);

        try {
            ExifInterface lExif = new ExifInterface(lImageFile.getAbsolutePath());
            int lOrientation = lExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (lOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    lRotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    lRotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    lRotate = 270;
                    break;
            }
            Utils.Logi("RotateImage", "Exif Orientation: " + lOrientation);
            Utils.Logi("RotateImage", "Rotate value: " + lRotate);
        } catch (IOException pE) {
            Utils.printStackTrace(pE);
        }

        return lRotate;
    }

}
