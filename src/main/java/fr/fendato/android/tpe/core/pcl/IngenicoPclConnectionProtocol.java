/*
 * Connects the app to a payment terminal reached through a PCL service library over Bluetooth, USB
 * or network, and runs card transactions on it. A PclUtilities helper finds and activates
 * companion terminals for isDevicePresent and listDevices, while close binds the PclService and
 * isConnected queries it through the service field. startTransaction hands a TransactionIn to a
 * TransactionTask on the thread pool and refuses to start while the previous task is unfinished.
 * onResume and onPause register and unregister the state receiver, and notifyDisconnected
 * unregisters receivers, stops and unbinds the service before the base class teardown.
 */
package fr.fendato.android.tpe.core.pcl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.alnolix.pclservice.PclService;
import com.alnolix.pclservice.TransactionIn;
import com.alnolix.pclutilities.PclUtilities;

import fr.fendato.android.tpe.core.TpeConnectionProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.ConnectionType4;
import unnamed.PaymentParams;
import unnamed.PclServiceConnection;
import androidx.core.content.ContextCompat;
import unnamed.ResultNotifier;
import androidx.lifecycle.LifecycleOwner;
import unnamed.StateReceiver;
import unnamed.TerminalConfig;
import unnamed.ThreadManager;
import unnamed.TransactionTask;

public class IngenicoPclConnectionProtocol extends TpeConnectionProtocol {
    /**
     * Read by isConnected, which treats null as not connected; notifyDisconnected sets it back to
     * null after unbinding.
     */
    public PclService service = null;
    /**
     * Created anew on each close call and passed to bindService; notifyDisconnected unbinds it
     * only when it is non-null.
     */
    public PclServiceConnection serviceConnection = null;
    /**
     * Keeps the last transaction so startTransaction can refuse a new one until this one's status
     * is FINISHED.
     */
    public TransactionTask transactionTask;
    /**
     * Built with the same pairing file name that close passes to the service as an extra, so both
     * name the same file.
     */
    public final PclUtilities utilities;
    public final StateReceiver stateReceiver = new StateReceiver(this, 1);

    public IngenicoPclConnectionProtocol(Context ctx, TerminalConfig device, ThreadManager threadManager, ResultNotifier listener) {
        super(ctx, device, threadManager, listener);
        utilities = new PclUtilities(context, context.getPackageName(), "pairing_addr.txt");
    }

    @Override
    public final boolean isDevicePresent() {
        // Each connection type activates the configured address in its own way; the result is true
        // only when the library call returns 0, and any other type gives false.
        if (device.connectionType == ConnectionType4.BLUETOOTH) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Bluetooth also needs an adapter on the device that is enabled; the checks
            // short-circuit, so ActivateCompanion is not called otherwise.
            return (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() && utilities.ActivateCompanion(device.address) == 0);
        }
        else if (device.connectionType == ConnectionType4.USB) {
            return (utilities.activateUsbCompanion(device.address) == 0);
        }
        else if (device.connectionType == ConnectionType4.NETWORK) {
            final String address = device.address;
            // Null sets from the library are replaced by empty lists so addAll never receives
            // null.
            List<PclUtilities.Companion> companions = new ArrayList<>();
            Set<PclUtilities.BluetoothCompanion> paired_companion = utilities.GetPairedCompanions();
            Set<PclUtilities.UsbCompanion> usb_companion = utilities.getUsbCompanions();
            Set<PclUtilities.IpTerminal> ipterminals = utilities.getIPTerminals();
            companions.addAll(paired_companion == null ? new ArrayList<>() : paired_companion);
            companions.addAll(usb_companion == null ? new ArrayList<>() : usb_companion);
            companions.addAll(ipterminals == null ? new ArrayList<>() : ipterminals);

            PclUtilities.Companion sel_companion = null;
            for (int i = 0; i < companions.size() && sel_companion == null; i++) {
                if (device.connectionType == ConnectionType4.NETWORK && companions.get(i) instanceof PclUtilities.IpTerminal && ((PclUtilities.IpTerminal) companions.get(i)).getIp().equals(address)) {
                    sel_companion = companions.get(i);
                }
                else if (device.connectionType == ConnectionType4.USB && companions.get(i) instanceof PclUtilities.UsbCompanion && ((PclUtilities.UsbCompanion) companions.get(i)).getUsbDevice().getDeviceName().equals(address)) {
                    sel_companion = companions.get(i);

                }
                else if (device.connectionType == ConnectionType4.BLUETOOTH && companions.get(i) instanceof PclUtilities.BluetoothCompanion && ((PclUtilities.BluetoothCompanion) companions.get(i)).getBluetoothDevice().getAddress().equals(address)) {
                    sel_companion = companions.get(i);
                }
            }
            // No match gives false without calling activateIpTerminal.
            return (sel_companion != null && utilities.activateIpTerminal((PclUtilities.IpTerminal) sel_companion) == 0);
        }
        return false;
    }



    @Override
    public final void close() {
        // start() runs before binding; a fresh connection is then bound with the package name,
        // pairing file and logging switched off as extras, and BIND_AUTO_CREATE creates the
        // service if it is not running.
        start();
        serviceConnection = new PclServiceConnection(this);
        Intent intent = new Intent(context, PclService.class);
        intent.putExtra("PACKAGE_NAME", context.getPackageName());
        intent.putExtra("FILE_NAME", "pairing_addr.txt");
        intent.putExtra("ENABLE_LOG", false);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void notifyDisconnected ( ){
        // Each step has its own try so one failure, such as unregistering a receiver that was
        // never registered, does not skip the later steps; super.notifyDisconnected runs last in
        // every case.
        try {
            context.unregisterReceiver(usbReceiver);
        } catch (Exception ignored) {}

        try {
            context.stopService(new Intent(context, PclService.class));
        } catch (Exception ignored) {}

        try {
            if (serviceConnection != null) {
                context.unbindService(serviceConnection);
                // Cleared after unbinding so a second call does not unbind the same connection
                // again; the unbound service (no onServiceDisconnected follows an unbind) runs no
                // more transactions.
                serviceConnection = null;
                service = null;
            }
        } catch (Exception ignored) {}

        super.notifyDisconnected();
    }

    @Override
    public final List listDevices(ConnectionType4 con_type) {
        // Builds a raw list of TerminalConfig from the library's companions for the requested
        // type, all tagged PaymentParams.PCL; an unsupported type or a null set gives an empty
        // list, never null.
        List r = new ArrayList<>();
        if (con_type == ConnectionType4.BLUETOOTH) {
            Set<PclUtilities.BluetoothCompanion> comp = utilities.GetPairedCompanions();
            if (comp != null)
                for (PclUtilities.BluetoothCompanion c : comp) {
                    r.add(new TerminalConfig(c.getBluetoothDevice().getAddress(), c.getName(), ConnectionType4.BLUETOOTH, PaymentParams.PCL));
                }
        }
        else if (con_type == ConnectionType4.NETWORK) {
            Set<PclUtilities.IpTerminal> comp = utilities.getIPTerminals();
            if (comp != null)
                for (PclUtilities.IpTerminal it : comp) {
                    r.add(new TerminalConfig(it.getIp(), it.getName(), ConnectionType4.NETWORK, PaymentParams.PCL));
                }
        }
        else if (con_type == ConnectionType4.USB) {
            Set<PclUtilities.UsbCompanion> comp = utilities.getUsbCompanions();
            if (comp != null)
                for (PclUtilities.UsbCompanion u : comp) {
                    // USB entries use the numeric device id as text, e.g. id 1002 gives address
                    // "1002".
                    r.add(new TerminalConfig("" + u.getUsbDevice().getDeviceId(), u.getName(), ConnectionType4.USB, PaymentParams.PCL));
                }
        }
        return r;
    }

    @Override
    public final boolean isConnected() {
        // Asks the service for a one-byte status; connected only when the call succeeds and that
        // byte equals 16.
        if (service!=null) {
            final byte[] status = new byte[1];
            if (service.serverStatus(status))
                return status[0] == 16;
        }
        return false;
    }

    @Override
    public final void startTransaction(String id, float amount) {
        // A task that is still PENDING or RUNNING blocks the request, which is reported to the
        // listener as an error for the given id instead.
        if (transactionTask!=null&&transactionTask.getStatus()!= AsyncTask.Status.FINISHED) {
            listener.error(id, context.getString(2132020166));
        }
        else {
            TransactionIn transactIn = new TransactionIn();
                // Converts to whole cents rounded to nearest and drops the sign: 12.34 gives
                // 1234.5, floored to "1234", and -5.0 gives -499.5, floored to -500 and sent as
                // "500".
                transactIn.setAmount(String.valueOf((long) Math.abs(Math.floor(amount * 100 + 0.5F))));
            transactIn.setCurrencyCode("978");
            // The sign chooses the operation: positive amounts are debits, zero and negative ones
            // credits.
            transactIn.setOperation(amount > 0 ? TransactionIn.OperationType.OPERATION_DEBIT.toString() : TransactionIn.OperationType.OPERATION_CREDIT.toString());
            transactionTask = new TransactionTask(this, id);
            // Runs on the shared thread pool rather than the serial default executor, so it does
            // not queue behind other AsyncTasks.
            transactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,transactIn);
        }
    }

    @Override
    public final void onPause(LifecycleOwner viewHolder) {
        // Separate try blocks so a receiver that is not registered does not stop the other from
        // being unregistered.
        try {
            context.unregisterReceiver(usbReceiver);
        } catch (Exception ignored) {}
        try {
            context.unregisterReceiver(stateReceiver);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onResume(LifecycleOwner viewHolder) {
        // start() runs on every resume before the state receiver is registered for the service's
        // STATE_CHANGED broadcasts, which onPause undoes.
        start();

        IntentFilter  filter = new IntentFilter("com.alnolix.pclservice.intent.action.STATE_CHANGED");
        // 4: receiver not exported
        ContextCompat.registerReceiver(
                context, stateReceiver, filter, 4);
    }


}
