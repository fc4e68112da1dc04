package com.fenvevo.reader.core;

import android.content.Context;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;

import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceListener;
import unnamed.ReaderDevice;

/**
 * Stand-in for the newer card-reader SDK's reader core manager (not in the tree; the legacy one is
 * com.fenvevo.readerlib.CardReaderManager): built by its Dagger components for the ReaderCoreManager.
 */
public class CardReaderManager {
    public final Context context;
    public final EventBus eventBus;
    public final RemoteConfig remoteConfig;
    public final ConfigProvider configProvider;
    /** The reader whose link is ready. */
    public ReaderDevice e;
    /** Told when a reader's link is ready. */
    public DeviceListener f;

    public CardReaderManager(Context context, EventBus eventBus, RemoteConfig remoteConfig, ConfigProvider configProvider) {
        this.context = context;
        this.eventBus = eventBus;
        this.remoteConfig = remoteConfig;
        this.configProvider = configProvider;
    }
}
