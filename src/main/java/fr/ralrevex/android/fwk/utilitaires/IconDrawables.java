package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * The grid pad's button icons: the files of the GridPadIcons asset folder (the ones the pad
 * editor offers), scaled to the button's icon size. Always returns a drawable (an empty one for
 * no icon or a missing file), as the buttons use it without a null check.
 */
public final class IconDrawables
{
    private static final String sIconsPath = "GridPadIcons";

    public static Drawable getDrawable(Context pContext, String pIcon, int pWidth, int pHeight)
    {
        Bitmap lBitmap = null;

        if (pIcon != null && pIcon.length() > 0)
        {
            try (InputStream lInputStream = pContext.getAssets().open(sIconsPath + "/" + pIcon))
            {
                lBitmap = BitmapFactory.decodeStream(lInputStream);
            }
            catch (IOException e)
            {
                Utils.printStackTrace(e);
            }
        }
        if (lBitmap != null)
        {
            lBitmap = Bitmap.createScaledBitmap(lBitmap, pWidth, pHeight, true);
        }
        return new BitmapDrawable(pContext.getResources(), lBitmap);
    }
}
