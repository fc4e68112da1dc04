package com.fenvevo.merchant.reader.util;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class FirmwareUpdateUtil {
    public final CardReaderHelper cardReaderHelper;
    public final RemoteConfig remoteConfig;

    public FirmwareUpdateUtil(CardReaderHelper cardReaderHelper, RemoteConfig remoteConfig) {
        this.cardReaderHelper = cardReaderHelper;
        this.remoteConfig = remoteConfig;
    }
}
