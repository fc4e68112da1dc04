/*
 * Sets the readerPreferencesManager field of an existing SoloFirmwareUpdateDialog from a stored
 * provider. injectMembers reads the provider once per call and delegates to the static
 * injectReaderPreferencesManager. That method can also be called alone with a ready value.
 */
package com.fenvevo.merchant.reader.ui.views;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SoloFirmwareUpdateDialog_MembersInjector implements MembersInjector<SoloFirmwareUpdateDialog> {
    private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

    public SoloFirmwareUpdateDialog_MembersInjector(
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    }

    public static MembersInjector<SoloFirmwareUpdateDialog> create(
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
        return new SoloFirmwareUpdateDialog_MembersInjector(readerPreferencesManagerProvider);
    }

    public static void injectReaderPreferencesManager(SoloFirmwareUpdateDialog instance,
            ReaderPreferencesManager readerPreferencesManager) {
        instance.readerPreferencesManager = readerPreferencesManager;
    }

    /**
     * Repeated calls ask the provider again and overwrite the field; the dialog's field stays
     * unset until this runs.
     */
    public void injectMembers(SoloFirmwareUpdateDialog instance) {
        injectReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    }
}
