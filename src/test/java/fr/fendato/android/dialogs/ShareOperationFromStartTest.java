/*
 * Checks Dialog_ShareOperation against a fake FTP server whose file system holds the
 * /Envoi/ND2/SharedOp folder. A shared helper seeds the user, the FTP settings, a customer and a
 * one-line open order 41, then logs in. One test types a client identifier and validates it. It
 * then waits for ORDND2TYPE to switch to the shared mode and inspects the uploaded file names. The
 * other test validates an empty identifier and checks that nothing was sent and the order is
 * unchanged.
 */
package fr.fendato.android.dialogs;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import fr.fendato.android.StartRunner;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.R;
import unnamed.DatabaseProvider;

/**
 * From the program's start (the login): an operation shared through Dialog_ShareOperation. Nothing in the running
 * program opens this first-generation dialog (the till the start reaches shares through its own ShareOperationDialog),
 * so the test opens it as its caller would, on the operation's DM_StoreOrder. The client's identifier typed and
 * validated, ThreadExportDataSharedOp sends the operation's zip to the shared folder of the FTP server of the settings
 * (a server on 127.0.0.1), and the operation is marked shared; an empty identifier sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ShareOperationFromStartTest {

    /**
     * Holds the handler returned by StartRunner.freshProcess, which is restored as the default
     * after each test.
     */
    private Thread.UncaughtExceptionHandler handler;
    private FakeFtpServer server;
    /**
     * The fake file system is kept in a field so that sharedFiles can list what was uploaded.
     */
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        files = new UnixFakeFileSystem() {
            @Override
            protected String normalize(String path) {
                // Runs of slashes collapse to one before the normal path handling, so
                // "/Envoi//ND2/SharedOp" resolves to the existing "/Envoi/ND2/SharedOp".
                return super.normalize(path.replaceAll("/+", "/"));
            }
        };
        // The target folder must exist before the upload, since only this directory is created.
        files.add(new DirectoryEntry("/Envoi/ND2/SharedOp"));
        server = new FakeFtpServer();
        // Port 0 lets the server pick a free port, which the helper writes into the FTP port
        // setting.
        server.setServerControlPort(0);
        server.addUserAccount(new UserAccount("tab", "secret", "/"));
        server.setFileSystem(files);
        server.start();
    }

    @After
    public void restore() {
        // The server is stopped before the handler is restored, freeing its port for the next
        // test.
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The tablet's user, the FTP server of the settings, the customer's open till operation of one line and its delivery row; the login. */
    private ActWelcome loggedInWithAnOperation(Application app) throws Exception {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        // The FTP settings are committed before the login, so the export uses the fake server at
        // 127.0.0.1.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(server.getServerControlPort()))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues c = new ContentValues();
        c.put("CUSNOCUSTOMER", 7);
        c.put("CUSNAME", "MARTIN");
        db.insertOrThrow("CUSTOMER", null, c);
        ContentValues o = new ContentValues();
        o.put("ORDNOORDER", 41);
        o.put("ORDNOCUSTOMER", 7);
        o.put("ORDSTATUS", 0);
        // The order starts with status 0 and not invoiced; the empty-identifier test checks that
        // ORDSTATUS stays "0".
        o.put("ORDINVOICED", 0);
        o.put("ORDND2TYPE", app.getString(2132017849));
        o.put("ORDDELIVERYDATE", "2026-12-15");
        o.put("ORDENTRYDATE", "2026-12-14");
        o.put("ORDHTTOTAL", 12.5);
        db.insertOrThrow("ORDERS", null, o);
        ContentValues l = new ContentValues();
        l.put("ODLNOORDER", 41);
        l.put("ODLNOORDERLINE", 1);
        l.put("ODLNOARTICLE", 3);
        l.put("ODLARTDESIGN", "CAFE MOULU");
        l.put("ODLQUANTITYORDER", 3.0);
        db.insertOrThrow("ORDERLINE", null, l);
        ContentValues d = new ContentValues();
        d.put("DEONOORDER", 41);
        db.insertOrThrow("DELIVERYORDER", null, d);
        // The login comes after all the rows are written.
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        return welcome;
    }

    private List<String> sharedFiles() {
        List<String> names = new ArrayList<>();
        // listFiles returns untyped entries, so each one is cast to FileSystemEntry to read its
        // name.
        for (Object o : files.listFiles("/Envoi/ND2/SharedOp")) {
            names.add(((FileSystemEntry) o).getName());
        }
        return names;
    }

    private static String orderColumn(Application app, String column) {
        // The column name is concatenated into the SQL, so it is only ever passed a fixed name;
        // try-with-resources closes the cursor.
        try (Cursor c = DatabaseProvider.getDatabase(app).rawQuery("SELECT " + column + " FROM ORDERS WHERE ORDNOORDER = 41", null)) {
            c.moveToFirst();
            // Returns the value as a string from the first row for order 41.
            return c.getString(0);
        }
    }

    @Test
    public void identifiedOperationIsSentToTheSharedFolderAndMarkedShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = loggedInWithAnOperation(app);
        // The dialog is built directly on the operation's DM_StoreOrder for customer 7 and order
        // 41.
        Dialog_ShareOperation dialog = new Dialog_ShareOperation(welcome, new DM_StoreOrder(welcome, 7, 41), 50, 50);

        ((EditText) dialog.findViewById(R.id.Et_ClientIdentifiant)).setText("CLI9");
        dialog.findViewById(R.id.Dialog_Btn_Valider).performClick();
        String shared = app.getString(R.string.Mode_CreateOrder_SharedOp);
        // The export runs off the main thread, so this polls for up to 30000 ms until ORDND2TYPE
        // holds the shared-mode text.
        StartRunner.idleUntil(() -> shared.equals(orderColumn(app, "ORDND2TYPE")), 30000);
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.msg_success_share_operation)));
        List<String> sent = sharedFiles();
        assertEquals(1, sent.size());
        // The single zip's name starts with the identifier and an underscore, and ends with the
        // order number: "CLI9_…41.zip".
        assertTrue(sent.get(0), sent.get(0).startsWith("CLI9_") && sent.get(0).endsWith("41.zip"));
        assertEquals(shared, orderColumn(app, "ORDND2TYPE"));
    }

    @Test
    public void emptyIdentifierSendsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = loggedInWithAnOperation(app);
        Dialog_ShareOperation dialog = new Dialog_ShareOperation(welcome, new DM_StoreOrder(welcome, 7, 41), 50, 50);

        dialog.findViewById(R.id.Dialog_Btn_Valider).performClick();
        // Idling lets the validation's toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.msg_Empty_ClientId), ShadowToast.getTextOfLatestToast());
        // The dialog stays open so that the identifier can still be typed.
        assertTrue(dialog.isShowing());
        assertTrue(sharedFiles().isEmpty());
        assertEquals("0", orderColumn(app, "ORDSTATUS"));
    }
}
