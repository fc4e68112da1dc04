/*
 * Loads pictures from the app's assets, by default from the "Images" folder, as Bitmaps or
 * Drawables. They can optionally be scaled by an integer factor or to a fixed size. Every overload
 * funnels into the folder-and-file getBitmap. The scaling overloads pass its null result straight
 * through, and the Drawable overloads wrap whatever bitmap comes back. getImagesList gives the
 * file names found in the same default folder.
 */
package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AssetResources
{
    private static final String sImagesPath = "Images";

    public static Drawable getDrawable(Context pContext, String pFileName)
    {
        return new BitmapDrawable(pContext.getResources(), getBitmap(pContext, pFileName));
    }

    public static Drawable getDrawable(Context pContext, String pFileName, int scale)
    {
        return new BitmapDrawable(pContext.getResources(), getBitmap(pContext, pFileName, scale));
    }

    public static Drawable getDrawable(Context pContext, String pFileName,
            int pWidth, int pHeight)
    {
        return new BitmapDrawable(pContext.getResources(),
                getBitmap(pContext, pFileName, pWidth, pHeight));
    }

    /**
     * Multiplies both sides by the factor, with filtering: a 32x20 picture at scale 3 becomes
     * 96x60. A scale of zero makes createScaledBitmap throw, because width and height must be
     * positive.
     */
    public static Bitmap getBitmap(Context pContext, String pFileName, int scale)
    {
        Bitmap lBitmap = getBitmap(pContext, pFileName);

        if (lBitmap != null)
        {
            return Bitmap.createScaledBitmap(lBitmap, lBitmap.getWidth() * scale,
                    lBitmap.getHeight() * scale, true);
        }
        else
        {
            return null;
        }
    }

    public static Bitmap getBitmap(Context pContext, String pFileName,
            int pWidth, int pHeight)
    {
        Bitmap lBitmap = getBitmap(pContext, pFileName);

        if (lBitmap != null)
        {
            // Stretches to exactly the requested size without keeping the aspect ratio.
            return Bitmap.createScaledBitmap(lBitmap, pWidth, pHeight, true);
        }
        else
        {
            return null;
        }
    }

    public static Bitmap getBitmap(Context pContext, String pFileName)
    {
        return getBitmap(pContext, sImagesPath, pFileName);
    }

    /** The picture of a file of an asset folder; null when it can't be opened. */
    public static Bitmap getBitmap(Context pContext, String pFolder, String pFileName)
    {
        // try-with-resources closes the stream. decodeStream returns null for data that is not a
        // decodable image, so such files also give null.
        try (InputStream lInputStream = pContext.getAssets().open(pFolder + "/" + pFileName))
        {
            return BitmapFactory.decodeStream(lInputStream);
        }
        catch (IOException e)
        {
            Utils.printStackTrace(e);
            return null;
        }
    }

    /**
     * Returns bare file names without the folder prefix. The list is empty when the folder lists
     * nothing, and also when listing fails.
     */
    public static List<String> getImagesList(Context pContext)
    {
        List<String> lList = new ArrayList<String>();

        try
        {
            Collections.addAll(lList,
                    pContext.getAssets().list(sImagesPath));
        }
        catch (IOException e)
        {
            Utils.printStackTrace(e);
        }

        return lList;
    }
}
