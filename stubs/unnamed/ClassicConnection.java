/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's classic Bluetooth link to a scanner (its library is not served by
 * any registry; R8 left it under this name; the tree's own link, HoneywellBluetoothConnection over BtConnection, needs
 * the SDK's socket layer, which is absent). No socket behind it: connecting to a well-formed address brings it up, it
 * takes writes while up, and what the scanner sends (send) is read in the link's 500-byte blocks.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

import com.honeywell.scanner.sdk.bt.classicbt.utils.BTDeviceConnectionException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ClassicConnection extends BaseConnection {

    public String macAddress;
    private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

    public void connect() throws BTDeviceConnectionException {
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            throw new BTDeviceConnectionException("Could not connect to scanner: no scanner at " + macAddress);
        }
        connected = true;
    }

    public void write(byte[] bytes) throws BTDeviceConnectionException {
        if (!connected) {
            throw new BTDeviceConnectionException("The connection is not open");
        }
    }

    /** Waits for the scanner's next data, in a 500-byte block; a link that closes meanwhile ends the wait with an error. */
    public byte[] read() throws BTDeviceConnectionException {
        byte[] data;
        try {
            data = received.take();
        } catch (InterruptedException e) {
            throw new BTDeviceConnectionException(e.getMessage());
        }
        if (!connected) {
            throw new BTDeviceConnectionException("The connection is closed");
        }
        byte[] block = new byte[500];
        System.arraycopy(data, 0, block, 0, Math.min(data.length, block.length));
        return block;
    }

    /** What the scanner sends over the link (the text of a code it read). */
    public void send(String data) {
        received.add(data.getBytes());
    }

    public void close() {
        connected = false;
        received.add(new byte[0]);
    }
}
