package com.fenvevo.merchant.events;

/**
 * Event to show the card reader's firmware version (the legacy SDK's class is missing; written from
 * DatecsFirmwareUpdateController).
 */
public class ShowFirmwareVersionEvent {
    private final String version;

    public ShowFirmwareVersionEvent(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
