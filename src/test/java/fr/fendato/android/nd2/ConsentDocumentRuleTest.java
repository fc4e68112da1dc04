/*
 * Seeds the till's back office through TillSaleFromStartTest, then adds two tasks for customer 9,
 * each linked through DOCUMENTTASKS to one document. After the till has been opened, an
 * ExportOrdersTask is built only to call findCustomerDocument for a customer that has the consent
 * task and for a customer that has no tasks.
 */
package fr.fendato.android.nd2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import unnamed.ExportOrdersTask;

/**
 * The customer's consent, a task under RST_CONSENTOBTAINED with its signature's document as SignatureDialog saves it,
 * is the picture that the till's shared order export (ExportOrdersTask) sends beside the customer's order: its SQL
 * reads the subject by number (0x7f141336), which must be that string. Another task's later document is not taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ConsentDocumentRuleTest {

    private Thread.UncaughtExceptionHandler handler;
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Reads pairs as column name then value, storing every value as a string. For example, row(db,
     * "T", "A", 1, "B", "x") inserts A="1" and B="x". An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void row(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, values);
    }

    @Test
    public void sharedOrderExportFindsTheCustomersConsentDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = TillSaleFromStartTest.backOffice(app);
        // The subject is read from the string resource at run time, so the row holds exactly the
        // text the export's query compares against.
        row(db, "TASKS", "TASNOTASKS", 1, "TASSUBJECT", app.getString(R.string.RST_CONSENTOBTAINED), "TASNOCUSTOMER", 9, "TASISNOTTASKSENT", 1);
        row(db, "DOCUMENTTASKS", "DORNODOCUMENT", 5, "DORNOTASK", 1);
        row(db, "DOCUMENT", "DOCNODOCUMENT", 5, "DOCCHEMINACCES", "/Signatures/", "DOCNOMFICHIER", "consent_9.jpg");
        // Task 2 belongs to the same customer but has another subject, and its document 6 is
        // inserted after document 5.
        row(db, "TASKS", "TASNOTASKS", 2, "TASSUBJECT", "Visite", "TASNOCUSTOMER", 9, "TASISNOTTASKSENT", 1);
        row(db, "DOCUMENTTASKS", "DORNODOCUMENT", 6, "DORNOTASK", 2);
        row(db, "DOCUMENT", "DOCNODOCUMENT", 6, "DOCCHEMINACCES", "/Photos/", "DOCNOMFICHIER", "visit_9.jpg");
        Act_StoreOrder till = TillSaleFromStartTest.openTill(new StartRunner(), crashes);

        // The task is only constructed and never executed, so only the lookup method runs.
        ExportOrdersTask export = new ExportOrdersTask(null, till, 41, "CLI9", false);
        // The result is DOCCHEMINACCES followed by DOCNOMFICHIER: "/Signatures/" and
        // "consent_9.jpg".
        assertEquals("/Signatures/consent_9.jpg", export.findCustomerDocument("9"));
        // A customer without any task gives the empty string, not null.
        assertEquals("", export.findCustomerDocument("7"));
    }
}
