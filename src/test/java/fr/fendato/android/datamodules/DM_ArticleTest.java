/*
 * Checks how DM_Article loads one article by number into a general dataset and a packaging
 * dataset. Before each test, rows go straight into the application's database: article 12 of
 * family RG with ARTDOMVENTE 1, linked through PACKAGEARTICLE to packaging C6 with quantity 6, and
 * article 13 with ARTDOMVENTE 0 and no packaging link. The tests then read the formatted fields
 * back and check the row counts for a known article and for an unknown one.
 */
package fr.fendato.android.datamodules;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DM_ArticleTest {

	/**
	 * The Robolectric application context, used both by the setup and by the data module under
	 * test.
	 */
	private Context _myContext;

	@Before
	public void putArticleInTheAppDatabase() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		_myContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = new DataBaseHelper(_myContext).getWritableDatabase();
		ContentValues lArt = new ContentValues();
		lArt.put("ARTNOARTICLE", 12);
		lArt.put("ARTSORT", "Merlot");
		lArt.put("ARTFAMILYCODE", "RG");
		lArt.put("ARTDOMVENTE", 1);
		lDb.insertOrThrow("ARTICLE", null, lArt);
		ContentValues lFamily = new ContentValues();
		lFamily.put("PARCODEPARAM", "RG");
		lFamily.put("PARDESIGNATION", "Rouge");
		lDb.insertOrThrow("ARTFAMILY", null, lFamily);
		ContentValues lPackaging = new ContentValues();
		lPackaging.put("PACCODEPACKAGING", "C6");
		lPackaging.put("PACDESIGNATION", "Carton de 6");
		lDb.insertOrThrow("PACKAGING", null, lPackaging);
		ContentValues lPackageArticle = new ContentValues();
		lPackageArticle.put("PAANOARTICLE", 12);
		lPackageArticle.put("PAACODEPACKAGING", "C6");
		lPackageArticle.put("PAAQUANTITY", 6);
		lDb.insertOrThrow("PACKAGEARTICLE", null, lPackageArticle);
		// lArt is reused with only the number and ARTDOMVENTE changed. Article 13 therefore keeps
		// the name Merlot and family RG, but it has no PACKAGEARTICLE row.
		lArt.put("ARTNOARTICLE", 13);
		lArt.put("ARTDOMVENTE", 0);
		lDb.insertOrThrow("ARTICLE", null, lArt);
		lDb.close();
	}

	@Test
	public void readsTheArticleWithItsPackaging() throws Exception {
		DM_Article lDM = new DM_Article(_myContext);
		lDM.activateArticleById(12);
		// ARTNODESARTICLE joins the number and the name as "12 - Merlot". The family field keeps a
		// trailing space after "(RG)".
		assertEquals("12 - Merlot", lDM.myCDS_ArticleGeneral.fieldByName("ARTNODESARTICLE").asString());
		assertEquals("Rouge (RG) ", lDM.myCDS_ArticleGeneral.fieldByName("PARDESIGNATION_ARTFAMILY").asString());
		// ARTDOMVENTE 1 reads as "Oui"; 0 reads as "Non" in the next test.
		assertEquals("Oui", lDM.myCDS_ArticleGeneral.fieldByName("ARTDOMVENTE").asString());
		assertEquals(1, lDM.myCDS_ArticlePackaging.getRowCount());
		// EmbArt joins the PACKAGING code and designation with " - ", and PAAQUANTITY is the
		// linked row's 6.
		assertEquals("C6 - Carton de 6", lDM.myCDS_ArticlePackaging.fieldByName("EmbArt").asString());
		assertEquals(6, lDM.myCDS_ArticlePackaging.fieldByName("PAAQUANTITY").asInteger());
		lDM.close();
	}

	@Test
	public void anArticleWithoutPackagingGivesOneEmptyPackagingRowAndAnUnknownOneNoRow() throws Exception {
		DM_Article lDM = new DM_Article(_myContext);
		lDM.activateArticleById(13);
		assertEquals("Non", lDM.myCDS_ArticleGeneral.fieldByName("ARTDOMVENTE").asString());
		// An existing article without packaging still gives one packaging row with an empty
		// EmbArt, so a count of 1 does not prove that packaging exists.
		assertEquals(1, lDM.myCDS_ArticlePackaging.getRowCount());
		assertEquals("", lDM.myCDS_ArticlePackaging.fieldByName("EmbArt").asString());

		// Number 99 has no ARTICLE row, so both datasets come back with no rows, even on a data
		// module that held article 13 just before.
		lDM.activateArticleById(99);
		assertEquals(0, lDM.myCDS_ArticleGeneral.getRowCount());
		assertEquals(0, lDM.myCDS_ArticlePackaging.getRowCount());
		lDM.close();
	}
}
