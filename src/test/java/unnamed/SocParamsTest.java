/*
 * Checks SocParams, which reads one user's PARAMSOC rows into typed fields. Values that parse as
 * integers are kept, non-numeric ones come back as -1, an absent parameter keeps its default, and
 * rows of another user are ignored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's numbering parameters, read from the app database's PARAMSOC rows of that user. */
@RunWith(RobolectricTestRunner.class)
public class SocParamsTest {

    private static void param(SQLiteDatabase db, String user, String name, String value) {
        ContentValues row = new ContentValues();
        row.put("SOCUSER", user);
        row.put("SOCPARAM", name);
        row.put("SOCVALUE", value);
        db.insertOrThrow("PARAMSOC", null, row);
    }

    /**
     * Releases the database held by DatabaseProvider after each test; this class has no
     * before-hook.
     */
    @After
    public void closeTheDatabase() {
        DatabaseProvider.release();
    }

    @Test
    public void readsTheUsersIntegersAndKeepsDefaultsForTheRest() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        param(db, "T1", "MobilCustomer_IDCustomer", "40012");
        // "x12" is not an integer, so orderNum is expected to be -1.
        param(db, "T1", "MobilOrder_NumOrder", "x12");
        param(db, "T1", "MobilOrder_NumStoreState", "7");
        param(db, "T1", "MobilOrder_NumInvoiceFA", "125");
        param(db, "T1", "MobilOrder_NumInvoiceAV", "none");
        // Belongs to T2 only: T1's ean128Prefix keeps its default of 2, while T2's reads 3.
        param(db, "T2", "EAN128_Decimal_8005", "3");

        SocParams params = new SocParams(context, "T1");

        assertEquals(40012, params.customerId);
        assertEquals(-1, params.orderNum);
        assertEquals(7, params.storeState);
        assertEquals(2, params.ean128Prefix);
        assertEquals(125, params.invoiceNums.get("MobilOrder_NumInvoiceFA"));
        assertEquals(-1, params.invoiceNums.get("MobilOrder_NumInvoiceAV"));
        // Only T1's two invoice-number rows end up in the map.
        assertEquals(2, params.invoiceNums.size());
        assertEquals(3, new SocParams(context, "T2").ean128Prefix);
    }
}
