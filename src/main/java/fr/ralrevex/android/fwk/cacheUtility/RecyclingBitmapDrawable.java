package fr.ralrevex.android.fwk.cacheUtility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable qui compte ses affichages et sa présence dans le cache mémoire, et libère son
 * bitmap quand il n'est plus ni affiché ni en cache.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private int _myCacheRefCount = 0;
	private int _myDisplayRefCount = 0;
	private boolean _myHasBeenDisplayed;

	public RecyclingBitmapDrawable(Resources pRes, Bitmap pBitmap) {
		super(pRes, pBitmap);
	}

	public void setIsDisplayed(boolean pIsDisplayed) {
		synchronized (this) {
			if (pIsDisplayed) {
				_myDisplayRefCount++;
				_myHasBeenDisplayed = true;
			} else {
				_myDisplayRefCount--;
			}
		}
		checkState();
	}

	public void setIsCached(boolean pIsCached) {
		synchronized (this) {
			if (pIsCached) {
				_myCacheRefCount++;
			} else {
				_myCacheRefCount--;
			}
		}
		checkState();
	}

	private synchronized void checkState() {
		if (_myCacheRefCount <= 0 && _myDisplayRefCount <= 0 && _myHasBeenDisplayed && hasValidBitmap()) {
			getBitmap().recycle();
		}
	}

	private synchronized boolean hasValidBitmap() {
		Bitmap lBitmap = getBitmap();
		return lBitmap != null && !lBitmap.isRecycled();
	}
}
