/*
 * Robolectric tests drive the correspondent edit dialog against the app's SQLite database. Setup
 * seeds one civility, one function, and correspondent 5 of customer 7. Each test opens the dialog
 * in EDIT mode for that pair, fills fields through the type helper, presses the validate button,
 * and then reads the CORRES row back. The last test also goes through the city search dialog that
 * the edit dialog opens, and picks a row from its list.
 */
package fr.fendato.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.fendato.android.ND2.R;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogCorresTest {

	private Activity _myActivity;

	@Before
	public void putParametersInTheAppDatabase() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		_myActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SQLiteDatabase lDb = new DataBaseHelper(_myActivity).getWritableDatabase();
		ContentValues lCivility = new ContentValues();
		lCivility.put("PARCODEPARAM", "MME");
		lCivility.put("PARDESIGNATION", "Madame");
		// insertOrThrow makes setup fail at once if a row can't be written, instead of letting a
		// test fail later on missing data.
		lDb.insertOrThrow("CUSCIVILITY", null, lCivility);
		ContentValues lFunction = new ContentValues();
		lFunction.put("PARCODEPARAM", "ACH");
		lFunction.put("PARDESIGNATION", "Acheteur");
		lDb.insertOrThrow("CORFUNCTION", null, lFunction);
		ContentValues lCorres = new ContentValues();
		lCorres.put("CORNOCORRES", 5);
		lCorres.put("CORNOCUSTOMER", 7);
		lCorres.put("CORNAME", "DURAND");
		lCorres.put("CORFIRSTNAME", "Paul");
		// This code matches the CORFUNCTION row inserted just above, and the edit test expects the
		// spinner to land on that row.
		lCorres.put("CORFUNCTION", "ACH");
		lDb.insertOrThrow("CORRES", null, lCorres);
		// The writable handle is closed here, and every later read opens its own helper.
		lDb.close();
	}

	/**
	 * Focus is requested before the text is set and cleared after, so the field goes through the
	 * same focus-in, change, focus-out sequence as an edit made by hand.
	 */
	private static void type(DialogCorres pDialog, int pId, String pText) {
		EditText lEdit = (EditText) pDialog.findViewById(pId);
		lEdit.requestFocus();
		lEdit.setText(pText);
		lEdit.clearFocus();
	}

	private String readMail() {
		Cursor lCursor = new DataBaseHelper(_myActivity).getReadableDatabase().rawQuery("SELECT COREMAIL, CORNAME FROM CORRES WHERE CORNOCORRES = 5", null);
		// moveToFirst is not checked, because setup always inserts row 5.
		lCursor.moveToFirst();
		String lMail = lCursor.getString(0) + "/" + lCursor.getString(1);
		lCursor.close();
		return lMail;
	}

	@Test
	public void editsTheCustomersCorrespondent() {
		DialogCorres lDialog = new DialogCorres(_myActivity, 7, 5, DialogCorres.ModeOpenDialogCorres.EDIT);
		assertEquals("DURAND", ((EditText) lDialog.findViewById(R.id.Et_CorresNom1)).getText().toString());
		// the function spinner lists the blank choice and the table's function, on the correspondent's one
		Spinner lFunction = (Spinner) lDialog.findViewById(R.id.Spinner_CorresFunction);
		assertEquals(2, lFunction.getAdapter().getCount());
		assertEquals(1, lFunction.getSelectedItemPosition());
		type(lDialog, R.id.Et_CorresMail, "p.durand@example.org");
		lDialog.findViewById(R.id.Btn_ValidateCorres).performClick();
		// The dialog closing after validation is the sign that the save path ran.
		assertFalse(lDialog.isShowing());
		// The name is still DURAND because only the mail field was changed.
		assertEquals("p.durand@example.org/DURAND", readMail());
	}

	@Test
	public void aCorrespondentWithoutNameIsNotSaved() {
		DialogCorres lDialog = new DialogCorres(_myActivity, 7, 5, DialogCorres.ModeOpenDialogCorres.EDIT);
		// The empty name is the only invalid input. A mail is typed as well, so the test can tell
		// whether anything was written.
		type(lDialog, R.id.Et_CorresNom1, "");
		type(lDialog, R.id.Et_CorresMail, "p.durand@example.org");
		lDialog.findViewById(R.id.Btn_ValidateCorres).performClick();
		// The dialog still showing means validation refused the form.
		assertTrue(lDialog.isShowing());
		// The typed address is absent and the name is unchanged, so the row was left as setup
		// wrote it.
		assertFalse(readMail().contains("example"));
		assertTrue(readMail().endsWith("/DURAND"));
	}

	@Test
	public void theCitySearchPutsThePickedCityOnTheCorrespondent() {
		// The COMMUNE row is inserted before the dialog is built and the search is opened, so the
		// search has a city to list.
		SQLiteDatabase lDb = new DataBaseHelper(_myActivity).getWritableDatabase();
		ContentValues lCity = new ContentValues();
		lCity.put("COMCODEPOSTAL", "69001");
		lCity.put("COMNOM", "LYON");
		lDb.insertOrThrow("COMMUNE", null, lCity);
		lDb.close();
		DialogCorres lDialog = new DialogCorres(_myActivity, 7, 5, DialogCorres.ModeOpenDialogCorres.EDIT);
		lDialog.findViewById(R.id.Iv_CorresSearchCity).performClick();
		// The search opens a second dialog. ShadowDialog.getLatestDialog returns the dialog shown
		// most recently, which is the search dialog, not lDialog.
		ListView lCities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.DSelectCityCode_ListOfCode);
		// Row 0 is built straight from the adapter without any layout pass, and its views are
		// found by tag.
		View lRow = lCities.getAdapter().getView(0, null, lCities);
		assertEquals("LYON", ((TextView) lRow.findViewWithTag("COMNOM")).getText().toString());
		assertEquals("69001", ((TextView) lRow.findViewWithTag("COMCODEPOSTAL")).getText().toString());
		// Clicking the row's ROW_CLICK view picks the city, and the validate click that follows
		// writes it to the CORRES row.
		lRow.findViewWithTag("ROW_CLICK").performClick();
		lDialog.findViewById(R.id.Btn_ValidateCorres).performClick();
		Cursor lCursor = new DataBaseHelper(_myActivity).getReadableDatabase().rawQuery("SELECT CORCITY, CORZIPCODE FROM CORRES WHERE CORNOCORRES = 5", null);
		lCursor.moveToFirst();
		// City and zip code are joined in that order, giving "LYON/69001".
		assertEquals("LYON/69001", lCursor.getString(0) + "/" + lCursor.getString(1));
		lCursor.close();
	}
}
