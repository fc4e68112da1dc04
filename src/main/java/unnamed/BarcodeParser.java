/*
 * Classifies a scanned code string by its length and content, and returns a DataRequest that
 * carries the code type and the values read from it. Plain 8-, 13- and 14-digit codes keep the
 * whole string as key. The exception is a 13-digit code with a weight/price prefix while the
 * price-barcode preference is on; it is cut into a count and a price or weight. Codes accepted by
 * ScannedCodeValues.isSpecialBarcode are walked field by field by their identifiers into a
 * ScannedCodeValues, and its non-null values are then copied onto the result. Anything else is
 * returned as UNKNOWN with the raw string as key.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BarcodeParser {
    /**
     * Two-digit prefixes of 13-digit codes whose five price digits are divided by a fixed rate;
     * codes with a prefix from priceOnlyPrefixes yield a weight instead.
     */
    public static final List currencyConvertedPrefixes = Arrays.asList("02", "22", "24", "26", "28");
    public static final List priceOnlyPrefixes = Arrays.asList("21", "23", "25", "27", "29");

    /**
     * DESCRIPTION : Analyse le code-barres et rempli les différentes propriétés de la map
     * @param barcode valeur présente dans le code-barres (valeur scannée)
     * @return map de données
     */
    public static DataRequest parseBarcode(Context context, String barcode) {
        // Cursor over the unread part of a special barcode; each recognized field is cut off its
        // front before the next loop turn.
        String remaining = barcode;
        DataRequest barcodeMap = new DataRequest(barcode);
        DataRequest barcodeMap2;
        ScannedCodeValues barcodeParseData;
        // Preference switch; when it is false, every 13-digit code is treated as a plain EAN13
        // whatever its prefix.
        boolean PriceBarcodeType  = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.PriceBarcodeTypePR), false);

        //si on a un code 8 chiffres
        if (barcode.length() == 8 && barcode.matches("\\d+")) {
            barcodeMap.key = barcode;
            barcodeMap.status = BarcodeType.EAN8;
        }
        else if (barcode.length() == 13 && barcode.matches("\\d+")) {
            String prefix = barcode.substring(0, 2);
            // Both lists are checked here to select the weight/price path; the list the prefix
            // belongs to then picks price or weight below.
            if(PriceBarcodeType && (currencyConvertedPrefixes.contains(prefix)||priceOnlyPrefixes.contains(prefix))
            ) {
                // Gestion du prix cassé
                barcodeMap2 = new DataRequest(barcode);
                prefix = barcode.substring(0, 2);
                try {
                    // Digits 3 to 7 become the count; a failed parse leaves count at its default
                    // instead of aborting. Example: 2312345012345 gives count 12345.
                    barcodeMap2.count = Integer.parseInt(barcode.substring(2, 7));
                } catch (NumberFormatException ignored) {
                }
                // Takes digits 8 to 12; the thirteenth digit, the EAN-13 check digit, is not read.
                String priceToConvert = barcode.substring(7, 12);
                if (currencyConvertedPrefixes.contains(prefix)) {
                    StringBuilder builder = new StringBuilder();
                    // The decimal text is built by ColumnRegistry.appendSubstring over range 0 to
                    // 3 with ".", followed by the last two digits, and the parsed value is divided
                    // by the constant 6.55957.
                    ColumnRegistry.appendSubstring(0, 3, priceToConvert, ".", builder);
                    String priceText = builder.append(priceToConvert.substring(3, 5)).toString();
                    try {
                        barcodeMap2.price = Double.parseDouble(priceText) / 6.55957D;
                    } catch (NumberFormatException ignored) {
                    }
                }else {
                    // Gestion du prix :
                    try {
                        // Reads the five digits as two integer and three decimal digits, so
                        // "01234" becomes 1.234.
                        barcodeMap2.weight = Double.parseDouble(priceToConvert.substring(0, 2) +
                                "." + priceToConvert.substring(2, 5));
                    } catch (NumberFormatException ignored) {
                    }
                }

                //Rempli le type de code-barre dans la map
                barcodeMap2.status = BarcodeType.EAN13PoidsPrix;
                // Returns a separate DataRequest, so barcodeMap and its key are not used for
                // weight/price codes.
                return barcodeMap2;
            }
            // Pas un code poids/prix donc on garde l'identifiant entier
            barcodeMap.key = barcode;
            //Rempli le type de code-barre dans la map
            barcodeMap.status = BarcodeType.EAN13;
        }
        else if (barcode.length() == 14 && barcode.matches("\\d+")) {
            barcodeMap.key = barcode;
            //Rempli le type de code-barre dans la map
            barcodeMap.status = BarcodeType.EAN14;
        }
        else if (ScannedCodeValues.isSpecialBarcode(barcode)){
            // All fields start as null so the copy step after parsing can tell found fields from
            // absent ones.
            barcodeParseData = new ScannedCodeValues();
            barcodeParseData.count = null;
            barcodeParseData.weight = null;
            barcodeParseData.price = null;
            barcodeParseData.reference = null;
            barcodeParseData.discount = null;
            try {
                final String valueToStart = ScannedCodeValues.GROUP_SEPARATOR;
                // Separator from the session settings; it falls back to
                // ScannedCodeValues.GROUP_SEPARATOR when the code does not contain it.
                String GS = SessionManager.getDefaultInstance().settings.barcodeSeparator;
                // on réinitialise le marqueur au séparateur par défaut s'il n'est pas présent dans le code
                if (!barcode.contains(GS))
                    GS = valueToStart;

                if (barcode.startsWith("]C0##")){
                    // Les codes préfixés par ]C0## utilisent # comme séparateur
                    remaining = barcode.substring(5);
                    GS = "#";
                }else if (barcode.startsWith("]")){
                    // Any other code starting with "]" loses its first three characters as a
                    // symbology prefix, such as "]C1".
                    remaining = barcode.substring(3);
                }
                while (remaining.length() > 0){
                    // Drops one leading character when the remainder starts with the separator, so
                    // the field is read from its identifier.
                    if (remaining.startsWith(GS)) {
                        remaining = remaining.substring(1);
                    }
                    // Needs at least two characters; a shorter remainder throws, and the catch
                    // below ends parsing.
                    String applicationId = remaining.substring(0, 2);
                    // Position of the next separator in the current remainder; the variable-length
                    // fields use it to find where their value ends.
                    int indexGS11 = remaining.indexOf(GS);
                    String next = "";
                    String value;
                    switch (applicationId){
                        case "01":
                        case "02":
                            // Le GTIN est lu mais n'est pas conservé
                            if (indexGS11 == -1 || indexGS11 > 15) {
                                if (remaining.length() < 16) {
                                    remaining.substring(2);
                                } else {
                                    remaining.substring(2, 16);
                                    next = remaining.substring(16);
                                }
                                remaining = next;
                            } else {
                                remaining.substring(2, indexGS11);
                                if (remaining.length() >= indexGS11 + 1) {
                                    remaining = remaining.substring(indexGS11 + 1);
                                } else {
                                    remaining = next;
                                }
                            }
                            break;
                        case "10":
                            if (indexGS11 == -1) { // Si pas de groupe après
                                barcodeParseData.reference = remaining.substring(2);
                                remaining = "";
                            } else {
                                barcodeParseData.reference = remaining.substring(2, indexGS11);
                                if (remaining.length() >= indexGS11 + 1) {
                                    remaining = remaining.substring(indexGS11 + 1);
                                } else {
                                    remaining = "";
                                }
                            }
                            // Reference mode preference; when it equals the "ignored" value, the
                            // reference becomes an empty string, not null, so the label is still
                            // set to "".
                            String prefRefModel = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.GL_PRF_REF_LOT_), context.getString(R.string.GL_PRF_REFLOT_IGNOREE));
                            if (prefRefModel.equals(context.getString(R.string.GL_PRF_REFLOT_IGNOREE)))
                                barcodeParseData.reference = "";
                            break;
                        case "24":
                            if (!remaining.startsWith("241")){
                                // Any other identifier starting with "24" is unknown and ends the
                                // reading, as in the default case.
                                remaining = next;
                                break;
                            }
                            // AI 241 reads the value after its three-digit identifier, up to the
                            // separator if there is one. An unparsable value stores count 0
                            // instead of failing. Example: "24112" gives count 12.
                            if (indexGS11 == -1){
                                value = remaining.substring(3);
                            }else {
                                value = remaining.substring(3, indexGS11);
                                if (remaining.length() >= indexGS11 + 1) {
                                    next = remaining.substring(indexGS11 + 1);
                                }
                            }
                            try {
                                barcodeParseData.count = Integer.parseInt(value);
                            }catch (NumberFormatException e){
                                barcodeParseData.count = 0;
                            }
                            remaining = next;
                            break;
                        case "80":
                            if (!remaining.startsWith("8005")) {
                                remaining = next;
                                break;
                            }
                            // AI 8005 ends at a separator found within the first ten characters;
                            // otherwise at most six digits after "8005" are read.
                            if (indexGS11 != -1 && indexGS11 <= 10) {
                                value = remaining.substring(4, indexGS11);
                                if (remaining.length() >= indexGS11 + 1) {
                                    next = remaining.substring(indexGS11 + 1);
                                }
                            } else if (remaining.length() < 10) { // Si pas de groupe après
                                value = remaining.substring(4);
                            } else {
                                value = remaining.substring(4, 10);
                                next = remaining.substring(10);
                            }
                            // The last priceDecimalCount digits become decimals: with a count of
                            // 2, "001250" becomes "0012.50", that is 12.5. A count larger than the
                            // value length makes substring throw and ends parsing through the
                            // catch.
                            if (!value.isEmpty()) {
                                SessionManager sesManager = SessionManager.getInstance(context);
                                int decimalLength = sesManager.settings.priceDecimalCount;
                                int length = value.length();
                                int integerLength = length - decimalLength;
                                barcodeParseData.weight = Double.valueOf(value.substring(0, integerLength) + "."
                                        + value.substring(integerLength, length));
                            }
                            remaining = next;
                            break;
                        case "31":
                        case "32":
                        case "33":
                        case "34":
                        case "35":
                        case "36":
                            // The fourth character gives the number of decimals and the next six
                            // digits the value, so "3103001500" yields 1500 / 10^3 = 1.5. These
                            // fields are read as ten characters, and a shorter remainder throws in
                            // substring and ends parsing through the catch.
                            final int decimalIndex = Integer.parseInt(remaining.substring(3, 4));
                            barcodeParseData.discount = Double.parseDouble(remaining.substring(4, 10)) / Math.pow(10, decimalIndex);
                            // Enleve le champs pour prochain tour de boucle
                            if (remaining.length() < 10) {
                                remaining = "";
                            } else {
                                remaining = remaining.substring(10);
                            }
                            break;
                        case "90":
                            if (indexGS11 == -1){
                                value = remaining.substring(2);
                            }else {
                                value = remaining.substring(2, indexGS11);
                                if (remaining.length() >= indexGS11 + 1) {
                                    next = remaining.substring(indexGS11 + 1);
                                }
                            }
                            // A non-numeric value throws here, outside the inner try, so it ends
                            // parsing through the outer catch.
                            final int numberJDS = Integer.parseInt(value);
                            // Décodage du champ 90 comme jour de l'année
                            try {
                                Calendar calToday = Calendar.getInstance();
                                int year = calToday.get(Calendar.YEAR);
                                // A day-of-year greater than today's is placed in the previous
                                // year: on day 40, the value 300 resolves to day 300 of last year.
                                if (calToday.get(Calendar.DAY_OF_YEAR) < numberJDS) {
                                    year -= 1;
                                }
                                Calendar calendar = Calendar.getInstance();
                                calendar.clear();
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.DAY_OF_YEAR, numberJDS);
                                final Date time = calendar.getTime();
                                DateUtils.formatDate(time == null ? null : time.toInstant().atZone(
                                        ZoneId.systemDefault()).toLocalDate(), "yyyy-MM-dd");
                            }catch (Exception ignored){}
                            remaining = next;
                            break;
                        case "91":
                            if (indexGS11 == -1){
                                value = remaining.substring(2);
                            }else {
                                value = remaining.substring(2, indexGS11);
                                if (remaining.length() >= indexGS11 + 1) {
                                    next = remaining.substring(indexGS11 + 1);
                                }
                            }
                            // Same decimal split as for 8005, driven by priceDecimalCount.
                            if (!value.isEmpty()) {
                                int decimalLength = SessionManager.getInstance(context).settings.priceDecimalCount;
                                int length = value.length();
                                int integerLength = length - decimalLength;
                                barcodeParseData.price = Double.valueOf(value.substring(0, integerLength) + "."
                                        + value.substring(integerLength, length));
                            }
                            remaining = next;
                            break;
                        default:
                            // Identifiant inconnu : on arrête la lecture
                            remaining = next;
                            break;
                    }
                }
            }catch (Exception e){
                // Any parsing failure is logged with the raw barcode and the current user; values
                // read before the failure are still copied below.
                EventLogger2.logError(context, "EAN128",
                        barcode, StringUtils2.getStackTraceString(e), SessionManager.getInstance(context).currentUser);
                // The toast is shown only on the main thread; on other threads the failure is only
                // logged.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Toast.makeText(context.getApplicationContext(), R.string.EAN128_LectureImpossible, Toast.LENGTH_LONG).show();
                }
            }
            // Copy targets are count to count, weight to price, price to unitValue, discount to
            // weight and reference to label; fields still null leave the DataRequest defaults
            // untouched.
            if(barcodeParseData.count != null){
                barcodeMap.count = barcodeParseData.count;
            }
            if(barcodeParseData.weight != null){
                barcodeMap.price = barcodeParseData.weight;
            }
            if(barcodeParseData.price != null){
                barcodeMap.unitValue = barcodeParseData.price;
            }
            if(barcodeParseData.discount != null){
                barcodeMap.weight = barcodeParseData.discount;
            }
            if(barcodeParseData.reference != null){
                barcodeMap.label = barcodeParseData.reference;
            }
            barcodeMap.status = BarcodeType.EAN128;
        }else {
            //on rempli le type de code-barre dans la map
            barcodeMap.status = BarcodeType.UNKNOWN;
            // Unknown codes keep the raw string as key so it is still available to callers.
            barcodeMap.key = barcode;
        }
        return barcodeMap;
    }
}
