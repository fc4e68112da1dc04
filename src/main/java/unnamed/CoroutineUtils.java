package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException;

import fr.fendato.android.application.Application_ND2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must implement mapCursorRow, which queryList and queryFirst call once for each row
 * they return.
 */
public abstract class CoroutineUtils {

    public static String logTag = "";

    public void onError(String message) {
    }

    /**
     * Returns the delegate of a DelegateHolder when it has one. Any other value, including a
     * holder with a null delegate, comes back unchanged.
     */
    public static final Object unwrapValue(Object v) {
        DelegateHolder holder;
        if (v instanceof DelegateHolder) {
            holder = (DelegateHolder)v;
        } else {
            holder = null;
        }

        if (holder != null) {
            JobHolder delegate = holder.delegate;
            if (delegate != null) {
                return delegate;
            }
        }

        return v;
    }

    public static void logError(String message) {
        Log.e(logTag, "! ".concat(message));
    }

    /**
     * Logs the message with the full stack trace, under logTag and with the "! " prefix of
     * logError.
     */
    public static void logException(Exception e) {
        logError("exception: " + e.getMessage() + "\n" + Log.getStackTraceString(e));
    }

    /**
     * null stays null. A value of 12 characters after trimming goes pair by pair through
     * appendSubstring with a ':' separator, and the sixth pair is appended last. Any other length
     * is only trimmed. The result is upper-cased either way.
     */
    public static String formatMacAddress(String mac) {
        if (mac == null) return null;
        mac = mac.trim();

        StringBuilder sb = new StringBuilder();

        if (mac.length() == 12) {
            ColumnRegistry.appendSubstring(0, 2, mac, ":", sb);
            ColumnRegistry.appendSubstring(2, 4, mac, ":", sb);
            ColumnRegistry.appendSubstring(4, 6, mac, ":", sb);
            ColumnRegistry.appendSubstring(6, 8, mac, ":", sb);
            ColumnRegistry.appendSubstring(8, 10, mac, ":", sb);
            mac = mac.substring(10, 12);
        }

        sb.append(mac);

        return sb.toString().toUpperCase();
    }

    /**
     * Big-endian, low 16 bits only: 0x1234 gives {0x12, 0x34}, and 0x12345 gives {0x23, 0x45}.
     */
    public static byte[] shortToBytes(int short1) {
        return new byte[]{
                (byte) (short1 >> 8),
                (byte) short1
        };
    }

    /**
     * With the STX in front, frame[k] starts as responseData[k-1], so the status bytes come from
     * responseData[5] and [6] and the flag byte from responseData[7]. Control -1 leaves byte 3 as
     * copied.
     */
    public static ResponseFlags parseResponseFlags(byte[] responseData) {
        byte[] frame = buildFrame(-1, responseData);

        ResponseFlags result = new ResponseFlags();

        byte statusHigh = frame[6];
        byte statusLow = frame[7];

        CommonUtils.bytesToHex(new byte[]{statusHigh, statusLow});

        // ── Status bytes 0x00 0x00 ──────────────────────────────────────
        result.zeroStatus = (frame[6] == 0 && frame[7] == 0);

        // ── Status bytes 0xFF 0xD5 ──────────────────────────────────────
        result.statusFfd5 = ((frame[6] & 0xFF) == 0xFF &&
                (frame[7] & 0xFF) == 0xD5);

        // ── Flag byte, bit 0 ────────────────────────────────────────────
        result.flagBit0 = (frame[8] & 0x01) == 0x01;

        // ── Flag byte, bit 6 ────────────────────────────────────────────
        result.flagBit6 = (frame[8] & 0x40) == 0x40;

        // ── Flag byte, bit 7 ────────────────────────────────────────────
        result.flagBit7 = (frame[8] & 0x80) == 0x80;

        return result;
    }

    /**
     * Resource ids carry a non-zero package byte above the low 24 bits, so any id up to 0xFFFFFF
     * (16777215) is not looked up and is returned as its decimal string. Ids that do not resolve
     * fall back to the decimal string too.
     */
    public static String getResourceNameOrId(Context context, int id) {
        context.getClass();
        if (id <= 16777215) {
            return String.valueOf(id);
        } else {
            String resource;
            try {
                resource = context.getResources().getResourceName(id);
            } catch (Resources.NotFoundException ignored) {
                resource = String.valueOf(id);
            }

            resource.getClass();
            return resource;
        }
    }

    /**
     * Byte 0 is STX (0x02), and data starts at byte 1 with the two length bytes. The CRC follows
     * the covered bytes, and ETX (0x03) closes the frame. The array is data.length + 4 bytes long,
     * so data must already span every CRC-covered byte for the CRC and ETX to fit.
     */
    public static byte[] buildFrame(int control, byte[] data) {

        // Bit 7 of the first length byte marks the extended form. It adds one extra byte and a
        // 4-byte header to the CRC span, and no control byte is written.
        boolean hugeField = hasExtendedLength(data, false);

        int extraLength = hugeField ? 1 : 0;
        int headerSize = hugeField ? 4 : 0;

        byte[] result = new byte[data.length + 4];

        // STX
        result[0] = 0x02;

        // copy data after STX
        System.arraycopy(data, 0, result, 1, data.length);

        // read length field
        int len = readLength(result);

        // ── add control (only for non-huge fields) ──
        if (!hugeField && control >= 0) {
            // The control byte goes at index 3, right after the length. A negative control leaves
            // the copied data byte in place.
            result[3] = (byte) control;
        }

        // ── CRC calculation ──
        ChecksumCalculator crc = new ChecksumCalculator();

        // number of bytes after STX covered by the CRC
        int crcLength = 1 + extraLength + 2 + len + headerSize;

        // For example, a plain frame with length 5 gives crcLength 1 + 0 + 2 + 5 + 0 = 8. Bytes 1
        // to 8 are covered, the CRC goes to bytes 9 and 10, and ETX goes to byte 11.
        crc.update(result, 1, crcLength);

        int crcValue = crc.value;

        ByteBuffer buffer = ByteBuffer.allocate(2);

        // ByteBuffer is big-endian by default, so the high CRC byte comes first. Only the low 16
        // bits of crc.value are kept.
        buffer.putShort((short) crcValue);

        byte[] crcBytes = buffer.array();

        System.arraycopy(crcBytes, 0, result, 1 + crcLength, crcBytes.length);

        // ETX
        result[3 + crcLength] = 0x03;

        return result;
    }

    /**
     * CPCL and LINE_PRINT get a LinePrinter that records the type, and every other type gets a
     * StandardPrinter. Each printer's helper receives the same connection.
     */
    public static PrinterBase createPrinter(PrinterType type, PrinterConnection connection) {
        PrinterBase printer;
        if (type != PrinterType.CPCL && type != PrinterType.LINE_PRINT) {
            printer = new StandardPrinter(connection);
            StandardPrinterHelper helper = new StandardPrinterHelper();
            helper.connection = connection;
            printer.helper = helper;
            return printer;
        }
        else {
            LinePrinter printer2 = new LinePrinter(connection);
            printer2.type = type;
            LinePrinterHelper helper = new LinePrinterHelper();
            helper.connection = connection;
            printer2.helper = helper;
            return printer2;}

    }

    /**
     * Needs at least 3 bytes. Byte 0 is skipped, and bytes 1 and 2 hold the length in big-endian
     * order.
     */
    public static int readLength(byte[] bytes) {
        byte[] lenBytes = new byte[2];

        if (3 > bytes.length) {
            throw new CardReaderParseErrorException(EventLogger2.newStringBuilder("Message too short. Does not contain two bytes for length. bytes.length: ").append(bytes.length).toString());
        } else {
            System.arraycopy(bytes, 1, lenBytes, 0, 2);
            // the two top bits of the first length byte are flags, not length
            lenBytes[0] &= (byte)-129;
            lenBytes[0] &= (byte)-65;
            // For example, bytes 0xC1 0x05 give 0x01 * 256 + 5 = 261.
            int high = (lenBytes[0] & 255) * 256;
            return (lenBytes[1] & 255) + high;
        }
    }

    /**
     * Tests bit 7 of the first length byte, which sits one byte later when a control field
     * precedes it. Input too short to hold that byte gives false rather than throwing.
     */
    public static boolean hasExtendedLength(byte[] bytes, boolean isControlFieldSet) {
        int offset = isControlFieldSet ? 1 : 0;
        return bytes.length >= offset + 1 && (bytes[offset] & 128) != 0;
    }

    /**
     * Prefixes the message with the caller's simple class name, as in "Foo.started". Index 3 skips
     * the VM stack frame, Thread.getStackTrace and logDebug on Android, so calling this through
     * another helper names that helper instead.
     */
    public static void logDebug(String debugMessage) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String callerClassName = elements[3].getClassName();
        int lastDot = callerClassName.lastIndexOf('.');
        if (lastDot != -1) {
            callerClassName = callerClassName.substring(lastDot + 1);
        }

        callerClassName = ColumnRegistry.concat3(callerClassName, ".", debugMessage);
        Log.d(logTag, callerClassName);
    }

    public void onExecute(String[] columnNames) {
    }

    public void onMailsSelected(String[] mails) {
    }

    public void onMailSelectionCancelled() {
    }

    public void onReset() {
    }

    /**
     * Arguments are bound as text: a String as is, an Integer as its decimal form, and null as the
     * literal text "NULL". Any other type adds no entry. Returns an empty list when the query
     * matches nothing.
     */
    public ArrayList queryList(String sql, Object... params) {
        List result = new ArrayList();
        Context context = Application_ND2.getAppContext();
        SQLiteDatabase database = DatabaseProvider.getDatabase(context);
        ArrayList paramArray = new ArrayList<>();
        for (Object param : params) {
            if (param instanceof String) {
                paramArray.add(param.toString());
            } else if (param == null) {
                paramArray.add("NULL");
            } else if (param instanceof Integer) {
                paramArray.add(String.valueOf(param));
            }
        }
        Cursor cursor = database.rawQuery(sql, (String[]) paramArray.toArray(new String[0]));
        // Closing the wrapper also closes the underlying cursor, even when mapCursorRow throws.
        try (CursorWrapper safeCursor = new SafeStringCursor(cursor)) {
            safeCursor.moveToFirst();
            while (!safeCursor.isAfterLast()) {
                result.add(mapCursorRow(new SafeCursor(safeCursor)));
                safeCursor.moveToNext();
            }
        }

        return (ArrayList) result;
    }

    public abstract Object mapCursorRow(SafeCursor c);

    /**
     * Maps only the current record. Returns null for a null data set, no records, no current
     * record, or a record without fields. Integer and double fields keep their numeric type in the
     * one-row cursor; every other type is passed as its text.
     */
    public Object queryFirst(ClientDataSet cds) {
        if (cds == null) return null;
        if (cds.records.isEmpty()) return null;
        if (cds.recordAt(cds.currentIndex) == null) return null;
        MatrixCursor cursor = null;
        {
            CursorRecord values = cds.getCurrentRecord();
            if (values.fields != null) {
                List<String> columns = new ArrayList<>();
                List<Object> rowValues = new ArrayList<>();
                for (FieldValue fieldValue : values.fields) {
                    columns.add(fieldValue.column.name);

                    switch (fieldValue.column.columnType) {
                        case dtfInteger:
                            int iVal = fieldValue.asInt();
                            rowValues.add(iVal);
                            break;
                        case dtfDouble:
                            double dVal = fieldValue.asDouble();
                            rowValues.add(dVal);
                            break;
                        default:
                            String str = fieldValue.getText();
                            rowValues.add(str);
                            break;
                    }

                }

                cursor = new MatrixCursor(columns.toArray(new String[0]));
                cursor.addRow(rowValues);
            }
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            return mapCursorRow(new SafeCursor(cursor));
        }
    }

}
