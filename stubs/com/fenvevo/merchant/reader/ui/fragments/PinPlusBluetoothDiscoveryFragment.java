package com.fenvevo.merchant.reader.ui.fragments;

import androidx.fragment.app.Fragment;
import com.fenvevo.base.common.eventbus.EventBusWrapper;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class PinPlusBluetoothDiscoveryFragment extends Fragment {
    public EventBusWrapper mEventBusWrapper;
}
