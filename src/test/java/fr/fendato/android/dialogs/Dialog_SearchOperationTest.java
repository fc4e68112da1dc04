/*
 * A Robolectric test runs the shared-operation search dialog against a MockFtpServer fake FTP
 * server that holds two zip files. Setup seeds customer 1 with address 10 and starts the server on
 * a free port with one account. It also writes the tablet code and FTP settings into the default
 * shared preferences. The test types a code into the search view, waits until the list shows one
 * row, and clicks it. It then checks the file name given to the listener and that the dialog
 * closed. Teardown stops the server.
 */
package fr.fendato.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
public class Dialog_SearchOperationTest {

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
		lDb.close();

		// A Unix FTP server reads "//" in a path as "/" (the shared folder's path is "/Envoi" + "/" + "/ND2/SharedOp/").
		UnixFakeFileSystem lFiles = new UnixFakeFileSystem() {
			@Override
			protected String normalize(String pPath) {
				// For example, "/Envoi//ND2/SharedOp/" becomes "/Envoi/ND2/SharedOp/" before the
				// library's own normalisation runs.
				return super.normalize(pPath.replaceAll("/+", "/"));
			}
		};
		lFiles.add(new DirectoryEntry("/Envoi/ND2/SharedOp"));
		// The two files differ only after the tablet code, as 123 and 456, so a search for "123"
		// should match one of them.
		lFiles.add(new FileEntry("/Envoi/ND2/SharedOp/socaux1_TAB01123.zip"));
		lFiles.add(new FileEntry("/Envoi/ND2/SharedOp/socaux1_TAB01456.zip"));
		_myServer = new FakeFtpServer();
		// Port 0 lets the server pick a free port. It is read back once the server has started.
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
		// Stopping the server after each test frees its port and threads.
		_myServer.stop();
	}

	/** A code typed in the search lists its shared operation; picking it hands its file to the till and closes the search. */
	@Test
	public void aSearchedSharedOperationIsHandedToTheTill() throws Exception {
		DM_StoreOrder lDM = new DM_StoreOrder(_myActivity, 1, 0);
		final List<String> lPicked = new ArrayList<>();
		Dialog_SearchOperation lDialog = new Dialog_SearchOperation(_myActivity, lDM);
		// The listener collects picked file names. The long-click handler is left empty because
		// this test never long-clicks.
		lDialog.setOnSelectedSharedOpListener(new Dialog_SearchOperation.onGetSelectedSharedOpListener() {
			@Override
			public void onGetSelectedSharedOp(String pSelectedOperationFileName) {
				lPicked.add(pSelectedOperationFileName);
			}

			@Override
			public void onGetLongClickSelectedSharedOp(int pFilterSelectedValue, String pSelectedOperationFileName) {
			}
		});
		lDialog.show();

		((SearchView) lDialog.findViewById(R.id.SearchView_operation)).setQuery("123", false);
		ListView lList = (ListView) lDialog.findViewById(R.id.ListOfCode_operation);
		// The search result arrives asynchronously. Each round advances the main looper by 200 ms
		// and sleeps 50 ms of real time, for up to 100 rounds (about 5 s real), stopping once the
		// list is visible with one row.
		for (int i = 0; i < 100 && (lList.getAdapter().getCount() != 1 || lList.getVisibility() != View.VISIBLE); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		// This repeats the loop's condition, so the test fails here if the 100 rounds ran out.
		assertEquals(1, lList.getAdapter().getCount());

		View lRow = lList.getAdapter().getView(0, null, lList);
		lRow.findViewWithTag("ROW_CLICK").performClick();
		assertEquals(1, lPicked.size());
		// The listener receives the bare file name, without the folder path.
		assertEquals("socaux1_TAB01123.zip", lPicked.get(0));
		assertFalse(lDialog.isShowing());
		lDM.close();
	}
}
