/*
 * Stand-in for the terminal library's card terminal (a Miura PED, brand and type as the library's tasks read them) at
 * the other end of the Bluetooth serial link: it reads the phone's framed messages (com.adyen.transport.message) and
 * answers the SOAP posts they carry, as the phone's UrlPostClient frames them: identifyPaymentDevice; synchronise, which
 * brings it the gateway's configuration (its merchant and where it authorises); createTender, statusTender (the card
 * inserted, the PIN, the processing, the receipts, the outcome) and updateTender (receipts printed, a cancel). The card
 * in it pays up to cardLimit: within it the terminal asks the gateway to authorise (authorise, posted through the
 * phone, which relays the terminal's posts: UrlPostServer), above it the card refuses.
 */
package com.adyen.standin;

import com.adyen.transport.message.AbstractMessage;
import com.adyen.transport.message.MessageType;
import com.adyen.transport.message.UrlPostData;
import com.adyen.transport.message.UrlPostDataAck;
import com.adyen.transport.message.UrlPostFailedAck;
import com.adyen.transport.message.UrlPostSetup;
import com.adyen.transport.message.UrlPostSetupAck;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CardTerminal {

    /** The limit in cents up to which the terminal's card pays. */
    public long cardLimit = 100000;
    /** The methods the phone posted to the terminal, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private static final String[] CARD_STEPS = {"CARD_INSERTED", "WAIT_FOR_PIN", "PIN_ENTERED"};
    private final String serialNumber;
    private final boolean live;
    /** Its configuration from the gateway: its merchant account and where it authorises; none until boarded. */
    private volatile String[] configuration;
    private volatile BlockingQueue<AbstractMessage> toPhone;
    /** The phone's answers to the terminal's own post. */
    private final BlockingQueue<AbstractMessage> ownPost = new LinkedBlockingQueue<>();
    /** The phone's posts being received, by connection id. */
    private final Map<Byte, ByteArrayOutputStream> posts = new HashMap<>();
    private int tenders;
    private volatile Tender tender;

    /** A terminal of the live platform or of the test one, which the library's server mode must match. */
    public CardTerminal(String serialNumber, boolean live) {
        this.serialNumber = serialNumber;
        this.live = live;
    }

    /** Joins the terminal to a link: the phone's writes are read from fromPhone, the terminal's go to toPhone. */
    public void attach(final InputStream fromPhone, final OutputStream toPhone) {
        final BlockingQueue<AbstractMessage> outgoing = new LinkedBlockingQueue<>();
        this.toPhone = outgoing;
        daemon(() -> {
            while (true) {
                receive(AbstractMessage.read(fromPhone));
            }
        });
        daemon(() -> {
            while (true) {
                toPhone.write(outgoing.take().serialize());
                toPhone.flush();
            }
        });
    }

    private interface Loop {
        void run() throws Exception;
    }

    /** Runs the loop until the link ends. */
    private static void daemon(final Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (Exception linkEnded) {
                // the phone closed the link
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void send(AbstractMessage message) {
        toPhone.add(message);
    }

    private void receive(AbstractMessage message) throws IOException {
        Byte id = message.getConnectionId();
        switch (message.getMessageType()) {
            case urlPostSetup:
                posts.put(id, new ByteArrayOutputStream());
                send(new UrlPostSetupAck(id, UrlPostSetupAck.Status.Online_Url_Accepted));
                break;
            case urlPostRequestData:
                posts.get(id).write(((UrlPostData) message).getContent());
                send(new UrlPostDataAck(MessageType.urlPostRequestDataAck, id, UrlPostDataAck.Status.Ok));
                break;
            case urlPostRequestFinData:
                ByteArrayOutputStream body = posts.remove(id);
                body.write(((UrlPostData) message).getContent());
                send(new UrlPostDataAck(MessageType.urlPostRequestFinDataAck, id, UrlPostDataAck.Status.Final));
                send(new UrlPostData(MessageType.urlPostResponseFinData, id, answer(body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8)));
                break;
            case urlPostSetupAck:
            case urlPostRequestFinDataAck:
            case urlPostResponseData:
            case urlPostResponseFinData:
            case urlPostServerFailed:
                ownPost.add(message);
                break;
            default:
                // the phone's acknowledgements of the terminal's answers
        }
    }

    private String terminalId() {
        return "M010-" + serialNumber;
    }

    private String answer(String xml) {
        try {
            Document request = parse(xml);
            Node call = request.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
            while (!(call instanceof Element)) {
                call = call.getNextSibling();
            }
            String method = call.getLocalName();
            received.add(method);
            return envelope(call.getNamespaceURI(), field(method + "Response", field("response", answer(method, request))));
        } catch (Exception e) {
            return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                    + "<faultcode>soap:Server</faultcode><faultstring>" + e.getMessage() + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        }
    }

    private String answer(String method, Document request) {
        String[] config = configuration;
        Tender current = tender;
        switch (method) {
            case "identifyPaymentDevice":
                return field("identifyStatus", "IdentityProvided") + field("terminalId", terminalId()) + field("terminalBrand", "Miura")
                        + field("terminalType", "M010") + field("terminalSerialNumber", serialNumber)
                        + field("terminalApiVersion", "adyen-v1_31p2") + field("live", String.valueOf(live))
                        + (config == null ? "" : field("additionalData", entry("DeviceAllowedMerchantAccounts", config[0])));
            case "synchronise":
                // the gateway's configuration, "<merchant account> <authorise url>", brought by the phone
                if (!text(request, "terminalConfigUpdate").isEmpty()) {
                    configuration = text(request, "terminalConfigUpdate").split(" ");
                }
                return field("status", "Successful");
            case "createTender":
                if (config == null || !config[0].equals(text(request, "merchantAccount"))) {
                    return field("createStatus", "Error") + field("errorCode", "TERMINAL_NOT_CONFIGURED")
                            + field("errorMessage", "Terminal not configured for " + text(request, "merchantAccount"));
                }
                tender = new Tender("T" + ++tenders, text(request, "reference"), text(request, "amount/currency"),
                        Long.parseLong(text(request, "amount/value")), config[1]);
                NodeList options = request.getElementsByTagNameNS("*", "TenderOptions");
                for (int i = 0; i < options.getLength(); i++) {
                    tender.receipt |= "ReceiptHandler".equals(options.item(i).getTextContent());
                }
                return field("createStatus", "Created") + field("tenderReference", tender.reference);
            case "statusTender":
                return known(current, request).status();
            case "updateTender":
                known(current, request);
                return field("tenderReference", current.reference)
                        + field("resultCode", current.update(text(request, "modifyState")) ? "UpdateAccepted" : "UpdateFailed");
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private static Tender known(Tender tender, Document request) {
        if (tender == null || !tender.reference.equals(text(request, "tenderReference"))) {
            throw new IllegalArgumentException("Unknown tender " + text(request, "tenderReference"));
        }
        return tender;
    }

    /** One payment on the terminal: the card's steps, its authorisation, its receipts and its outcome. */
    private class Tender {
        final String reference;
        final String merchantReference;
        final String currency;
        final long value;
        final String authoriseUrl;
        boolean receipt;
        int step;
        String outcome;
        String resultCode;
        String refusal = "";
        String pspReference = "";
        String authCode = "";
        boolean receiptDone;

        Tender(String reference, String merchantReference, String currency, long value, String authoriseUrl) {
            this.reference = reference;
            this.merchantReference = merchantReference;
            this.currency = currency;
            this.value = value;
            this.authoriseUrl = authoriseUrl;
        }

        synchronized String status() {
            String state;
            // Each statusTender poll here moves the card one step on, with no card or cardholder
            // involved, whereas a real terminal's state follows the card and its PIN pad.
            if (step < CARD_STEPS.length) {
                state = CARD_STEPS[step++];
            } else {
                if (step++ == CARD_STEPS.length) {
                    // the PIN entered, the card's payment goes online
                    new Thread(this::authorise).start();
                }
                state = outcome == null ? "PROCESSING_TENDER" : receipt && !receiptDone ? "PRINT_RECEIPT" : outcome;
            }
            String fields = field("tenderReference", reference) + field("state", state);
            if (state.equals(outcome)) {
                fields += field("resultCode", resultCode) + field("refusalReason", refusal) + field("authCode", authCode)
                        + field("additionalData", entry("transactionReferenceNumber", pspReference)
                        + ("APPROVED".equals(outcome) ? entry("status.info", "CardRemoved") : ""));
            } else if ("PRINT_RECEIPT".equals(state)) {
                String lines = field("content", line(1, "Merchant", configuration[0]) + line(2, "Terminal", terminalId())
                        + line(3, "Amount", new BigDecimal(value).movePointLeft(Currency.getInstance(currency).getDefaultFractionDigits()) + " " + currency)
                        + line(4, "Result", outcome) + line(5, "PSP", pspReference));
                fields += field("merchantReceipt", lines) + field("cardHolderReceipt", lines);
            }
            return fields;
        }

        /** The receipts printed (or not) once the outcome is known, or a cancel before it. */
        synchronized boolean update(String modifyState) {
            if (outcome == null && "Cancel".equals(modifyState)) {
                step = CARD_STEPS.length + 1;
                finish("CANCELLED", "CANCELLED", "Cancelled", "", "");
                receiptDone = true;
                return true;
            }
            boolean printing = outcome != null && receipt && !receiptDone && ("ReceiptPrinted".equals(modifyState) || "Cancel".equals(modifyState));
            receiptDone |= printing;
            return printing;
        }

        synchronized void finish(String outcome, String resultCode, String refusal, String pspReference, String authCode) {
            if (this.outcome == null) {
                this.outcome = outcome;
                this.resultCode = resultCode;
                this.refusal = refusal;
                this.pspReference = pspReference;
                this.authCode = authCode;
            }
        }

        void authorise() {
            if (value > cardLimit) {
                finish("DECLINED", "NOT_ENOUGH_BALANCE", "Not enough balance", "", "");
                return;
            }
            try {
                Document answer = parse(post(authoriseUrl, envelope("http://payment.services.adyen.com", field("authorise", field("request",
                        field("merchantAccount", configuration[0]) + field("merchantReference", merchantReference)
                        + field("amount", field("currency", currency) + field("value", String.valueOf(value)))
                        + field("posRequestData", field("terminalIdentification", terminalId()) + field("tenderReference", reference)))))));
                boolean authorised = "Authorised".equals(text(answer, "resultCode"));
                finish(authorised ? "APPROVED" : "DECLINED", authorised ? "APPROVED" : "DECLINED", text(answer, "refusalReason"),
                        text(answer, "pspReference"), text(answer, "authCode"));
            } catch (Exception e) {
                finish("ERROR", "ISSUER_UNAVAILABLE", String.valueOf(e.getMessage()), "", "");
            }
        }

        /** The terminal's own post, which the phone relays to the url and whose answer it brings back. */
        private String post(String url, String body) throws Exception {
            byte id = (byte) tenders;
            byte[] content = body.getBytes(StandardCharsets.UTF_8);
            UrlPostSetup setup = new UrlPostSetup(url, Collections.singletonMap("Content-Type", "text/xml; charset=utf-8"), content.length);
            setup.setConnectionId(id);
            ownPost.clear();
            send(setup);
            AbstractMessage ack = ownPost.poll(60, TimeUnit.SECONDS);
            if (!(ack instanceof UrlPostSetupAck) || ((UrlPostSetupAck) ack).getStatus() != UrlPostSetupAck.Status.Online_Url_Accepted) {
                throw new IOException("The phone relays no post");
            }
            send(new UrlPostData(MessageType.urlPostRequestFinData, id, content));
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            while (true) {
                AbstractMessage message = ownPost.poll(60, TimeUnit.SECONDS);
                if (message == null || message.getMessageType() == MessageType.urlPostServerFailed) {
                    send(new UrlPostFailedAck(MessageType.urlPostServerFailedAck, id, UrlPostFailedAck.Status.Ok));
                    throw new IOException("The post to " + url + " failed");
                }
                if (message instanceof UrlPostData) {
                    answer.write(((UrlPostData) message).getContent());
                    boolean last = message.getMessageType() == MessageType.urlPostResponseFinData;
                    send(new UrlPostDataAck(last ? MessageType.urlPostResponseFinDataAck : MessageType.urlPostResponseDataAck, id, UrlPostDataAck.Status.Ok));
                    if (last) {
                        return answer.toString("UTF-8");
                    }
                }
            }
        }
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /** The text of the element at the path ("amount/value") below the document's root, or "". */
    private static String text(Document document, String path) {
        Element element = document.getDocumentElement();
        for (String name : path.split("/")) {
            element = element == null ? null : (Element) element.getElementsByTagNameNS("*", name).item(0);
        }
        return element == null ? "" : element.getTextContent();
    }

    private static String field(String name, String value) {
        return "<ns1:" + name + ">" + value + "</ns1:" + name + ">";
    }

    private static String entry(String key, String value) {
        return "<entry><key>" + key + "</key><value>" + value + "</value></entry>";
    }

    private static String line(int position, String name, String value) {
        return field("ReceiptLine", field("name", name) + field("value", value) + field("position", String.valueOf(position)));
    }

    private static String envelope(String namespace, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\""
                + namespace + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }
}
