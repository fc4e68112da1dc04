package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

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
        Bitmap lBitmap = pIcon != null && pIcon.length() > 0 ? AssetResources.getBitmap(pContext, sIconsPath, pIcon) : null;
        if (lBitmap != null)
        {
            lBitmap = Bitmap.createScaledBitmap(lBitmap, pWidth, pHeight, true);
        }
        return new BitmapDrawable(pContext.getResources(), lBitmap);
    }
}
