package fr.fendato.android.nd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import fr.fendato.android.StartRunner;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import unnamed.BaseSessionManager;
import unnamed.DatabaseProvider;
import unnamed.PermissionManager;

/** The program's start up to ActWelcome's login, then the login refused and accepted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ActWelcomeLoginTest {

    private Thread.UncaughtExceptionHandler handler;

    /** Each test is a fresh run of the program: the app's singletons go with the process. */
    @Before
    public void freshProcess() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        BaseSessionManager.instance = null;
        DatabaseProvider.instance = null;
        PermissionManager.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Act_Start's crash handler ends the process; the test's process goes on to other tests. */
    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static ActWelcome start() throws Exception {
        StartRunner runner = new StartRunner();
        assertTrue(runner.start(1000, 60000) instanceof ActWelcome);
        return (ActWelcome) runner.current();
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) StartRunner.showingDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startShowsLoginAndRefusesWithoutDownloadedUsers() throws Exception {
        ActWelcome welcome = start();
        assertNull(dialogMessage());
        assertEquals(View.VISIBLE, welcome.offlineView.getVisibility());
        assertFalse(welcome.articlesButton.isEnabled());

        welcome.authField.setText("1234");
        welcome.onClickConnect(null);
        assertEquals(welcome.getString(2132017180), dialogMessage());
        assertFalse(welcome.connected);
    }

    @Test
    public void loginChecksThePasswordOfTheTabletsUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.id_tab), "TAB1").commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues user = new ContentValues();
        user.put("SOFNAME", "DUPONT");
        user.put("SOFPASSWORD", Utils.transformPwd("secret"));
        user.put("SOFLEVEL", 1);
        db.insertOrThrow("SOFTUSER", null, user);
        ContentValues tablet = new ContentValues();
        tablet.put("MCUIDTAB", "TAB1");
        tablet.put("MCULOGIN", "DUPONT");
        db.insertOrThrow("PARAMMOBILCUSTOMER", null, tablet);

        // a password login needs the internet
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);

        // the user grants what the login asks for
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.POST_NOTIFICATIONS);
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.permissionToOp(Manifest.permission.MANAGE_EXTERNAL_STORAGE),
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        ActWelcome welcome = start();
        assertEquals("DUPONT", welcome.autoCompleteField.getText().toString());

        welcome.authField.setText("wrong");
        welcome.onClickConnect(null);
        assertEquals(welcome.getString(2132020054), ShadowToast.getTextOfLatestToast());
        assertEquals("", welcome.authField.getText().toString());
        assertFalse(welcome.connected);

        welcome.authField.setText("secret");
        welcome.onClickConnect(null);
        ShadowLooper.idleMainLooper();
        assertTrue(dialogMessage(), welcome.connected);
        assertTrue(welcome.articlesButton.isEnabled());
        assertEquals(View.GONE, welcome.offlineView.getVisibility());
    }
}
