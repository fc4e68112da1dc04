/*
 * Formatter whose behaviour in format and convert is selected by the mode fixed at construction.
 * format has four modes: wrapping a value in parentheses, passing it through, reformatting a
 * numeric string with ZipUtils.formatDouble, or replacing an empty value with "0". convert either
 * passes values through or, in mode 1, rewrites a trimmed dd/MM/yyyy date as yyyy-MM-dd. Modes not
 * listed return the input unchanged.
 */
package unnamed;

import java.time.LocalDate;

public final class DefaultValue extends BaseFormatter {
    public final int mode;

    public DefaultValue(final int mode) {
        super(0);
        this.mode = mode;
    }

    @Override
    public String format(String input, final CursorRecord context) {
        final int mode = this.mode;
        String result;
        switch (mode) {
            // A null input is treated as empty. Empty text or the literal text "null" yields "",
            // and any other value goes through SqlBuilder.surround with "(" and ")".
            case 0:
                result = input;
                if (input == null) {
                    result = "";
                }

                return !result.isEmpty() && !result.equals("null") && !result.equals("")
                        ? SqlBuilder.surround("(", result, ")") : "";
            case 1:
                return input;
            case 2:
                result = input;
                if (input == null) {
                    result = "";
                }
                // If the text does not parse as a double, the exception goes to handleException
                // and the input is returned as it was, with null returned as "".
                try {
                    result = ZipUtils.formatDouble(Double.parseDouble(result), 0);
                } catch (NumberFormatException e) {
                    StringUtils2.handleException(e);
                }

                return result;
            case 3:
                result = input;
                if (input == null) {
                    result = "";
                }

                // For example, null or "" gives "0", while "5" stays "5".
                return result.equals("") ? "0" : result;
            default:
                return input;
        }
    }

    @Override
    public String convert(final String value) {
        final int mode = this.mode;
        String result;
        switch (mode) {
            case 0:
                return value;
            case 1:
                // Both a null input and an all-blank input return null, because result is only
                // assigned once the trimmed text is non-empty.
                result = null;
                if (value != null) {
                    // trim characters up to ' ' from both ends
                    int startIndex = 0;
                    int endIndex = value.length() - 1;
                    boolean startFound = false;
                    while (startIndex <= endIndex) {
                        // The scan reads from the left until the first non-blank character, then
                        // from the right. A character counts as blank when compareChar with 32
                        // returns zero or less.
                        char currentChar = value.charAt(!startFound ? startIndex : endIndex);
                        boolean isBlank = StringUtils3.compareChar(currentChar, 32) <= 0;
                        if (!startFound) {
                            if (!isBlank) {
                                startFound = true;
                            } else {
                                ++startIndex;
                            }
                        } else {
                            if (!isBlank) {
                                break;
                            }
                            --endIndex;
                        }
                    }

                    String trimmed = value.subSequence(startIndex, endIndex + 1).toString();
                    if (trimmed.length() != 0) {
                        LocalDate resultDate = DateUtils.getLocalDate(trimmed, "dd/MM/yyyy");
                        // When getLocalDate returns null the original, untrimmed value is
                        // returned. Otherwise the parsed date is rewritten as yyyy-MM-dd.
                        if (resultDate == null) {
                            result = value;
                        } else {
                            result = DateUtils.formatDate(resultDate, "yyyy-MM-dd");
                        }
                    }
                }

                return result;
            default:
                return value;
        }
    }
}
