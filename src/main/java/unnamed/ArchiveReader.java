package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.common.BitMatrix;
import com.honeywell.scanner.sdk.bt.classicbt.DeviceClassicBTConnection;

import fr.fendato.android.fwk_print.printer.TicketPrinterException;

import fr.ralrevex.android.fwk.utilitaires.FTPConnect;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPConnector;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPListParseException;
import it.sauronsoftware.ftp4j.connectors.FTPProxyConnector;
import it.sauronsoftware.ftp4j.connectors.HTTPTunnelConnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serving many roles. kind selects the role, and delegate holds the object that role
 * casts to. Each method assumes its own kind's delegate type, so calling it on an instance built
 * for another kind fails with ClassCastException.
 */
public class ArchiveReader implements MenuCallback, EventReceiver, ItemListener, Counter, LayoutHelper, GestureCallback {
    /**
     * Shared by every print call. configurePrinter replaces it only when the printer class
     * changes.
     */
    public static TicketPrinter currentPrinter;
    /**
     * Created on the first configurePrinter call, with that call's context as delegate.
     */
    public static ArchiveReader instance;
    public final int kind;
    public final Object delegate;

    /**
     * obj must be of the type that the methods for this kind cast delegate to.
     */
    public ArchiveReader(Object obj, int i) {
        this.kind = i;
        this.delegate = obj;
    }

    /**
     * Builds the delegate itself for kinds 5, 9 and 15. Every other kind gets an AtomicInteger
     * starting at 0.
     */
    public ArchiveReader(int i) {
        this.kind = i;
        switch (i) {
            case 5:
                // Pool for release, starting empty.
                this.delegate = new ArrayDeque<>(0);
                return;
            case 9:
                this.delegate = new ReceiptBuilderHelper(GaloisField.qrCodeField, 13);
                return;
            case 15:
                {
                    // The ftp4j client (its constructor sets the direct connector, passive mode and
                    // the list parsers).
                    FTPClient client = new FTPClient();
                    this.delegate = client;
                    client.set_timeout(20000);
                    client.setType(FTPClient.TYPE_BINARY);
                    return;
                }
            default:
                this.delegate = new AtomicInteger(0);
                return;
        }
    }

    /**
     * currentPrinter is dereferenced without a null check, so configurePrinter must run first.
     * Reconnects when the printer asks for it, then picks the writer by printer class and, for
     * LanguagePrinter, by language.
     */
    public static ReceiptWriter getPrintBuilder() throws TicketPrinterException {
        if (currentPrinter.needsReconnect) {
            currentPrinter.connect();
        }
        TicketPrinter printerBase = currentPrinter;
        ReceiptWriter receiptWriterBuilder = null;
        if (printerBase instanceof LanguagePrinter) {
            LanguagePrinter languagePrinter = (LanguagePrinter) printerBase;
            switch (languagePrinter.language) {
                case ZPL:
                    receiptWriterBuilder = new ReceiptBuilder(languagePrinter.settings);
                    break;
                case CPCL:
                    receiptWriterBuilder = new CpclPrinter(languagePrinter.settings);
                    break;
                case LINE_PRINT:
                    receiptWriterBuilder = new LinePrinter(languagePrinter.settings);
                    break;
                default:
                    throw new TicketPrinterException("Unknown printer language");
            }
        } else if (printerBase instanceof EpsonPrinterTicket) {
            EpsonPrinterTicket epsonPrinterTicket = (EpsonPrinterTicket) printerBase;
            receiptWriterBuilder = new ReceiptBuilder(epsonPrinterTicket.settings, epsonPrinterTicket.printer);
        } else if (printerBase instanceof OtherPrinter) {
            OtherPrinter otherPrinter = (OtherPrinter) printerBase;
            receiptWriterBuilder = new EmptyCallbacks(otherPrinter.settings);
        }
        // A TicketPrinter subclass that none of the branches handles leaves the builder null.
        if (receiptWriterBuilder != null) {
            return receiptWriterBuilder;
        }
        throw new TicketPrinterException("Can't get builder");
    }

    /**
     * Reuses the current printer object while its class matches the model's, so its connection
     * state survives repeated calls.
     */
    public static ArchiveReader configurePrinter(Context context, String model, String address, ConnectionType4 connectionType) throws TicketPrinterException {
        Class ticketPrinter;
        if (instance == null) {
            instance = new ArchiveReader(context, 24);
        }
        ArchiveReader archiveReader = instance;
        PrinterModel printerSettings = PrinterModel.from(model);
        ticketPrinter = printerSettings.getConstructor().getTicketPrinter();
        TicketPrinter printerBase = currentPrinter;
        if (printerBase == null || printerBase.getClass() != ticketPrinter) {
            if (ticketPrinter == EpsonPrinterTicket.class) {
                currentPrinter = new EpsonPrinterTicket();
            } else if (ticketPrinter == LanguagePrinter.class) {
                currentPrinter = new LanguagePrinter();
            } else if (ticketPrinter == OtherPrinter.class) {
                currentPrinter = new OtherPrinter();
            } else {
                throw new TicketPrinterException("Unknown printer model !");
            }
            // The context comes from the shared instance, which keeps the context passed on the
            // first call.
            currentPrinter.context = (Context) archiveReader.delegate;
        }
        // Reset on every call, even when the printer is reused.
        currentPrinter.timeout = 10000;
        TicketPrinter printerBase2 = currentPrinter;
        // Reconnects when the settings object (compared by reference) or the address changes, and
        // on every call for non-network connections. A network printer with unchanged settings and
        // address keeps its connection.
        if (printerSettings != printerBase2.settings || !address.equals(printerBase2.address) || connectionType != ConnectionType4.NETWORK) {
            TicketPrinter printerBase3 = currentPrinter;
            printerBase3.settings = printerSettings;
            printerBase3.address = address;
            printerBase3.connectionType = connectionType;
            printerBase3.connect();
        }
        return instance;
    }

    /**
     * True when no printer is configured or the current one is not an OtherPrinter.
     */
    public static boolean isOtherPrinter() {
        TicketPrinter printerBase = currentPrinter;
        return printerBase == null || !(printerBase instanceof OtherPrinter);
    }

    /**
     * Each print gets at most two attempts, reconnecting first when the printer asks for it.
     * SneakyThrows lets the TicketPrinterException escape without a throws clause.
     */
    @SneakyThrows
    public static String printWithRetry(ReceiptWriter writer, boolean close) {
        currentPrinter.closeAfterPrint = close;
        String result = null;
        int attempts = 2;
        TicketPrinterException error = null;
        // The pre-decrement runs the body for attempts 1 and 0, then stops.
        while (--attempts >= 0) {
            try {
                if (currentPrinter.needsReconnect) {
                    currentPrinter.connect();
                }
                result = currentPrinter.print(writer);
            } catch (TicketPrinterException e) {
                error = e;
                continue;
            }
            break;
        }
        // Epson printers keep their connection even after an error or close; all others
        // disconnect.
        if ((close || error != null) && currentPrinter.settings.getConstructor() != Manufacturer.EPSON) {
            currentPrinter.disconnect();
        }
        if (error != null) {
            throw error;
        }
        return result;
    }

    @Override
    public boolean onOpenSubMenu(Event h) {
        Window.Callback callback = ((PrinterService) this.delegate).window.getCallback();
        if (callback == null) {
            return true;
        }
        callback.onMenuOpened(108, h);
        return true;
    }

    /**
     * Decodes once as read, then retries with the symbol mirrored. If the retry also fails, the
     * first pass's exception is thrown, with a format error taking precedence over a checksum
     * error.
     */
    public DecodeResult decodeQrCode(BitMatrix matrix, Map map) throws FormatException, ChecksumException {
        MatrixParser parser = new MatrixParser(matrix);
        FormatException formatError = null;
        ChecksumException checksumError = null;
        try {
            return decodeBitMatrix(parser, map);
        } catch (FormatException e) {
            formatError = e;
        } catch (ChecksumException e) {
            checksumError = e;
        }
        // Retry with the matrix read as its mirror image.
        try {
            // The first pass unmasked the matrix in place, so it is remasked, and the cached
            // version and format are cleared before the mirrored reread.
            parser.remask();
            parser.parsedVersion = null;
            parser.parsedFormatInfo = null;
            parser.mirror = true;
            parser.readVersion();
            parser.readFormatInformation();
            BitMatrix mirrored = (BitMatrix) parser.bitMatrix;
            // Transposes the square matrix in place. Each pair (x, y) and (y, x) above the
            // diagonal is swapped by flipping both when they differ.
            int x = 0;
            while (x < mirrored.width) {
                int next = x + 1;
                for (int y = next; y < mirrored.height; y++) {
                    if (mirrored.get(x, y) != mirrored.get(y, x)) {
                        mirrored.flip(y, x);
                        mirrored.flip(x, y);
                    }
                }
                x = next;
            }
            DecodeResult result = decodeBitMatrix(parser, map);
            // Marks the result as coming from the mirrored read.
            result.other = new MirroredMetadata();
            return result;
        } catch (FormatException | ChecksumException e) {
            if (formatError != null) {
                throw formatError;
            }
            throw checksumError;
        }
    }

    /**
     * Turns a QR bit matrix into text. It masks out the function patterns, reads the codewords,
     * de-interleaves and error-corrects the blocks, then parses the segments. Unmasks bits in
     * place. Returns null after reporting when the codeword total differs from that of the version
     * read first.
     */
    public DecodeResult decodeBitMatrix(MatrixParser parser, Map map) throws FormatException, ChecksumException {
        QrVersion version = parser.readVersion();
        ErrorCorrectionLevel ecLevel = parser.readFormatInformation().errorCorrectionLevel;
        FormatInformation formatInfo = parser.readFormatInformation();
        QrVersion currentVersion = parser.readVersion();
        DataMask dataMask = DataMask.values()[formatInfo.dataMask];
        BitMatrix bits = (BitMatrix) parser.bitMatrix;
        int dimension = bits.height;
        dataMask.unmaskBitMatrix(bits, dimension);
        // The symbol side is 4 * version + 17, e.g. 21 for version 1 and 45 for version 7.
        int size = currentVersion.versionNumber * 4;
        int patternDimension = size + 17;
        int totalCodewords = currentVersion.totalCodewords;
        // Marks the function patterns, which hold no data bits.
        BitMatrix functionPattern = new BitMatrix(patternDimension, patternDimension);
        // Top-left finder, separator and format area, 9 by 9 modules.
        functionPattern.setRegion(0, 0, 9, 9);
        int edge = size + 9;
        // Top-right and bottom-left finder areas, 8 modules on their inner side.
        functionPattern.setRegion(edge, 0, 8, 9);
        functionPattern.setRegion(0, edge, 9, 8);
        int[] centers = currentVersion.alignmentPatternCenters;
        int max = centers.length;
        for (int x = 0; x < max; x++) {
            int top = centers[x] - 2;
            for (int y = 0; y < max; y++) {
                // Skips the three alignment positions that would overlap finder patterns: the
                // top-left one and the two corners sharing its row or column.
                if ((x != 0 || y != 0 && y != max - 1) && (x != max - 1 || y != 0)) {
                    functionPattern.setRegion(centers[y] - 2, top, 5, 5);
                }
            }
        }
        // Timing patterns along column 6 and row 6.
        functionPattern.setRegion(6, 9, 1, size);
        functionPattern.setRegion(9, 6, size, 1);
        // Versions 7 and up carry two 6 by 3 version blocks next to the top-right and bottom-left
        // finders.
        if (currentVersion.versionNumber > 6) {
            int start = size + 6;
            functionPattern.setRegion(start, 0, 3, 6);
            functionPattern.setRegion(0, start, 6, 3);
        }
        byte[] codewords = new byte[totalCodewords];
        int column;
        // Starts at the bottom-right corner, reading upward.
        int last = column = dimension - 1;
        boolean readingUp = true;
        int resultOffset = 0;
        int bitsRead = 0;
        int currentByte = 0;
        // Reads the codewords in two-column strips, alternating direction.
        for (; column > 0; column -= 2) {
            // Column 6 is the vertical timing pattern, so the strip shifts left by one to keep the
            // pairs aligned past it.
            if (column == 6) {
                column--;
            }
            for (int count = 0; count < dimension; count++) {
                int row = readingUp ? last - count : count;
                for (int col = 0; col < 2; col++) {
                    int x = column - col;
                    // Bits fill each codeword most significant bit first. Function modules are
                    // skipped without counting.
                    if (!functionPattern.get(x, row)) {
                        bitsRead++;
                        currentByte <<= 1;
                        if (bits.get(x, row)) {
                            currentByte |= 1;
                        }
                        if (bitsRead == 8) {
                            codewords[resultOffset] = (byte) currentByte;
                            resultOffset++;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp ^= true;
        }
        // Any count other than the version's exact total means the matrix was misread.
        if (resultOffset != totalCodewords) {
            throw FormatException.getFormatInstance();
        }
        if (totalCodewords == version.totalCodewords) {
            EcBlocks ecBlocks = version.ecBlocks[ecLevel.ordinal()];
            EcBlock[] blockArray = (EcBlock[]) ecBlocks.blocks;
            int ecCodewords = ecBlocks.ecCodewordsPerBlock;
            int totalBlocks = 0;
            for (EcBlock block : blockArray) {
                totalBlocks += block.count;
            }
            DataBlock[] dataBlocks = new DataBlock[totalBlocks];
            int numResultBlocks = 0;
            for (EcBlock block : blockArray) {
                int i = 0;
                while (i < block.count) {
                    int dataCodewords = block.dataCodewords;
                    byte[] blockBytes = new byte[ecCodewords + dataCodewords];
                    dataBlocks[numResultBlocks] = new DataBlock(dataCodewords, blockBytes);
                    i++;
                    numResultBlocks++;
                }
            }
            // Relies on the blocks being listed shortest first, so block 0 has the shorter length.
            int shorterLength = ((byte[]) dataBlocks[0].codewords).length;
            int longerStart;
            // Finds the first block that is one codeword longer. It equals totalBlocks when all
            // blocks have the same length, so no extra round runs.
            for (longerStart = totalBlocks - 1; longerStart >= 0 && ((byte[]) dataBlocks[longerStart].codewords).length != shorterLength; longerStart--) {}
            longerStart++;
            int dataLength = shorterLength - ecCodewords;
            int rawOffset = 0;
            // Data codewords are interleaved round-robin across blocks. Example: with blocks of 11
            // and 12 data codewords, 11 rounds fill every block, then one round fills only the
            // longer blocks.
            for (int i = 0; i < dataLength; i++) {
                int j = 0;
                while (j < numResultBlocks) {
                    ((byte[]) dataBlocks[j].codewords)[i] = codewords[rawOffset];
                    j++;
                    rawOffset++;
                }
            }
            // The extra data codeword, present only in the longer blocks.
            int longer = longerStart;
            while (longer < numResultBlocks) {
                ((byte[]) dataBlocks[longer].codewords)[dataLength] = codewords[rawOffset];
                longer++;
                rawOffset++;
            }
            int maxLength = ((byte[]) dataBlocks[0].codewords).length;
            // Error-correction codewords follow, also round-robin. Longer blocks store them one
            // position later because of their extra data codeword.
            for (; dataLength < maxLength; dataLength++) {
                int j = 0;
                while (j < numResultBlocks) {
                    int offset = j < longerStart ? dataLength : dataLength + 1;
                    ((byte[]) dataBlocks[j].codewords)[offset] = codewords[rawOffset];
                    j++;
                    rawOffset++;
                }
            }
            int totalBytes = 0;
            for (int i = 0; i < totalBlocks; i++) {
                totalBytes += dataBlocks[i].numDataCodewords;
            }
            byte[] resultBytes = new byte[totalBytes];
            int bytesOffset = 0;
            for (int i = 0; i < totalBlocks; i++) {
                DataBlock dataBlock = dataBlocks[i];
                byte[] blockCodewords = (byte[]) dataBlock.codewords;
                int numDataCodewords = dataBlock.numDataCodewords;
                int length = blockCodewords.length;
                int[] codewordInts = new int[length];
                // Bytes widen to unsigned 0..255 for the Reed-Solomon decoder.
                for (int j = 0; j < length; j++) {
                    codewordInts[j] = blockCodewords[j] & 0xff;
                }
                // Corrects codewordInts in place, given the block's error-correction codeword
                // count. An uncorrectable block becomes a ChecksumException.
                try {
                    ((ReceiptBuilderHelper) this.delegate).decode(codewordInts, blockCodewords.length - numDataCodewords);
                } catch (ReedSolomonException e) {
                    throw ChecksumException.getChecksumInstance();
                }
                // Only the corrected data codewords are copied back and appended; error-correction
                // codewords are dropped.
                for (int j = 0; j < numDataCodewords; j++) {
                    blockCodewords[j] = (byte) codewordInts[j];
                }
                int j = 0;
                while (j < numDataCodewords) {
                    resultBytes[bytesOffset] = blockCodewords[j];
                    j++;
                    bytesOffset++;
                }
            }
            BitReader bitReader = new BitReader(resultBytes);
            StringBuilder builder = new StringBuilder(50);
            ArrayList byteSegments = new ArrayList<>(1);
            int saSequence = -1;
            int saParity = -1;
            boolean fc1InEffect = false;
            boolean hasFnc1First = false;
            boolean hasFnc1Second = false;
            CharacterSetEci currentEci = null;
            int symbologyModifier;
            try {
                Mode mode;
                do {
                    // Fewer than 4 remaining bits count as the terminator, so a stream ended by
                    // padding still finishes.
                    mode = bitReader.available() < 4 ? Mode.TERMINATOR : Mode.forBits(bitReader.readBits(4));
                    switch (mode) {
                        case TERMINATOR:
                            break;
                        case FNC1_FIRST_POSITION:
                            symbologyModifier = 4;
                            fc1InEffect = true;
                            hasFnc1First = true;
                            continue;
                        case FNC1_SECOND_POSITION:
                            symbologyModifier = 4;
                            fc1InEffect = true;
                            hasFnc1Second = true;
                            continue;
                        case STRUCTURED_APPEND:
                            symbologyModifier = 4;
                            // Structured append carries a sequence byte and a parity byte, 16 bits
                            // in all.
                            if (bitReader.available() < 16) {
                                throw FormatException.getFormatInstance();
                            }
                            saSequence = bitReader.readBits(8);
                            saParity = bitReader.readBits(8);
                            continue;
                        case ECI:
                            {
                                symbologyModifier = 4;
                                int firstByte = bitReader.readBits(8);
                                int eciValue;
                                // ECI values take 1, 2 or 3 bytes, chosen by the leading bits 0,
                                // 10 or 110. Example: 0x81 followed by 0x05 gives (0x01 << 8) |
                                // 0x05 = 261.
                                if ((firstByte & 0x80) == 0) {
                                    eciValue = firstByte & 0x7f;
                                } else if ((firstByte & 0xc0) == 128) {
                                    eciValue = (firstByte & 0x3f) << 8 | bitReader.readBits(8);
                                } else {
                                    if ((firstByte & 0xe0) != 192) {
                                        throw FormatException.getFormatInstance();
                                    }
                                    eciValue = bitReader.readBits(16) | (firstByte & 0x1f) << 16;
                                }
                                currentEci = CharacterSetEci.getCharacterSetECIByValue(eciValue);
                                // An unknown ECI value is a format error, not ignored.
                                if (currentEci == null) {
                                    throw FormatException.getFormatInstance();
                                }
                                continue;
                            }
                        case HANZI:
                            {
                                symbologyModifier = 4;
                                int subset = bitReader.readBits(4);
                                int countHanzi = bitReader.readBits(mode.getCharacterCountBits(version));
                                // Only subset 1 is decoded.
                                if (subset == 1) {
                                    StringUtils3.decodeHanziSegment(bitReader, builder, countHanzi);
                                }
                                continue;
                            }
                        default:
                            {
                                int count = bitReader.readBits(mode.getCharacterCountBits(version));
                                switch (mode) {
                                    case NUMERIC:
                                        StringUtils3.decodeNumericSegment(bitReader, builder, count);
                                        break;
                                    case ALPHANUMERIC:
                                        StringUtils3.decodeAlphanumericSegment(bitReader, builder, count, fc1InEffect);
                                        break;
                                    case BYTE:
                                        StringUtils3.decodeByteSegment(bitReader, builder, count, currentEci, byteSegments, map);
                                        break;
                                    case KANJI:
                                        {
                                            // Each Kanji character takes 13 bits. Checking the
                                            // total up front fails before any bits of the segment
                                            // are read.
                                            if (count * 13 > bitReader.available()) {
                                                throw FormatException.getFormatInstance();
                                            }
                                            byte[] buffer = new byte[count * 2];
                                            int offset = 0;
                                            for (; count > 0; count--) {
                                                int twoBytes = bitReader.readBits(13);
                                                // Rebuilds the Shift JIS code. The 13 bits hold high
                                                // * 0xC0 + low; values below 0x1F00 get 0x8140
                                                // added, the rest 0xC140. Example: 3487 gives 18 and
                                                // 31, so 0x121F + 0x8140 = 0x935F.
                                                int high = twoBytes / 192 << 8;
                                                int assembled = twoBytes % 192 | high;
                                                int value = assembled + (assembled < 7936 ? 33088 : 49472);
                                                buffer[offset] = (byte) (value >> 8);
                                                buffer[offset + 1] = (byte) value;
                                                offset += 2;
                                            }
                                            Charset charset = CharsetUtils.shiftJis;
                                            builder.append(new String(buffer, charset));
                                            break;
                                        }
                                    default:
                                        throw FormatException.getFormatInstance();
                                }
                                break;
                            }
                    }
                    symbologyModifier = 4;
                } while (mode != Mode.TERMINATOR);
            } catch (IllegalArgumentException e) {
                throw FormatException.getFormatInstance();
            }
            // Final modifier: with an ECI it is 2, or 6 with FNC1 in second position; without an
            // ECI it is 1, 3 with FNC1 first, or 5 with FNC1 second. With both an ECI and FNC1
            // first, the 4 set in the loop is kept.
            if (currentEci != null) {
                if (!hasFnc1First) {
                    symbologyModifier = hasFnc1Second ? 6 : 2;
                }
            } else {
                symbologyModifier = hasFnc1First ? 3 : hasFnc1Second ? 5 : 1;
            }
            String text = builder.toString();
            // Null rather than an empty list when no byte segments were read.
            ArrayList segments = byteSegments.isEmpty() ? null : byteSegments;
            String ecLevelName = ecLevel.toString();
            return new DecodeResult(resultBytes, text, segments, ecLevelName, saSequence, saParity, symbologyModifier);
        }
        ErrorLogger.report();
        return null;
    }

    /**
     * Adds the device once per address; a repeated address is ignored. The lookup and the add are
     * separate steps on the copy-on-write list.
     */
    public void addFoundDevice(PeripheralInfo device) {
        Boolean found = Boolean.FALSE;
        DeviceClassicBTConnection connection = (DeviceClassicBTConnection) this.delegate;
        for (PeripheralInfo known : (CopyOnWriteArrayList<PeripheralInfo>) connection.f) {
            if (known.address.equals(device.address)) {
                found = Boolean.TRUE;
                break;
            }
        }
        if (found) {
            return;
        }
        connection.f.add(device);
        StringUtils2.log(2, "foundDevice");
    }

    /**
     * Requires a connected, authenticated client. The command and its reply are paired under the
     * client lock so another thread cannot interleave.
     */
    public void changeWorkingDirectory(String path) throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).changeDirectory(path);
    }

    /**
     * Applies proxy, security and passive mode, then connects and logs in. An invalid security
     * level is logged and the method returns before connecting. Throws IllegalStateException if
     * the client is already connected.
     */
    public void applySettings(ExportSession settings, Context context) throws FTPException, FTPIllegalReplyException, IOException {
        int port = 0;
        if (settings.useProxy) {
            String proxyHost = settings.proxyHost;
            int proxyPort = 0;
            try {
                // An unparsable proxy port leaves 0.
                proxyPort = Integer.valueOf(settings.proxyPort);
            } catch (NumberFormatException unused) {
            }
            // The system proxy overrides the configured one. A missing http.proxyPort becomes -1.
            if (settings.useSystemProxy) {
                proxyHost = System.getProperty("http.proxyHost");
                String property = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt(property == null ? "-1" : property);
            }
            // No proxy is installed when the host is null or empty, even with useProxy set.
            if (proxyHost != null && !proxyHost.equals("")) {
                Resources resources = context.getResources();
                boolean httpProxy = settings.proxyType.equals(resources.getString(2132018390));
                String proxyUser = settings.proxyUser;
                String proxyPassword = settings.proxyPassword;
                // As in the framework's FTPConnect: the FTP proxy for the matching type, else the
                // HTTP tunnel.
                FTPConnector connector;
                if (httpProxy) {
                    connector = new FTPProxyConnector(proxyHost, proxyPort, proxyUser, proxyPassword);
                } else {
                    connector = new HTTPTunnelConnector(proxyHost, proxyPort, proxyUser, proxyPassword);
                }
                connector.setConnectionTimeout(0);
                ((FTPClient) this.delegate).setConnector(connector);
            }
        }
        int security = settings.security;
        if (security == 1 || security == 2) {
            // Null trust managers make SSLContext.init use the platform defaults.
            TrustManager[] trustManagerArr = null;
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagerArr, new SecureRandom());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e2) {
                e2.printStackTrace();
            }
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            ((FTPClient) this.delegate).setSSLSocketFactory(socketFactory);
        }
        FTPClient client = (FTPClient) this.delegate;
        int securityLevel = settings.security;
        if (securityLevel != 0 && securityLevel != 1 && securityLevel != 2) {
            ErrorLogger2.error("Invalid security");
            return;
        }
        client.setSecurity(securityLevel);
        client.setPassive(settings.passiveActive);
        String host = settings.server;
        // An unparsable port leaves 0.
        try {
            port = Integer.valueOf(settings.port);
        } catch (NumberFormatException unused) {
        }
        client.connect(host, port);
        client.login(settings.user, settings.password);
    }

    /**
     * Creates path only when changing into it fails. Either way, the working directory ends at
     * path.
     */
    public void makeDirectory(String path) throws FTPException, FTPIllegalReplyException, IOException {
        try {
            changeWorkingDirectory(path);
        } catch (Exception unused) {
            ((FTPClient) this.delegate).createDirectory(path);
            changeWorkingDirectory(path);
        }
    }

    /**
     * Deletes path with deleteFile, first changing into directory unless it is empty.
     */
    public void removeDirectory(String path, String directory) throws FTPException, FTPIllegalReplyException, IOException {
        if (!directory.equals("")) {
            changeWorkingDirectory(directory);
        }
        ((FTPClient) this.delegate).deleteFile(path);
    }

    public void enablePassiveMode() throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).setPassive(true);
    }

    public void disablePassiveMode() throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).setPassive(false);
    }

    /**
     * Downloads in binary mode to localDirectory/fileName, overwriting any existing file. The SIZE
     * result drives the progress listener.
     */
    public void downloadFile(String remotePath, String localDirectory, String fileName, GestureCallback listener) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, IOException {
        File directory = new File(localDirectory);
        directory.mkdirs();
        File target = new File(directory, fileName);
        FTPClient client = (FTPClient) this.delegate;
        // SIZE (in binary mode) drives the progress.
        FTPConnect.SimpleFTPDataTransferListener progressListener = progressListener(client.fileSize(remotePath), listener);
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(target, false);
        } catch (IOException e) {
            throw new FTPDataTransferException(e);
        }
        try {
            client.download(remotePath, fileOutputStream, 0, progressListener);
        } catch (Exception e) {
            target.delete();
            throw e;
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the type 0 entries of remoteDirectory, one level only. The local directory is created
     * only when there is something to copy.
     */
    public void downloadDirectory(String remoteDirectory, String localDirectory) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, FTPListParseException, IOException {
        ArrayList files = listFiles(remoteDirectory, "");
        if (!files.isEmpty()) {
            new File(localDirectory).mkdirs();
        }
        for (ArchiveEntry file : (ArrayList<ArchiveEntry>) files) {
            String name = file.name;
            downloadFile(MessageFormatter.concat(remoteDirectory, name), localDirectory, name, null);
        }
    }

    /**
     * True when listing path yields at least one entry; any error counts as not existing. Changes
     * the working directory when directory is not empty.
     */
    public boolean directoryExists(String path, String directory) throws FTPException, FTPIllegalReplyException, IOException {
        if (!directory.equals("")) {
            changeWorkingDirectory(directory);
        }
        try {
            if (((FTPClient) this.delegate).list(path).length > 0) {
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    /**
     * Returns names of type 0 entries only. An empty directory lists the current one.
     */
    public ArrayList listFileNames(String directory) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, FTPListParseException, IOException {
        if (!directory.equals("")) {
            changeWorkingDirectory(directory);
        }
        FTPFile[] files = ((FTPClient) this.delegate).list(null);
        ArrayList arrayList = new ArrayList<>(files.length);
        for (FTPFile file : files) {
            if (file.getType() == FTPFile.TYPE_FILE) {
                arrayList.add(file.getName());
            }
        }
        return arrayList;
    }

    /**
     * Returns type 0 entries matching fileSpec. An empty directory lists the current one.
     */
    public ArrayList listFiles(String directory, String fileSpec) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, FTPListParseException, IOException {
        if (!directory.equals("")) {
            changeWorkingDirectory(directory);
        }
        FTPFile[] files = ((FTPClient) this.delegate).list(fileSpec);
        ArrayList arrayList = new ArrayList<>(files.length);
        for (FTPFile file : files) {
            if (file.getType() == FTPFile.TYPE_FILE) {
                // The listing entry the tasks read (name, kind, date).
                ArchiveEntry entry = new ArchiveEntry();
                entry.name = file.getName();
                entry.type = file.getType();
                entry.date = file.getModifiedDate();
                arrayList.add(entry);
            }
        }
        return arrayList;
    }

    /**
     * An existing newName is deleted first. RNFR must answer 350 before RNTO is sent, and both run
     * under one lock.
     */
    public void renameFile(String oldName, String newName, String directory) throws FTPException, FTPIllegalReplyException, IOException {
        if (!directory.equals("")) {
            changeWorkingDirectory(directory);
        }
        if (directoryExists(newName, "")) {
            ((FTPClient) this.delegate).deleteFile(newName);
        }
        ((FTPClient) this.delegate).rename(oldName, newName);
    }

    public void uploadFile(
            String localPath,
            String remoteName,
            String remoteDirectory,
            GestureCallback listener
    ) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, IOException {
        // Opened before changing directory. Its channel size feeds the progress listener.
        FileInputStream fileInputStream = new FileInputStream(localPath);
        changeWorkingDirectory(remoteDirectory);
        try {
            ((FTPClient) this.delegate).upload(remoteName, fileInputStream, 0, 0, progressListener(fileInputStream.getChannel().size(), listener));
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * Counts the bytes of a transfer of size bytes and hands listener the percent done (second
     * slot), as the framework's FTPConnect does for its listener. A null listener only counts.
     */
    static FTPConnect.SimpleFTPDataTransferListener progressListener(long size, GestureCallback listener) {
        return new FTPConnect.SimpleFTPDataTransferListener(size) {
            @Override
            public void transferred(int length) {
                super.transferred(length);
                if (listener != null) {
                    listener.onScaleChanged(this.size, 100.f * this.transferred / this.size, this.transferred);
                }
            }
        };
    }

    // The FTP role's operations under the names the import, opening and log tasks call them by.
    public void connect(ExportSession settings, Context context) throws FTPException, FTPIllegalReplyException, IOException {
        applySettings(settings, context);
    }

    public boolean exists(String path, String directory) throws FTPException, FTPIllegalReplyException, IOException {
        return directoryExists(path, directory);
    }

    public boolean fileExists(String path, String directory) throws FTPException, FTPIllegalReplyException, IOException {
        return directoryExists(path, directory);
    }

    public void changeDirectory(String path) throws FTPException, FTPIllegalReplyException, IOException {
        changeWorkingDirectory(path);
    }

    public void createDirectory(String path) throws FTPException, FTPIllegalReplyException, IOException {
        makeDirectory(path);
    }

    public void upload(String localPath, String remoteName, String remoteDirectory, GestureCallback listener) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, IOException {
        uploadFile(localPath, remoteName, remoteDirectory, listener);
    }

    public void download(String remotePath, String localDirectory, String fileName, GestureCallback listener) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, IOException {
        downloadFile(remotePath, localDirectory, fileName, listener);
    }

    public ArrayList listEntries(String directory, String fileSpec) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, FTPListParseException, IOException {
        return listFiles(directory, fileSpec);
    }

    /** Sends QUIT and closes the connection. */
    public void disconnect() throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).disconnect(true);
    }

    /** Drops the connection without sending QUIT (after a failed transfer). */
    public void abort() throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).disconnect(false);
    }

    /** Ends the session (REIN), the connection stays open. */
    public void logout() throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).logout();
    }

    /**
     * Read under the lock so the value matches the last completed connect or disconnect.
     */
    public boolean isConnected() {
        return ((FTPClient) this.delegate).isConnected();
    }

    /**
     * Only settings version 3 has a transform; any other version is logged and falls back to
     * defaults.
     */
    public SettingsResult parseSettings(JSONObject object) throws JSONException {
        int i = object.getInt("settings_version");
        SettingsTransform transform;
        if (i != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + i + ". Using default settings values.", null);
            transform = new DefaultTransform(6);
        } else {
            transform = new SettingsHelper(19);
        }
        return transform.buildFromJson((SettingsHelper) this.delegate, object);
    }

    /**
     * Prints the given number of copies, each with up to two attempts. Disconnects under the same
     * rules as printWithRetry.
     */
    @SneakyThrows
    public String printRepeated(int x, int y, String text, int copies, boolean close) {
        currentPrinter.closeAfterPrint = close;
        TicketPrinterException error = null;
        String result = null;
        for (int copy = 0; copy < copies; copy++) {
            int attempts = 2;
            while (--attempts >= 0) {
                try {
                    if (currentPrinter.needsReconnect) {
                        currentPrinter.connect();
                    }
                    result = currentPrinter.printImageFile(x, y, text);
                } catch (TicketPrinterException e) {
                    error = e;
                    continue;
                }
                break;
            }
        }
        if ((close || error != null) && currentPrinter.settings.getConstructor() != Manufacturer.EPSON) {
            currentPrinter.disconnect();
        }
        if (error != null) {
            throw error;
        }
        return result;
    }

    /**
     * Clears the item before pooling so pooled items hold no references. Synchronized because
     * ArrayDeque is not thread-safe.
     */
    public synchronized void release(PoolItem item) {
        item.key = null;
        item.value = null;
        ((ArrayDeque) this.delegate).offer(item);
    }

    @Override
    public void onCloseMenu(Event h, boolean z) {
        ((PrinterService) this.delegate).closeActionMenu(h);
    }

    /**
     * Kind 22 targets ValuePanel, every other kind ValueDialog. Only f2 is passed, as the fourth
     * value.
     */
    @Override
    public void onScaleChanged(float f, float f2, int i) {
        switch (this.kind) {
            case 22:
                ValuePanel.applyValues((ValuePanel) this.delegate, new String[]{"", "", "", String.valueOf(f2)});
                return;
            default:
                ValueDialog.applyValues((ValueDialog) this.delegate, new String[]{"", "", "", String.valueOf(f2)});
                return;
        }
    }

    @Override
    public int getLeftOffset(View view) {
        // Left edge, less the decoration inset and the left margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = (LayoutParams) view.getLayoutParams();
        return view.getLeft() - ((LayoutParams) view.getLayoutParams()).decorInsets.left - marginLayoutParams.leftMargin;
    }

    @Override
    public int count() {
        return ((androidx.recyclerview.widget.e) this.delegate).D();
    }

    @Override
    public int getRange() {
        androidx.recyclerview.widget.e layoutManager = (androidx.recyclerview.widget.e) this.delegate;
        return layoutManager.m - layoutManager.E();
    }

    @Override
    public void reset2() {
    }

    /**
     * i is an int, so the clause receives only digits and an optional sign.
     */
    @Override
    public void logDeliveryError(int i) {
        OrderDeliveryDialog orderDeliveryDialog = (OrderDeliveryDialog) ((ClickActionHandler) this.delegate).owner;
        orderDeliveryDialog.orderSession.loadDeliveryAddress(" DELIVERYCUS.DELNOADDRESS = " + i);
    }

    /**
     * Returns -1 when the fragment has no spinner helper or its activity is missing, finishing or
     * destroyed.
     */
    @Override
    public int count2() {
        OrderFilterFragment orderFilterFragment = (OrderFilterFragment) this.delegate;
        if (orderFilterFragment.spinnerHelper == null || orderFilterFragment.getActivity() == null || orderFilterFragment.getActivity().isFinishing() || orderFilterFragment.getActivity().isDestroyed()) {
            return -1;
        }
        SpinnerHelper helper = orderFilterFragment.spinnerHelper;
        return helper.indexOf(helper.items, helper.selectedValue, false);
    }

    @Override
    public View getChildAt(int i) {
        return ((androidx.recyclerview.widget.e) this.delegate).t(i);
    }

    @Override
    public int getRightOffset(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (LayoutParams) view.getLayoutParams();
        // Right edge, plus the decoration inset and the right margin.
        return view.getRight() + ((LayoutParams) view.getLayoutParams()).decorInsets.right + marginLayoutParams.rightMargin;
    }

    /**
     * Skips the event when its origin or name is excluded, or when the bundle holds any reserved
     * parameter. Otherwise it is marked with _r = 1 and logged.
     */
    @Override
    public void logAppEvent(Bundle bundle) {
        SessionListenerHolder holder = (SessionListenerHolder) this.delegate;
        if (AnalyticsFilter.excludedOrigins.contains("clx") || AnalyticsFilter.excludedEvents.contains("_ae")) {
            return;
        }
        ParamList reservedParams = AnalyticsFilter.reservedParams;
        int size = reservedParams.size;
        int i = 0;
        while (i < size && !bundle.containsKey((String) reservedParams.get(i))) {
            i++;
        }
        // Events carrying a reserved parameter are not forwarded.
        if (i < size) {
            return;
        }
        bundle.putLong("_r", 1L);
        ((SessionListener) holder).analytics.logEvent("clx", "_ae", bundle);
    }
}
