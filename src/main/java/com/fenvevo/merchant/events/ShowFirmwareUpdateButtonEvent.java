package com.fenvevo.merchant.events;

/**
 * Event to toggle the visibility of the button to start the card reader firmware update.
 */
public class ShowFirmwareUpdateButtonEvent {
    /**
     * True shows the firmware update button, false hides it.
     */
    private final boolean showButton;

    public ShowFirmwareUpdateButtonEvent(boolean showButton) {
        this.showButton = showButton;
    }

    public boolean isShowButton() {
        return showButton;
    }
}
