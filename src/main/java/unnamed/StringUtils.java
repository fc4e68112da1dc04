package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Classe d'utilitaires pour les chaînes de caractères.
 */
public abstract class StringUtils
{
	// Constants
	// -----------------------------------------------------------------------

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    }

	//left
	public static String left(int aLength, String chaine)
	{
		if (chaine == null)
		{
			return null;
		}
		else
		{
			// A negative length counts from the end, so left(-2, "abcde") returns "abc". A result
			// still negative returns "".
			if (aLength < 0)
			{
				aLength = aLength + chaine.length();
			}

			if (aLength > chaine.length())
			{
				aLength = chaine.length();
			}

			if (aLength < 0)
			{
				return "";
			}
			else
			{
				// Returns the first aLength characters, and the whole string if aLength is longer.
				return chaine.substring(0, aLength < 0 ? 0 : aLength);
			}
		}
	}//left

	//right
	public static String right(int aLength, String chaine)
	{
		// Returns the text after the first aLength characters, so right(2, "abcde") returns "cde".
		// A negative length counts from the end, so right(-2, "abcde") returns "de". A length
		// equal to or longer than the string returns "".
		if (chaine == null)
		{
			return null;
		}
		else
		{
			if (aLength < 0)
			{
				aLength = aLength + chaine.length();
			}

			if (aLength < 0)
			{
				aLength = 0;
			}

			if (aLength > chaine.length())
			{
				return "";
			}
			else
			{
				return chaine.substring(aLength);
			}
		}
	}//right

	//rightPad
	public static String rightPad(int aLength, String chaine, String string)
	{
		if (chaine == null)
		{
			return null;
		}
		else
		{
			// A null or empty pad string falls back to a single space.
			if (string == null || string.length() == 0)
			{
				string = " ";
			}

			int padLength = string.length();
			int strLength = chaine.length();
			int pads = aLength - strLength;
			if (pads <= 0)
			{
				return chaine;
			}
			else if (padLength == 1 && pads <= 8192)
			{
				// A one-character pad of up to 8192 goes to the char version. That version sends
				// longer pads back here, where they reach the repeat branch.
				return rightPad(chaine, aLength, string.charAt(0));
			}
			else if (pads == padLength)
			{
				return chaine.concat(string);
			}
			else if (pads < padLength)
			{
				return chaine.concat(string.substring(0, pads));
			}
			else
			{
				// Repeats the pad string cyclically, so rightPad(7, "ab", "xyz") returns
				// "abxyzxy".
				char[] padding = new char[pads];
				char[] padChars = string.toCharArray();

				for (int i = 0; i < pads; ++i)
				{
					padding[i] = padChars[i % padLength];
				}

				return chaine.concat(new String(padding));
			}
		}
	}//rightPad

	// Right padding
	//-----------------------------------------------------------------------

    /**
     * Right pad a String with a specified character.
     *
     * @param str  the String to pad out, may be null
     * @param size  the size to pad to
     * @param padChar  the character to pad with
     * @return right padded String or original String if no padding is necessary,
     *  {@code null} if null String input
     */
    public static String rightPad(final String str, final int size, final char padChar) {
        if(str == null) {
            return null;
        }
        final int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (pads > 8192) {
            return rightPad(size, str, String.valueOf(padChar));
        }
        String padding;
        if (pads <= 0) {
            padding = "";
        } else {
            final char[] buf = new char[pads];
            Arrays.fill(buf, padChar);
            padding = new String(buf);
        }
        return str.concat(padding);
    }

	public static String leftPad(int aLength, String chaine, String string)
	{
		if (chaine == null)
		{
			return null;
		}
		else
		{
			if (string == null || string.length() == 0)
			{
				string = " ";
			}

			int padLength = string.length();
			int strLength = chaine.length();
			int pads = aLength - strLength;
			if (pads <= 0)
			{
				return chaine;
			}
			else if (padLength == 1 && pads <= 8192)
			{
				return leftPad(chaine, aLength, string.charAt(0));
			}
			else if (pads == padLength)
			{
				return string.concat(chaine);
			}
			else if (pads < padLength)
			{
				return string.substring(0, pads).concat(chaine);
			}
			else
			{
				// Repeats the pad string cyclically in front, so leftPad(7, "ab", "xyz") returns
				// "xyzxyab".
				char[] padding = new char[pads];
				char[] padChars = string.toCharArray();

				for (int i = 0; i < pads; ++i)
				{
					padding[i] = padChars[i % padLength];
				}

				return (new String(padding)).concat(chaine);
			}
		}
	}//leftPad



    /**
     * Left pad a String with a specified character.
     *
     * @param str  the String to pad out, may be null
     * @param size  the size to pad to
     * @param padChar  the character to pad with
     * @return left padded String or original String if no padding is necessary,
     *  {@code null} if null String input
     */
    public static String leftPad(final String str, final int size, final char padChar) {
        if(str == null) {
            return null;
        }
        final int pads = size - str.length();
        if (pads <= 0) {
            // A negative or too-small size returns the input unchanged.
            return str; // returns original String when possible
        }
        if (pads > 8192) {
            return leftPad(size, str, String.valueOf(padChar));
        }
        String padding;
        if (pads <= 0) {
            padding = "";
        } else {
            final char[] buf = new char[pads];
            Arrays.fill(buf, padChar);
            padding = new String(buf);
        }
        return padding.concat(str);
    }

    // Helpers under the names some callers use for them.

    public static boolean isEmpty(String str) {
        return StringUtils3.isEmpty(str);
    }

    public static boolean isTablet(Context context) {
        return StringUtils3.isTabletDevice(context);
    }
}//StringUtils
