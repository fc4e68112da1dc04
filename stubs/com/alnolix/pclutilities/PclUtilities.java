/*
 * Stand-in for the terminal vendor's PCL utilities (com.alnolix.pclutilities.PclUtilities; its library is
 * not served by any registry). The real class lists the payment terminals (TPE) the device can reach
 * (paired Bluetooth devices, attached USB devices, terminals found on the network) and "activates" one
 * by writing its address to the pairing file the PCL service reads. This stand-in lists the bonded
 * Bluetooth devices and attached USB devices the system reports, finds no network terminal, writes
 * the chosen address to the pairing file in the app's files directory and reads it back as the
 * activated companion; a USB companion's serial port is the app's own USB port.
 */
package com.alnolix.pclutilities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import unnamed.UsbInterfacePort;

public class PclUtilities {

    /** A terminal the device can reach. */
    public abstract static class Companion {
        boolean activated;

        public abstract String getName();

        /** Whether it is the companion the pairing file names. */
        public boolean isActivated() {
            return activated;
        }
    }

    public static class BluetoothCompanion extends Companion {
        private final BluetoothDevice device;

        public BluetoothCompanion(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getBluetoothDevice() {
            return device;
        }

        @Override
        public String getName() {
            return device.getName();
        }
    }

    public static class UsbCompanion extends Companion {
        private final UsbDevice device;

        public UsbCompanion(UsbDevice device) {
            this.device = device;
        }

        public UsbDevice getUsbDevice() {
            return device;
        }

        @Override
        public String getName() {
            return device.getProductName();
        }
    }

    public static class IpTerminal extends Companion {
        private final String ip;
        private final String name;

        public IpTerminal(String ip, String name) {
            this.ip = ip;
            this.name = name;
        }

        public String getIp() {
            return ip;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private final Context context;
    private final String fileName;

    public PclUtilities(Context context, String packageName, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /** The bonded Bluetooth devices; null without an adapter. */
    public Set<BluetoothCompanion> GetPairedCompanions() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.getBondedDevices() == null) {
            return null;
        }
        Set<BluetoothCompanion> companions = new HashSet<>();
        String activated = getActivatedCompanion();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            BluetoothCompanion companion = new BluetoothCompanion(device);
            companion.activated = device.getAddress().equals(activated);
            companions.add(companion);
        }
        return companions;
    }

    /** The attached USB devices; null without the USB service. */
    public Set<UsbCompanion> getUsbCompanions() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return null;
        }
        Set<UsbCompanion> companions = new HashSet<>();
        for (UsbDevice device : manager.getDeviceList().values()) {
            companions.add(getUsbCompanion(device));
        }
        return companions;
    }

    /** The attached USB devices; none without the USB service. */
    public Collection<UsbDevice> getUsbDevices() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return manager == null ? new HashSet<UsbDevice>() : manager.getDeviceList().values();
    }

    public UsbCompanion getUsbCompanion(UsbDevice device) {
        UsbCompanion companion = new UsbCompanion(device);
        companion.activated = device.getDeviceName().equals(getActivatedCompanion());
        return companion;
    }

    /** The device's serial port: the app's USB port over the connection it is opened with. */
    public UsbSerialPort getUsbSerialPort(final UsbDevice device) {
        return new UsbSerialPort() {
            private UsbInterfacePort port;

            @Override
            public void open(UsbDeviceConnection connection) throws IOException {
                port = new UsbInterfacePort(device, connection);
                if (!port.open()) throw new IOException("No bulk interface on " + device.getDeviceName());
            }

            @Override
            public void close() {
                if (port != null) port.close();
            }

            @Override
            public int read(byte[] buffer, int timeoutMillis) throws IOException {
                return Math.max(0, port.read(timeoutMillis, buffer));
            }

            @Override
            public int write(byte[] buffer, int timeoutMillis) throws IOException {
                int written = port.write(timeoutMillis, buffer);
                if (written < 0) throw new IOException("USB write failed");
                return written;
            }
        };
    }

    /** The address the pairing file names, null when none is activated. */
    public String getActivatedCompanion() {
        try {
            byte[] address = Files.readAllBytes(new File(context.getFilesDir(), fileName).toPath());
            return address.length == 0 ? null : new String(address, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** No network discovery here: no terminal is found. */
    public Set<IpTerminal> getIPTerminals() {
        return new HashSet<>();
    }

    /** 0 when the address is a bonded device and is written to the pairing file, -1 else. */
    public int ActivateCompanion(String address) {
        Set<BluetoothCompanion> companions = GetPairedCompanions();
        if (companions != null) {
            for (BluetoothCompanion companion : companions) {
                if (companion.getBluetoothDevice().getAddress().equals(address)) {
                    return writePairing(address);
                }
            }
        }
        return -1;
    }

    /** 0 when a device of that name is attached and is written to the pairing file, -1 else. */
    public int activateUsbCompanion(String deviceName) {
        Set<UsbCompanion> companions = getUsbCompanions();
        if (companions != null) {
            for (UsbCompanion companion : companions) {
                if (companion.getUsbDevice().getDeviceName().equals(deviceName)) {
                    return writePairing(deviceName);
                }
            }
        }
        return -1;
    }

    public int activateIpTerminal(IpTerminal terminal) {
        return terminal == null ? -1 : writePairing(terminal.getIp());
    }

    private int writePairing(String address) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(address.getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
