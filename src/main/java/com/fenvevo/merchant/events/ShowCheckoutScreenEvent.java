package com.fenvevo.merchant.events;

import com.fenvevo.merchant.serverdriven.model.Directive;

/**
 * Asks the checkout activity to open the screen a directive names (a static or a server-driven one).
 */
public class ShowCheckoutScreenEvent {
    private final Directive directive;

    public ShowCheckoutScreenEvent(Directive directive) {
        this.directive = directive;
    }

    public Directive getDirective() {
        return directive;
    }
}
