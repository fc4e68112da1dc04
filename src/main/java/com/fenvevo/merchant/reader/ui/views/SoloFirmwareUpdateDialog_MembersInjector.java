package com.fenvevo.merchant.reader.ui.views;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import unnamed.a84;
import unnamed.d15;

/**
 * Sets the single reader preferences field on an already created dialog, used where the dialog is
 * not built by the injection graph itself.
 */
public final class SoloFirmwareUpdateDialog_MembersInjector implements a84<SoloFirmwareUpdateDialog> {
    private final d15<ReaderPreferencesManager> readerPreferencesManagerProvider;

    public SoloFirmwareUpdateDialog_MembersInjector(
            d15<ReaderPreferencesManager> readerPreferencesManagerProvider) {
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    }

    public static a84<SoloFirmwareUpdateDialog> create(
            d15<ReaderPreferencesManager> readerPreferencesManagerProvider) {
        return new SoloFirmwareUpdateDialog_MembersInjector(readerPreferencesManagerProvider);
    }

    public static void injectReaderPreferencesManager(SoloFirmwareUpdateDialog instance,
            ReaderPreferencesManager readerPreferencesManager) {
        // Writes the field directly, so it must stay visible to this package.
        instance.readerPreferencesManager = readerPreferencesManager;
    }

    /**
     * Calling this more than once replaces the field with the provider's current value.
     */
    public void injectMembers(SoloFirmwareUpdateDialog instance) {
        injectReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    }
}
