/*
 * Parses statusTender SOAP answers with StatusTenderResponse.fromXml and checks how each field is
 * read. answer wraps a given state and result code in one envelope with a fixed tender reference,
 * authorisation code, poll interval of 2, one additionalData entry and a one-line merchant receipt
 * header. The tests feed it a known pair and an unknown pair, and separately a bare SOAP fault.
 */
package com.adyen.xmlmessage;

import static org.junit.Assert.assertEquals;

import com.adyen.posregister.PosResultCode;
import com.adyen.posregister.TenderStates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * While a card payment runs, the library polls the terminal with statusTender and reads its answer here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatusTenderResponseTest {

    private static String answer(String state, String resultCode) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"http://posregister.services.adyen.com\">"
                + "<soap:Body><ns1:statusTenderResponse><ns1:response>"
                + "<ns1:tenderReference>T-0042</ns1:tenderReference>"
                + "<ns1:authCode>123456</ns1:authCode>"
                + "<ns1:nextTenderStatusPollSeconds>2</ns1:nextTenderStatusPollSeconds>"
                + "<ns1:resultCode>" + resultCode + "</ns1:resultCode>"
                + "<ns1:state>" + state + "</ns1:state>"
                + "<ns1:additionalData><entry><key>cardScheme</key><value>visa</value></entry></ns1:additionalData>"
                + "<ns1:merchantReceipt><ns1:header>"
                + "<ns1:ReceiptLine><ns1:name>Merchant</ns1:name><ns1:value>Shop</ns1:value><ns1:position>1</ns1:position></ns1:ReceiptLine>"
                + "</ns1:header></ns1:merchantReceipt>"
                + "</ns1:response></ns1:statusTenderResponse></soap:Body></soap:Envelope>";
    }

    @Test
    public void anApprovedTenderIsReadWithItsDataAndReceipt() {
        StatusTenderResponse response = StatusTenderResponse.fromXml(answer("APPROVED", "APPROVED"));

        assertEquals("T-0042", response.getTenderReference());
        assertEquals(TenderStates.APPROVED, response.getTenderState());
        assertEquals("123456", response.getAuthorisationCode());
        // The poll text "2" comes back as the long 2, read from nextTenderStatusPollSeconds.
        assertEquals(2L, response.getNextPollSeconds());
        // Each additionalData entry of key and value elements becomes a map entry keyed by the key
        // text.
        assertEquals("visa", response.getAdditionalData().get("cardScheme"));
        // The header holds exactly the one ReceiptLine given, and its value element is read as
        // that line's value.
        assertEquals(1, response.getMerchantReceipt().getHeader().size());
        assertEquals("Shop", response.getMerchantReceipt().getHeader().get(0).getValue());
    }

    @Test
    public void anUnknownStateOrResultCodeIsTakenAsAnError() {
        // Unrecognised text does not throw. Both the tender state and the result code fall back to
        // their ERROR constants.
        StatusTenderResponse response = StatusTenderResponse.fromXml(answer("NO_SUCH_STATE", "NO_SUCH_CODE"));

        assertEquals(TenderStates.ERROR, response.getTenderState());
        assertEquals(PosResultCode.ERROR, response.getResultCode());
    }

    @Test
    public void aSoapFaultBecomesTheRefusalReason() {
        // A fault envelope has no response element, and its faultstring text is what
        // getRefusalReason returns.
        StatusTenderResponse response = StatusTenderResponse.fromXml(
                "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                        + "<faultcode>soap:Server</faultcode><faultstring>Unknown tender</faultstring>"
                        + "</soap:Fault></soap:Body></soap:Envelope>");

        assertEquals("Unknown tender", response.getRefusalReason());
    }
}
