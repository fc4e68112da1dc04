package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.util.NetworkUtils;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class FirmwareDownloadController {
    public final NetworkUtils networkUtils;

    public FirmwareDownloadController(NetworkUtils networkUtils) {
        this.networkUtils = networkUtils;
    }
}
