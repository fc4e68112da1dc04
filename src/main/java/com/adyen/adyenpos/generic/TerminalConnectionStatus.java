/*
 * The terminal link's four states; Bluetooth switching off is broadcast as DISCONNECTED.
 */
package com.adyen.adyenpos.generic;

public enum TerminalConnectionStatus {
	CONNECTED, CONNECTING, CONNECTING_FAILED, DISCONNECTED
}
