/*
 * Stand-in for the Socket Mobile ScanAPI host that ScanApiManager listens to (the vendor's ScanAPI engine is not
 * served by any registry): the broadcast actions and extras it sends, and the count of the views that use it.
 * No ScanAPI engine behind it: no scanner ever arrives, so nothing is broadcast.
 */
package fr.fendato.fwk.socket;

public class Act_BelvoMex {
	public static final String NOTIFY_SCANPI_INITIALIZED = "fr.fendato.fwk.socket.NOTIFY_SCANPI_INITIALIZED";
	public static final String NOTIFY_SCANNER_ARRIVAL = "fr.fendato.fwk.socket.NOTIFY_SCANNER_ARRIVAL";
	public static final String NOTIFY_SCANNER_REMOVAL = "fr.fendato.fwk.socket.NOTIFY_SCANNER_REMOVAL";
	public static final String NOTIFY_SCANNER_DISCONNECTED = "fr.fendato.fwk.socket.NOTIFY_SCANNER_DISCONNECTED";
	public static final String NOTIFY_DECODED_DATA = "fr.fendato.fwk.socket.NOTIFY_DECODED_DATA";
	public static final String NOTIFY_ERROR_MESSAGE = "fr.fendato.fwk.socket.NOTIFY_ERROR_MESSAGE";
	public static final String NOTIFY_CLOSE_ACTIVITY = "fr.fendato.fwk.socket.NOTIFY_CLOSE_ACTIVITY";
	public static final String EXTRA_DEVICENAME = "fr.fendato.fwk.socket.EXTRA_DEVICENAME";
	public static final String EXTRA_DECODEDDATA = "fr.fendato.fwk.socket.EXTRA_DECODEDDATA";
	public static final String EXTRA_ERROR_MESSAGE = "fr.fendato.fwk.socket.EXTRA_ERROR_MESSAGE";

	private static final Act_BelvoMex INSTANCE = new Act_BelvoMex();

	/** How many views use the scanner now. */
	public int viewCount;

	public static Act_BelvoMex getApplicationInstance() {
		return INSTANCE;
	}

	public void increaseViewCount() {
		viewCount++;
	}

	public void decreaseViewCount() {
		viewCount--;
	}
}
