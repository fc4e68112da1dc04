/*
 * Starts a FakeFtpServer on a free port with one account and a root directory, then runs
 * ThreadExportLogs inline against it. The first run, with an empty LOG table, must return an
 * error. After one log row is inserted, the second run must succeed. The test then copies the
 * uploaded zip out of the fake file system, unzips it, and checks the CSV inside.
 */
package fr.ralrevex.android.fwk.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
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
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The log export job, run through ThreadExec: the LOG table goes to a CSV, is zipped and sent by
 * FTP to a server run by the test on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadExportLogsTest {

	/**
	 * Holds the local copy of the zip and the unzipped files; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FakeFtpServer server;
	private UnixFakeFileSystem fileSystem;

	@Before
	public void setUp() {
		// External storage reports as mounted, so the job finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		fileSystem = new UnixFakeFileSystem();
		fileSystem.add(new DirectoryEntry("/"));
		server = new FakeFtpServer();
		// Port 0 lets the system pick a free port, which is read back with getServerControlPort.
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
	 * executeOnExecutor(Runnable::run) runs the background work inline, and idling delivers
	 * onPostExecute; exactly one result must arrive.
	 */
	private String run(Context pContext) {
		// The tablet code TAB01 reappears in the upload path checked below.
		FtpParamConnection lParams = new FtpParamConnection("TAB01", "127.0.0.1", "tab", "secret",
				String.valueOf(server.getServerControlPort()), false, false, "", "", "", "", "");
		final List<String> lResults = new ArrayList<>();
		ThreadExec lThread = new ThreadExportLogs(pContext, lParams, true).setThreadExecEventListener(new ThreadExec.ThreadExecEventListener() {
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
		lThread.executeOnExecutor(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lResults.size());
		return lResults.get(0);
	}

	@Test
	public void exportsTheLogTableThroughFtp() throws Exception {
		Context lContext = RuntimeEnvironment.getApplication();
		// nothing logged yet: the job stops with a message, and logs that failure
		assertTrue(run(lContext).startsWith("Erreur : Aucun log à exporter"));

		// One row is inserted, and the database is closed before the job opens its own connection.
		SQLiteDatabase lDb = new DataBaseHelper(lContext).getWritableDatabase();
		LogLGI.InsertLog(lDb, "ORDERS", "42", "Export à 10:00", "bob");
		lDb.close();

		// An empty result means the export succeeded.
		assertEquals("", run(lContext));
		// Only / was added to the fake file system, so the directories on this path were created
		// during the upload.
		FileEntry lZip = (FileEntry) fileSystem.getEntry("/Envoi/ND2/TAB01/Logs_.zip");
		File lLocalZip = tmp.newFile("Logs_.zip");
		// The bytes are copied to a real file, because ManageZipFile.unzip reads from a path on
		// disk.
		Files.write(lLocalZip.toPath(), lZip.createInputStream().readAllBytes());
		File lOut = tmp.newFolder("out");
		assertTrue(ManageZipFile.unzip(lLocalZip.getPath(), lOut.getPath(), null));
		File[] lCsv = lOut.listFiles((pDir, pName) -> pName.startsWith("Logs_") && pName.endsWith(".csv"));
		assertEquals(1, lCsv.length);
		// Decoded as windows-1252 so that the accented text compares equal.
		String lContent = new String(Files.readAllBytes(lCsv[0].toPath()), "windows-1252");
		assertTrue(lContent, lContent.startsWith("LOGNOLOG;LOGTABLE;"));
		assertTrue(lContent, lContent.contains("Export à 10:00"));
		// The CSV also holds the failure from the first run, which shows that the failed export
		// wrote its own LOG row.
		assertTrue(lContent, lContent.contains("Aucun log à exporter"));
	}
}
