package com.fenvevo.merchant.reader.troubleshooting.model;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: the fields its generated injector sets.
 */
public class BtTroubleshootingModel {

    public BtTroubleshootingModel() {
    }
}
