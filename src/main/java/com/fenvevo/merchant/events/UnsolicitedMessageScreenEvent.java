package com.fenvevo.merchant.events;

import com.fenvevo.merchant.serverdriven.model.Screen;


/**
 * The screen to show for an unsolicited message of the reader (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class UnsolicitedMessageScreenEvent {
    private final Screen mScreen;

    public UnsolicitedMessageScreenEvent(final Screen screen) {
        mScreen = screen;
    }

    public Screen getScreen() {
        return mScreen;
    }
}
