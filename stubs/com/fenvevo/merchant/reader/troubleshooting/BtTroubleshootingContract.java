package com.fenvevo.merchant.reader.troubleshooting;

/**
 * Stand-in for the card-reader SDK's Bluetooth troubleshooting contract, which the tree does not
 * hold: the presenter type the screens are injected with.
 */
public interface BtTroubleshootingContract {
    interface Presenter {
    }
}
