package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.util.NetworkUtils;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: the fields its generated injector sets.
 */
public class FirmwareDownloadController {
    public final NetworkUtils networkUtils;

    public FirmwareDownloadController(NetworkUtils networkUtils) {
        this.networkUtils = networkUtils;
    }
}
