package com.fenvevo.merchant.reader.ui.fragments;

import androidx.fragment.app.Fragment;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class PinPlusOverlayPageFragment extends Fragment {
    public EventBusWrapper mEventBusWrapper;
    public ReaderObservabilityAdapterApi mObservabilityAdapter;
}
