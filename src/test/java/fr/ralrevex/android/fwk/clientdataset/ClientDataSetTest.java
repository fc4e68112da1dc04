/*
 * Tests a ClientDataSet bound to an in-memory SQLite table of three articles. setUp builds the
 * table, then gives the dataset its table name, the fields it inserts and updates, the update and
 * delete where clauses with the fields that fill their placeholders, and the three field
 * definitions, and fills it lazily from an ordered select. Each test then drives the dataset
 * through navigation, append, edit, post, delete, cancel, sort or the boolean mapping. The tests
 * check the dataset's own state, and they read the table directly through dbValue to see what the
 * dataset wrote.
 */
package fr.ralrevex.android.fwk.clientdataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientDataSetTest {

	private SQLiteDatabase db;
	private ClientDataSet cds;

	@Before
	public void setUp() {
		// A null path gives an in-memory database, so every test starts from the same three rows,
		// and closing it in tearDown discards whatever the test wrote.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE ART (ARTCODE TEXT PRIMARY KEY, ARTLIB TEXT, ARTPRIX REAL)");
		db.execSQL("INSERT INTO ART VALUES ('A1', 'Pomme', 1.5)");
		db.execSQL("INSERT INTO ART VALUES ('A2', 'Poire', 2.25)");
		db.execSQL("INSERT INTO ART VALUES ('A3', 'Kiwi', 0.5)");
		cds = new ClientDataSet(RuntimeEnvironment.getApplication(), db);
		cds.mySqlTable = "ART";
		cds.myFieldsToInsert = new String[]{"ARTCODE", "ARTLIB", "ARTPRIX"};
		cds.myFieldsToUpdate = new String[]{"ARTLIB", "ARTPRIX"};
		// The update's single placeholder is filled from the field named OLD_ARTCODE. The delete's
		// placeholder is filled from ARTCODE itself.
		cds.myWhereClauseUpdate = "ARTCODE = ?";
		cds.myFieldsWhereClauseUpdate = new String[]{"OLD_ARTCODE"};
		cds.myWhereClauseDelete = "ARTCODE = ?";
		cds.myFieldsWhereClauseDelete = new String[]{"ARTCODE"};
		cds.myFieldsDef.add(new FieldDef("ARTCODE", FieldDef.DataTypeField.dtfString));
		cds.myFieldsDef.add(new FieldDef("ARTLIB", FieldDef.DataTypeField.dtfString));
		cds.myFieldsDef.add(new FieldDef("ARTPRIX", FieldDef.DataTypeField.dtfFloat));
		// ORDER BY ARTCODE fixes the positions the tests count on: A1 at 0, A2 at 1, A3 at 2.
		cds.lazyFill("SELECT * FROM ART ORDER BY ARTCODE");
	}

	@After
	public void tearDown() {
		db.close();
	}

	/**
	 * Returns the first column of the first row as a string, or null when the query finds no row.
	 * The cursor is closed in the finally block even if getString throws.
	 */
	private String dbValue(String pSql) {
		Cursor lCursor = db.rawQuery(pSql, null);
		try {
			return lCursor.moveToFirst() ? lCursor.getString(0) : null;
		} finally {
			lCursor.close();
		}
	}

	@Test
	public void opensLazilyAndLocates() {
		assertEquals(3, cds.getRowCount());
		assertEquals(0, cds.getPosition());
		assertEquals("Pomme", cds.fieldByName("ARTLIB").asString());
		// A3 sits at position 2. The failed locate for ZZ leaves the position where the previous
		// locate put it.
		assertTrue(cds.locate(new String[]{"ARTCODE"}, new String[]{"A3"}));
		assertEquals(2, cds.getPosition());
		assertEquals(0.5f, cds.fieldByName("ARTPRIX").asFloat(), 0f);
		assertFalse(cds.locate(new String[]{"ARTCODE"}, new String[]{"ZZ"}));
		assertEquals(2, cds.getPosition());
	}

	@Test
	public void appendEditPostDeleteWriteBack() {
		cds.Append();
		cds.fieldByName("ARTCODE").set_StringValue("A4");
		cds.fieldByName("ARTLIB").set_StringValue("Banane");
		cds.fieldByName("ARTPRIX").set_FloatValue(3f);
		// Post inserts the three ARTCODE, ARTLIB and ARTPRIX fields given to myFieldsToInsert, and
		// afterwards the state is back to BROWSE.
		assertTrue(cds.Post());
		assertEquals(ClientDataSet.CDS_State.BROWSE, cds.getState());
		assertEquals("Banane", dbValue("SELECT ARTLIB FROM ART WHERE ARTCODE='A4'"));

		cds.first();
		cds.Edit();
		cds.fieldByName("ARTLIB").set_StringValue("Pomme verte");
		// moving posts the pending edit
		cds.nextRow();
		assertEquals("Pomme verte", dbValue("SELECT ARTLIB FROM ART WHERE ARTCODE='A1'"));
		assertEquals("A2", cds.fieldByName("ARTCODE").asString());

		// At this point the dataset holds four rows (A1, A2, A3, A4) and sits on A2. Deleting A2
		// leaves 4 − 1 = 3 rows, with the following row, A3, current.
		cds.Delete();
		assertEquals(3, cds.getRowCount());
		assertEquals(null, dbValue("SELECT ARTLIB FROM ART WHERE ARTCODE='A2'"));
		assertEquals("A3", cds.fieldByName("ARTCODE").asString());
	}

	@Test
	public void cancelledEditRestoresValuesAndLeavesTable() {
		cds.Edit();
		cds.fieldByName("ARTLIB").set_StringValue("Changé");
		// Cancel drops the edit, so both the dataset and the table still hold the value read at
		// fill time.
		cds.Cancel();
		assertEquals(ClientDataSet.CDS_State.BROWSE, cds.getState());
		assertEquals("Pomme", cds.fieldByName("ARTLIB").asString());
		assertEquals("Pomme", dbValue("SELECT ARTLIB FROM ART WHERE ARTCODE='A1'"));

		cds.Append();
		cds.fieldByName("ARTCODE").set_StringValue("A9");
		// Cancelling an append discards the new row, so the count stays at 3 and nothing reaches
		// the table.
		cds.Cancel();
		assertEquals(3, cds.getRowCount());
		assertEquals(null, dbValue("SELECT ARTCODE FROM ART WHERE ARTCODE='A9'"));
	}

	@Test
	public void failedPostKeepsInsertState() {
		cds.Append();
		// same key as an existing row: the insert fails and the row stays editable
		cds.fieldByName("ARTCODE").set_StringValue("A1");
		try {
			cds.Post();
		} catch (RuntimeException expected) {
			// insertOrThrow's SQLException is not caught by Post
		}
		// This is checked whether or not Post threw, so the state after the rejected insert is
		// asserted either way.
		assertEquals(ClientDataSet.CDS_State.INSERT, cds.getState());
	}

	@Test
	public void sortsByFieldType() {
		// LinkedHashMap keeps its keys in insertion order; here there is one key.
		LinkedHashMap<String, ClientDataSet.SortType> lSort = new LinkedHashMap<>();
		lSort.put("ARTPRIX", ClientDataSet.SortType.DESC);
		// ARTPRIX is a dtfFloat field. Descending by price gives 2.25 (A2), 1.5 (A1), 0.5 (A3), so
		// A2 is at row 0 and A3 at row 2.
		cds.sort(lSort);
		assertEquals("A2", cds.getInfosOfRowWithoutMovePosition(0).fieldByName("ARTCODE").asString());
		assertEquals("A3", cds.getInfosOfRowWithoutMovePosition(2).fieldByName("ARTCODE").asString());
	}

	@Test
	public void boolKeepsTheFieldsTrueString() {
		// This dataset has no database, so Append and the field values stay in memory.
		ClientDataSet lCds = new ClientDataSet(RuntimeEnvironment.getApplication());
		FieldDef lDone = new FieldDef("TASDONE", FieldDef.DataTypeField.dtfInteger);
		// The integer field stores its own true and false strings. set_BoolValue(true) writes "1",
		// asBool reads "1" back as true, and false writes "0".
		lDone.set_DefaultTrue("1");
		lDone.set_DefaultFalse("0");
		lCds.myFieldsDef.add(lDone);
		lCds.Append();
		lCds.fieldByName("TASDONE").set_BoolValue(true);
		assertEquals("1", lCds.fieldByName("TASDONE").asValue());
		assertTrue(lCds.fieldByName("TASDONE").asBool());
		lCds.fieldByName("TASDONE").set_BoolValue(false);
		assertEquals("0", lCds.fieldByName("TASDONE").asValue());
	}
}
