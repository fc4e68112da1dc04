/*
 * Checks the request rules in LibraryReal. A payment with a negative amount or a blank merchant
 * reference, and a refund without a tender reference, are each refused with an exception thrown
 * straight from the call. Switching the library to LIVE changes the URL that
 * Constants.getCustomPaymentUrl returns. The before step keeps the registered library in lib for
 * every test.
 */
package com.adyen.library.real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.library.ServerMode;
import com.adyen.library.TransactionListener;
import com.adyen.library.TransactionRequest;
import com.adyen.library.exceptions.InvalidRequestException;
import com.adyen.library.exceptions.InvalidTransactionRequestException;
import com.adyen.library.exceptions.NotYetRegisteredException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The library refuses a payment or a refund it could not process before any task starts, and sends a live cash
 * payment to the custom payment service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryRealRequestRulesTest {

    private LibraryReal lib;

    @Before
    public void registerLibrary() throws Exception {
        try {
            lib = LibraryReal.getLib();
        } catch (NotYetRegisteredException e) {
            LibraryReal.registerLib(RuntimeEnvironment.getApplication(), "test");
            lib = LibraryReal.getLib();
        }
    }

    /**
     * Only InvalidTransactionRequestException is caught, so any other exception fails the test,
     * and a normal return reaches fail.
     */
    private void refused(long amount, String merchantReference) throws Exception {
        TransactionRequest request = new TransactionRequest();
        request.setAmountValue(amount);
        request.setAmountCurrency("EUR");
        request.setMerchantReference(merchantReference);
        try {
            lib.initiateTransaction(request, (TransactionListener) null);
            fail("the payment request was accepted");
        } catch (InvalidTransactionRequestException expected) {
        }
    }

    @Test
    public void aPaymentWithANegativeAmountOrNoReferenceIsRefused() throws Exception {
        // -1 breaks the amount rule while the reference is valid. A single space as reference,
        // with the valid amount 100, shows that a blank reference counts as missing.
        refused(-1, "order-1");
        refused(100, " ");
    }

    @Test(expected = InvalidRequestException.class)
    public void aRefundWithoutTenderReferenceIsRefused() throws Exception {
        // A new RefundData has no tender reference set, and the call must throw
        // InvalidRequestException.
        lib.scheduleRefund(new RefundData(), null);
    }

    @Test
    public void aLiveCashPaymentGoesToTheCustomPaymentService() {
        // A mode set on the library instance is what the static Constants lookup reads afterwards.
        lib.setServerMode(ServerMode.LIVE);
        assertEquals("https://payment-live.terminal-gateway.example/pal/servlet/CustomPayment", Constants.getCustomPaymentUrl());
    }
}
