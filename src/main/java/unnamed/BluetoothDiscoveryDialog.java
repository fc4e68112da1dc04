/*
 * Shows a dialog that lists the Bluetooth devices found by the framework's BluetoothManager and
 * lets the user cancel or restart the search. The dialog registers itself as the manager's
 * discovery listener. Discovery starts when the window is attached and stops on dismiss or cancel.
 * The start, device-found and finish callbacks copy the manager's device list into the devices
 * data set and refresh the adapter. The start, finish and stop callbacks switch the progress bar
 * and status text.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.ralrevex.android.fwk.connections.BluetoothManager;

public final class BluetoothDiscoveryDialog extends Dialog implements View.OnClickListener, BluetoothManager.OnDiscoveringListener {
    public final BluetoothManager bluetoothManager;
    /** The manager's devices as the row adapter reads them (DEVNAME, DEVADD, IsPaired), in the manager's order. */
    public final ClientDataSet devices;
    public final ExpandableRowAdapter2 deviceAdapter;
    public final ProgressBar progressBar;
    public final TextView statusText;

    public boolean cancelled;
    public DiscoveryListener listener;

    public BluetoothDiscoveryDialog(Context context, int deviceType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.bluedevices_popup);
        Button cancelButton = (Button) findViewById(R.id.bluedevices_btn_annuler);
        Button searchButton = (Button) findViewById(R.id.bluedevices_btn_rechercher);
        ListView devicesList = (ListView) findViewById(R.id.bluedevices_list);
        statusText = (TextView) findViewById(R.id.loading_devices_text_view);

        progressBar = (ProgressBar) findViewById(R.id.bluedevices_pbg_encours);
        // mutate() gives this bar its own copy of the drawable, so the multiply tint does not
        // spread to other views sharing the same drawable state.
        progressBar.getIndeterminateDrawable().mutate().setColorFilter(0xFF6699FF, PorterDuff.Mode.MULTIPLY);
        // Stays hidden until onStartDiscovering shows it.
        progressBar.setVisibility(View.INVISIBLE);

        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        bluetoothManager = new BluetoothManager(context, deviceType);
        bluetoothManager.setOnDiscoveringListener(this);

        devices = new ClientDataSet(context);
        devices.fields.add(new ColumnDef("DEVNAME", ColumnType.dtfString));
        devices.fields.add(new ColumnDef("DEVADD", ColumnType.dtfString));
        devices.fields.add(new ColumnDef("IsPaired", ColumnType.dtfBoolean));
        // The adapter holds the data set itself, so refilling it in copyDevices and calling
        // notifyDataSetChanged is enough to refresh the list.
        deviceAdapter = new ExpandableRowAdapter2(this, context, devices, new String[]{"DEVIMAGE"});
        devicesList.setAdapter(deviceAdapter);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Stopping here, after super.dismiss, also covers dismissals that do not come from the
        // cancel button, such as the back key, which cancels and then dismisses the dialog.
        if (bluetoothManager != null)
            bluetoothManager.stopDiscovering();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Discovery begins each time the window is attached, so showing the dialog is enough to
        // start a search.
        bluetoothManager.startDiscovering();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.bluedevices_btn_annuler) {
            bluetoothManager.stopDiscovering();
            dismiss();
        } else if (view.getId() == R.id.bluedevices_btn_rechercher) {
            // Restarts the search; the manager's callbacks then update the progress bar, text and
            // list.
            bluetoothManager.startDiscovering();
        }
    }

    @Override
    public final void onDiscovering(BluetoothDevice device) {
        // The reported device is ignored; the whole list is copied again from the manager each
        // time.
        copyDevices();
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * The manager lists its devices in the framework's data set; the row adapter reads this
     * package's, so the rows are copied over in the manager's order (a row's index is the device's
     * index in getListOfBlueToothDevices, which the row click uses).
     */
    public final void copyDevices() {
        devices.clear();
        for (BluetoothDevice device : bluetoothManager.getListOfBlueToothDevices()) {
            devices.append();
            // A device without a name is shown by its address.
            devices.getField("DEVNAME").setString(device.getName() != null ? device.getName() : device.getAddress());
            devices.getField("DEVADD").setString(device.getAddress());
            devices.getField("IsPaired").setBoolean(device.getBondState() == BluetoothDevice.BOND_BONDED);
            // Each device is appended, filled and saved in turn, so the row order matches the
            // manager's list.
            devices.save(true);
        }
    }

    @Override
    public final void onFinishDiscovering() {
        progressBar.setVisibility(View.INVISIBLE);
        statusText.setText(R.string.loading_devices_loaded);
        copyDevices();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onStartDiscovering() {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(R.string.loading_devices_loading);
        copyDevices();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onStopDiscovering() {
        // Unlike onFinishDiscovering, this callback leaves the list as it was last copied.
        progressBar.setVisibility(View.INVISIBLE);
        statusText.setText(R.string.loading_devices_loaded);
    }
}
