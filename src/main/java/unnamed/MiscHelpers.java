package unnamed;

import com.google.gson.internal.ObjectConstructor;
import com.microsoft.identity.common.java.exception.ClientException;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.mail.internet.AddressException;

/**
 * Shared helper whose kind selects the map built by construct; it also offers helpers that always
 * throw.
 */
public final class MiscHelpers implements ObjectConstructor, Converter, CharPredicate {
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

	public static void throwClientError(String tag, String message, Throwable throwable) {
		try {
			ClientException ex = new ClientException(tag, message, throwable);
			throw ex;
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
	public Object apply(Object input) {
		// Encodes the holder with the default encoder and returns UTF-8 bytes.
		CharsetHolder holder = (CharsetHolder) input;

		String s = TextEncoder.DEFAULT.encode(holder);
		Charset charset = Charset.forName("UTF-8");
		byte[] bytes = s.getBytes(charset);
		return bytes;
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

	@Override
	public boolean isSpecialChar(char c) {
		boolean ok = false;

		// Only '&' and '=' count as special.
		if (c == '&' || c == '=') {
			ok = true;
		}

		return ok;
	}

	// Throws a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
