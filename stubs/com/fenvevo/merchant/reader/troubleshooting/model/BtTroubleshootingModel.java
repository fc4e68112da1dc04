package com.fenvevo.merchant.reader.troubleshooting.model;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class BtTroubleshootingModel {

    public BtTroubleshootingModel() {
    }
}
