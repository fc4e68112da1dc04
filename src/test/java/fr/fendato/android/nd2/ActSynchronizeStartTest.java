/*
 * Robolectric test that runs the app from launch through login on a landscape tablet-sized screen,
 * then picks the navigator's last menu item and checks that this starts Act_Synchronize. It then
 * builds that screen from the captured intent and requires the begin-update button to be present.
 * Each test begins from StartRunner's fresh process state and puts the saved crash handler back
 * afterwards.
 */
package fr.fendato.android.nd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;

/** From the program's start: the login, then the drawer's last entry opens the synchronisation screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ActSynchronizeStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void drawersSyncEntryOpensTheSyncScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(welcome.connected);

        // The sync entry is found by position, as the navigator's last item, so reordering the
        // drawer changes which screen this test opens.
        int sync = welcome.navigator.items.get(welcome.navigator.items.size() - 1).id;
        welcome.navigator.onMenuItemSelected(sync);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Act_Synchronize.class.getName(), next.getComponent().getClassName());
        // The activity is built from the captured intent rather than launched by the app, so its
        // setup sees exactly the extras the drawer put in that intent.
        Act_Synchronize screen = Robolectric.buildActivity(Act_Synchronize.class, next).setup().get();
        assertNotNull(screen.findViewById(R.id.sync_btn_begin_update));
    }
}
