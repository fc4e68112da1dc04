package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import unnamed.AccessManager;
import unnamed.DatabaseProvider;

/** From the program's start: the login, then the home screen's menu "Paramétrage" opens the app's parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ParametersFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        AccessManager.instance = null;
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void menuOpensTheParameters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues admin = new ContentValues();
        admin.put("SOFLEVEL", 0);
        db.update("SOFTUSER", admin, "SOFNAME = ?", new String[]{"DUPONT"});
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);

        shadowOf(welcome).clickMenuItem(R.id.menu_parametrage);
        assertNull(dialogMessage());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Act_Parameters.class.getName(), next.getComponent().getClassName());
        Act_Parameters screen = Robolectric.buildActivity(Act_Parameters.class, next).setup().get();
        assertNull(dialogMessage());
    }
}
