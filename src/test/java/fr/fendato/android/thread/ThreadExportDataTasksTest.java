/*
 * Runs the tasks export thread end to end against an in-process FTP server. prepare stores the
 * tablet's FTP settings and one unsent task with its customer and note code. run executes the
 * thread on the calling thread and drains the main looper to collect its single result. The tests
 * then search the fake file system for the uploaded archive and read the task's sent flag. Each
 * test gets a fresh server on a free port with one account, tab/secret, so the password given to
 * prepare decides whether the login succeeds.
 */
package fr.fendato.android.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import fr.fendato.android.ND2.R;
import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.ManageZipFile;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The tasks export: the unsent tasks go to a CSV, zipped and sent by FTP (the tablet's settings point
 * at a server run by the test on 127.0.0.1), and are then marked sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadExportDataTasksTest {

	/**
	 * Holds the downloaded archive and its extracted files; JUnit removes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FakeFtpServer server;
	/**
	 * The same file system is given to the server, so the tests can look at what the export
	 * uploaded.
	 */
	private UnixFakeFileSystem fileSystem;

	@Before
	public void setUp() {
		// External storage is reported mounted before the export thread runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		fileSystem = new UnixFakeFileSystem();
		// The root must exist, since it is the home folder of the only account.
		fileSystem.add(new DirectoryEntry("/"));
		server = new FakeFtpServer();
		// Port 0 lets the server pick a free port; prepare reads the port back and stores it in
		// the settings.
		server.setServerControlPort(0);
		server.addUserAccount(new UserAccount("tab", "secret", "/"));
		server.setFileSystem(fileSystem);
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Searches depth first from pDir and returns the first file whose name starts with pPrefix, or
	 * null if there is none, so the test does not depend on the folder under the root that
	 * receives the archive.
	 */
	private static FileEntry findFile(UnixFakeFileSystem pFileSystem, String pDir, String pPrefix) {
		for (Object lObject : pFileSystem.listFiles(pDir)) {
			FileSystemEntry lEntry = (FileSystemEntry) lObject;
			if (lEntry.isDirectory()) {
				FileEntry lFound = findFile(pFileSystem, lEntry.getPath(), pPrefix);
				if (lFound != null) {
					return lFound;
				}
			} else if (lEntry.getName().startsWith(pPrefix)) {
				return (FileEntry) lEntry;
			}
		}
		return null;
	}

	/** The tablet's FTP settings point at the test's server; one task (7) waits to be sent. */
	private SQLiteDatabase prepare(Context pContext, String pPassword) {
		PreferenceManager.getDefaultSharedPreferences(pContext).edit()
				.putString(pContext.getString(R.string.pref_Tablet_Key), "TAB01")
				.putString(pContext.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
				.putString(pContext.getString(R.string.pref_FTP_Login_Key), "tab")
				.putString(pContext.getString(R.string.pref_FTP_Pwd_Key), pPassword)
				.putString(pContext.getString(R.string.pref_FTP_Port_Key), String.valueOf(server.getServerControlPort()))
				.commit();

		// insertOrThrow makes setup fail at once if a row does not fit the app's schema.
		SQLiteDatabase lDb = new DataBaseHelper(pContext).getWritableDatabase();
		ContentValues lValues = new ContentValues();
		// The VIS note code is the type that the task below refers to.
		lValues.put("PARCODEPARAM", "VIS");
		lValues.put("PARDESIGNATION", "Visite");
		lValues.put("PARSYNCGCAL", 0);
		lDb.insertOrThrow("NOTECODE", null, lValues);
		lValues = new ContentValues();
		// Customer 3 is the one the task points to through TASNOCUSTOMER.
		lValues.put("CUSNOCUSTOMER", 3);
		lValues.put("CUSNAME", "DUPONT");
		lValues.put("CUSNEEDEXPORT", 0);
		lDb.insertOrThrow("CUSTOMER", null, lValues);
		lValues = new ContentValues();
		lValues.put("TASNOTASKS", 7);
		lValues.put("TASSUBJECT", "Relance devis serres");
		lValues.put("TASTEXT", "Rappeler avant vendredi");
		lValues.put("TASTYPE", "VIS");
		lValues.put("TASNOCUSTOMER", 3);
		// 1 marks the task as not yet sent; notSent reads this flag back after the export.
		lValues.put("TASISNOTTASKSENT", 1);
		lDb.insertOrThrow("TASKS", null, lValues);
		return lDb;
	}

	private static String run(Context pContext) {
		final List<String> lResults = new ArrayList<>();
		// The listener only collects the result passed to onPostExecute.
		ThreadExec lThread = new ThreadExportDataTasks(pContext, null).setThreadExecEventListener(new ThreadExec.ThreadExecEventListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute(String pResult) {
				lResults.add(pResult);
			}

			@Override
			public void onProgressUpdate(String... pValues) {
			}
		});
		// Runnable::run executes the background work on the test thread, but the result is posted
		// to the main looper.
		lThread.executeOnExecutor(Runnable::run);
		// Idling the main looper runs the posted onPostExecute, which fills lResults.
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one result is expected from a single run.
		assertEquals(1, lResults.size());
		return lResults.get(0);
	}

	private static int notSent(SQLiteDatabase pDb) {
		// try-with-resources closes the cursor even when the assertion fails.
		try (Cursor lCursor = pDb.rawQuery("SELECT TASISNOTTASKSENT FROM TASKS WHERE TASNOTASKS = 7", null)) {
			assertTrue(lCursor.moveToFirst());
			return lCursor.getInt(0);
		}
	}

	@Test
	public void exportsTheUnsentTasksThroughFtpAndMarksThemSent() throws Exception {
		Context lContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = prepare(lContext, "secret");
		// An empty result marks an export with no error.
		assertEquals("", run(lContext));

		// the archive on the server holds the tasks CSV with the task
		FileEntry lZip = findFile(fileSystem, "/", "ExportTasks_");
		assertNotNull(lZip);
		File lLocalZip = tmp.newFile("tasks.zip");
		// The uploaded bytes are copied to a local file, because unzip works on paths.
		Files.write(lLocalZip.toPath(), lZip.createInputStream().readAllBytes());
		File lOut = tmp.newFolder("out");
		assertTrue(ManageZipFile.unzip(lLocalZip.getPath(), lOut.getPath(), null));
		File[] lCsv = lOut.listFiles((pDir, pName) -> pName.startsWith("Tasks_") && pName.endsWith(".csv"));
		assertEquals(1, lCsv.length);
		// The CSV is read as windows-1252, the charset the export writes it in.
		String lContent = new String(Files.readAllBytes(lCsv[0].toPath()), "windows-1252");
		assertTrue(lContent, lContent.contains("Relance devis serres"));

		// the task is no longer to send
		assertEquals(0, notSent(lDb));
		lDb.close();
	}

	/** A refused FTP login ends the export with the error, sends nothing and leaves the task to send. */
	@Test
	public void refusedFtpLoginLeavesTheTaskToSend() {
		Context lContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = prepare(lContext, "wrong");
		String lResult = run(lContext);
		// On a refused login the result begins with the Synchronize_Error text.
		assertTrue(lResult, lResult.startsWith(lContext.getString(R.string.Synchronize_Error)));
		assertEquals(null, findFile(fileSystem, "/", "ExportTasks_"));
		// The flag stays at 1, so the task will be sent by a later export.
		assertEquals(1, notSent(lDb));
		lDb.close();
	}
}
