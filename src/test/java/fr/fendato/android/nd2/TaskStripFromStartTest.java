/*
 * Robolectric tests that seed the database with a tablet user, the tasks module's settings and
 * four tasks, log in through StartRunner, and check the home screen's "À la Une" strip and the
 * About dialog. Of the four tasks, only task 7 is expected in the strip. Task 8 is done, task 9
 * has nature APP, and task 10 belongs to MARTIN. A real touch gesture on the strip's first item
 * must open that task's dialog.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.ParameterDialog;

/** From the program's start: after the login the home screen's strip "À la Une" lists the user's open tasks of the natures shown at login; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TaskStripFromStartTest {

    /**
     * The handler returned by the fresh process, restored as the default after every test.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * The pairs alternate column name and value, and each value is stored as String.valueOf, so
     * TASDONE 0 goes in as "0". An odd count throws an ArrayIndexOutOfBoundsException at pairs[i +
     * 1].
     */
    private static void row(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, values);
    }

    /** The tablet's user, the tasks module, the natures shown at login (RDV) and the user's recall of them; four tasks. */
    private static ActWelcome loggedIn(Application app) throws Exception {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        row(db, "PARAMMOBILTASK", "MTAIDTAB", "TAB1");
        // The society shows the natures RDV at login; the user asked for the recall.
        row(db, "PARAMSOC", "SOCUSER", "", "SOCPARAM", "NatureTask_DisplayAtConnect", "SOCVALUE", "RDV");
        row(db, "PARAMSOC", "SOCUSER", "DUPONT", "SOCPARAM", "IsEnableUserTaskRecall", "SOCVALUE", "1");
        // Designations for both natures, so only the login filter, not a missing code, keeps the
        // APP task out.
        row(db, "NOTECODE", "PARCODEPARAM", "RDV", "PARDESIGNATION", "Rendez-vous");
        row(db, "NOTECODE", "PARCODEPARAM", "APP", "PARDESIGNATION", "Appel");
        // Each of the four tasks differs from task 7 in one field: done, nature or user. This lets
        // the single-item strip check each filter.
        row(db, "TASKS", "TASNOTASKS", 7, "TASBEGINDATE", "2026-12-01", "TASSUBJECT", "Visite du magasin", "TASDONE", 0, "TASUSER", "DUPONT", "TASTYPE", "RDV", "TASPRIORITY", 1);
        row(db, "TASKS", "TASNOTASKS", 8, "TASBEGINDATE", "2026-12-02", "TASSUBJECT", "Visite faite", "TASDONE", 1, "TASUSER", "DUPONT", "TASTYPE", "RDV", "TASPRIORITY", 1);
        row(db, "TASKS", "TASNOTASKS", 9, "TASBEGINDATE", "2026-12-03", "TASSUBJECT", "Rappeler", "TASDONE", 0, "TASUSER", "DUPONT", "TASTYPE", "APP", "TASPRIORITY", 1);
        row(db, "TASKS", "TASNOTASKS", 10, "TASBEGINDATE", "2026-12-04", "TASSUBJECT", "Visite de MARTIN", "TASDONE", 0, "TASUSER", "MARTIN", "TASTYPE", "RDV", "TASPRIORITY", 1);

        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        return welcome;
    }

    @Test
    public void stripListsTheUsersOpenTasksOfTheNaturesShownAtLoginAndOpensOne() throws Exception {
        ActWelcome welcome = loggedIn(RuntimeEnvironment.getApplication());
        // The header carries the count of listed tasks in parentheses.
        assertEquals("À la Une (1)", welcome.headerText.getText().toString());
        assertEquals(1, welcome.articleList.getAdapter().getCount());
        // A tap on the strip's first item (the list's own gesture detector turns it into the item's click).
        ShadowLooper.idleMainLooper();
        View item = welcome.articleList.getChildAt(0);
        // The tap point is the centre of the first item, in the list's coordinates.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart form a tap for the list's gesture
        // detector.
        welcome.articleList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        welcome.articleList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the looper for a second of delayed work, so the detector's tap handling and the
        // dialog it opens have run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ParameterDialog task = (ParameterDialog) StartRunner.showingDialog();
        // The task dialog's subject field is found by its tag and must hold task 7's subject.
        assertEquals("Visite du magasin", ((EditText) task.getWindow().getDecorView().findViewWithTag("TASSUBJECT")).getText().toString());
    }

    /** The home menu's information: the session's user and the task natures shown at login. */
    @Test
    public void aboutMenuShowsTheSessionsSettings() throws Exception {
        ActWelcome welcome = loggedIn(RuntimeEnvironment.getApplication());
        shadowOf(welcome).clickMenuItem(R.id.menu_about);
        ShadowLooper.idleMainLooper();
        View info = StartRunner.showingDialog().getWindow().getDecorView();
        // The About dialog's fields are found by tag, and the natures shown at login print as a
        // bracketed list.
        assertEquals("DUPONT", ((TextView) info.findViewWithTag("myLoginUser")).getText().toString());
        assertEquals("[RDV]", ((TextView) info.findViewWithTag("myNatureTaskAtConnect")).getText().toString());
    }
}
