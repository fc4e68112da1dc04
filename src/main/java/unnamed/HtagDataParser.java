/*
 * Reassembles framed responses from a byte stream that arrives in pieces, and hands each complete
 * one to a callback as a typed chunk. parseData appends each piece to a shared buffer and scans it
 * from the saved resume position. A 0x16 byte followed by a frame type byte and a 0x0D six bytes
 * later opens a seven-byte header, which identifyHtagFormat decodes into a length and payload. Any
 * other position is tested against the match strings, which end a menu response. The buffer, the
 * read, resume and finish positions, the pending length and the frame flags are all static, so
 * they carry over between calls and are shared by every instance.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public final class HtagDataParser {
    public HtagCallback callback;
    public static final ByteBuffer2 logger = ByteBuffer2.create();
    public static final byte[] attributeKeys = {6, 64, 6, 33, 6, 46, 21, 64, 21, 33, 21, 46, 5, 64, 5, 33, 5, 46};
    /**
     * End of the valid bytes in buffer; the next piece is appended here.
     */
    public static int bufferWritePos = 0;
    public static int bufferReadPos = 0;
    public static boolean sawLongMatch = false;
    public static int matchedLength = 0;
    /**
     * Must already be allocated before the first parseData call, which reads its length; it grows
     * to fit and is compacted only once it holds more than 51200 bytes.
     */
    public static byte[] buffer;
    /**
     * Payload length of the frame in progress; 0 means its header has not been decoded yet, so a
     * partial frame keeps its length across calls.
     */
    public static int expectedLength;
    /**
     * True while a header has been found but its payload is incomplete; parseData then retries
     * identifyHtagFormat before scanning.
     */
    public static boolean inHtagFrame;
    public static long parseStartTime;
    /**
     * Where the next scan begins; -1 means the start of the buffer.
     */
    public static int resumePos;
    /**
     * Index just past the last frame handed on, or -1 if none since the last cleanup; a menu
     * response starts here.
     */
    public static int finishPos;
    /**
     * Base of the four length digits in a header; it must be set before any frame is decoded.
     */
    public static int lengthScale;
    /**
     * Menu response terminators, tried in list order at each position; the first that matches is
     * used.
     */
    public static ArrayList matchStrings;
    /**
     * Marks the frame in progress as the 0x52 kind, whose whole payload goes out as one
     * TimedChunk.
     */
    public static boolean remFrame;

    static {
        ByteBuffer2.verbose = true;
        ByteBuffer2.level = 2;
    }

    @Override
    public final void finalize() {
    }

    /**
     * Decodes the frame whose 0x16 byte sits at bufferReadPos, with bufferSize the end of valid
     * data. It returns false without moving bufferReadPos if the payload after the seven header
     * bytes has not all arrived, and true once the frame is consumed, whether or not a chunk was
     * delivered.
     */
    public final boolean identifyHtagFormat(int bufferSize) {
        ByteChunk rawChunk;
        int type;
        if (HtagDataParser.expectedLength == 0) {
            byte[] arr = HtagDataParser.buffer;
            int scale = HtagDataParser.lengthScale;
            // four length digits after the header, least significant first, in base lengthScale
            long total = (arr[HtagDataParser.bufferReadPos + 2] & 0xFF)
                    + (arr[HtagDataParser.bufferReadPos + 3] & 0xFF) * (long) scale
                    + (arr[HtagDataParser.bufferReadPos + 4] & 0xFF) * (long) scale * scale
                    + (arr[HtagDataParser.bufferReadPos + 5] & 0xFF) * (long) scale * scale * scale;
            // Clamped to 0..Integer.MAX_VALUE; with lengthScale 256 and digits 0x10, 0x01, 0, 0
            // the length is 16 + 1*256 = 272.
            HtagDataParser.expectedLength = (int) Math.max(0L, Math.min(total, (long) Integer.MAX_VALUE));
            HtagDataParser.parseStartTime = System.currentTimeMillis();
            String startMsg = "start parse HTAG data, total length is " + Integer.toString(HtagDataParser.expectedLength) + " current buf has" + Integer.toString(bufferSize - bufferReadPos - 7);
            Log.d("Gen7BTSDKDataParser", startMsg);
            ByteBuffer2.log(2, startMsg);
        }
        // Bytes available after the header; e.g. bufferSize 300 with bufferReadPos 0 leaves 293,
        // enough for a 272-byte payload.
        if (bufferSize - bufferReadPos - 7 >= expectedLength) {
            if (callback != null) {
                HtagResult result = new HtagResult();
                result.offset = 0;
                byte[] src = buffer;
                // A 0x52 frame skips classification and passes its payload through unchanged.
                if (remFrame) {
                    rawChunk = new TimedChunk(expectedLength);
                    rawChunk.offset = 5;
                    rawChunk.copyRange(bufferReadPos + 7, expectedLength, src);
                } else {
                    // The first six payload bytes name the payload kind; a payload shorter than
                    // six gives an empty name and takes the raw path.
                    String s2 = src == null ? null : expectedLength < 6 ? "" : new String(src, bufferReadPos + 7, 6);
                    if (s2.equals("MSGGET")) {
                        type = 1;
                    } else if (s2.equals("IMGSHP")) {
                        type = 2;
                    } else if (s2.equals("VRFIMG")) {
                        type = 3;
                    } else if (s2.equals("GUIBTN")) {
                        type = 4;
                    } else {
                        type = 0;
                    }
                    // Each kind reads at a fixed offset after the name, so frames too short for it
                    // fall back to raw bytes.
                    if ((type == 1 && expectedLength < 14) || (type == 4 && expectedLength < 17)) {
                        type = 0;
                    }
                    if (type == 1) {
                        // Skips the six-byte name and four more bytes: with expectedLength 20, the
                        // ten bytes from payload index 10 are copied, and the 14-byte minimum
                        // leaves at least four.
                        int remaining = expectedLength - 10;
                        PadSettings padChunk = new PadSettings(remaining);
                        padChunk.offset = 1;
                        // PadSettings keeps its results in static fields, reset here so each
                        // message starts empty; kind is byte 0, text bytes 1 and 2, code byte 4
                        // onward, and byte 3 is skipped.
                        PadSettings.text = "";
                        PadSettings.code = "";
                        padChunk.copyRange(bufferReadPos + 17, remaining, src);
                        byte[] filled = padChunk.buffer;
                        if (filled != null && filled.length >= 4) {
                            PadSettings.kind = filled[0];
                            StringBuilder txt = new StringBuilder().append(PadSettings.text);
                            String t = new String(filled, 1, 2);
                            PadSettings.text = txt.append(t).toString();
                            StringBuilder code = new StringBuilder().append(PadSettings.code);
                            String c = new String(filled, 4, filled.length - 4);
                            PadSettings.code = code.append(c).toString();
                        } else {
                            Log.d("Gen7BTSDK DataHandler", "can't fill in the attribute for this barcode!");
                        }
                        rawChunk = padChunk;
                    } else if (type == 2 || type == 3) {
                        // the image header ends with a group separator (0x1D)
                        for (int i = 0; i < expectedLength; i++) {
                            if (src[i + bufferReadPos + 7] == 29) {
                                // Stores the index just past the separator, so 0 can only mean
                                // that none was found.
                                result.offset = i + 1;
                                break;
                            }
                        }
                        if (result.offset == 0) {
                            Log.d("Gen7BTSDK DataHandler", "this image data can't identify the length!");
                            rawChunk = new ByteChunk(expectedLength);
                            rawChunk.offset = 4;
                            rawChunk.copyRange(bufferReadPos + 7, expectedLength, src);
                        } else {
                            // The image chunk receives only the bytes after the separator.
                            int remaining = expectedLength - result.offset;
                            ImageChunk imgChunk = new ImageChunk(remaining);
                            imgChunk.offset = 2;
                            int markDistance;
                            if (type != 2) {
                                markDistance = 7;
                            } else {
                                markDistance = 3;
                            }
                            int imageStart = (bufferReadPos + 7) + result.offset;
                            byte markByte = src[imageStart - markDistance];
                            imgChunk.copyRange(imageStart, remaining, src);
                            rawChunk = imgChunk;
                        }
                    } else if (type == 4) {
                        // Copies everything after the six-byte name; buttonState is payload byte
                        // 16, which exists because the length is at least 17.
                        int remaining = expectedLength - 6;
                        GuiButtonChunk btnChunk = new GuiButtonChunk(remaining);
                        btnChunk.offset = 8;
                        btnChunk.copyRange(bufferReadPos + 13, remaining, src);
                        byte[] filled = btnChunk.buffer;
                        if (filled != null && filled.length > 10) {
                            btnChunk.buttonState = filled[10];
                        } else {
                            Log.d("Gen7BTSDK DataHandler", "can't fill in the attribute for this gui button notifcation!");
                        }
                        rawChunk = btnChunk;
                    } else {
                        // Unknown or too-short payloads go out whole.
                        rawChunk = new ByteChunk(expectedLength);
                        rawChunk.offset = 7;
                        rawChunk.copyRange(bufferReadPos + 7, expectedLength, src);
                    }
                }
                // Empty chunks are logged and dropped, not delivered.
                if (rawChunk.length > 0) {
                    Log.d("Gen7BTSDKDataParser", "Identified HTAG format data. Time cost(ms): " + String.valueOf(System.currentTimeMillis() - parseStartTime));
                    String ok = "Identified HTAG format data. Time cost(ms): " + String.valueOf(System.currentTimeMillis() - parseStartTime);
                    ByteBuffer2.log(2, ok);
                    if (callback != null) {
                        callback.onDataParsed(rawChunk);
                    }
                } else {
                    Log.d("Gen7BTSDKDataParser", "can't identify the data!");
                    ByteBuffer2.log(2, "can't identify the data!");
                }
            } else {
                Log.d("Gen7BTSDKDataParser", "null call back pointer!");
                ByteBuffer2.log(2, "null call back pointer!");
            }
        } else {
            // Leaves expectedLength set so the header is not decoded again when more bytes arrive.
            resumePos = bufferReadPos;
            return false;
        }
        // The frame is consumed even without a callback: finishPos and both positions move past
        // header and payload, and expectedLength returns to 0 for the next header.
        Log.d("Gen7BTSDKDataParser", String.format("identifySynFormatData mFinishLoc= %d", finishPos = HtagDataParser.bufferReadPos + 7 + HtagDataParser.expectedLength));
        String final1 = String.format("identifySynFormatData mFinishLoc= %d", finishPos);
        ByteBuffer2.log(2, final1);
        HtagDataParser.resumePos = HtagDataParser.bufferReadPos = finishPos;
        expectedLength = 0;
        return true;
    }

    /**
     * Appends data's bytes to the shared buffer, then scans from resumePos and delivers every
     * complete frame and menu response. It returns early when a frame is cut off, leaving the
     * positions so the next call resumes there.
     */
    public final void parseData(ByteChunk data) {
        String msg3;
        String msg4;
        String msg5;
        String msg6;
        System.currentTimeMillis();
        System.currentTimeMillis();
        int size = data.length;
        if (size == 0) {
            msg5 = "Parse Data size is 0";
            ByteBuffer2.log(2, msg5);
            Log.d("Gen7BTSDKDataParser", "Parsedata size is zero");
            return;
        }
        if (size == 0) {
            String msg7 = "null data pointer exit now.";
            Log.d("Gen7BTSDKDataParser", msg7);
            ByteBuffer2.log(2, msg7);
            msg6 = "fillInLocalBuf failed and exit now!";
            Log.d("Gen7BTSDKDataParser", "fillInLocalBuf failed and exit now!");
            ByteBuffer2.log(2, msg6);
            return;
        }
        // Grows the buffer to exactly the size needed; e.g. 100 bytes written plus a 50-byte piece
        // on a 120-byte buffer gives 150.
        if (HtagDataParser.buffer.length - bufferWritePos < size) {
            HtagDataParser.buffer = Arrays.copyOf(HtagDataParser.buffer, bufferWritePos + size);
        }
        System.arraycopy(data.buffer, 0, HtagDataParser.buffer, bufferWritePos, size);
        int bufferEnd = size + bufferWritePos;
        Log.d("Gen7BTSDKDataParser", String.format("srcPos=0 dstPos = %d. byteSize = %d", bufferWritePos, size));
        String copyDebug = String.format("srcPos=0 dstPos = %d. byteSize = %d", bufferWritePos, size);
        ByteBuffer2.log(2, copyDebug);
        bufferWritePos = bufferEnd;
        ByteBuffer2.log(2, String.format("parseData bufSize= %d", bufferEnd));
        Log.d("Gen7BTSDKDataParser", String.format("parseData bufSize= %d", bufferEnd));
        HtagDataParser.bufferReadPos = 0;
        // The scan restarts at resumePos rather than at the new bytes, so a header or terminator
        // split across pieces is seen whole.
        int resume = HtagDataParser.resumePos;
        if (resume == -1) {
            resume = 0;
        }

        HtagDataParser.bufferReadPos = resume;

        // an HTAG frame from an earlier chunk is still incomplete
        if (HtagDataParser.inHtagFrame) {
            // Over 10240000 bytes the unfinished frame is given up by skipping to the end of the
            // buffer, and the cleanup below then runs.
            if (!this.identifyHtagFormat(bufferEnd)) {
                ByteBuffer2.log(2, "Can't identify the HTAG format end.");
                if (bufferEnd <= 10240000) {
                    return;
                }
                HtagDataParser.bufferReadPos = bufferEnd;
            }
            HtagDataParser.inHtagFrame = false;
            HtagDataParser.remFrame = false;
        }

        // scan the buffer
        while (true) {
            int readPos = HtagDataParser.bufferReadPos;
            if (readPos >= bufferEnd) {
                // buffer exhausted
                if (bufferEnd <= 51200) {
                    msg4 = "no need to clean up local buff";
                    ByteBuffer2.log(2, msg4);
                    Log.d("Gen7BTSDKDataParser", "no need to clean up local buff");
                    return;
                }

                String cleanupLog = String.format("cleanUpLocalBuf mFinishLoc= %d", HtagDataParser.finishPos);
                ByteBuffer2.log(2, cleanupLog);
                Log.d("Gen7BTSDKDataParser", cleanupLog);

                if (-1 != HtagDataParser.finishPos) {
                    String sizeInfo = String.format("bfSize = %d. mFinishLoc = %d bfSize - mFinishLoc = %d",
                            bufferEnd, HtagDataParser.finishPos, bufferEnd - HtagDataParser.finishPos);
                    Log.d("Gen7BTSDKDataParser", sizeInfo);
                    ByteBuffer2.log(2, sizeInfo);
                    if (bufferEnd - HtagDataParser.finishPos == 0) {
                        bufferWritePos = 0;
                        Log.d("Gen7BTSDKDataParser", "In cleanUpLocalBuf: clear the buff");
                        ByteBuffer2.log(2, "In cleanUpLocalBuf: clear the buff");
                    } else {
                        // Moves the unconsumed tail to the front; a resumePos of -1 then makes the
                        // next scan start at index 0, which is the old finishPos.
                        System.arraycopy(HtagDataParser.buffer, HtagDataParser.finishPos, HtagDataParser.buffer, 0, bufferEnd - HtagDataParser.finishPos);
                        bufferWritePos = bufferEnd - HtagDataParser.finishPos;
                    }
                    HtagDataParser.finishPos = -1;
                    HtagDataParser.resumePos = -1;
                } else if (bufferEnd > 10240000) {
                    // buffer overflow — flush everything
                    String overflow = "buf size bigger than 10000K!";
                    ByteBuffer2.log(2, overflow);
                    Log.d("Gen7BTSDKDataParser", overflow);

                    // With no finished frame there is no point to compact from, so the whole
                    // buffer goes out as one raw chunk and the frame state returns to its initial
                    // values.
                    ByteChunk flushChunk = new ByteChunk(bufferEnd);
                    flushChunk.offset = 4;
                    flushChunk.copyRange(0, bufferEnd, HtagDataParser.buffer);

                    if (this.callback != null) {
                        this.callback.onDataParsed(flushChunk);
                    } else {
                        String nonprintable = "null call back pointer!";
                        Log.d("Gen7BTSDKDataParser", nonprintable);
                        ByteBuffer2.log(2, nonprintable);
                    }

                    String reset = "resetAllFlag: mFinishLoc = -1";
                    Log.d("Gen7BTSDKDataParser", reset);
                    ByteBuffer2.log(2, reset);

                    HtagDataParser.inHtagFrame = false;
                    HtagDataParser.remFrame = false;
                    HtagDataParser.resumePos = -1;
                    HtagDataParser.finishPos = -1;
                    HtagDataParser.expectedLength = 0;
                    HtagDataParser.bufferReadPos = 0;
                }
                return;
            }

            byte[] buf = HtagDataParser.buffer;
            int matchFound = 0;

            if (buf[readPos] != 0x16) {
                // Check each known match string
                HtagDataParser.matchedLength = 0;
                int bufSize = bufferEnd;
                int s = 0;
                while (s < HtagDataParser.matchStrings.size()) {
                    String s1 = (String) HtagDataParser.matchStrings.get(s);
                    int s1Len = s1.length();
                    // A match string longer than the bytes left may still complete later;
                    // sawLongMatch keeps resumePos from moving past it.
                    if (s1Len > bufSize - readPos) {
                        HtagDataParser.sawLongMatch = true;
                    } else {
                        String s2 = new String(HtagDataParser.buffer, readPos, s1Len);
                        if (s2.equals(s1)) {
                            int matchLen = s1Len;
                            HtagDataParser.matchedLength = matchLen;
                            HtagDataParser.sawLongMatch = false;

                            String foundLog = "Found match string " + s1;
                            Log.d("Gen7BTSDKDataParser", foundLog);
                            ByteBuffer2.log(2, foundLog);

                            // Moves past the terminator; e.g. finishPos 100 and a 3-byte
                            // terminator at 130 give a 33-byte chunk copied from index 100.
                            int end = HtagDataParser.bufferReadPos + matchLen;
                            HtagDataParser.bufferReadPos = end;

                            // length and start of the response, counted from the last finished frame
                            int writeMark = HtagDataParser.finishPos;
                            if (-1 != writeMark) {
                                end -= writeMark;
                            } else {
                                writeMark = 0;
                            }

                            if (HtagDataParser.inHtagFrame) {
                                String updateLog = "barcode or image already found, now with one menu terminator!";
                                Log.d("Gen7BTSDKDataParser", updateLog);
                                ByteBuffer2.log(2, updateLog);

                                ByteChunk result = new ByteChunk(end);
                                result.offset = 4;
                                result.copyRange(writeMark, end, HtagDataParser.buffer);

                                if (this.callback != null) {
                                    this.callback.onDataParsed(result);
                                } else {
                                    String nonprintable = "null call back pointer!";
                                    Log.d("Gen7BTSDKDataParser", nonprintable);
                                    ByteBuffer2.log(2, nonprintable);
                                }

                                HtagDataParser.inHtagFrame = false;
                                HtagDataParser.remFrame = false;
                            } else {
                                ByteChunk menuChunk = new MenuChunk(end);
                                menuChunk.offset = 3;
                                menuChunk.copyRange(writeMark, end, HtagDataParser.buffer);

                                byte[] attrs = menuChunk.buffer;
                                if (attrs == null || attrs.length <= 3) {
                                    ByteBuffer2.log(2, "can't fill in the attributes for this menu response!");
                                } else {
                                    // values are read but not used
                                    byte b1 = attrs[attrs.length - 1];
                                    byte b2 = attrs[menuChunk.length - 2];
                                    byte b3 = attrs[attrs.length - 3];
                                }

                                String menuLog = "Successfully identified one menu response!";
                                Log.d("Gen7BTSDKDataParser", menuLog);
                                ByteBuffer2.log(2, menuLog);

                                if (this.callback != null) {
                                    this.callback.onDataParsed(menuChunk);
                                } else {
                                    String nonprintable = "null call back pointer!";
                                    Log.d("Gen7BTSDKDataParser", nonprintable);
                                    ByteBuffer2.log(2, nonprintable);
                                }
                            }

                            // The next response starts after this terminator.
                            HtagDataParser.finishPos = HtagDataParser.bufferReadPos;
                            String finishLog = String.format("identifyMenuResponse mFinishLoc= %d", HtagDataParser.finishPos);
                            Log.d("Gen7BTSDKDataParser", finishLog);
                            ByteBuffer2.log(2, finishLog);

                            HtagDataParser.resumePos = HtagDataParser.finishPos;
                            matchFound = 1;
                            break;
                        }
                    }
                    s++;
                }

                if (!HtagDataParser.sawLongMatch) {
                    HtagDataParser.resumePos = HtagDataParser.bufferReadPos;
                }

                if (matchFound == 0) {
                    // No terminator here, so advance one byte and test again.
                    HtagDataParser.bufferReadPos++;
                    continue;
                } else {
                    continue;
                }
            } else {
                // byte == 22
                if (bufferEnd - readPos < 7) {
                    HtagDataParser.resumePos = readPos;
                    return;
                }

                byte nextByte = buf[readPos + 1];
                // 0xFE or 0x7E opens an HTAG frame. A false result means the payload is
                // incomplete, so the scan stops with inHtagFrame set for the next call.
                if ((nextByte & 0xFF) == 0xFE || nextByte == 0x7E) {
                    int endByte = readPos + 6;
                    if (buf[endByte] == 0x0D) {
                        HtagDataParser.inHtagFrame = true;
                        if (identifyHtagFormat(bufferEnd)) {
                            HtagDataParser.inHtagFrame = false;
                            if (HtagDataParser.remFrame) {
                                Log.i("BRIReaderLib", "Rem Notification is true, can't happen!!!");
                                HtagDataParser.remFrame = false;
                            }
                            matchFound = 1;
                        } else {
                            return;
                        }
                    }
                } else if (nextByte == 0x52) {
                    int endByte = readPos + 6;
                    if (buf[endByte] == 0x0D) {
                        HtagDataParser.inHtagFrame = true;
                        HtagDataParser.remFrame = true;
                        if (identifyHtagFormat(bufferEnd)) {
                            HtagDataParser.inHtagFrame = false;
                            HtagDataParser.remFrame = false;
                            matchFound = 1;
                        } else {
                            msg3 = "can't identify the REM format end.";
                            Log.d("Gen7BTSDKDataParser", msg3);
                            ByteBuffer2.log(2, msg3);
                            return;
                        }
                    }
                }

                // Save resume if no long match
                if (!HtagDataParser.sawLongMatch) {
                    HtagDataParser.resumePos = HtagDataParser.bufferReadPos;
                }

                // A 0x16 byte that opens no valid header is skipped like any other byte.
                if (matchFound == 0) {
                    HtagDataParser.bufferReadPos++;
                }
            }
        }
    }
}
