package unnamed;

/**
 * The EAN-13 bar-code font's second left-hand set: digit n is drawn by the letter 'A' + n.
 */
public final class DigitLetters {

    private DigitLetters() {
    }

    /** "0" gives "A", "4" gives "E", "9" gives "J". */
    public static String toLetter(String digit) {
        return String.valueOf((char) ('A' + Integer.parseInt(digit)));
    }
}
