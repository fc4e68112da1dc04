/*
 * Feeds Import.ImportData a semicolon-separated file, encoded in windows-1252, into a table of an
 * in-memory SQLite database, then reads the rows back. The first line names the columns, and a
 * column the table lacks is skipped. "@null@" and an empty last field both become NULL, "||"
 * becomes a line break, and a blank line adds no row. A failing row rolls back the whole file and
 * raises an error that names the table and ends with the rejected line.
 */
package fr.ralrevex.android.fwk.utilitaires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Import of a back-office CSV file into a table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImportTest {

	/**
	 * The same charset encodes and decodes, so accented text reaches ImportData unchanged, as it
	 * would from a windows-1252 file.
	 */
	private static InputStreamReader csv(String pContent) {
		Charset lCharset = Charset.forName("windows-1252");
		return new InputStreamReader(new ByteArrayInputStream(pContent.getBytes(lCharset)), lCharset);
	}

	@Test
	public void importsTheKnownColumnsAndRollsBackOnABadRow() throws Exception {
		SQLiteDatabase lDb = SQLiteDatabase.create(null);
		lDb.execSQL("CREATE TABLE ARTICLE (ARTNOARTICLE TEXT PRIMARY KEY, ARTDESIGNATION TEXT, ARTPRIX REAL)");

		// ARTUNKNOWN is not a local column: it is skipped; @null@ is NULL; || is a line break
		Import.ImportData(csv("ARTNOARTICLE;ARTUNKNOWN;ARTDESIGNATION;ARTPRIX\n"
				+ "A1;x;Pomme||Golden;1.5\n"
				+ "\n"
				+ "A2;y;@null@;2\n"), "ARTICLE", lDb);
		Cursor lCursor = lDb.rawQuery("SELECT ARTNOARTICLE, ARTDESIGNATION, ARTPRIX FROM ARTICLE ORDER BY 1", null);
		// Two rows only: the blank line between A1 and A2 added nothing.
		assertEquals(2, lCursor.getCount());
		lCursor.moveToFirst();
		// "Pomme||Golden" is stored with "||" replaced by "\r\n".
		assertEquals("Pomme\r\nGolden", lCursor.getString(1));
		assertEquals(1.5, lCursor.getDouble(2), 0);
		lCursor.moveToNext();
		assertTrue(lCursor.isNull(1));
		lCursor.close();

		try {
			// the second row repeats the key of the first: nothing of this file stays
			Import.ImportData(csv("ARTNOARTICLE;ARTDESIGNATION\nA3;Kiwi\nA3;Kiwi bis\n"), "ARTICLE", lDb);
			fail("a duplicate key must stop the import");
		} catch (Exception expected) {
			// The message begins with the table name and ends with the raw rejected line, here
			// "A3;Kiwi bis".
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("Error sur la table ARTICLE")
					&& expected.getMessage().endsWith(": A3;Kiwi bis"));
		}
		Cursor lCount = lDb.rawQuery("SELECT COUNT(*) FROM ARTICLE", null);
		lCount.moveToFirst();
		// The count is still 2, so the first A3 row, inserted before the failure, was rolled back
		// too.
		assertEquals(2, lCount.getInt(0));
		lCount.close();
		lDb.close();
	}

	@Test
	public void anEmptyLastFieldIsImportedAsNull() throws Exception {
		SQLiteDatabase lDb = SQLiteDatabase.create(null);
		lDb.execSQL("CREATE TABLE ARTICLE (ARTNOARTICLE TEXT PRIMARY KEY, ARTDESIGNATION TEXT, ARTPRIX REAL)");

		// A2 has no price: it must not take A1's
		Import.ImportData(csv("ARTNOARTICLE;ARTDESIGNATION;ARTPRIX\nA1;Pomme;1.5\nA2;Poire;\n"), "ARTICLE", lDb);
		Cursor lCursor = lDb.rawQuery("SELECT ARTPRIX FROM ARTICLE WHERE ARTNOARTICLE = 'A2'", null);
		lCursor.moveToFirst();
		assertTrue(lCursor.isNull(0));
		lCursor.close();
		lDb.close();
	}
}
