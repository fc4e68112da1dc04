/*
 * Drives a customer's tasks screen end to end under Robolectric, from the customer sheet's tasks
 * menu item to the task list fragment and its dialogs. Each test seeds the tablet's task module
 * row and one task for customer 101 straight into the app database, then acts only through views,
 * idling the main looper after each click so dialogs and list refreshes land before the
 * assertions. Results are read back from the database with single-value SQL queries through the
 * row helper. The first test also points the FTP preferences at a fake server, started before each
 * test and stopped after it, and then reads the sent file from that server's in-memory file
 * system.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fr.fendato.android.StartRunner;
import unnamed.AlertDialog2;
import unnamed.DatabaseProvider;
import unnamed.TaskFragment;

/**
 * From the program's start, a customer's tasks (the sheet's tasks menu item): a new task saved for the customer, edited
 * with a file attached, a back-office task deleted, then the new task selected and sent with its file to the FTP server
 * of the settings (one run by the test on this machine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CustomerTasksFromStartTest {

    /**
     * Default uncaught-exception handler returned by freshProcess, set back after each test so the
     * handler in place during one test doesn't carry into the next.
     */
    private Thread.UncaughtExceptionHandler handler;
    /**
     * Fake FTP server started before each test; the first test writes its control port into the
     * FTP port preference.
     */
    private FakeFtpServer server;
    /**
     * In-memory Unix file system served by the fake server; the sent tasks are looked for under
     * /Envoi/ND2/TAB1/Tasks in it.
     */
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // s_dialogs is a static list, so without clearing it, dialogs left by an earlier test in
        // the same JVM would still be in it.
        AlertDialog2.s_dialogs.clear();
        files = ActSynchronizeFtpTest.unixFiles();
        server = ActSynchronizeFtpTest.serve(files);
    }

    @After
    public void restore() {
        // Stopping the server releases its port before the next test starts another one.
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * stringForQuery returns the first column of the first row, so callers join several columns
     * with || into one string and check them in a single comparison; a query that finds no row
     * throws instead of returning null.
     */
    private static String row(SQLiteDatabase db, String sql) {
        return DatabaseUtils.stringForQuery(db, sql, null);
    }

    /**
     * Finds the subject field by its tag in the dialog's whole view tree, then validates and idles
     * so the save and the list refresh run before the caller asserts.
     */
    private static void typeAndValidate(Dialog form, String subject) {
        ((EditText) form.getWindow().getDecorView().findViewWithTag("TASSUBJECT")).setText(subject);
        form.findViewById(R.id.task_form_validate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewTaskOfTheCustomerIsSavedEditedWithAFileAndSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // commit writes synchronously, so the send later in the test reads these values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(server.getServerControlPort()))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .commit();
        // The tasks module of the tablet; a task of the back office for the customer, not sent back yet.
        ContentValues module = new ContentValues();
        module.put("MTAIDTAB", "TAB1");
        db.insertOrThrow("PARAMMOBILTASK", null, module);
        ContentValues task = new ContentValues();
        // The back-office task is number 7, so the task added below is expected to get number 8.
        task.put("TASNOTASKS", 7);
        task.put("TASNOTASKS_ORIGIN", 7);
        task.put("TASNOCUSTOMER", 101);
        task.put("TASSUBJECT", "Relancer le client");
        task.put("TASDONE", 0);
        // Flag 1 means the task has not been sent back yet; after the send, the expected value for
        // the new task is 0.
        task.put("TASISNOTTASKSENT", 1);
        task.put("TASUSER", "DUPONT");
        db.insertOrThrow("TASKS", null, task);
        Act_Customer sheet = CustomerSheetFromStartTest.openSheet(db);

        shadowOf(sheet).clickMenuItem(R.id.mnuTasks);
        assertNull(dialogMessage());
        Act_Container screen = CustomerSheetFromStartTest.started(Act_Container.class);
        // Waits for either the task fragment with its adapter or any dialog, so an error dialog
        // ends the wait early and the assertNull below reports its message instead of timing out.
        StartRunner.idleUntil(() -> screen.currentFragment instanceof TaskFragment && ((TaskFragment) screen.currentFragment).adapter != null
                || StartRunner.showingDialog() != null, 30000);
        assertNull(dialogMessage());
        TaskFragment tasks = (TaskFragment) screen.currentFragment;
        assertEquals(1, tasks.listView.getAdapter().getCount());
        // The filters menu item opens the screen's filter drawer.
        shadowOf(screen).clickMenuItem(R.id.task_menu_filters);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Lets the drawer's opening settle before its visibility is checked; it is then closed
        // without animation so it doesn't cover the list.
        tasks.drawerLayout.computeScroll();
        assertTrue(tasks.drawerLayout.isDrawerVisible(android.view.Gravity.RIGHT));
        tasks.drawerLayout.closeDrawer(android.view.Gravity.RIGHT, false);

        // The add button: the task dialog on a new task of the customer.
        tasks.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typeAndValidate(StartRunner.showingDialog(), "Livrer le devis");
        assertNull(dialogMessage());
        assertEquals(2, tasks.listView.getAdapter().getCount());
        // Expected "8 101 DUPONT 1": the number after 7, the sheet's customer, the logged-in user,
        // and not sent yet.
        assertEquals("8 101 DUPONT 1", row(db, "SELECT TASNOTASKS || ' ' || TASNOCUSTOMER || ' ' || TASUSER || ' ' || TASISNOTTASKSENT"
                + " FROM TASKS WHERE TASSUBJECT = 'Livrer le devis'"));

        // Its edit button: the subject changed, a file attached (the file picker's result), saved with the task.
        tasks.adapter.getView(1, null, tasks.listView).findViewWithTag("BtnEditTask").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog edit = StartRunner.showingDialog();
        edit.findViewById(R.id.task_form_file).performClick();
        // Robolectric records the picker intent instead of launching it; receiveResult below
        // returns a file URI as if the user had picked it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "vitrine.jpg");
        // The file is really written here, unlike in the second test, so the attachment can be
        // read and copied.
        StartRunner.write("photo", photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        // The list's task dialog shows again over the edit dialog, with the file; validated there, the edit dialog closed.
        typeAndValidate(StartRunner.showingDialog(), "Livrer le devis signé");
        // Closes the edit dialog left under the task dialog validated just above.
        edit.findViewById(R.id.task_form_close).performClick();
        assertNull(dialogMessage());
        // Expected "TAB1-8-1.jpg 8 0": the stored name is built from tablet TAB1 and task 8 and
        // keeps the .jpg extension, linked to task 8 and not exported yet.
        assertEquals("TAB1-8-1.jpg 8 0", row(db, "SELECT DOCNOMFICHIER || ' ' || DORNOTASK || ' ' || DORISEXPORTED"
                + " FROM DOCUMENT JOIN DOCUMENTTASKS ON DORNODOCUMENT = DOCNODOCUMENT"));
        // The stored path plus the file name must point at a real file.
        assertTrue(new File(row(db, "SELECT DOCCHEMINACCES || DOCNOMFICHIER FROM DOCUMENT")).isFile());

        // The back office's task: its delete button, confirmed.
        tasks.adapter.getView(0, null, tasks.listView).findViewWithTag("BtnDeleteTask").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only number 8 is left, so the back-office task 7 was deleted.
        assertEquals("8", row(db, "SELECT group_concat(TASNOTASKS) FROM TASKS"));
        assertEquals(1, tasks.listView.getAdapter().getCount());

        // The task selected by its icon, then the send menu item: its zip (the task's CSV and its file) on the server.
        tasks.adapter.getView(0, null, tasks.listView).findViewWithTag("IMAGE_TYPE_TASK").performClick();
        // Rebuilds the options menu so it reflects the task just selected, which the send item's
        // visibility depends on.
        screen.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.task_menu_send).isVisible());
        shadowOf(screen).clickMenuItem(R.id.task_menu_send);
        shadowOf(Looper.getMainLooper()).idle();
        // The send runs inside the latest AlertDialog2, driven to its end by the FTP test's
        // helper; its log goes into the failure message below.
        String log = ActSynchronizeFtpTest.runToEnd((AlertDialog2) ShadowDialog.getLatestDialog());
        List<String> sent = new ArrayList<>();
        ActSynchronizeFtpTest.filesUnder(files, "/Envoi/ND2/TAB1/Tasks", sent);
        // Exactly one file is expected in the tablet's tasks folder.
        assertEquals(log + StartRunner.appLog(), 1, sent.size());
        String csv = ActSynchronizeFtpTest.csvOf((FileEntry) files.getEntry(sent.get(0)));
        assertTrue(csv, csv.contains("Livrer le devis signé") && csv.contains("TAB1-8-1.jpg"));
        // Expected "0 1": after the send, the task is flagged as sent and its document as
        // exported.
        assertEquals("0 1", row(db, "SELECT TASISNOTTASKSENT || ' ' || DORISEXPORTED FROM TASKS JOIN DOCUMENTTASKS ON DORNOTASK = TASNOTASKS"));
    }

    /** A picked file that can't be read: no document row is saved for the task, and the user is told. */
    @Test
    public void anUnreadablePickedFileSavesNoDocument() throws Exception {
        // No FTP preferences are set here, since this test sends nothing.
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues module = new ContentValues();
        module.put("MTAIDTAB", "TAB1");
        db.insertOrThrow("PARAMMOBILTASK", null, module);
        ContentValues task = new ContentValues();
        task.put("TASNOTASKS", 7);
        task.put("TASNOCUSTOMER", 101);
        task.put("TASSUBJECT", "Relancer le client");
        task.put("TASDONE", 0);
        task.put("TASUSER", "DUPONT");
        db.insertOrThrow("TASKS", null, task);
        Act_Customer sheet = CustomerSheetFromStartTest.openSheet(db);
        shadowOf(sheet).clickMenuItem(R.id.mnuTasks);
        Act_Container screen = CustomerSheetFromStartTest.started(Act_Container.class);
        StartRunner.idleUntil(() -> screen.currentFragment instanceof TaskFragment && ((TaskFragment) screen.currentFragment).adapter != null
                || StartRunner.showingDialog() != null, 30000);
        TaskFragment tasks = (TaskFragment) screen.currentFragment;

        tasks.adapter.getView(0, null, tasks.listView).findViewWithTag("BtnEditTask").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StartRunner.showingDialog().findViewById(R.id.task_form_file).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // This file is never written, so the URI returned below points at nothing.
        File missing = new File(app.getCacheDir(), "absente.jpg");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast must name the file that couldn't be read.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("absente.jpg"));
        typeAndValidate(StartRunner.showingDialog(), "Relancer le client");
        // Validating the task must not have saved any document row.
        assertEquals("0", row(db, "SELECT COUNT(*) FROM DOCUMENT"));
    }
}
