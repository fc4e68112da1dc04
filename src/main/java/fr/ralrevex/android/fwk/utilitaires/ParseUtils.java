package fr.ralrevex.android.fwk.utilitaires;

/**
 * Conversions de texte en nombre avec valeur par defaut.
 */
public final class ParseUtils {

    /**
     * Convertit en entier, 0 si la valeur est nulle ou non numerique.
     */
    public static int integer(CharSequence lVal) { return ParseUtils.integer(lVal, 0);}

    /**
     * Convertit en entier, lDefault si la valeur est nulle ou non numerique.
     */
    public static int integer(CharSequence lVal, int lDefault) {
        int lResult;
        try {
            // Null takes the same default path as non-numeric text.
            if (lVal == null) throw new NumberFormatException();
            // Surrounding spaces or a "+" sign are not trimmed out here, so " 12" returns the
            // default.
            lResult = Integer.parseInt(lVal.toString());
        } catch (NumberFormatException e) {
            lResult = lDefault;
        }
        return lResult;
    }

}
