/*
 * Maps EMV application identifiers to card schemes, pulls readable error text out of SOAP fault
 * and HTML error responses, offers small string and parsing helpers, and runs background tasks on
 * one shared bounded thread pool. buildRefundData turns a Payment into RefundData, using
 * parseLeadingInt to derive a PSP reference when the payment has none. logTransaction holds events
 * that arrive without a tender reference in the shared pendingLogs list, then stores them with the
 * first reference that arrives. Diagnose events go straight to StoreLogTask, and receipts are
 * reduced to a CRC32 checksum of their line values.
 */
package com.adyen.library.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.adyen.adyenpos.DAO.InitiatedTransaction.CardScheme;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.library.LogEvent;
import com.adyen.library.LogEvent.LogType;
import com.adyen.library.Payment;
import com.adyen.library.ProcessingState;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.real.tasks.StoreLogTask;
import com.adyen.posregister.Receipt;
import com.adyen.posregister.ReceiptLine;
import com.adyen.posregister.TenderStates;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.util.Text;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.w3c.dom.Document;

/**
 *         Utility class for the library
 */
public class Util {

    // logging
    private static final String logTag = "adyen-lib-" + Util.class.getSimpleName();

    // aids start with the same OUI A000000003
    private static final String aidVisaCredit = "A0000000031010";
    private static final String aidVisaElectron = "A0000000032010";
    private static final String aidV_Pay = "A0000000031020";
    private static final String aidVisaPlus = "A0000000038010";
    private static final String aidMasterCardCredit = "A0000000041010";
    private static final String aidMasterCardBusiness = "A0000000049999";
    private static final String aidMaestro = "A0000000043060";
    private static final String aidCirrus = "A0000000046000";
    private static final String aidMaestroUK = "A0000000050001";
    private static final String aidSolo = "A0000000050002";
    private static final String aidAmex = "A00000002501";
    private static final String aidRupay = "A0000005241010";
    private static final String aidUEK = "A0000001523010";
    private static final String aidInterac = "A0000002771010";
    private static final String aidJCB = "A0000000651010";
    private static final String aidLink = "A0000000291010";
    private static final String aidDankort = "A00000001211010";
    private static final String aidCoGeBan = "A00000001410001";
    private static final String aidBanrisul = "A00000001544442";
    private static final String aidGirocard = "A0000003591010028001";
    private static final String aidCB = "A0000000421010";

    /**
     * The pool keeps 60 core threads and queues up to 80 tasks. It adds threads, up to 80, only
     * once the queue is full, and threads above 60 end after 10 idle seconds. With 80 threads busy
     * and 80 tasks queued, ThreadPoolExecutor's default policy rejects further tasks with
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(80);
    private static final Executor executor = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, taskQueue);

    /**
     * The single group captures the first maximal run of decimal digits found anywhere in the
     * input.
     */
    private static final Pattern digitPattern = Pattern.compile("(\\d+)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * Events waiting for a tender reference, as (tag, text) pairs in arrival order. They are read
     * and changed only inside the synchronized logTransaction, so the class lock guards them.
     */
    private static final List<Pair<String, String>> pendingLogs = new ArrayList<Pair<String, String>>();
    
    /**
     * Convert string AID into a CardScheme
     * 
     * @param aidString
     */
    public static CardScheme cardSchemeForAid(final String aidString) {
        // Stays null when the input is null or no prefix below matches; callers must handle a null
        // scheme.
        CardScheme scheme = null;
        if (aidString != null) {
            // Prefixes are tested in order and the first match wins, so any suffix after a known
            // AID is ignored. For example, "A0000000031010" followed by more characters still
            // gives VISA_VISA.
            if (aidString.startsWith(aidVisaCredit)) {
                scheme = CardScheme.VISA_VISA;
            } else if (aidString.startsWith(aidVisaElectron)) {
                scheme = CardScheme.VISA_Electron;
            } else if (aidString.startsWith(aidV_Pay)) {
                scheme = CardScheme.VISA_V_PAY;
            } else if (aidString.startsWith(aidVisaPlus)) {
                scheme = CardScheme.VISA_PLUS;
            } else if (aidString.startsWith(aidMasterCardCredit)) {
                scheme = CardScheme.MasterCard_MasterCard;
            } else if (aidString.startsWith(aidMasterCardBusiness)) {
                // MasterCard business cards resolve to the same scheme as MasterCard credit.
                scheme = CardScheme.MasterCard_MasterCard;
            } else if (aidString.startsWith(aidMaestro)) {
                scheme = CardScheme.MasterCard_Maestro;
            } else if (aidString.startsWith(aidCirrus)) {
                scheme = CardScheme.MasterCard_Cirrus;
            } else if (aidString.startsWith(aidMaestroUK)) {
                scheme = CardScheme.MasterCard_MaestroUK;
            } else if (aidString.startsWith(aidSolo)) {
                scheme = CardScheme.Solo;
            } else if (aidString.startsWith(aidAmex)) {
                scheme = CardScheme.AmericanExpress;
            } else if (aidString.startsWith(aidRupay)) {
                scheme = CardScheme.RuPay;
            } else if (aidString.startsWith(aidUEK)) {
                scheme = CardScheme.Discover;
            } else if (aidString.startsWith(aidInterac)) {
                scheme = CardScheme.interac;
            } else if (aidString.startsWith(aidJCB)) {
                scheme = CardScheme.JCB;
            } else if (aidString.startsWith(aidLink)) {
                scheme = CardScheme.Link;
            } else if (aidString.startsWith(aidDankort)) {
                scheme = CardScheme.Dankort;
            } else if (aidString.startsWith(aidCoGeBan)) {
                scheme = CardScheme.CoGeBan;
            } else if (aidString.startsWith(aidBanrisul)) {
                scheme = CardScheme.Banrisul;
            } else if (aidString.startsWith(aidGirocard)) {
                scheme = CardScheme.ZKA;
            } else if (aidString.startsWith(aidCB)) {
                scheme = CardScheme.CB;
            } else if (aidString.startsWith("A000000003")) {
                scheme = CardScheme.VISA_VISA;
            } else if (aidString.startsWith("A000000004")) {
                scheme = CardScheme.MasterCard_MasterCard;
            } else if (aidString.startsWith("A000000025")) {
                scheme = CardScheme.AmericanExpress;
            }
        }
        // The log entry is written for every call, including null input and unmatched AIDs.
        Log.i(logTag, "AID["+aidString+"] converted into Cardscheme["+scheme+"]");
        return scheme;
    }

    /**
     * Extract the faultstring out of an xml
     * 
     * @param xmlString
     * @return
     */
    public static String getFaultString(final String xmlString) {
        // Null input gives null. Malformed XML or a missing faultstring element gives "", because
        // parseXml returns null and the element lookup then returns an empty string.
        if (xmlString == null) {
            return null;
        }
        final Object document = XmlUtil.parseXml(xmlString);
        // The cast is needed because parseXml is declared to return Object.
        return XmlUtil.getElementText((Document) document, "faultstring");
    }

    /**
     * Tries to extract some error info from an HTML error, e.g. HTTP error code
     * 500
     * 
     * @param msg
     * @return
     */
    public static String getHtmlErrorText(final String msg) {
        if (msg == null) {
            return null;
        }
        // The check is case-sensitive and allows no leading whitespace, so "<HTML>" or " <html>"
        // gives null.
        if (!msg.startsWith("<html>")) {
            return null;
        }
        if (msg.contains("HTTP Status")) {
            final int trailingHttpStatusIdx = msg.indexOf("HTTP Status");
            // Takes exactly 15 characters from the first "HTTP Status". That is the length of, for
            // example, "HTTP Status 500".
            return msg.substring(trailingHttpStatusIdx, trailingHttpStatusIdx + 15);
        } else if (msg.contains("<h1>") && msg.contains("</h1>")) {
            // Adding 4 skips the "<h1>" tag itself, so the result is the text between the first
            // opening and the first closing h1 tag.
            return msg.substring(msg.indexOf("<h1>") + 4, msg.indexOf("</h1>"));
        } else {
            return null;
        }
    }

    //Log at most this many "head" characters
    private static final int HEAD_CHARACTERS = 32;

    //Log at most this many "tail" characters
    private static final int TAIL_CHARACTERS = 32;

    /**
     * Abbreviate a long text by displaying the beginning and the end and putting between "<left characters> ..n
     * characters not shown... <right characters>"
     * 
     * @param text
     *            the text that should be abbreviated, if it is long enough
     * @return the text, possibly abbreviated
     */
    public static String abbreviateLongText(final String text) {
        // Only texts longer than 128 characters are shortened. A 200-character text becomes its
        // first 32 characters, then "... 136 characters not shown ...", then its last 32
        // characters.
        if ((text != null) && (text.length() > 128)) {
            return new StringBuffer(text.substring(0, HEAD_CHARACTERS))
                    .append(String.format("... %s characters not shown ...", text.length() - (TAIL_CHARACTERS + HEAD_CHARACTERS)))
                    .append(text.substring(text.length() - TAIL_CHARACTERS, text.length())).toString();
        } else {
            return text;
        }
    }

    /**
     * Looks for the first group of digits in a string. If found it is converted to an integer and returned,
     * otherwise -1.
     * 
     * @param value
     * @return int
     */
    public static int parseLeadingInt(final String value) {
        // Null and empty input give -1, the same value used for "no digits found".
        if ((value == null) || "".equalsIgnoreCase(value)) {
            return -1;
        }
        final Matcher digitMatcher = digitPattern.matcher(value);
        // find() scans the whole string, so the digits need not be at the start. For example,
        // "abc0042x7" gives 42.
        if (digitMatcher.find()) {
            final String digit = digitMatcher.group(1);
            try {
                // A digit run too large for an int, such as ten nines, makes parseInt throw, and
                // the method returns -1. Since a digit run is never negative, callers can test for
                // a result greater than -1.
                return Integer.parseInt(digit);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    public static String stripExceptionPrefix(final String detail) {
        // Returns the input unchanged when it is null or holds no "Exception:" marker.
        if ((detail == null) || !detail.contains("Exception:")) {
            return detail;
        }
        // Keeps everything after the first marker, including a leading space. For example,
        // "java.io.IOException: timeout" gives " timeout".
        return detail.substring(detail.indexOf("Exception:") + "Exception:".length());
    }

    public static String joinWithSeparator(final List<String> values, final String separator) {
        if ((values == null) || values.isEmpty()) {
            return "";
        }
        // Null or empty lists give "" above. Otherwise each value gets the separator appended
        // after it.
        String result = new String();
        for (final String value : values) {
            result += value + separator;
        }
        // Cuts exactly one trailing character, so the trailing separator is removed only when it
        // is one character long. For example, ["a","b"] with "," gives "a,b".
        return result.substring(0, result.length() - 1);
    }

    public static List<String> splitToList(final String string, final String pattern) {
        if (string == null) {
            // Null input gives a one-element list holding "", not an empty list.
            return Arrays.asList("");
        }
        // The pattern is a regular expression. The returned list has a fixed size, so add and
        // remove calls on it fail.
        return Arrays.asList(string.split(pattern));
    }

    public static boolean isFinalTenderState(final TenderStates tenderState) {
        // A null state counts as final, along with APPROVED, DECLINED, CANCELLED and ERROR; every
        // other state is treated as still open.
        if ((null == tenderState) || (TenderStates.APPROVED == tenderState) || (TenderStates.DECLINED == tenderState)
                || (TenderStates.CANCELLED == tenderState) || (TenderStates.ERROR == tenderState)) {
            return true;
        }
        return false;
    }

    /**
     * @return array of processing state names
     */
    public static String[] getProcessingStateNames() {
        // Builds a new array on each call, so a caller changing it does not affect later calls.
        final String[] stateNames = { ProcessingState.InProgress.name(), ProcessingState.Processed.name(),
                ProcessingState.Reversed.name() };
        return stateNames;
    }

    public static String[] getInProgressStateNames() {
        final String[] stateNames = { ProcessingState.InProgress.name() };
        return stateNames;
    }

    
    /**
     * @param task to be executed
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void executeTask(final AsyncTask<Void, Void, Void> task) {
        // On HONEYCOMB and later, tasks go to the shared pool above, so several can run at once.
        // Older platforms use the plain execute call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(executor, (Void[]) null);
        } else {
            task.execute((Void[]) null);
        }
    }
    
    /**
     * create refund data object from payment data
     * @param payment to be refunded.
     * @return refund data object.
     */
    public static RefundData buildRefundData(final Payment payment){
        // The payment must not be null; it is dereferenced with no check.
        RefundData refundData = new RefundData();
        
        // Refund amount and original amount are both the full payment amount, so the data always
        // describes a full refund.
        refundData.setRefundAmount(payment.getAmount());
        refundData.setOriginalAmount(payment.getAmount());
        refundData.setCurrencyCode(payment.getCurrencyCode());
        refundData.setTransactionId(payment.getTransactionId());
        refundData.setEventDate(payment.getEventDate());
        refundData.setReference(payment.getReference());
        String pspReference = null;
        if (!Text.isBlank(payment.getPspReference())) {
            pspReference = payment.getPspReference();
        } else {
            // With no PSP reference, one is derived from the first digits in the merchant
            // reference. For example, "REF123" gives 123, which is formatted as "00000123".
            final int pspReferenceInt = Util.parseLeadingInt(payment.getReference());
            if (pspReferenceInt > -1) {
                pspReference = String.format(Locale.getDefault(), "%08d", pspReferenceInt);
            }
        }
        if (!Text.isBlank(pspReference)) {
            refundData.setPspReference(pspReference);
            // For an 8-character PSP reference, the characters after the first three are parsed
            // and zero-padded to 8. For example, "12345678" gives "45678", then 45678, then
            // "00045678".
            if (pspReference.length() == 8) {
                // an 8 digit psp-reference: the lrn-reference is built from the digits after the first 3
                refundData.setLrnReference(String.format("%08d", Util.parseLeadingInt(pspReference.substring(3))));
            } else {
                // A PSP reference of any other length leaves the LRN reference equal to the
                // merchant reference.
                refundData.setLrnReference(payment.getReference());
            }
        } else {
            // When no PSP reference can be found or derived, the merchant reference, which may
            // itself be null, is used for both fields.
            refundData.setPspReference(payment.getReference());
            refundData.setLrnReference(payment.getReference());
        }
        
        return refundData;
    }
    
    
    /**
     * Stores a transaction log event. Events without a tender reference are kept until a tender reference is known.
     * 
     * @param tenderReference
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static synchronized void logTransaction(final String typeTag, final String text, final String tenderReference) {
        // A blank tender reference only buffers the event; nothing is stored until a later call
        // brings a reference.
        if (Text.isBlank(tenderReference)) {
            pendingLogs.add(new Pair<String, String>(typeTag, text));
        } else {
            if (pendingLogs.size() > 0) {
                // Buffered events are stored in arrival order under the current tender reference,
                // before the current event itself. The buffer is cleared afterwards, so each
                // buffered event is stored once.
                for (final Pair<String, String> pendingLog : pendingLogs) {
                    storeTransactionLog(pendingLog.first, pendingLog.second, tenderReference);
                }
                pendingLogs.clear();
            }
            storeTransactionLog(typeTag, text, tenderReference);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void storeTransactionLog(final String typeTag, final String text, final String tenderReference) {
        // Any failure, such as getting the library instance or its context, is logged, and this
        // one event is dropped without stopping the caller.
        try {
            final LibraryReal libraryReal = LibraryReal.getLib();
            final DevicePreferences devicePreferences = new DevicePreferences(libraryReal.getContext());
            final LogEvent logEvent = new LogEvent().setLogType(LogType.TRANSACTION).setTag(typeTag)
                    .setTenderReference(tenderReference).setUniqueTerminalId(devicePreferences.getTerminalId())
                    .setTimestamp(System.currentTimeMillis()).setData(text);
            // StoreLogTask's plain execute is used here, not the shared executor in executeTask.
            new StoreLogTask().execute(logEvent);
        } catch (final Exception e) {
            Log.e(logTag, "", e);
        }
    }

    /**
     * The terminal ID is read from device preferences only when adyenLibraryTag is set; otherwise
     * the event carries none.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void logDiagnose(final String text, final String typeTag, final DiagnoseSyncRequest.EventType eventType,
            final boolean adyenLibraryTag, final StackTraceElement stackTraceElement) {
        try {
            final LogEvent logEvent = new LogEvent().setLogType(LogType.DIAGNOSE).setTag(typeTag).setEventType(eventType)
                    .setTimestamp(System.currentTimeMillis()).setData(text);
            if (adyenLibraryTag) {
                final LibraryReal libraryReal = LibraryReal.getLib();
                final DevicePreferences devicePreferences = new DevicePreferences(libraryReal.getContext());
                logEvent.setUniqueTerminalId(devicePreferences.getTerminalId());
            }
            // When a stack frame is given, device model, release and build go into the component
            // field, and the frame's file, class, method and line number go into the detail and
            // key fields.
            if (stackTraceElement != null) {
                final String deviceInfo = String.format("Android lib version:%s, device [model:%s, version:%s, build:%s]",
                        "1.18.3", Build.MODEL, Build.VERSION.RELEASE, Build.DISPLAY);
                logEvent.setComponent(deviceInfo).setComponentDetail(stackTraceElement.getFileName())
                        .setKey1(stackTraceElement.getClassName()).setKey2(stackTraceElement.getMethodName())
                        .setKey3(Integer.toString(stackTraceElement.getLineNumber()));
            }
            new StoreLogTask().execute(logEvent);
        } catch (final Exception e) {
            Log.e(logTag, "", e);
        }
    }

    /**
     * The checksum covers only line values: header, then content, then footer, joined with no
     * separators.
     */
    public static long getReceiptChecksum(final Receipt receipt) {
        if (receipt != null) {
            final List<ReceiptLine> receiptLines = new ArrayList<ReceiptLine>();
            if (receipt.getHeader() != null) {
                receiptLines.addAll(receipt.getHeader());
            }
            if (receipt.getContent() != null) {
                receiptLines.addAll(receipt.getContent());
            }
            if (receipt.getFooter() != null) {
                receiptLines.addAll(receipt.getFooter());
            }
            final StringBuffer stringBuffer = new StringBuffer();
            for (final ReceiptLine currentReceiptLine : receiptLines) {
                // A null line value is appended by StringBuffer as the text "null".
                stringBuffer.append(currentReceiptLine.getValue());
            }
            final CRC32 checksum = new CRC32();
            // getBytes uses the platform default charset, so the checksum depends on it. An empty
            // concatenation gives CRC32 of no bytes, which is 0, the same as a null receipt.
            checksum.update(stringBuffer.toString().getBytes());
            return checksum.getValue();
        } else {
            return 0;
        }
    }

    public static String getCurrentUtcTimestamp() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. The 'Z' is a literal suffix, which is correct only because the time zone is set
        // to UTC on the next line.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }
}
