/*
 * Checks the grid pad preference dialog against a fake FTP server that serves one pad file. The
 * first test logs in, opens the picker while it is still empty, and presses its neutral button to
 * start the import. It waits for the import's DialogExecThread to report completion and checks
 * that the file landed in the PadConfig folder. Closing the progress dialog brings the picker
 * back, and checking its row makes that pad the default. The second test only exercises
 * GridPadFile.renameTo on a local file. The server is started before each test and stopped after
 * it.
 */
package fr.fendato.android.dialogs;

import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import fr.fendato.android.StartRunner;
import fr.fendato.android.ND2.R;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.singleton.ContextND2;
import fr.ralrevex.android.fwk.dialogs.DialogExecThread;
import fr.ralrevex.android.fwk.graphique.gridpad.GridPadFile;

/**
 * The framework generation's grid pad preference (DialogPrefGridPad, which nothing in the first commit opens: it is
 * opened here on the logged-in home screen): its update button runs the pads' import (DialogFactory's
 * DialogExecThread on ThreadImportGridPads) from the settings' FTP server (127.0.0.1) into the tablet's PadConfig
 * folder; the picker shown again lists the imported pad, and the one checked is the default pad kept in the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PrefGridPadFromStartTest {

    /**
     * Holds the handler returned by StartRunner.freshProcess, which is restored as the default
     * after each test.
     */
    private Thread.UncaughtExceptionHandler handler;
    /**
     * Each test gets its own server, created in the Before method and stopped in the After method.
     */
    private FakeFtpServer server;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/ND2/TAB1"));
        // The server exposes the tablet folder /ND2/TAB1 and a single pad, caisse_bar.xml, under
        // /ND2/PadConfig.
        files.add(new FileEntry("/ND2/PadConfig/caisse_bar.xml", "<GridPad/>"));
        server = new FakeFtpServer();
        // Port 0 lets the server pick a free port, which is read back through getServerControlPort
        // when the settings are written.
        server.setServerControlPort(0);
        // The account "tab"/"secret" has "/" as its home, so the /ND2 paths are reached from the
        // login directory.
        server.addUserAccount(new UserAccount("tab", "secret", "/"));
        server.setFileSystem(files);
        server.start();
    }

    @After
    public void restore() {
        // The server is stopped first, so its port is freed before the next test starts its own
        // server.
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void theImportedPadIsListedAndTheCheckedOneIsTheDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(server.getServerControlPort()))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .commit();
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(StartRunner.dialogMessage(), welcome.connected);

        AlertDialog picker = new DialogPrefGridPad(welcome).show();
        // No pad is listed until the import has run.
        assertEquals(0, picker.getListView().getAdapter().getCount());
        picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper lets the click's work run, so the progress dialog is the latest
        // dialog by the next line.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof DialogExecThread);
        DialogExecThread progress = (DialogExecThread) ShadowDialog.getLatestDialog();
        TextView result = progress.findViewById(fr.ralrevex.android.fwk.R.id.TxtResultExecThread);
        // Polls for up to 60000 ms until the result starts with the first six characters of the
        // completion message; the next line then requires the whole text.
        idleUntil(() -> result.getText().toString().startsWith(app.getString(R.string.msg_ImportComplete).substring(0, 6)), 60000);
        assertEquals(app.getString(R.string.msg_ImportComplete), result.getText().toString());
        String folder = ContextND2.getInstance(app).getLocalPath_PadConfig(app);
        // The pad served under /ND2/PadConfig must now exist in the local PadConfig folder.
        assertTrue(new File(folder, "caisse_bar.xml").exists());

        // closing the import shows the picker again, with the imported pad
        progress.dismiss();
        // After the dismiss, idling lets the picker be shown again, so that the latest dialog is
        // the picker.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView pads = again.getListView();
        assertEquals(1, pads.getAdapter().getCount());
        View row = pads.getAdapter().getView(0, null, pads);
        RadioButton label = row.findViewById(R.id.rb_label);
        // A row's label is the file name followed by its type in parentheses, here " (INTERNAL)".
        assertEquals("caisse_bar.xml (INTERNAL)", label.getText().toString());
        // Checking the row's radio button is what records the default pad, which getDefaultGridPad
        // then reads back from the settings.
        label.setChecked(true);
        GridPadFile chosen = DialogPrefGridPad.getDefaultGridPad(app);
        assertEquals("caisse_bar.xml", chosen.getName());
        assertEquals(GridPadFile.Type.INTERNAL, chosen.getType());
    }

    @Test
    public void aPadThatCannotBeRenamedIsKept() throws Exception {
        // This test needs neither the login nor the server; it uses the application's files
        // directory.
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        File pad = new File(folder, "caisse_bar.xml");
        // createNewFile returning true also proves that the file did not exist before.
        assertTrue(pad.createNewFile());
        GridPadFile file = new GridPadFile(folder.getPath(), "caisse_bar.xml", GridPadFile.Type.INTERNAL);
        // an empty name: the rename fails
        assertFalse(file.renameTo(""));
        // After the failed rename the file is still there under its old name.
        assertTrue(pad.exists());
        // the name left as it was
        assertTrue(file.renameTo("caisse_bar.xml"));
        // Renaming the pad to its own name succeeds and leaves the file in place.
        assertTrue(pad.exists());
    }
}
