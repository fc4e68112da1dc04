/*
 * Exercises FTPConnect and Utils.sendFilesThroughFTP against a FakeFtpServer that holds an
 * in-memory Unix file system and one account rooted at "/". setUp starts the server on a free
 * control port, and params builds connection settings from that port. remote reads a file directly
 * from the fake file system, so an upload is verified without going back through the client. The
 * tests cover a full upload, rename, list, download and delete cycle, refused login and missing
 * paths, and the folder layout that sendFilesThroughFTP writes.
 */
package fr.ralrevex.android.fwk.utilitaires;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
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

/**
 * FTPConnect and the FTP helpers of Utils against an FTP server run by the test on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FTPConnectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FakeFtpServer server;
	private UnixFakeFileSystem fileSystem;
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		fileSystem = new UnixFakeFileSystem();
		// The account's home is this root, so the root is added before the server starts.
		fileSystem.add(new DirectoryEntry("/"));
		server = new FakeFtpServer();
		// Port 0 picks a free port; once the server starts, getServerControlPort returns the real
		// port, which params reads.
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
	 * Only the password changes between calls; the identifier, host, user and live port are fixed,
	 * and the remaining flags and strings are the same for every call.
	 */
	private FtpParamConnection params(String pPwd) {
		return new FtpParamConnection("TAB01", "127.0.0.1", "tab", pPwd, String.valueOf(server.getServerControlPort()),
				false, false, "", "", "", "", "");
	}

	/**
	 * Returns null when no entry exists at the path, otherwise the content decoded as UTF-8. The
	 * cast expects the path to name a file, not a directory.
	 */
	private String remote(String pPath) throws Exception {
		FileEntry lEntry = (FileEntry) fileSystem.getEntry(pPath);
		return lEntry == null ? null : new String(lEntry.createInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void uploadListRenameDownloadDelete() throws Exception {
		File lLocal = tmp.newFile("data.csv");
		Files.write(lLocal.toPath(), "A;B\n1;2\n".getBytes(StandardCharsets.UTF_8));

		FTPConnect lFtp = new FTPConnect();
		lFtp.ftpConnect(params("secret"), context);
		assertTrue(lFtp.isConnect());
		lFtp.ftpCreateFolder("/in");
		// A one-element array lets the lambda keep the last percentage reported, which must reach
		// 100 by the end of the upload.
		float[] lLastPercent = {0};
		// The file goes up under a temporary name into /in, the folder created just above.
		lFtp.ftpUpload(lLocal.getPath(), "data.tmp", "/in", (pDone, pSize, pPercent) -> lLastPercent[0] = pPercent);
		assertEquals(100f, lLastPercent[0], 0.01f);
		assertEquals("A;B\n1;2\n", remote("/in/data.tmp"));

		// The file is renamed in place, and both names are checked afterwards: the new one exists
		// and the old one is gone.
		lFtp.ftpRenameFile("data.tmp", "data.csv", "/in");
		assertTrue(lFtp.ftpIsExistFile("data.csv", "/in"));
		assertFalse(lFtp.ftpIsExistFile("data.tmp", "/in"));
		List<FTPFile> lFiles = lFtp.ftpListFilesInDirectory("/in", "");
		assertEquals(1, lFiles.size());
		assertEquals("data.csv", lFiles.get(0).getName());

		File lDest = tmp.newFolder("dl");
		// Downloads every file of /in into the local folder; the copy must match the original byte
		// for byte.
		lFtp.ftpDownloadFilesInDirectory("/in/", lDest.getPath());
		assertArrayEquals(Files.readAllBytes(lLocal.toPath()), Files.readAllBytes(new File(lDest, "data.csv").toPath()));

		lFtp.ftpDeleteFile("data.csv", "/in");
		assertFalse(lFtp.ftpIsExistFile("data.csv", "/in"));
		lFtp.ftpDisconnect();
		assertFalse(lFtp.isConnect());
	}

	@Test
	public void refusedLoginAndMissingFileThrow() throws Exception {
		FTPConnect lFtp = new FTPConnect();
		try {
			lFtp.ftpConnect(params("wrong"), context);
			fail("login with a wrong password must fail");
		} catch (Exception expected) {
			// 530
		}

		// A new FTPConnect is used after the refused login instead of the instance that threw.
		lFtp = new FTPConnect();
		lFtp.ftpConnect(params("secret"), context);
		File lDest = tmp.newFolder("dl");
		try {
			// A missing file and a missing directory both surface as exceptions rather than as
			// return values.
			lFtp.ftpDownload("/nothing.zip", lDest.getPath(), "nothing.zip");
			fail("download of a missing file must fail");
		} catch (Exception expected) {
			// 550
		}
		try {
			lFtp.ftpChangeDirectory("/nowhere");
			fail("change to a missing directory must fail");
		} catch (Exception expected) {
			// 550
		}
		lFtp.ftpDisconnect();
	}

	@Test
	public void sendFilesThroughFTPPutsFilesInTheTabletFolder() throws Exception {
		File lDir = tmp.newFolder("export");
		Files.write(new File(lDir, "orders.zip").toPath(), new byte[]{1, 2, 3});
		// A null path gives an in-memory database, which sendFilesThroughFTP needs alongside the
		// context.
		SQLiteDatabase lDb = SQLiteDatabase.create(null);
		// Arguments are the local folders (with a trailing slash), the file names, the in-progress
		// marker's name, the table names and the connection settings.
		boolean lSent = Utils.sendFilesThroughFTP(lDb, context, Collections.singletonList(lDir.getPath() + "/"),
				Collections.singletonList("orders.zip"), "inprogress.txt", Arrays.asList("ORDERS"), params("secret"));
		assertTrue(lSent);
		// The path is traced from the arguments: "TAB01" is the identifier given to params, and
		// "ORDERS" is the table-name entry, giving /Envoi/ND2/TAB01/ORDERS/orders.zip.
		FileEntry lEntry = (FileEntry) fileSystem.getEntry("/Envoi/ND2/TAB01/ORDERS/orders.zip");
		assertArrayEquals(new byte[]{1, 2, 3}, lEntry.createInputStream().readAllBytes());
		// the temporary name and the in-progress marker are gone once the send is complete
		assertFalse(fileSystem.exists("/Envoi/ND2/TAB01/ORDERS/orders.zip.temp"));
		assertFalse(fileSystem.exists("/Envoi/ND2/TAB01/inprogress.txt"));
		lDb.close();
	}
}
