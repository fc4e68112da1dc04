/*
 * Drives a payment terminal over USB or the network. For USB it treats the terminal as connected
 * when a device with the configured id is attached. For the network it probes TCP ports 5000 and
 * 8888 on a background thread with 3-second timeouts, keeping the result in socketConnected, which
 * isConnected returns. Transactions run as a PaymentRequestTask on the AsyncTask thread pool, and
 * validateResponse turns the terminal's answer text into null on success or an error message.
 * onResume registers the USB receiver and refreshes state, and onPause unregisters it.
 */
package fr.fendato.android.tpe.core.concert;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;

import fr.fendato.android.tpe.core.TpeConnectionProtocol;
import fr.fendato.android.tpe.utils.LifeCycledThread;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActionRunner;
import unnamed.ConnectionType4;
import unnamed.PaymentParams;
import unnamed.PaymentRequestTask;
import unnamed.ResultNotifier;
import androidx.lifecycle.LifecycleOwner;
import unnamed.StringUtils2;
import unnamed.TerminalConfig;
import unnamed.ThreadManager;
import unnamed.TransportType;

public class ConcertConnectionProtocol extends TpeConnectionProtocol {
    /**
     * Written by updateState and by the network probe on its own thread; read by isConnected.
     */
    public boolean socketConnected;
    @Override
    public final void close() {
    }

    @Override
    public final boolean isDevicePresent() {
        // Only USB needs a matching attached device; every other connection type counts as
        // present.
        if (this.device.connectionType == ConnectionType4.USB) {
            return findUsbDevice(this.device) != null;
        }
        return true;
    }

    @Override
    public final List listDevices(ConnectionType4 connectionType) {
        List devices = new ArrayList();
        // Bluetooth and network terminals cannot be listed here, so those types give an empty
        // list.
        if (connectionType == ConnectionType4.BLUETOOTH || connectionType == ConnectionType4.NETWORK) {
            return devices;
        }
        for (Map.Entry entry : this.usbManager.getDeviceList().entrySet()) {
            // The id is stored as decimal text, the same form findUsbDevice compares against
            // config.address.
            devices.add(new TerminalConfig(String.valueOf(((UsbDevice) entry.getValue()).getDeviceId()), ((UsbDevice) entry.getValue()).getDeviceName(), ConnectionType4.USB, PaymentParams.CONCERT));
        }
        return devices;
    }

    @Override
    public final boolean isConnected() {
        return this.socketConnected;
    }

    @Override
    public final void startTransaction(String amount, float total) {
        // Running on the thread pool executor lets a payment task run alongside other AsyncTasks
        // instead of queuing behind them.
        new PaymentRequestTask(this, amount, total).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final synchronized void updateState() {
        // USB and other non-network types are resolved at once; the network case only starts a
        // probe, and its result is reported later.
        if (this.device.connectionType != ConnectionType4.NETWORK) {
            if (this.device.connectionType == ConnectionType4.USB) {
                this.socketConnected = false;
                if (findUsbDevice(this.device) != null) {
                    this.socketConnected = true;
                }
            } else {
                // Any non-USB, non-network type, such as Bluetooth, is always reported as
                // disconnected.
                this.socketConnected = false;
            }
            super.updateState();
        } else {
            try {
                ThreadManager threadManager = this.threadManager;
                LifeCycledThread lifeCycledThread = new LifeCycledThread(new ActionRunner(this, 3));
                lifeCycledThread.threadManager = threadManager;
                // Registered with the thread manager when there is one, so the probe thread
                // follows its lifecycle.
                if (threadManager != null) {
                    threadManager.register(lifeCycledThread);
                }
                lifeCycledThread.start();
            } catch (Exception e) {
                // If the probe thread cannot be created or started, the terminal is reported
                // disconnected right away.
                this.socketConnected = false;
                super.updateState();
            }
        }
    }

    public static void handlePortStateChange(ConcertConnectionProtocol concertConnectionProtocol) {
        TerminalConfig terminalConfig = concertConnectionProtocol.device;
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(terminalConfig.address, 5000), 3000);
            socket.setSoTimeout(3000);
            concertConnectionProtocol.socketConnected = socket.isConnected();
            socket.close();
        } catch (Exception e) {
            try {
                Socket socket2 = new Socket();
                // Reached only when port 5000 fails for any reason; a failure here too marks the
                // terminal disconnected.
                socket2.connect(new InetSocketAddress(terminalConfig.address, 8888), 3000);
                socket2.setSoTimeout(3000);
                concertConnectionProtocol.socketConnected = socket2.isConnected();
                socket2.close();
            } catch (Exception e2) {
                concertConnectionProtocol.socketConnected = false;
            }


        }
        // Calls the base update directly, because the overridden updateState would start another
        // probe for a network terminal.
        concertConnectionProtocol.superUpdateState();
    }

    public final String validateResponse(String response) {
        try {
            boolean success = false;
            if (TransportType.USB == TransportType.USB) {
                String cleaned = response.replaceAll("[^A-Za-z0-9 ]", "");
                // Only cleaned lengths of 25 or 80 are parsed; any other length leaves success
                // false and returns the bad-return message.
                if (cleaned.length() == 25 || cleaned.length() == 80) {
                    // a 0 at position 2 means the response carries no error
                    success = cleaned.startsWith("0", cleaned.substring(0, 2).length());
                    String amount = cleaned.substring(3, 11); // on stocke la partie "montant"
                    if (amount.length() != 8) {
                        throw new Exception("Le montant envoyé n'est pas au bon format");
                    }
                    // The eight amount characters are read as six integer digits and two decimals,
                    // for example "00012345" gives 123.45; non-numeric text throws, and its
                    // message is returned.
                    Float.parseFloat(amount.substring(0, 6) + "." + amount.substring(6, 8));
                    cleaned.substring(11, 12);
                    if (cleaned.length() == 25) {
                        cleaned.substring(12, 15);
                        cleaned.substring(15);
                    } else {
                        cleaned.substring(12, 67);
                        cleaned.substring(67, 70);
                        cleaned.substring(70);
                    }
                }
            } else {
                StringUtils2.extractField(response, "CA");
                success = "10".equals(StringUtils2.extractField(response, "AE"));
                String amount = StringUtils2.extractField(response, "CB");
                if (amount == null || amount.length() < 2) {
                    throw new Exception("Le montant envoyé n'est pas au bon format");
                }
                Float.parseFloat(amount.substring(0, amount.length() - 2) + "." + amount.substring(amount.length() - 2));
                StringUtils2.extractField(response, "CD");
                StringUtils2.extractField(response, "CE");
                StringUtils2.extractField(response, "CF");
            }
            if (success) {
                return null;
            }
            // The message includes the raw response so the user sees what the terminal sent.
            return this.context.getString(R.string.error_tpe_bad_return, new Object[]{response});
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        try {
            // Unregistering a receiver that is not registered throws, which is ignored so a pause
            // without a prior start is harmless.
            this.context.unregisterReceiver(this.usbReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        // Registers the USB receiver again and refreshes the connection state after each resume.
        start();
    }

    public ConcertConnectionProtocol(Context context, TerminalConfig terminalConfig, ThreadManager threadManager, ResultNotifier notifier) {
        super(context, terminalConfig, threadManager, notifier);
    }

    /**
     * Exposes the base update to handlePortStateChange, bypassing this class's override.
     */
    private void superUpdateState() {
        super.updateState();
    }
}
