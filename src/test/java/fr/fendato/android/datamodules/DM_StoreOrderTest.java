package fr.fendato.android.datamodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import fr.fendato.android.ND2.R;
import fr.fendato.android.dialogs.Dialog_FinancialOpe;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DM_StoreOrderTest {

	private Activity _myActivity;
	private FakeFtpServer _myServer;

	@Before
	public void putTheSharedOperationsOnTheBackOfficeFtp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		_myActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SQLiteDatabase lDb = new DataBaseHelper(_myActivity).getWritableDatabase();
		ContentValues lCustomer = new ContentValues();
		lCustomer.put("CUSNOCUSTOMER", 1);
		lDb.insertOrThrow("CUSTOMER", null, lCustomer);
		ContentValues lAddress = new ContentValues();
		lAddress.put("DELNOADDRESS", 10);
		lDb.insertOrThrow("DELIVERYCUS", null, lAddress);
		ContentValues lLink = new ContentValues();
		lLink.put("DLCNOCUSTOMER", 1);
		lLink.put("DLCNOADDRESS", 10);
		lDb.insertOrThrow("DELIVERYLINKCUS", null, lLink);
		ContentValues lState = new ContentValues();
		lState.put("SSTIDSTATE", 5);
		lState.put("SSTSTATE", _myActivity.getString(R.string.mobilStoreOpened));
		lDb.insertOrThrow("STORESTATE", null, lState);
		lDb.close();

		// A Unix FTP server reads "//" in a path as "/" (the shared folder's path is "/Envoi" + "/" + "/ND2/SharedOp/").
		UnixFakeFileSystem lFiles = new UnixFakeFileSystem() {
			@Override
			protected String normalize(String pPath) {
				return super.normalize(pPath.replaceAll("/+", "/"));
			}
		};
		lFiles.add(new DirectoryEntry("/Envoi/ND2/SharedOp"));
		lFiles.add(new FileEntry("/Envoi/ND2/SharedOp/socaux1_TAB01123.zip"));
		lFiles.add(new FileEntry("/Envoi/ND2/SharedOp/socaux1_TAB01456.zip"));
		lFiles.add(new FileEntry("/Envoi/ND2/SharedOp/socaux1_TAB01123.txt"));
		_myServer = new FakeFtpServer();
		_myServer.setServerControlPort(0);
		_myServer.addUserAccount(new UserAccount("tab", "secret", "/"));
		_myServer.setFileSystem(lFiles);
		_myServer.start();
		PreferenceManager.getDefaultSharedPreferences(_myActivity).edit()
				.putString("pref_Tablet", "TAB01")
				.putString("pref_FTP_Server", "127.0.0.1")
				.putString("pref_FTP_Login", "tab")
				.putString("pref_FTP_Pwd", "secret")
				.putString("pref_FTP_Port", String.valueOf(_myServer.getServerControlPort()))
				.commit();
	}

	@After
	public void stopTheFtp() {
		_myServer.stop();
	}

	/** The shared operations searched by a code are the zip files of the shared folder whose names hold it. */
	@Test
	public void theSharedOperationsOfACodeAreListedFromTheSharedFolder() throws Exception {
		DM_StoreOrder lDM = new DM_StoreOrder(_myActivity, 1, 0);
		lDM.createCDS_SharedOperations();
		lDM.activateCDS_ListSharedOp("123");
		assertEquals(1, lDM.myCDS_SharedOperations.getRowCount());
		assertEquals("socaux1_TAB01123.zip", lDM.myCDS_SharedOperations.fieldByName("FILE_NAME").asString());
		lDM.close();
	}

	/**
	 * A cancelled withdrawal is balanced by a cancelling operation of the opposite amount, and no
	 * longer offered for cancellation.
	 */
	@Test
	public void aCancelledWithdrawalIsBalancedAndNoLongerListed() throws Exception {
		DM_StoreOrder lDM = new DM_StoreOrder(_myActivity, 1, 0);
		lDM.myCDS_FinancialOpe.Append();
		lDM.myCDS_FinancialOpe.fieldByName("SFOTYPE").set_StringValue("RET");
		lDM.myCDS_FinancialOpe.fieldByName("SFOAMOUNT").set_FloatValue(50f);
		lDM.myCDS_FinancialOpe.Post();

		lDM.activateCDS_FinancialOpe(Dialog_FinancialOpe.FinancialOpe.RET);
		assertEquals(1, lDM.myCDS_FinancialOpe.getRowCount());
		lDM.cancelFinancialOpe(0, Dialog_FinancialOpe.FinancialOpe.RET, 50f);
		lDM.activateCDS_FinancialOpe(Dialog_FinancialOpe.FinancialOpe.RET);
		assertEquals(0, lDM.myCDS_FinancialOpe.getRowCount());
		lDM.close();

		SQLiteDatabase lDb = new DataBaseHelper(_myActivity).getReadableDatabase();
		Cursor lOpe = lDb.rawQuery("SELECT SUM(SFOAMOUNT), SUM(SFOCANCEL), COUNT(SFOIDCANCEL) FROM STOREFINANCIALOPE", null);
		assertTrue(lOpe.moveToFirst());
		assertEquals(0f, lOpe.getFloat(0), 0.001);
		assertEquals(1, lOpe.getInt(1));
		assertEquals(1, lOpe.getInt(2));
		lOpe.close();
		lDb.close();
	}
}
