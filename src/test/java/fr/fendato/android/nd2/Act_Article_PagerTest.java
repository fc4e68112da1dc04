/*
 * Robolectric test of Act_Article_Pager. It seeds the database with the tablet customer module and
 * with images linked to articles 12 and 13, then opens the pager on the second entry of a
 * two-article list. It checks the current page, the title counter and the picture paths each
 * page's PictureFlipper holds, before and after moving back one page. AsyncTasks run inline on the
 * calling thread through the overridden executor, and the @After reset removes that override.
 */
package fr.fendato.android.nd2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_FiltersTest;
import fr.fendato.android.singleton.ContextND2;
import fr.ralrevex.android.fwk.graphique.PictureFlipper;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Act_Article_PagerTest {

	@After
	public void resetExecutor() {
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * Adds one IMAGE row and one ARTILINK row tying it to the article. insertOrThrow makes a
	 * duplicate or a constraint failure stop the test at once instead of leaving the row out.
	 */
	private static void linkImage(SQLiteDatabase pDb, int pNoArticle, int pNoImage, String pPath) {
		ContentValues lImage = new ContentValues();
		lImage.put("IMANOIMAGE", pNoImage);
		lImage.put("IMAPATH", pPath);
		pDb.insertOrThrow("IMAGE", null, lImage);
		ContentValues lLink = new ContentValues();
		lLink.put("AILNOARTICLE", pNoArticle);
		lLink.put("AILNOIMAGE", pNoImage);
		pDb.insertOrThrow("ARTILINK", null, lLink);
	}

	@Test
	public void opensOnTheListsArticleWithItsPicturesAndCountsThePages() {
		// External storage is reported as mounted, and AsyncTasks are made to run synchronously,
		// so loading has finished before the assertions run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context lContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = new DataBaseHelper(lContext).getWritableDatabase();
		DM_FiltersTest.putTabletCustomerModule(lContext, lDb);
		// This path carries a Windows folder prefix, while the assertion below expects only its
		// file name, merlot.jpg, appended to the local images folder.
		linkImage(lDb, 12, 1, "C:\\photos\\merlot.jpg");
		linkImage(lDb, 12, 2, "merlot_label.jpg");
		linkImage(lDb, 13, 3, "syrah.jpg");
		lDb.close();

		Intent lIntent = new Intent(lContext, Act_Article_Pager.class);
		// The list is ordered 13 then 12, so position 1 opens article 12 with its two pictures,
		// and position 0 is article 13 with one picture.
		lIntent.putExtra(lContext.getString(R.string.Extra_ArticleListOfNo), new ArrayList<>(Arrays.asList(13, 12)));
		lIntent.putExtra(lContext.getString(R.string.Extra_posArticleInListView), 1);
		lIntent.putExtra(lContext.getString(R.string.Extra_ArticleMode), Act_Article.DisplayArticleMode.MODE_NORMA);
		Act_Article_Pager lActivity = Robolectric.buildActivity(Act_Article_Pager.class, lIntent).setup().get();
		// Idling the main looper runs the work the activity posted during setup, so the pages
		// exist before they are inspected.
		shadowOf(Looper.getMainLooper()).idle();

		// opened on the list's second article: its pictures, by file name in the images folder
		ViewPager lPager = (ViewPager) lActivity.findViewById(R.id.view_pager);
		assertEquals(1, lPager.getCurrentItem());
		// The counter is 1-based: position 1 of 2 shows "Article  2 / 2", with the double space
		// the activity writes.
		assertEquals("Article  2 / 2", lActivity.getTitle().toString());
		String lFolder = ContextND2.getInstance(lContext).getLocalPath_Images(lContext);
		assertEquals(Arrays.asList(lFolder + "merlot.jpg", lFolder + "merlot_label.jpg"), picturesOfPage(lActivity, 1));

		// the swipe back to the first article
		lPager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Article  1 / 2", lActivity.getTitle().toString());
		assertEquals(Arrays.asList(lFolder + "syrah.jpg"), picturesOfPage(lActivity, 0));
	}

	/**
	 * Finds a page's fragment by the tag FragmentPagerAdapter gives its pages ("android:switcher:"
	 * + pager id + ":" + position), then returns the list held by that page's PictureFlipper. The
	 * lookup needs the page's fragment to have been created already.
	 */
	private static Object picturesOfPage(Act_Article_Pager pActivity, int pPage) {
		return ((PictureFlipper) pActivity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pPage)
				.getView().findViewById(R.id.picture_flipper)).list;
	}
}
