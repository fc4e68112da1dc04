package unnamed;

import com.google.gson.internal.ObjectConstructor;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.mail.internet.AddressException;

/**
 * Shared helper whose kind selects the map built by construct; it also offers helpers that always
 * throw. (An MSAL client error, a text encoder and a URL character test merged in here are those
 * libraries' own.)
 */
public final class MiscHelpers implements ObjectConstructor {
	public final int kind;

	public MiscHelpers(int kind) {
		this.kind = kind;
	}

	/**
	 * Each of these helpers always throws and never returns normally.
	 */
	public static void fail(final Object object) {
		throw new AssertionError(object);
	}

	public static void failWithMessage(final Object object, final String text, final Object argument) {
		throw new AssertionError(new StringBuilder(text).append(object).append(argument).toString());
	}

	public static void indexFail(final String message) {
		throw new IndexOutOfBoundsException(message);
	}

	public static void wrapAndThrow(final String prefix, final Object argument, final Throwable cause) {
		throw new RuntimeException(new StringBuilder(prefix).append(argument).toString(), cause);
	}

	/**
	 * The checked exception escapes through rethrow without being declared.
	 */
	public static void throwAddressError(final String message, final String detail) {
		try {
			AddressException exception = new AddressException(message, detail);
			throw exception;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static void throwIllegalState(Object value, String text, Object suffix) {
		StringBuilder builder = new StringBuilder(text);
		builder.append(value);
		builder.append(suffix);
		IllegalStateException exception = new IllegalStateException(builder.toString());
		throw exception;
	}

	@Override
	public Object construct() {
		Object result;
		switch (this.kind) {
			// Kind 3 gives a sorted concurrent map; every other kind gives an insertion-ordered
			// map.
			case 3:
				result = new ConcurrentSkipListMap();
				break;
			default:
				result = new LinkedHashMap();
		}

		return result;
	}

	// Throws a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
