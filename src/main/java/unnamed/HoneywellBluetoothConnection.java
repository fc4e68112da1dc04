/*
 * Keeps one classic Bluetooth link to a scanner named by macAddress. connect asks the inherited
 * socket factory for a socket wrapper, then takes its output stream and its input stream, and sets
 * isConnected only once it holds both; it then reads the remote device name into friendlyName.
 * disconnect clears that flag first and then closes the streams and the socket. Because the
 * isConnected flag is shared with the base class, a repeated connect or disconnect skips the link
 * work. Progress and failures are logged through ByteBuffer2 at level 2.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.honeywell.scanner.sdk.bt.classicbt.utils.BTDeviceConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class HoneywellBluetoothConnection extends BluetoothConnectionBase
{
    public static final ByteBuffer2 LOG = ByteBuffer2.getInstance();
    public String friendlyName;
    public String macAddress;
    
    static {
        ByteBuffer2.initialize();
    }
    
    /**
     * Returns null for null input. A 12-character input is cut into pairs at offsets 0, 2, 4, 6, 8
     * and 10 with ':' between them, giving six pairs; any other length is kept as is. Either way
     * the result is upper-cased, and the same upper-cased text is logged before it is returned.
     */
    public static String formatMacAddress(String string) {
        if (string == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        // a bare 12-digit address gets colons between each byte
        if (string.length() == 12) {
            ColumnRegistry.appendSubstring(0, 2, string, ":", sb);
            ColumnRegistry.appendSubstring(2, 4, string, ":", sb);
            ColumnRegistry.appendSubstring(4, 6, string, ":", sb);
            ColumnRegistry.appendSubstring(6, 8, string, ":", sb);
            ColumnRegistry.appendSubstring(8, 10, string, ":", sb);
            sb.append(string.substring(10, 12));
        }
        else {
            sb.append(string);
        }
        final String string3 = "Formatted Mac address is :" + sb.toString().toUpperCase();
        ByteBuffer2.log(2, string3);
        return sb.toString().toUpperCase();
    }
    
    public final void disconnect() throws BTDeviceConnectionException {
        // This is cleared even when no link is open, so toString shows an empty name after any
        // disconnect.
        this.friendlyName = "";
        if (this.isConnected) {
            this.isConnected = false;
            // The flag is dropped before closing, so if a close throws, a later disconnect will
            // not retry the remaining closes.
            try {
                this.outputStream.close();
                this.inputStream.close();
                this.socketWrapper.closeClassicSocket();
            }
            catch (final IOException ex) {
                throw new BTDeviceConnectionException("Could not disconnect from scanner: " + ex.getMessage());
            }
        }
        if (ConsoleLogger.Companion == null) {
            ConsoleLogger.Companion = new ConsoleLogger();
        }
        try {
            Thread.sleep(100L);
        }
        catch (InterruptedException ex2) {}
        ByteBuffer2.log(2, "Bluetooth device connection closed");
    }
    
    public final void connect() throws BTDeviceConnectionException {
        if (!this.isConnected) {
            try {
                final BluetoothSocketFactory factory = this.socketFactory;
                MultiDelegate wrapper;
                try {
                    wrapper = factory.createSocket();
                }
                catch (final Exception ex) {
                    throw new BTDeviceConnectionException(ex.getMessage());
                }
                // Stored before the streams are taken so that the failure path below can close the
                // socket if a stream call throws.
                this.socketWrapper = wrapper;
                OutputStream outputStream;
                try {
                    outputStream = ((BluetoothSocket) wrapper.socket).getOutputStream();
                }
                catch (final IOException ex3) {
                    throw new IOException("getOutputStream failed #" + ex3.getMessage());
                }
                this.outputStream = outputStream;
                final MultiDelegate current = this.socketWrapper;
                InputStream inputStream;
                try {
                    inputStream = ((BluetoothSocket) current.socket).getInputStream();
                }
                catch (final IOException ex2) {
                    throw new IOException("getInputStream failed #" + ex2.getMessage());
                }
                this.inputStream = inputStream;
                this.isConnected = true;
            }
            catch (final Exception ex4) {
                this.isConnected = false;
                final MultiDelegate current = this.socketWrapper;
                if (current != null) {
                    try {
                        current.closeClassicSocket();
                        this.outputStream = null;
                        this.inputStream = null;
                    }
                    catch (final IOException ex5) {
                        ex5.printStackTrace();
                    }
                }
                final StringBuilder sb = new StringBuilder("Could not connect to scanner");
                sb.append(ex4.getMessage());
                final String string = sb.toString();
                ByteBuffer2.log(2, string);
                throw new BTDeviceConnectionException(ExceptionText.appendMessage(ex4, new StringBuilder("Could not connect to scanner: ")));
            }
        }
        // This runs on every call, including when already connected. getRemoteDevice throws
        // IllegalArgumentException for an invalid address; that is rethrown while the link stays
        // open and isConnected stays true.
        final String macAddress = this.macAddress;
        String s;
        String string2;
        try {
            s = "Friendly name :" + BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress).getName();
            ByteBuffer2.log(2, s);
            string2 = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress).getName();
        }
        catch (final IllegalArgumentException ex6) {
            s = "Error reading from BT connection " + ex6.getMessage();
            ByteBuffer2.log(2, s);
            throw new BTDeviceConnectionException("Error reading from connection: " + ex6.getMessage());
        }
        this.friendlyName = string2;
        ByteBuffer2.log(2, "Bluetooth device connection opened");
    }
    
    @Override
    public final String toString() {
        return "Bluetooth:" + this.macAddress + ":" + this.friendlyName;
    }
}
