/*
 * Bluetooth discovery step of the PIN+ setup. Subclasses supply the scanned device list and react
 * to the device the user chooses. The instruction area is a pager with one step per scanned
 * device, with Rescan on the left and Connect on the right. Connect passes the device at the
 * pager's current position to onBluetoothDeviceSelected.
 */
package com.fenvevo.merchant.ui.Fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;
import com.fenvevo.merchant.ui.Views.SetupPagerView;
import com.fenvevo.readerlib.model.ReaderType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the scanned PIN+ Bluetooth devices as pager steps and lets the user connect to one of them.
 */
public abstract class PinPlusBluetoothDiscoveryFragment extends PinPlusSetupFragment {

    protected SetupPagerView mSetupPagerView;

    /* Instructions show the scanned devices
     * All Scanned Devices are shown;
     * each one appears as its own step
     */
    @Override
    protected View createInstructionView(ViewGroup container) {
        // Inflated with the fragment's activity and not yet attached; container only provides
        // layout parameters.
        final View instView = LayoutInflater.from(getActivity()).inflate(R.layout.instruction_setup_pager, container, false);
        mSetupPagerView = (SetupPagerView) instView.findViewById(R.id.setup_pager);

        // Start up pager
        final List<PinPlusOverlayStep> steps = createSteps(getScannedDevices());
        // createSteps here always returns a list, so this check matters only for an override that
        // returns null.
        if(steps != null) {
            // The context is cast to FragmentActivity, so the host must be one or this throws
            // ClassCastException.
            FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            mSetupPagerView.setAdapter(new PinPlusOverlayPagerAdapter(fragmentManager, steps));
        }
        return instView;
    }

    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_btn_rescan;
    }

    @Override
    protected int getLeftButtonLayout() {
        return R.layout.button_setup_tertiary;
    }

    // PinPlusSetupFragment methods
    @Override
    protected void handleRightButtonClick() {
        //Handle "Connect" to Device
        int pos = mSetupPagerView.getPosition();
        // The pager position indexes getScannedDevices(), so the list must match the one the steps
        // were built from. With no devices, get(0) throws.
        onBluetoothDeviceSelected(getScannedDevices().get(pos));
    }

    @Override
    protected int getRightButtonText() {
        return R.string.sumup_btn_connect;
    }

    protected List<PinPlusOverlayStep> createSteps(List<ScannedPinPlusBluetoothDevice> devices) {
        final List<PinPlusOverlayStep> steps = new ArrayList<>();
        // Only the first device's step has showFront true: three devices give true, false, false.
        for (int i = 0; i < devices.size(); i++) {
            steps.add(new PinPlusOverlayStep(getReaderType(), devices.get(i), (i == 0)));
        }
        return steps;
    }


    public abstract List<ScannedPinPlusBluetoothDevice> getScannedDevices();
    /// Callbacks
    protected abstract void onBluetoothDeviceSelected(ScannedPinPlusBluetoothDevice device);


    public class PinPlusOverlayPagerAdapter extends SetupPagerView.StepAdapter {
        private List<PinPlusOverlayStep> mSteps;

        public PinPlusOverlayPagerAdapter(FragmentManager fm, List<PinPlusOverlayStep> steps) {
            super(fm);
            mSteps = steps;
        }

        @Override
        public String getText(int i) {
            // Every page gets the same text; the index is ignored. With more than one step, the
            // multiple-devices string is put in front.
            String text = getString(R.string.sumup_pp_setup_select_bt_device);
            if (mSteps.size() > 1) {
                text = getString(R.string.sumup_pp_setup_multiple_devices) + " " + text;
            }
            return text;
        }

        @Override
        public Fragment getItem(int i) {
            return PinPlusOverlayPageFragment.newInstance((mSteps.get(i)));
        }

        @Override
        public int getCount() {
            return mSteps.size();
        }

        /**
         * Replaces the steps and notifies the pager so its count and pages are rebuilt.
         */
        public void setSteps(List<PinPlusOverlayStep> steps) {
            mSteps = steps;
            notifyDataSetChanged();
        }
    }

    /**
     * Serializable so it can be stored in a Bundle; its non-transient fields, including the
     * scanned device, must be serializable too.
     */
    static class PinPlusOverlayStep implements Serializable {
        ReaderType mReaderType;
        ScannedPinPlusBluetoothDevice mScannedDevice;

        // Show the card for this device
        boolean mShowFront;

        PinPlusOverlayStep(ReaderType type, ScannedPinPlusBluetoothDevice device, boolean showFront) {
            mReaderType = type;
            mScannedDevice = device;
            mShowFront = showFront;
        }

        public ReaderType getReaderType() {
            return mReaderType;
        }

        public ScannedPinPlusBluetoothDevice getScannedDevice() {
            return mScannedDevice;
        }

        public boolean isShowFront() {
            return mShowFront;
        }
    }

}
