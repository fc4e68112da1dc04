/*
 * Binds EventTracker to EventTrackerStubImpl as a scope singleton, so every injection in
 * CoreState's scope gets the same stub object.
 */
package com.fenvevo.merchant;

import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.tracking.EventTrackerStubImpl;

import toothpick.config.Module;

public class ToothpickAppModule extends Module {

    public ToothpickAppModule() {
        bind(EventTracker.class)
                .to(EventTrackerStubImpl.class)
                .singletonInScope();
    }

}
