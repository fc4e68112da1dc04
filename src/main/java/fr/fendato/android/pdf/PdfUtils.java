/*
 * Converts an image into PNG bytes, from an app resource id, a file path or an already decoded
 * Bitmap; each overload compresses into an in-memory stream and returns that stream's contents, so
 * nothing is written to disk.
 */
package fr.fendato.android.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PdfUtils {
	public static byte[] getBitmapBytes(Context pContext, int pResId) throws IOException {
		Bitmap lBitmap = BitmapFactory.decodeResource(pContext.getResources(), pResId);
		ByteArrayOutputStream lOutputStream = new ByteArrayOutputStream();
	    // PNG is lossless, so Android ignores the quality value 100 here; the byte array is read
	    // only after compress has written the whole image.
	    lBitmap.compress(Bitmap.CompressFormat.PNG, 100, lOutputStream);
	    byte[] lData = lOutputStream.toByteArray();
	    lOutputStream.close();
	    return lData;
	}
	
	public static byte[] getBitmapBytes(String pFileName) throws IOException {
		Bitmap lBitmap = BitmapFactory.decodeFile(pFileName);
		// decodeFile gives null for a missing or undecodable file, and raising an IOException here
		// keeps the compress call from running on null.
		if (lBitmap == null) {
			throw new IOException("Unable to decode image file: " + pFileName);
		}
		ByteArrayOutputStream lOutputStream = new ByteArrayOutputStream();
	    lBitmap.compress(Bitmap.CompressFormat.PNG, 100, lOutputStream);
	    byte[] lData = lOutputStream.toByteArray();
	    lOutputStream.close();
	    return lData;
	}
	
	public static byte[] getBitmapBytes(Bitmap pBitmap) throws IOException {
		ByteArrayOutputStream lOutputStream = new ByteArrayOutputStream();
	    pBitmap.compress(Bitmap.CompressFormat.PNG, 100, lOutputStream);
	    byte[] lData = lOutputStream.toByteArray();
	    lOutputStream.close();
	    return lData;
	}
}
