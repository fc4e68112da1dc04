/*
 * Keeps the ten collaborators the constructor receives as public final fields, for the reader's
 * firmware update flow. Its one method, isUpdateAvailable, uses none of them and returns a
 * constant.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.tracking.ReaderFirmwareUpdateTracking;
import com.fenvevo.merchant.reader.util.NetworkUtils;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class CardReaderFirmwareUpdateController {
    public final ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler;
    public final CardReaderHelper cardReaderHelper;
    public final ReaderCoreManager readerCoreManager;
    public final rpcReaderManager rpcReaderManager;
    public final NetworkUtils networkUtils;
    /**
     * FirmwareDownloadController holds a NetworkUtils of its own, besides the networkUtils passed
     * here.
     */
    public final FirmwareDownloadController firmwareDownloadController;
    public final EventBusWrapper eventBusWrapper;
    public final ReaderPreferencesManager readerPreferencesManager;
    public final ReaderFirmwareUpdateTracking readerFirmwareUpdateTracking;
    public final RemoteConfig remoteConfig;

    /**
     * Every argument is stored as given, with no null check, so a null dependency only fails once
     * something uses its field. The ten parameter types all differ, so passing arguments in the
     * wrong order fails to compile instead of swapping two dependencies.
     */
    public CardReaderFirmwareUpdateController(ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler, CardReaderHelper cardReaderHelper, ReaderCoreManager readerCoreManager, rpcReaderManager rpcReaderManager, NetworkUtils networkUtils, FirmwareDownloadController firmwareDownloadController, EventBusWrapper eventBusWrapper, ReaderPreferencesManager readerPreferencesManager, ReaderFirmwareUpdateTracking readerFirmwareUpdateTracking, RemoteConfig remoteConfig) {
        this.readerQualityIndicatorEventHandler = readerQualityIndicatorEventHandler;
        this.cardReaderHelper = cardReaderHelper;
        this.readerCoreManager = readerCoreManager;
        this.rpcReaderManager = rpcReaderManager;
        this.networkUtils = networkUtils;
        this.firmwareDownloadController = firmwareDownloadController;
        this.eventBusWrapper = eventBusWrapper;
        this.readerPreferencesManager = readerPreferencesManager;
        this.readerFirmwareUpdateTracking = readerFirmwareUpdateTracking;
        this.remoteConfig = remoteConfig;
    }

    /** Whether the saved reader has firmware waiting to be installed: never, with no reader behind it. */
    public boolean isUpdateAvailable() {
        // None of the fields is read, so a caller that offers an update only when this returns
        // true never takes that branch.
        return false;
    }
}
