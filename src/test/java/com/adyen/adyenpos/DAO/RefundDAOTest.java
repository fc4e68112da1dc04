/*
 * Checks that RefundDAO stores refunds in the library's SQLite database and lists them back by
 * status. The first test uses whatever database the registered library opens, and the second
 * rebuilds the schema as it stood at version 4 before touching the DAO. Both depend on the before
 * step having registered LibraryReal, because the upgrade test reaches the Android context through
 * LibraryReal.getLib().
 */
package com.adyen.adyenpos.DAO;

import static com.adyen.adyenpos.DAO.util.AlterTableQueries.*;
import static com.adyen.adyenpos.DAO.util.CreateTableQueries.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.adyen.adyenpos.DAO.util.AlterTableQueries;
import com.adyen.adyenpos.DAO.util.CreateTableQueries;
import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.adyen.services.common.Amount;

import fr.fendato.android.StartRunner;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * A refund the PSP could not take yet is kept as PENDING in the library's database, and the
 * pending-refund task sends it again later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefundDAOTest {

    /**
     * Registers the library only when getLib throws NotYetRegisteredException, so a registration
     * that is already in place is reused and not repeated.
     */
    @Before
    public void registerLibrary() throws Exception {
        try {
            LibraryReal.getLib();
        } catch (NotYetRegisteredException e) {
            LibraryReal.registerLib(RuntimeEnvironment.getApplication(), "test");
        }
    }

    /**
     * All references derive from the tender reference: for "T-100" the PSP reference is
     * "PSP-T-100" and the refund reference is "R-T-100". The amount is always 1250 EUR, which is
     * why the assertions expect 1250L and "EUR" back.
     */
    private static RefundData refund(String tenderReference, RefundData.Status status) {
        RefundData refund = new RefundData();
        refund.setTenderReference(tenderReference);
        refund.setPspReference("PSP-" + tenderReference);
        refund.setRefundReference("R-" + tenderReference);
        refund.setAmount(new Amount(1250, "EUR"));
        refund.setStatus(status);
        return refund;
    }

    @Test
    public void aPendingRefundIsKeptUntilItIsSent() {
        // Two statuses go in so that listByStatus has a row to leave out. Only the PENDING
        // insert's boolean result is asserted.
        assertTrue(RefundDAO.getInstance().insert(refund("T-100", RefundData.Status.PENDING)));
        RefundDAO.getInstance().insert(refund("T-101", RefundData.Status.SUBMITTED));

        List<RefundData> pending = RefundDAO.getInstance().listByStatus(RefundData.Status.PENDING);

        // Exactly one row must come back. A count of two would mean the SUBMITTED refund T-101 was
        // not filtered out by status.
        assertEquals(1, pending.size());
        RefundData stored = pending.get(0);
        assertEquals("T-100", stored.getTenderReference());
        assertEquals("PSP-T-100", stored.getPspReference());
        assertEquals(1250L, stored.getAmount().getValue());
        assertEquals("EUR", stored.getAmount().getCurrency());
        assertEquals(RefundData.Status.PENDING, stored.getStatus());
    }

    /**
     * Puts a version-4 database file in place and checks that the next DAO access still lets a
     * refund be stored and listed, which needs the refund table to exist after opening.
     */
    @Test
    public void aVersion4DatabaseUpgradesAndOpens() throws Exception {
        // The library's start-up log opens the database on a background task: let it end, then start from no database.
        StartRunner.idleUntil(StartRunner::backgroundIdle, 20000);
        Context context = LibraryReal.getLib().getContext();
        context.deleteDatabase("database");
        // Deleting the file is not enough, because the cached DbHelper and DbAdapter singletons
        // would keep using the old open database. Clearing their static fields by reflection makes
        // the next DAO call open the file again.
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DbAdapter.class, "instance", null);
        ReflectionHelpers.setStaticField(DbAdapter.class, "dbHelper", null);

        // Version 4: no refund, log or staff table yet, and none of the columns versions 5 to 11 add.
        SQLiteDatabase v4 = context.openOrCreateDatabase("database", Context.MODE_PRIVATE, null);
        for (CreateTableQueries table : new CreateTableQueries[] {DATABASE_CREATE_TABLE_BATCH, DATABASE_CREATE_TABLE_TRANSACTION,
                DATABASE_CREATE_TABLE_DEVICE_UPDATE, DATABASE_CREATE_TABLE_DEVICE_CONFIG, DATABASE_CREATE_TABLE_DEVICE_VERSIONS,
                DATABASE_CREATE_TABLE_PAYMENT, DATABASE_CREATE_TABLE_KNOWNDEVICES, DATABASE_CREATE_TABLE_RECEIPT}) {
            String query = table.getQuery();
            // Strips each current create statement back to its version-4 shape. For every listed
            // ALTER statement, the text after " add column " is removed from the create query
            // together with its leading comma and whitespace. For example, an alter ending "add
            // column X text" removes ", X text". The text is used as a regular expression by
            // replaceAll.
            for (AlterTableQueries later : new AlterTableQueries[] {DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICEAPIVERSION,
                    DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICETYPEEXTRA, DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICESTATUS,
                    DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICEOSVERSION, DATABASE_ALTER_TABLE_PAYMENT_ADD_KEY_TID,
                    DATABASE_ALTER_TABLE_PAYMENT_ADD_CARD_TYPE, DATABASE_ALTER_TABLE_PAYMENT_ADD_PROCESSING_STATE,
                    DATABASE_ALTER_TABLE_RECEIPT_ADD_RECEIPT_LINE_KEY}) {
                query = query.replaceAll(",\\s*" + later.getQuery().split(" add column ")[1], "");
            }
            v4.execSQL(query);
        }
        // setVersion stores 4 as the database's user_version, the number Android's
        // SQLiteOpenHelper compares with its own version when a database is opened. Closing
        // releases the file before the DAO reopens it.
        v4.setVersion(4);
        v4.close();

        // This is the first DAO call after the reset. Both the insert result and the listed tender
        // reference depend on the refund table existing once the version-4 file has been opened.
        assertTrue(RefundDAO.getInstance().insert(refund("T-200", RefundData.Status.PENDING)));
        assertEquals("T-200", RefundDAO.getInstance().listByStatus(RefundData.Status.PENDING).get(0).getTenderReference());
    }
}
