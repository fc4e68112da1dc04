/*
 * Stand-in for the Datecs audio card reader SDK's reader (com.datecs.audioreader.AudioReader and its nested
 * types under the minified names the card-reader SDK reads; the vendor library is not served by any
 * registry), with the device it talks to: an EMV chip reader on the headset jack, a card inserted in it. It
 * answers while a plug with a microphone (TRRS) is in the jack, as the jack's sticky broadcast tells: its
 * ident (type EMV), serial number and battery, power, protected mode, a card waited for (inserted, or first
 * missing for cardMissingWaits waits), and each
 * EMV message it is sent, answered with the message and the status word 90 00. With no such plug every
 * operation fails with the SDK's error a_2 (code NO_READER). It records the calls it was sent (sentCommands).
 * It updates no firmware; reading a firmware file's information works (the file's bytes; its version, which
 * the vendor's file format holds, stays unknown).
 */
package com.datecs.audioreader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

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

    /** How many waits for a card are still answered "no card" (processing result 9) before the card is in. */
    public static int cardMissingWaits;

    /** The status word of a command carried out. */
    private static final byte[] OK = {(byte) 0x90, 0x00};

    private byte[] mLastSentData;
    private byte[] mLastRecvData;

    private final Context mContext;

    AudioReader(Context context) {
        mContext = context;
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
        return new com.datecs.audioreader.a_2(com.datecs.audioreader.a_2.NO_READER, "No audio reader answers: " + call);
    }

    /** Records the call; fails as the SDK does when no reader is on the jack. */
    private void send(String call) throws IOException {
        SENT.add(call);
        Intent plug = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        if (plug == null || plug.getIntExtra("state", 0) != 1 || plug.getIntExtra("microphone", 0) != 1) {
            throw noReader(call);
        }
    }

    public void powerOn() throws IOException {
        send("powerOn");
    }

    public void powerOff() throws IOException {
        send("powerOff");
    }

    public void close() {
        SENT.add("close");
    }

    public byte[] enterProtectedMode() throws IOException {
        send("enterProtectedMode");
        return OK.clone();
    }

    public a_2 getBattery() throws IOException {
        send("getBattery");
        a_2 battery = new a_2();
        battery.b = 100;
        return battery;
    }

    public l getIdent() throws IOException {
        send("getIdent");
        l ident = new l();
        ident.a = "EMV";
        ident.b = "1.0";
        return ident;
    }

    public String getSerialNumber() throws IOException {
        send("getSerialNumber");
        return "0000000001";
    }

    /** A chip reader reads no magnetic stripe. */
    public j getFinancialCard() throws IOException {
        SENT.add("getFinancialCard");
        throw noReader("getFinancialCard");
    }

    /** The card is in the reader (processing result 0), unless a wait is still to find none (9). */
    public c_2 waitForCardAndEMVReset(int timeout) throws IOException {
        send("waitForCardAndEMVReset");
        c_2 answer = new c_2();
        if (cardMissingWaits > 0) {
            cardMissingWaits--;
            answer.b = 9;
        }
        return answer;
    }

    public byte[] processMessage(byte[] request) throws IOException {
        mLastSentData = request;
        send("processMessage " + android.util.Base64.encodeToString(request, android.util.Base64.NO_WRAP));
        mLastRecvData = new byte[request.length + OK.length];
        System.arraycopy(request, 0, mLastRecvData, 0, request.length);
        System.arraycopy(OK, 0, mLastRecvData, request.length, OK.length);
        return mLastRecvData.clone();
    }

    public void updateFirmware(k firmwareInformation, p listener) throws IOException {
        SENT.add("updateFirmware");
        throw noReader("updateFirmware");
    }

    public byte[] getLastSentData() {
        return mLastSentData;
    }

    public byte[] getLastRecvData() {
        return mLastRecvData;
    }

    public int getLastRetries() {
        return 0;
    }
}
