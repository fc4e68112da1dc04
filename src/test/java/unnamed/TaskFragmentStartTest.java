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
    public void tasksButtonOpensTheTaskListWithTheTabletsTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues module = new ContentValues();
        module.put("MTAIDTAB", "TAB1");
        db.insertOrThrow("PARAMMOBILTASK", null, module);
        ContentValues task = new ContentValues();
        task.put("TASNOTASKS", 7);
        task.put("TASBEGINDATE", "2026-12-01");
        task.put("TASSUBJECT", "Relancer le client");
        task.put("TASDONE", 0);
        task.put("TASUSER", "DUPONT");
        task.put("TASPRIORITY", 1);
        db.insertOrThrow("TASKS", null, task);

        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);

        welcome.onClickTasks(welcome.tasksButton);
        StartRunner.idleUntil(() -> false, 1500);
        assertNull(dialogMessage(), dialogMessage());
        assertTrue(String.valueOf(welcome.currentFragment()), welcome.currentFragment() instanceof TaskFragment);
        TaskFragment tasks = (TaskFragment) welcome.currentFragment();
        assertEquals(1, tasks.listView.getAdapter().getCount());
        assertTrue(runner.dump(), runner.dump().contains("\"Relancer le client\""));
    }

    @Test
    public void sentFilterKeepsOnlyTheSentTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues module = new ContentValues();
        module.put("MTAIDTAB", "TAB1");
        db.insertOrThrow("PARAMMOBILTASK", null, module);
        String[] subjects = {"Relancer le client", "Livrer les catalogues"};
        for (int sent = 0; sent < 2; sent++) {
            ContentValues task = new ContentValues();
            task.put("TASNOTASKS", 7 + sent);
            task.put("TASBEGINDATE", "2026-12-01");
            task.put("TASSUBJECT", subjects[sent]);
            task.put("TASDONE", 0);
            task.put("TASUSER", "DUPONT");
            task.put("TASPRIORITY", 1);
            task.put("TASISNOTTASKSENT", sent);
            db.insertOrThrow("TASKS", null, task);
        }

        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        welcome.onClickTasks(welcome.tasksButton);
        StartRunner.idleUntil(() -> false, 1500);
        TaskFragment tasks = (TaskFragment) welcome.currentFragment();
        assertEquals(2, tasks.listView.getAdapter().getCount());

        // The filter panel in the welcome screen's right-hand drawer: "Envoyées" in its sent spinner, then filter.
        TaskFilterFragment filter = (TaskFilterFragment) welcome.getSupportFragmentManager().findFragmentById(R.id.layout_second_content);
        Spinner sentSpinner = filter.sentSpinner;
        for (int i = 0; i < sentSpinner.getCount(); i++) {
            if ("Envoyées".equals(sentSpinner.getItemAtPosition(i).toString())) sentSpinner.setSelection(i);
        }
        filter.filterButton.performClick();
        StartRunner.idleUntil(() -> false, 500);

        assertEquals(runner.dump(), 1, tasks.listView.getAdapter().getCount());
        assertTrue(runner.dump(), runner.dump().contains("\"Relancer le client\""));
        assertFalse(runner.dump(), runner.dump().contains("\"Livrer les catalogues\""));
    }
}
