package com.fenvevo.merchant.events;


/**
 * Asks the card-reading screen to update: with the reply's screens, or from its own state when it has none (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class UpdateReadCardUiEvent {
    private final String mScreensJson;

    public UpdateReadCardUiEvent() {
        this(null);
    }

    public UpdateReadCardUiEvent(final String screensJson) {
        mScreensJson = screensJson;
    }

    public boolean hasScreens() {
        return mScreensJson != null;
    }

    public String getScreensJson() {
        return mScreensJson;
    }
}
