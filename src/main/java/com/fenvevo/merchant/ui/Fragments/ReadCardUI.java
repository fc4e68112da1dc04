/*
 * UI callbacks that the card reading flow calls on its screen. They cover card errors, prompts to
 * cancel a payment, the Bluetooth prompt, warnings about a double transaction and the start of
 * reader setup.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.content.DialogInterface;

import com.fenvevo.merchant.serverdriven.model.CardScheme;
import com.fenvevo.merchant.serverdriven.model.Notification;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.model.ConnectionMode;

/**
 * Generic Read Card UI functions.
 * @see ReadCardFragment
 */
public interface ReadCardUI {

    void initReadCardButton();

    void showPinPlusSetupButton(boolean show);

    void handleExpiredCard();

    void handleUnreadableCard();

    void handleUnsupportedCard(Notification notification);

    void onEmvCheckoutStarted();

    void promptForBluetooth();

    /**
     * The caller supplies what happens on confirm and on decline, so the screen only shows the
     * dialog.
     */
    void showConfirmCancelPayment(DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick);

    void updateCardUi();

    void showTxCancelPowerOffInstructions();

    void showTxCancelInProgressInstructions();

    void handleUnsupportedDevice(CardReaderDevice cardReaderDevice);

    void showDoubleTransactionDialog(CardScheme currentCard, CardReaderDevice.CardInfo cardInfo, long amount);

    /**
     * The connection mode given here is the mode the reader setup starts with.
     */
    void startPinPlusSetup(ConnectionMode connectionMode);

}
