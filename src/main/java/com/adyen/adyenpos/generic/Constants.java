/*
 * Picks a SOAP endpoint URL for the terminal gateway according to the server mode reported by the
 * LibraryReal singleton. Each of the four static methods follows the same shape. It starts from
 * the -live URL, asks LibraryReal.getLib() for the mode, and overwrites the URL for DEV, BETA or
 * TEST. If NotYetRegisteredException is thrown during that lookup, the catch does nothing and the
 * starting -live URL is returned. Nothing is cached, so every call reads the mode again.
 */
package com.adyen.adyenpos.generic;

import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;

public class Constants {

	public static String getRegistrationUrl() {
		// Returned unchanged when the library lookup throws NotYetRegisteredException, because the
		// catch below leaves this value in place.
		String resultUrl = "https://sync-live.terminal-gateway.example/ca/servlet/soap/PosRegistration/v4";

		LibraryReal libReal;
		try {
			libReal = LibraryReal.getLib();
			// Any mode other than DEV, BETA and TEST lands in default, which assigns the same
			// -live URL as the starting value.
			switch (libReal.getServerMode()) {
			case DEV:
				resultUrl = "https://dev.terminal-gateway.example/ca/servlet/soap/PosRegistration/v4";
				break;
			case BETA:
				resultUrl = "https://registration-beta.terminal-gateway.example/ca/servlet/soap/PosRegistration/v4";
				break;
			case TEST:
				resultUrl = "https://registration-test.terminal-gateway.example/ca/servlet/soap/PosRegistration/v4";
				break;
			default:
				resultUrl = "https://sync-live.terminal-gateway.example/ca/servlet/soap/PosRegistration/v4";
				break;
			}
		} catch (NotYetRegisteredException e) {
		}

		return resultUrl;
	}

	public static String getRegisterSyncUrl() {
		// Same flow as getRegistrationUrl, but on the /pal/servlet/soap/PosRegisterSync/v4 path,
		// and the BETA host is payments-beta rather than registration-beta.
		String url = "https://sync-live.terminal-gateway.example/pal/servlet/soap/PosRegisterSync/v4";

		LibraryReal libReal;
		try {
			libReal = LibraryReal.getLib();
			switch (libReal.getServerMode()) {
			case DEV:
				url = "https://dev.terminal-gateway.example/pal/servlet/soap/PosRegisterSync/v4";
				break;
			case BETA:
				url = "https://payments-beta.terminal-gateway.example/pal/servlet/soap/PosRegisterSync/v4";
				break;
            case TEST:
                url = "https://sync-test.terminal-gateway.example/pal/servlet/soap/PosRegisterSync/v4";
                break;
			default:
				url = "https://sync-live.terminal-gateway.example/pal/servlet/soap/PosRegisterSync/v4";
				break;
			}
		} catch (NotYetRegisteredException e) {
		}

		return url;
	}

	public static String getPaymentUrl() {
		// Base URL for Pos SOAP calls, with the same fallback to this -live value before
		// registration.
		String url = "https://payment-live.terminal-gateway.example/pal/servlet/soap/Pos";

		LibraryReal libReal;
		try {
			libReal = LibraryReal.getLib();
			switch (libReal.getServerMode()) {
			case DEV:
				url = "https://dev.terminal-gateway.example/pal/servlet/soap/Pos";
				break;
			case BETA:
				url = "https://payments-beta.terminal-gateway.example/pal/servlet/soap/Pos";
				break;
			case TEST:
				url = "https://payment-test.terminal-gateway.example/pal/servlet/soap/Pos";
				break;
			default:
				url = "https://payment-live.terminal-gateway.example/pal/servlet/soap/Pos";
				break;
			}
		} catch (NotYetRegisteredException e) {
		}

		return url;
	}

    /**
     * The path differs by mode. Before registration, in TEST and in the default branch (live) it
     * points at CustomPayment, while DEV and BETA point at soap/Payment.
     */
    public static String getCustomPaymentUrl() {
        // Kept when the lookup throws NotYetRegisteredException, so an unregistered library gets
        // the -live CustomPayment path.
        String url = "https://payment-live.terminal-gateway.example/pal/servlet/CustomPayment";

        LibraryReal libReal;
        try {
            libReal = LibraryReal.getLib();
            switch (libReal.getServerMode()) {
                case DEV:
                    url = "https://dev.terminal-gateway.example/pal/servlet/soap/Payment";
                    break;
                case BETA:
                    url = "https://payments-beta.terminal-gateway.example/pal/servlet/soap/Payment";
                    break;
                case TEST:
                    url = "https://payment-test.terminal-gateway.example/pal/servlet/CustomPayment";
                    break;
                default:
                    url = "https://payment-live.terminal-gateway.example/pal/servlet/CustomPayment";
                    break;
            }
        } catch (NotYetRegisteredException e) {
        }

        return url;
    }



}
