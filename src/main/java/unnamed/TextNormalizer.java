/*
 * A formatter whose behavior is set by mode. In mode 1, format keeps only the text before the
 * first hyphen, trimmed. In mode 0, convert upper-cases the input in the default locale. Every
 * other mode and method pairing returns the input unchanged.
 */
package unnamed;

import java.util.Locale;

public class TextNormalizer extends BaseFormatter {
    public final int mode;

    @Override
    public String format(String noFormat, CursorRecord field) {
        switch (mode) {
            case 1: {
                if (noFormat == null) noFormat = "";
                // Example: "12 - Paris" gives "12", and both null and empty give "".
                return noFormat.equals("")? "" : StringUtils3.split(noFormat, "-")[0].trim();
            }
            default: {
                return noFormat;
            }
        }
    }

    @Override
    public String convert(String value) {
        switch (mode) {
            case 0: {
                if (value == null) {
                    value = "";
                }
                String upperCase = value.toUpperCase(Locale.getDefault());
                return upperCase;
            }
            default: {
                return value;
            }
        }
    }

    public TextNormalizer(int mode) {
        super(0);
        this.mode = mode;
    }

}
