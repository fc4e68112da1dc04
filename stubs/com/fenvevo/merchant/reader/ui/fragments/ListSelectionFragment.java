package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class ListSelectionFragment extends CardReaderPaymentFragment {
    public EventBusWrapper mEventBusWrapper;
    public LocationManager mLocationManager;
    public ReaderObservabilityAdapterApi mObservabilityAdapter;
}
