package com.adyen.adyenpos.DAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.adyen.services.common.Amount;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A refund the PSP could not take yet is kept as PENDING in the library's database, and the
 * pending-refund task sends it again later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefundDAOTest {

    @Before
    public void registerLibrary() throws Exception {
        try {
            LibraryReal.getLib();
        } catch (NotYetRegisteredException e) {
            LibraryReal.registerLib(RuntimeEnvironment.getApplication(), "test");
        }
    }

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
        assertTrue(RefundDAO.getInstance().insert(refund("T-100", RefundData.Status.PENDING)));
        RefundDAO.getInstance().insert(refund("T-101", RefundData.Status.SUBMITTED));

        List<RefundData> pending = RefundDAO.getInstance().listByStatus(RefundData.Status.PENDING);

        assertEquals(1, pending.size());
        RefundData stored = pending.get(0);
        assertEquals("T-100", stored.getTenderReference());
        assertEquals("PSP-T-100", stored.getPspReference());
        assertEquals(1250L, stored.getAmount().getValue());
        assertEquals("EUR", stored.getAmount().getCurrency());
        assertEquals(RefundData.Status.PENDING, stored.getStatus());
    }
}
