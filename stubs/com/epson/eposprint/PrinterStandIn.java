// Stand-in for an Epson TM receipt printer (no device here): a printer is reachable at each address
// unless it was switched off, and it records every command buffer it is sent.
package com.epson.eposprint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PrinterStandIn {

	private static final Map<String, PrinterStandIn> PRINTERS = new HashMap<>();
	private static final Set<String> OFF = new HashSet<>();

	private final List<byte[]> received = new ArrayList<>();

	static synchronized PrinterStandIn connect(int deviceType, String address) {
		if (OFF.contains(address)) {
			return null;
		}
		PrinterStandIn printer = PRINTERS.get(address);
		if (printer == null) {
			printer = new PrinterStandIn();
			PRINTERS.put(address, printer);
		}
		return printer;
	}

	synchronized int receive(byte[] data) {
		received.add(data);
		return Print.ST_PRINT_SUCCESS;
	}

	/** Every buffer the printer at this address was sent, oldest first. */
	public static synchronized List<byte[]> sentTo(String address) {
		PrinterStandIn printer = PRINTERS.get(address);
		return printer == null ? new ArrayList<byte[]>() : new ArrayList<>(printer.received);
	}

	/** Switches the printer at this address off (unreachable) or on. */
	public static synchronized void setOff(String address, boolean off) {
		if (off) {
			OFF.add(address);
		} else {
			OFF.remove(address);
		}
	}

	public static synchronized void reset() {
		PRINTERS.clear();
		OFF.clear();
	}
}
