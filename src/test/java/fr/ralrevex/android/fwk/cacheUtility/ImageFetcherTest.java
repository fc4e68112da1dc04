package fr.ralrevex.android.fwk.cacheUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import fr.fendato.android.ND2.R;
import fr.ralrevex.android.fwk.graphique.ImageViewLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A picture file in the app's picture folder (where the pictures import puts the articles' ones)
 * is shown through the fetcher as the screens set it up, reduced to the thumbnail size, and a
 * second view gets it from the memory cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageFetcherTest {

	@Test
	public void showsThePictureFileReducedThenFromTheCache() throws Exception {
		Context lContext = RuntimeEnvironment.getApplication();
		File lFile = new File(lContext.getExternalFilesDir(lContext.getString(R.string.DIRECTORY_IMAGES)), "ART_1042.png");
		Bitmap lPicture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		lPicture.eraseColor(Color.RED);
		try (FileOutputStream lOut = new FileOutputStream(lFile)) {
			lPicture.compress(Bitmap.CompressFormat.PNG, 100, lOut);
		}

		ImageCache.ImageCacheParams lCacheParams = new ImageCache.ImageCacheParams(lContext, lContext.getString(R.string.IMAGE_CACHE_DIR));
		lCacheParams.setMemCacheSizePercent(0.25f);
		ImageFetcher lFetcher = new ImageFetcher(lContext, 100);
		lFetcher.setLoadingImage(R.drawable.ic_empty_gray);
		lFetcher.setNotFoundImage(R.drawable.image_not_found);
		lFetcher.addImageCache(lCacheParams);

		ImageViewLoader lView = new ImageViewLoader(lContext);
		lFetcher.loadImage(lFile.getAbsolutePath(), lView);
		Bitmap lShown = ((BitmapDrawable) lView.getImageView().getDrawable()).getBitmap();
		// halved once: both sides stay at least 100 px
		assertEquals(200, lShown.getWidth());
		assertEquals(150, lShown.getHeight());
		assertEquals(Color.RED, lShown.getPixel(100, 75));

		// the file is no longer read: the second view gets the cached picture
		assertTrue(lFile.delete());
		ImageViewLoader lOther = new ImageViewLoader(lContext);
		lFetcher.loadImage(lFile.getAbsolutePath(), lOther);
		assertSame(lView.getImageView().getDrawable(), lOther.getImageView().getDrawable());
	}
}
