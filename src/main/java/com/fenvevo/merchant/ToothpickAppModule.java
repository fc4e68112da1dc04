package com.fenvevo.merchant;

import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.tracking.EventTrackerStubImpl;

import toothpick.a.b_2;

/**
 * Binds the EventTracker interface to its stub implementation.
 */
public class ToothpickAppModule extends b_2 {

    public ToothpickAppModule() {
        bind(EventTracker.class)
                .a(EventTrackerStubImpl.class)
                .a();
    }

}
