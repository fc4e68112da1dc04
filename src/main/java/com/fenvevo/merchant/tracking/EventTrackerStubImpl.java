/*
 * Implements EventTracker with methods that do nothing, so code written against the interface can
 * run with all tracking discarded. It holds no state, so start and end timing calls need no
 * pairing or order. Any argument, null included, is accepted and ignored.
 */
package com.fenvevo.merchant.tracking;

import androidx.annotation.Nullable;

import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.model.ConnectionMode;

import javax.inject.Inject;

public class EventTrackerStubImpl implements EventTracker {

    @Inject
    public EventTrackerStubImpl(){}
    @Override
    public void startSession(String serverEndPoint) {

    }

    @Override
    public void screen(String screenName) {

    }

    @Override
    public void event(String category, String action) {
    }

    @Override
    public void event(String category, String action, String label) {

    }

    /**
     * The label and value are dropped; a null value causes no error because the boxed Long is
     * never unboxed.
     */
    @Override
    public void event(String category, String action, String label, Long value) {

    }

    @Override
    public void receiptScreenEvent(String actionName) {

    }

    @Override
    public void receiptScreenEvent(String actionName, @Nullable String label) {

    }

    @Override
    public void checkoutEvent(String actionName) {

    }

    @Override
    public void checkoutEvent(String actionName, String label) {

    }

    /**
     * Takes a primitive long, unlike the boxed Long of event, so callers cannot pass null here.
     */
    @Override
    public void checkoutEvent(String actionName, String label, long value) {

    }

    @Override
    public void welcomeScreenEvent(String actionName) {

    }

    @Override
    public void welcomeScreenEvent(String actionName, @Nullable String label) {

    }

    @Override
    public void drawerEvent(String category, String actionName) {

    }

    @Override
    public void printerEvent(String category, String actionName) {

    }

    @Override
    public void tippingEvent(String category, String actionName) {

    }

    @Override
    public void compatibilityEvent(String actionName) {

    }

    @Override
    public void compatibilityEvent(String actionName, @Nullable Long value) {

    }
    @Override
    public void transactionHistoryEvent(String category, String actionName) {

    }

    /**
     * None of the speeds are checked, so a from speed equal to the to speed is accepted like any
     * other.
     */
    @Override
    public void speedNegotiationEvent(String category, int speedFrom, int speedTo, boolean success, long currentTime) {

    }

    @Override
    public void pinPlusEvent(String actionName, ConnectionMode mode) {

    }

    @Override
    public void pinPlusEvent(String actionName, ConnectionMode mode, Long value) {

    }

    @Override
    public void networkTiming(long timeInMilli, String name, String methodName, String eventCategory) {

    }

    /**
     * No start time is saved, so a later endFullCheckoutTiming has nothing to measure against and
     * records nothing.
     */
    @Override
    public void startFullCheckoutTiming() {

    }

    @Override
    public void endFullCheckoutTiming(TransactionStatus transactionStatus) {

    }

    /**
     * Start, end and record of checkout reader timing are all empty, so calling record without
     * start or end has no effect.
     */
    @Override
    public void startCheckoutReaderTiming() {

    }

    @Override
    public void endCheckoutReaderTiming() {

    }

    @Override
    public void recordCheckoutReaderTiming(TransactionStatus transactionStatus) {

    }

    /**
     * The device is not kept, so endReaderTiming with no argument cannot refer back to it.
     */
    @Override
    public void setCardReaderForCheckoutReaderTiming(CardReaderDevice device) {

    }

    @Override
    public void startWelcomeScreenTiming() {

    }

    @Override
    public void endWelcomeScreenTiming(String label) {

    }

    @Override
    public void startReaderTiming(String readerType) {

    }

    @Override
    public void startReaderTiming(String readerType, String serial) {

    }

    @Override
    public void endReaderTiming() {

    }

    /**
     * The last timing method; like the rest it returns at once without touching the device.
     */
    @Override
    public void endReaderTiming(CardReaderDevice readerDevice) {

    }
}
