/*
 * Stand-in for the Datecs audio card reader SDK's reader (com.datecs.audioreader.AudioReader and its nested
 * types under the minified names the card-reader SDK reads; the vendor library is not served by any
 * registry). The real class talks to a card reader on the headset jack; this stand-in has none behind it:
 * it records the calls it was sent (sentCommands) and answers every reader operation with the SDK's error
 * a_2 (code NO_READER), as the SDK does when no reader answers. Reading a firmware file's information works
 * (the file's bytes; its version, which the vendor's file format holds, stays unknown).
 */
package com.datecs.audioreader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioReader {

    /** The battery state: b is the level in percent. */
    public static class a_2 {
        public int b;
    }

    /** The answer to waiting for a card: b is the processing result. */
    public static class c_2 {
        public int b;
    }

    /** A financial card read: a holder, b number, c expiry month, d expiry year, f raw data. */
    public static class j {
        public String a;
        public String b;
        public int c;
        public int d;
        public byte[] f;
    }

    /** A firmware file's information: c its version, f its bytes. */
    public static class k {
        public String c;
        public byte[] f;
    }

    /** The reader's identity: a its type name, b its version. */
    public static class l {
        public String a;
        public String b;
    }

    /** Told of a firmware update's progress; answering true stops the update. */
    public interface p {
        boolean onDataSend(int bytesSent, int totalBytes);
    }

    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    private byte[] mLastSentData;

    AudioReader(Context context) {
    }

    /** The calls the readers were sent, in order. */
    public static List<String> sentCommands() {
        return SENT;
    }

    public static k getFirmwareFileInformation(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        k info = new k();
        info.f = out.toByteArray();
        return info;
    }

    private com.datecs.audioreader.a_2 noReader(String call) {
        SENT.add(call);
        return new com.datecs.audioreader.a_2(com.datecs.audioreader.a_2.NO_READER, "No audio reader answers: " + call);
    }

    public void powerOn() throws IOException {
        throw noReader("powerOn");
    }

    public void powerOff() throws IOException {
        throw noReader("powerOff");
    }

    public void close() {
        SENT.add("close");
    }

    public byte[] enterProtectedMode() throws IOException {
        throw noReader("enterProtectedMode");
    }

    public a_2 getBattery() throws IOException {
        throw noReader("getBattery");
    }

    public l getIdent() throws IOException {
        throw noReader("getIdent");
    }

    public String getSerialNumber() throws IOException {
        throw noReader("getSerialNumber");
    }

    public j getFinancialCard() throws IOException {
        throw noReader("getFinancialCard");
    }

    public c_2 waitForCardAndEMVReset(int timeout) throws IOException {
        throw noReader("waitForCardAndEMVReset");
    }

    public byte[] processMessage(byte[] request) throws IOException {
        mLastSentData = request;
        throw noReader("processMessage");
    }

    public void updateFirmware(k firmwareInformation, p listener) throws IOException {
        throw noReader("updateFirmware");
    }

    public byte[] getLastSentData() {
        return mLastSentData;
    }

    public byte[] getLastRecvData() {
        return null;
    }

    public int getLastRetries() {
        return 0;
    }
}
