package fr.fendato.android.dialogs;

import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import fr.fendato.android.ND2.R;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.singleton.ContextND2;
import fr.ralrevex.android.fwk.dialogs.DialogExecThread;

/**
 * The demo data set's choice (Dialog_SelectDemoMode, which nothing in the first commit opens: it is opened here on the
 * logged-in home screen, as from its options menu): the viticultural set picked and validated takes the blue theme,
 * is kept in the settings and starts the data import (DialogFactory.showImportData's DialogExecThread). The
 * resources keep the demo mode off, so the import goes to the settings' FTP server (127.0.0.1), not the demo account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SelectDemoModeFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    private FakeFtpServer server;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/ND2/TAB1"));
        server = new FakeFtpServer();
        server.setServerControlPort(0);
        server.addUserAccount(new UserAccount("tab", "secret", "/"));
        server.setFileSystem(files);
        server.start();
    }

    @After
    public void restore() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void aPickedDemoSetTakesItsThemeIsKeptAndStartsTheImport() throws Exception {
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

        Dialog_SelectDemoMode choice = new Dialog_SelectDemoMode(welcome, true);
        choice.show();
        choice.findViewById(R.id.CheckBoxViti).performClick();
        choice.findViewById(R.id.BtnValidate).performClick();

        ContextND2 session = ContextND2.getInstance(app);
        assertEquals(R.style.AppThemeBlue, session.myAppTheme);
        assertEquals(app.getString(R.string.lab_DataViticole), session.mySynchroDataType);
        assertEquals(app.getString(R.string.lab_DataViticole), PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.pref_Saved_DataExportMode), ""));
        assertTrue(String.valueOf(StartRunner.showingDialog()), StartRunner.showingDialog() instanceof DialogExecThread);
        DialogExecThread progress = (DialogExecThread) StartRunner.showingDialog();
        TextView title = progress.findViewById(fr.ralrevex.android.fwk.R.id.Tv_ActivityTitle);
        assertEquals(app.getString(R.string.lab_update_date), title.getText().toString());
        TextView result = progress.findViewById(fr.ralrevex.android.fwk.R.id.TxtResultExecThread);
        idleUntil(() -> result.getText().toString().equals(app.getString(R.string.msg_ImportNotComplete)), 60000);
        // the back office's server has no data for the tablet: the import says so, from the settings' server
        assertEquals(app.getString(R.string.msg_ImportNotComplete), result.getText().toString());
        assertFalse(session.myIsDemoModeEnabled);
        progress.dismiss();
    }
}
