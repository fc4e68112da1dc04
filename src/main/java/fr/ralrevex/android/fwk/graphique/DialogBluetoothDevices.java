/*
 * Shows a dialog that lists nearby Bluetooth devices found by a BluetoothManager and reports the
 * one the user taps. Discovery starts when the dialog is attached to its window and again on
 * Refresh. The manager's start, stop and finish callbacks switch the progress bar and title, and
 * the finish callback also refreshes the list. The list adapter reads the manager's dataset and
 * picks a paired or searching icon for each row. On a row tap it passes the name and address to
 * the listener, optionally pairs the device, then closes the dialog.
 */
package fr.ralrevex.android.fwk.graphique;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.connections.BluetoothManager;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;

public class DialogBluetoothDevices extends Dialog implements android.view.View.OnClickListener, BluetoothManager.OnDiscoveringListener {
    private TextView _myTitle;
    private ProgressBar _myProgressBar;
    private BluetoothManager _myBManager;
    private MyListAdapterAncestor _myAdapter;
    /**
     * When true, a tapped device that is not bonded gets paired; this happens only if a selection
     * listener is set.
     */
    private boolean _myUseAutoPairing;
    private OnSelectDeviceListener _myListener;

    //-----------------------------------------------------------------
    // INTERFACE OnSelectDeviceListener
    //
    public interface OnSelectDeviceListener {
        void onSelectDevice(String pDeviceName, String pDeviceAddress);
    }

    //-----------------------------------------------------------------

    public void setOnSelectDeviceListener(OnSelectDeviceListener pOnSelectDeviceListener) {
        _myListener = pOnSelectDeviceListener;
    }

    //-----------------------------------------------------------------

    public DialogBluetoothDevices(Context context, int pBluetoothModeEnum) {
        super(context);

        // on enleve le titre par defaut de la dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // initialize layout
        setContentView(R.layout.layout_dialog_bluetooth_devices);
        Button btnClose = (Button) findViewById(R.id.BtnClose);
        Button btnRefresh = (Button) findViewById(R.id.BtnRefresh);

        ListView listview_DBluetooth = (ListView) findViewById(R.id.DBluetoothList);
        this._myTitle = (TextView) findViewById(R.id.DBlueToothTxtTitle);

        this._myProgressBar = (ProgressBar) findViewById(R.id.DBluetoothPogress);
        // mutate() gives this bar its own drawable state, so the tint does not reach other bars
        // sharing the same drawable.
        this._myProgressBar.getIndeterminateDrawable().mutate().setColorFilter(0xff6699ff, PorterDuff.Mode.MULTIPLY);
        // Hidden until onStartDiscovering shows it.
        this._myProgressBar.setVisibility(View.INVISIBLE);

        // set dialog action
        btnClose.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);

        // The manager fills myCDSBlueTooth, which the adapter below reads directly, so both see
        // the same rows.
        this._myBManager = new BluetoothManager(context, pBluetoothModeEnum);
        this._myBManager.setOnDiscoveringListener(this);

        // Only DEVIMAGE is listed, and ManageWidgetOnFirstBuildAdapter sets that view's image from
        // IsPaired.
        String[] lstFieldToCopy = {"DEVIMAGE"};
        _myAdapter = new MyListAdapterAncestor(context, R.layout.rowlv_bluetooth_devices,
                _myBManager.myCDSBlueTooth, lstFieldToCopy);
        _myAdapter.setEnableRowClickListener(true);
        listview_DBluetooth.setAdapter(_myAdapter);
    }

    //-----------------------------------------------------------------

    public void setAutoPairingWhenSelectedDevices(boolean pUseAutoPairing) {
        _myUseAutoPairing = pUseAutoPairing;
    }

    //-----------------------------------------------------------------

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Discovery starts each time the dialog is attached to a window, not when the dialog is
        // built.
        this._myBManager.startDiscovering();
    }

    //-----------------------------------------------------------------

    public void onClick(View v) {
        if (v.getId() == R.id.BtnClose) {
            // Discovery is stopped before the dialog closes.
            this._myBManager.stopDiscovering();
            this.dismiss();
        } else if (v.getId() == R.id.BtnRefresh) {
            // Refresh starts a new discovery while the dialog stays open.
            this._myBManager.startDiscovering();
        }
    }

    //-----------------------------------------------------------------

    public void onStartDiscovering() {
        this._myProgressBar.setVisibility(View.VISIBLE);
        this._myTitle.setText(R.string.lab_Searching);
    }

    //-----------------------------------------------------------------

    public void onFinishDiscovering() {
        this._myProgressBar.setVisibility(View.INVISIBLE);
        this._myTitle.setText(R.string.lab_title_dialog_devices);
        // The list is redrawn only here, once discovery finishes, not for each device found.
        this._myAdapter.notifyDataSetChanged();
    }

    //-----------------------------------------------------------------

    public void onStopDiscovering() {
        // Stopping leaves the list as it is, without a redraw.
        this._myProgressBar.setVisibility(View.INVISIBLE);
        this._myTitle.setText(R.string.lab_title_dialog_devices);
    }

    //-----------------------------------------------------------------

    public void onDiscovering(BluetoothDevice pBDevice) {
        // nothing...
    }

    //#####################################################################
    // Classe interne : MyListAdapterAncestor
    //#####################################################################
    class MyListAdapterAncestor extends ListAdapterAncestor_ClientDataSet {
        //---------------------------------------------------------

        public MyListAdapterAncestor(Context context, int layoutId, ClientDataSet clientDataset, String[] lstFieldToCopy) {
            super(context, layoutId, clientDataset, lstFieldToCopy);
        }

        //---------------------------------------------------------
        // ManageWidgetOnCreateRow
        //
        protected void ManageWidgetOnCreateRow(View row) {
            super.ManageWidgetOnCreateRow(row);

            //*** gestion du rowClickListerner ***//
            row.setOnClickListener(new OnClickListener(row) {
                @Override
                protected void onClick(View rowInflate, View row) {
                    if (_myListener != null) {
                        // The name and address come from the dataset's current record, not from
                        // the row views.
                        String deviceName = ((_myClientDataSet.fieldByName("DEVNAME")).asString());
                        String deviceAddress = ((_myClientDataSet.fieldByName("DEVADD")).asString());
                        _myListener.onSelectDevice(deviceName, deviceAddress);

                        if (_myUseAutoPairing) {
                            // The dataset position is used as an index into the manager's device
                            // list, so both must keep the same order.
                            BluetoothDevice device = (BluetoothDevice) _myBManager.getListOfBlueToothDevices().get(_myClientDataSet.getPosition());
                            if (device.getBondState() != BluetoothDevice.BOND_BONDED)
                                _myBManager.pairDevice(device);
                        }
                    }
                    // Closes after every row tap, with or without a listener.
                    dismiss();
                }
            });
        }

        //---------------------------------------------------------
        // ManageWidgetOnFirstBuildAdapter
        //
        protected void ManageWidgetOnFirstBuildAdapter(View view, View row, String fieldName, Row dataRow, int position) {
            // image
            if ((view instanceof ImageView) && ("DEVIMAGE".equals(fieldName))) {
                // IsPaired chooses the connected icon; all other rows get the searching icon.
                if (dataRow.fieldByName("IsPaired").asBool())
                    view.setBackgroundResource(R.drawable.ic_device_bluetooth_connected);
                else
                    view.setBackgroundResource(R.drawable.ic_device_bluetooth_searching);
            }
        }
    }
}
