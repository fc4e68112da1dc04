/*
 * Callbacks about the link to a terminal: connected, disconnected, each connecting attempt with
 * its number, a failed attempt with a message, and general status changes.
 */
package com.adyen.library.callbacks;

import com.adyen.adyenpos.generic.TerminalConnectionStatus;
import com.adyen.library.DeviceInfo;

public interface TerminalConnectionListener {

	void onConnected(DeviceInfo deviceInfo);

	void onDisconnected(DeviceInfo deviceInfo);

	void onConnecting(DeviceInfo deviceInfo, int attempt);

	void onConnectingFailed(DeviceInfo deviceInfo, String message);

	void onStatusChanged(TerminalConnectionStatus status, DeviceInfo deviceInfo, String message);
}
