package fr.ralrevex.android.fwk.cacheUtility;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Cache mémoire des images chargées, partagé par les ImageFetcher d'un même répertoire de cache
 */
public class ImageCache {

	private final LruCache<String, BitmapDrawable> _myMemoryCache;

	ImageCache(ImageCacheParams pParams) {
		_myMemoryCache = new LruCache<String, BitmapDrawable>(pParams.memCacheSize) {
			@Override
			protected void entryRemoved(boolean pEvicted, String pKey, BitmapDrawable pOldValue, BitmapDrawable pNewValue) {
				if (pOldValue instanceof RecyclingBitmapDrawable) {
					((RecyclingBitmapDrawable) pOldValue).setIsCached(false);
				}
			}

			@Override
			protected int sizeOf(String pKey, BitmapDrawable pValue) {
				// taille en Ko, au moins 1
				return Math.max(1, pValue.getBitmap().getByteCount() / 1024);
			}
		};
	}

	void addBitmapToCache(String pData, BitmapDrawable pValue) {
		if (pData != null && pValue != null) {
			if (pValue instanceof RecyclingBitmapDrawable) {
				((RecyclingBitmapDrawable) pValue).setIsCached(true);
			}
			_myMemoryCache.put(pData, pValue);
		}
	}

	BitmapDrawable getBitmapFromMemCache(String pData) {
		return pData == null ? null : _myMemoryCache.get(pData);
	}

	void clearCache() {
		_myMemoryCache.evictAll();
	}

	/**
	 * Paramètres du cache : répertoire et part de la mémoire de l'application
	 */
	public static class ImageCacheParams {

		/** taille du cache mémoire en Ko */
		int memCacheSize = 5 * 1024;
		final String diskCacheDir;
		private final Context _myContext;

		public ImageCacheParams(Context pContext, String pDiskCacheDirectoryName) {
			_myContext = pContext;
			diskCacheDir = pDiskCacheDirectoryName;
		}

		/**
		 * Part (entre 0.01 et 0.8) de la mémoire de l'application réservée au cache
		 */
		public void setMemCacheSizePercent(float pPercent) {
			if (pPercent < 0.01f || pPercent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
			}
			ActivityManager lManager = (ActivityManager) _myContext.getSystemService(Context.ACTIVITY_SERVICE);
			memCacheSize = Math.round(pPercent * lManager.getMemoryClass() * 1024);
		}
	}
}
