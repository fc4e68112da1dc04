/*
 * Checks that the correspondents grid shows each row's icons by CORNEEDEXPORT: a correspondent
 * with 1 gets the edit and send icons, and one with 0 gets only the consult icon. It also checks
 * that clicking the edit icon opens DialogCorres filled with that correspondent's name. The rows
 * are written straight into the database through DataBaseHelper, then read back through
 * DM_Customer's dataset for customer 7.
 */
package fr.fendato.android.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Customer;
import fr.fendato.android.dialogs.DialogCorres;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListAdapter_CorrespondantsTest {

	/**
	 * Every row belongs to customer 7, the number activated below, so both rows reach the dataset.
	 */
	private static void insertCorres(SQLiteDatabase pDb, int pNo, String pName, int pNeedExport) {
		ContentValues lValues = new ContentValues();
		lValues.put("CORNOCORRES", pNo);
		lValues.put("CORNOCUSTOMER", 7);
		lValues.put("CORNAME", pName);
		lValues.put("CORNEEDEXPORT", pNeedExport);
		pDb.insertOrThrow("CORRES", null, lValues);
	}

	@Test
	public void aCorrespondentStillToSendIsEditedTheSentOneOnlyConsulted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SQLiteDatabase lDb = new DataBaseHelper(lActivity).getWritableDatabase();
		insertCorres(lDb, 5, "DURAND", 1);
		insertCorres(lDb, 6, "LEROY", 0);
		// The setup connection is closed once the rows are in, and DM_Customer reads them through
		// its own.
		lDb.close();

		DM_Customer lDM = new DM_Customer(lActivity);
		lDM.activateCDSCorresponding(7, false);
		// The string array gives the tags of the row's four icons, which are looked up below with
		// findViewWithTag.
		ListAdapter_Correspondants lAdapter = new ListAdapter_Correspondants(lActivity, R.layout.row_grid_correspondent, lDM.myCDS_Corresponding,
				new String[] { "IVCORRESEDITION", "IVCORRESSEND", "IVCORRESSUPP", "IVCORRESCONSULT" });
		assertEquals(2, lAdapter.getCount());
		FrameLayout lParent = new FrameLayout(lActivity);
		// No view is passed in to reuse, so each call builds its own row. Row 0 is DURAND, still
		// to send, and row 1 is LEROY, already sent.
		View lToSend = lAdapter.getView(0, null, lParent);
		View lSent = lAdapter.getView(1, null, lParent);
		// The dataset's NAMECORRESPONDING carries two trailing spaces after the name, while the
		// dialog's field below shows "DURAND" without them.
		assertEquals("DURAND  ", lAdapter.getDataSet().get(0).fieldByName("NAMECORRESPONDING").asString());
		assertEquals(View.VISIBLE, lToSend.findViewWithTag("IVCORRESEDITION").getVisibility());
		assertEquals(View.VISIBLE, lToSend.findViewWithTag("IVCORRESSEND").getVisibility());
		assertEquals(View.GONE, lToSend.findViewWithTag("IVCORRESCONSULT").getVisibility());
		assertEquals(View.GONE, lSent.findViewWithTag("IVCORRESEDITION").getVisibility());
		assertEquals(View.VISIBLE, lSent.findViewWithTag("IVCORRESCONSULT").getVisibility());

		// the edit icon opens the correspondence dialog on that correspondent
		lToSend.findViewWithTag("IVCORRESEDITION").performClick();
		// No looper is idled after the click, so the dialog must already be the latest one shown
		// when performClick returns.
		Dialog lDialog = ShadowDialog.getLatestDialog();
		assertTrue(lDialog instanceof DialogCorres);
		assertEquals("DURAND", ((EditText) lDialog.findViewById(R.id.Et_CorresNom1)).getText().toString());
		lDM.close();
	}
}
