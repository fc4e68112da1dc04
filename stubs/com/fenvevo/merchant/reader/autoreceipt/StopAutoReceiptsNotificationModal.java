package com.fenvevo.merchant.reader.autoreceipt;

import androidx.fragment.app.DialogFragment;
import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class StopAutoReceiptsNotificationModal extends DialogFragment {
    public Analytics analytics;
    public EventBusWrapper eventBusWrapper;
}
