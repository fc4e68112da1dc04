package fr.ralrevex.android.fwk.cacheUtility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import fr.ralrevex.android.fwk.graphique.ImageViewLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Charge les images (chemin de fichier ou id de ressource) dans les ImageView, réduites à la taille
 * demandée et gardées dans un cache mémoire partagé par répertoire de cache.
 */
public class ImageFetcher {

	private static final Map<String, ImageCache> CACHES = new HashMap<String, ImageCache>();

	private final Context _myContext;
	private final Resources _myResources;
	private final int _myImageSize;
	private ImageCache _myImageCache;
	private Bitmap _myLoadingBitmap;
	private int _myNotFoundImage;
	private boolean _myExitTasksEarly;
	private boolean _myPauseWork;
	private DrawableLoadCallbacks.OnLoadDrawableListener _myOnLoadDrawableListener;

	public ImageFetcher(Context pContext) {
		this(pContext, 0);
	}

	/**
	 * @param pImageSize plus grand côté voulu en pixels (0 : taille d'origine)
	 */
	public ImageFetcher(Context pContext, int pImageSize) {
		_myContext = pContext;
		_myResources = pContext.getResources();
		_myImageSize = pImageSize;
	}

	public void addImageCache(ImageCache.ImageCacheParams pCacheParams) {
		synchronized (CACHES) {
			ImageCache lCache = CACHES.get(pCacheParams.diskCacheDir);
			if (lCache == null) {
				lCache = new ImageCache(pCacheParams);
				CACHES.put(pCacheParams.diskCacheDir, lCache);
			}
			_myImageCache = lCache;
		}
	}

	public void setLoadingImage(int pResId) {
		_myLoadingBitmap = BitmapFactory.decodeResource(_myResources, pResId);
	}

	public void setNotFoundImage(int pResId) {
		_myNotFoundImage = pResId;
	}

	public void setExitTasksEarly(boolean pExitTasksEarly) {
		_myExitTasksEarly = pExitTasksEarly;
	}

	public void setPauseWork(boolean pPauseWork) {
		_myPauseWork = pPauseWork;
	}

	public void setOnLoadDrawableListener(DrawableLoadCallbacks.OnLoadDrawableListener pListener) {
		_myOnLoadDrawableListener = pListener;
	}

	public Drawable getImageFromCache(String pData) {
		return _myImageCache == null ? null : _myImageCache.getBitmapFromMemCache(pData);
	}

	public void loadImage(Object pData, ImageViewLoader pImageViewLoader) {
		pImageViewLoader.setProgressVisibilty(true);
		loadImage(pData, pImageViewLoader.getImageView());
		pImageViewLoader.setProgressVisibilty(false);
	}

	/**
	 * Affiche l'image depuis le cache, sinon la lit ; en pause (ou à l'arrêt) l'image de chargement
	 * reste affichée, et une image introuvable donne l'image "non trouvée".
	 */
	public void loadImage(Object pData, ImageView pImageView) {
		if (pData == null) {
			setNotFound(pImageView);
			return;
		}
		String lKey = String.valueOf(pData);
		BitmapDrawable lDrawable = _myImageCache == null ? null : _myImageCache.getBitmapFromMemCache(lKey);
		if (lDrawable == null) {
			if (_myExitTasksEarly || _myPauseWork) {
				pImageView.setImageBitmap(_myLoadingBitmap);
				return;
			}
			Bitmap lBitmap = decode(pData);
			if (lBitmap != null) {
				lDrawable = new RecyclingBitmapDrawable(_myResources, lBitmap);
				if (_myImageCache != null) {
					_myImageCache.addBitmapToCache(lKey, lDrawable);
				}
			}
		}
		if (lDrawable != null) {
			pImageView.setImageDrawable(lDrawable);
		} else {
			setNotFound(pImageView);
		}
		if (_myOnLoadDrawableListener != null) {
			_myOnLoadDrawableListener.onLoadDrawableFinished(lDrawable);
		}
	}

	private void setNotFound(ImageView pImageView) {
		if (_myNotFoundImage != 0) {
			pImageView.setImageResource(_myNotFoundImage);
		} else {
			pImageView.setImageDrawable(null);
		}
	}

	private Bitmap decode(Object pData) {
		BitmapFactory.Options lOptions = new BitmapFactory.Options();
		lOptions.inJustDecodeBounds = true;
		if (pData instanceof Integer) {
			BitmapFactory.decodeResource(_myResources, (Integer) pData, lOptions);
		} else {
			String lPath = String.valueOf(pData);
			if (!new File(lPath).isFile()) {
				return null;
			}
			BitmapFactory.decodeFile(lPath, lOptions);
		}
		lOptions.inSampleSize = 1;
		if (_myImageSize > 0) {
			// puissance de 2 la plus grande qui garde les deux côtés au-dessus de la taille voulue
			while (lOptions.outWidth / (lOptions.inSampleSize * 2) >= _myImageSize
					&& lOptions.outHeight / (lOptions.inSampleSize * 2) >= _myImageSize) {
				lOptions.inSampleSize *= 2;
			}
		}
		lOptions.inJustDecodeBounds = false;
		return pData instanceof Integer
				? BitmapFactory.decodeResource(_myResources, (Integer) pData, lOptions)
				: BitmapFactory.decodeFile(String.valueOf(pData), lOptions);
	}

	/**
	 * Vide le cache de ce fetcher ; sans cache attaché (après un import d'images), vide tous les
	 * caches pour que les nouvelles images soient relues
	 */
	public void clearCache() {
		if (_myImageCache != null) {
			_myImageCache.clearCache();
		} else {
			synchronized (CACHES) {
				for (ImageCache lCache : CACHES.values()) {
					lCache.clearCache();
				}
			}
		}
	}

	/**
	 * Le cache est en mémoire seulement : rien à écrire
	 */
	public void flushCache() {
	}

	public void closeCache() {
		_myImageCache = null;
	}
}
