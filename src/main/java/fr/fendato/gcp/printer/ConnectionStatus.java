/*
 * Printer connection states; only ONLINE makes Printer.isOnline true.
 */
package fr.fendato.gcp.printer;

public enum ConnectionStatus {
	ONLINE, OFFLINE, UNKNOWN, DORMANT;
}
