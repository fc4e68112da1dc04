/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: a JavaPOS scanner control (its base control). It keeps what it was
 * set and sent; the session calls need the service proxy a bound connection hands it; a code its scanner reads (scan)
 * is a data event that goes to the reader of its event listener while it is open, enabled and its data events are on,
 * as the SDK's data listener hands the data read (the SDK is not served by any registry; R8 left it under this name).
 * No HP scanner service behind it.
 */
package unnamed;

import java.util.Vector;

public final class Callback {
    public int state;
    public boolean keepState;
    public ScannerEventHandler eventHandler;
    public boolean bound;
    public int sessionId;
    public Vector<Object> dataListeners;
    public Vector<Object> errorListeners;
    public Vector<Object> directIoListeners;
    public Vector<Object> statusListeners;
    public String serviceName;
    public String serviceVersion;
    public String deviceDescription;
    public String physicalDeviceName;
    public ScannerEventHub eventHub;
    public boolean claimed;
    public boolean enabled;

    /** The service proxy, set once the connection is bound. */
    public Object service;
    public Object eventListener;
    public String deviceName;
    public int timeout;
    public boolean dataEventEnabled;
    public boolean opened;

    public void setEventListener(Object listener) {
        eventListener = listener;
    }

    public void addStatusListener(Object listener) {
        statusListeners.add(listener);
    }

    public void setDeviceName(String name) {
        deviceName = name;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Object getService() {
        return service;
    }

    public void setDataEventEnabled(boolean enabled) {
        dataEventEnabled = enabled;
    }

    public void setDeviceEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void open() {
        opened = true;
    }

    public void close() {
        opened = false;
    }

    /** A code the scanner read. */
    public void scan(String data) {
        if (opened && enabled && dataEventEnabled && eventListener instanceof BarcodeReaderListener) {
            ((BarcodeReaderListener) eventListener).reader.reportMessage(data);
        }
    }
}
