/*
 * ByteChunk subclass passing its int upward, plus three shared static fields.
 */
package unnamed;

public final class PadSettings extends ByteChunk {

	public PadSettings(int i) {
		super(i);
	}

	public static byte kind;

	public static String text;

	public static String code;
}
