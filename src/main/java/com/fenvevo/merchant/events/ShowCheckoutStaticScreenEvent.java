package com.fenvevo.merchant.events;

import android.os.Bundle;
import com.fenvevo.merchant.serverdriven.FlowState;


/**
 * Asks the checkout page to open one of its static screens with the given extras (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class ShowCheckoutStaticScreenEvent {
    private final FlowState.StaticScreen mScreen;
    private final Bundle mExtras;

    public ShowCheckoutStaticScreenEvent(final FlowState.StaticScreen screen, final Bundle extras) {
        mScreen = screen;
        mExtras = extras;
    }

    /** The screen's name as static screens are looked up (FlowState.getStaticScreenForRef). */
    public String getScreenName() {
        return mScreen.toString();
    }

    public Bundle getExtras() {
        return mExtras;
    }
}
