/*
 * Drives the app from a fresh start through login to the tasks button, with the tasks module and
 * task rows inserted straight into the database first. tabletWithTasks seeds the user, the module
 * row for tablet TAB1 and any given tasks, and task builds one open task row that a test can
 * extend with more columns. The first test checks that the task list shows the seeded task. The
 * second sets the sent filter in the drawer's filter panel and checks that only the sent task
 * stays listed, reading the list's adapter count and the runner's screen dump.
 */
package unnamed;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.R;
import fr.fendato.android.nd2.ActWelcome;

/** From the program's start: the login, then the tasks button opens the task list with the back office's task, and its filter panel narrows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TaskFragmentStartTest {

    /**
     * The handler freshProcess hands back, put back as the default after each test.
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

    /** DUPONT's tablet, with the tasks module and these tasks from the back office. */
    private static void tabletWithTasks(ContentValues... tasks) {
        // With no tasks passed, only the user and the module row are inserted.
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues module = new ContentValues();
        // Links the tasks module to tablet TAB1, the tablet the added user belongs to.
        module.put("MTAIDTAB", "TAB1");
        db.insertOrThrow("PARAMMOBILTASK", null, module);
        for (ContentValues task : tasks) {
            // Each row is inserted as given, so columns a test adds, such as TASISNOTTASKSENT,
            // reach the table unchanged.
            db.insertOrThrow("TASKS", null, task);
        }
    }

    /** An open task of DUPONT's, of normal priority. */
    private static ContentValues task(int number, String subject) {
        ContentValues task = new ContentValues();
        task.put("TASNOTASKS", number);
        // Every task gets the same begin date, not done, DUPONT's, priority 1; only number and
        // subject vary.
        task.put("TASBEGINDATE", "2026-12-01");
        task.put("TASSUBJECT", subject);
        task.put("TASDONE", 0);
        task.put("TASUSER", "DUPONT");
        task.put("TASPRIORITY", 1);
        return task;
    }

    @Test
    public void tasksButtonOpensTheTaskListWithTheTabletsTask() throws Exception {
        tabletWithTasks(task(7, "Relancer le client"));

        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);

        welcome.onClickTasks(welcome.tasksButton);
        // The condition never holds, so this idles for the whole span given, letting the list
        // load.
        StartRunner.idleUntil(() -> false, 1500);
        // The dialog's own message is the failure text; the list must open with no dialog shown.
        assertNull(dialogMessage(), dialogMessage());
        assertTrue(String.valueOf(welcome.currentFragment()), welcome.currentFragment() instanceof TaskFragment);
        TaskFragment tasks = (TaskFragment) welcome.currentFragment();
        assertEquals(1, tasks.listView.getAdapter().getCount());
        // The dump quotes shown texts, so the subject is searched for in quotes.
        assertTrue(runner.dump(), runner.dump().contains("\"Relancer le client\""));
    }

    @Test
    public void sentFilterKeepsOnlyTheSentTask() throws Exception {
        ContentValues sent = task(7, "Relancer le client");
        // TASISNOTTASKSENT 0 is the task expected to survive the "Envoyées" filter; task 8 with 1
        // is expected to be dropped.
        sent.put("TASISNOTTASKSENT", 0);
        ContentValues notSent = task(8, "Livrer les catalogues");
        notSent.put("TASISNOTTASKSENT", 1);
        tabletWithTasks(sent, notSent);

        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        welcome.onClickTasks(welcome.tasksButton);
        StartRunner.idleUntil(() -> false, 1500);
        TaskFragment tasks = (TaskFragment) welcome.currentFragment();
        // Both tasks are listed before filtering, so a count of 1 afterwards comes from the
        // filter.
        assertEquals(2, tasks.listView.getAdapter().getCount());

        // The filter panel in the welcome screen's right-hand drawer: "Envoyées" in its sent spinner, then filter.
        TaskFilterFragment filter = (TaskFilterFragment) welcome.getSupportFragmentManager().findFragmentById(R.id.layout_second_content);
        Spinner sentSpinner = filter.sentSpinner;
        // Selects the item labelled "Envoyées"; if no item has that label, the selection is
        // unchanged and the count check below fails.
        for (int i = 0; i < sentSpinner.getCount(); i++) {
            if ("Envoyées".equals(sentSpinner.getItemAtPosition(i).toString())) sentSpinner.setSelection(i);
        }
        filter.filterButton.performClick();
        // Gives the filtered reload the same kind of fixed wait as the first load.
        StartRunner.idleUntil(() -> false, 500);

        // The dump is the failure text, showing what the list held instead.
        assertEquals(runner.dump(), 1, tasks.listView.getAdapter().getCount());
        assertTrue(runner.dump(), runner.dump().contains("\"Relancer le client\""));
        assertFalse(runner.dump(), runner.dump().contains("\"Livrer les catalogues\""));
    }
}
