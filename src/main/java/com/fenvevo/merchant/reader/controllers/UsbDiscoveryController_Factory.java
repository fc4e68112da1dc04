/*
 * Builds UsbDiscoveryController objects for Dagger's Factory contract from seven providers,
 * covering an Android Context and UsbManager, the EventBusWrapper, ReaderOSUtils,
 * SoloUsbIdentifier, a CheckUsbPermissions object and a CoroutinesDispatcherProvider. get resolves
 * them in constructor order, casts each one to its parameter type and passes them to newInstance,
 * which calls the constructor. create and the public constructor are interchangeable ways to build
 * the factory.
 */
package com.fenvevo.merchant.reader.controllers;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.plugandplay.CheckUsbPermissions;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UsbDiscoveryController_Factory implements Factory {
    private final Provider contextProvider;

    private final Provider usbManagerProvider;

    private final Provider eventBusWrapperProvider;

    private final Provider readerOsUtilsProvider;

    private final Provider soloUsbIdentifierProvider;

    /**
     * Its value is cast to CheckUsbPermissions in get, even though the field name refers to a use
     * case.
     */
    private final Provider checkUsbPermissionsUseCaseProvider;

    /**
     * get calls this provider once and passes on the resulting CoroutinesDispatcherProvider. The
     * controller therefore receives that object itself, not this javax.inject.Provider wrapper.
     */
    private final Provider dispatcherProvider;

    /**
     * The stored order mirrors the UsbDiscoveryController constructor. All fields share the raw
     * Provider type, so the compiler cannot catch a swap.
     */
    public UsbDiscoveryController_Factory(Provider contextProvider, Provider usbManagerProvider, Provider eventBusWrapperProvider, Provider readerOsUtilsProvider, Provider soloUsbIdentifierProvider, Provider checkUsbPermissionsUseCaseProvider, Provider dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.usbManagerProvider = usbManagerProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
        this.readerOsUtilsProvider = readerOsUtilsProvider;
        this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
        this.checkUsbPermissionsUseCaseProvider = checkUsbPermissionsUseCaseProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Takes the providers in the same parameter order as the constructor.
     */
    public static UsbDiscoveryController_Factory create(Provider contextProvider, Provider usbManagerProvider, Provider eventBusWrapperProvider, Provider readerOsUtilsProvider, Provider soloUsbIdentifierProvider, Provider checkUsbPermissionsUseCaseProvider, Provider dispatcherProvider) {
        return new UsbDiscoveryController_Factory(contextProvider, usbManagerProvider, eventBusWrapperProvider, readerOsUtilsProvider, soloUsbIdentifierProvider, checkUsbPermissionsUseCaseProvider, dispatcherProvider);
    }

    public static UsbDiscoveryController newInstance(Context context, UsbManager usbManager, EventBusWrapper eventBusWrapper, ReaderOSUtils readerOSUtils, SoloUsbIdentifier soloUsbIdentifier, CheckUsbPermissions checkUsbPermissions, CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
        return new UsbDiscoveryController(context, usbManager, eventBusWrapper, readerOSUtils, soloUsbIdentifier, checkUsbPermissions, coroutinesDispatcherProvider);
    }

    /**
     * The seven lookups run left to right before the constructor. A provider that throws stops the
     * rest, and a value of the wrong type fails its cast with a ClassCastException. Every call
     * returns a new controller.
     */
    @Override
    public UsbDiscoveryController get() {
        return newInstance(((Context)this.contextProvider.get()), ((UsbManager)this.usbManagerProvider.get()), ((EventBusWrapper)this.eventBusWrapperProvider.get()), ((ReaderOSUtils)this.readerOsUtilsProvider.get()), ((SoloUsbIdentifier)this.soloUsbIdentifierProvider.get()), ((CheckUsbPermissions)this.checkUsbPermissionsUseCaseProvider.get()), ((CoroutinesDispatcherProvider)this.dispatcherProvider.get()));
    }
}
