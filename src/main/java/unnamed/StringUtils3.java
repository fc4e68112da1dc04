package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;

import com.google.gson.Gson;

import fr.fendato.android.etiquette.EtiquetteModels;
import fr.fendato.android.nd2.R;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Text helpers of the tickets, searches and settings: fixed-width columns, comparisons, lists for
 * SQL, and the tablet id setting.
 */
public final class StringUtils3 {

    /** The lowest android.util.Log priority the app's logger writes (CommonUtils2.logDebug...). */
    public static int logLevel = Log.VERBOSE;

    /**
     * The stack frame CommonUtils2.formatLogMessage names: 0 is getStackTrace, 1 formatLogMessage,
     * 2 the log method, 3 the code that logged.
     */
    public static int stackIndex = 3;

    private StringUtils3() {
    }

    // region comparisons

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isBlankText(CharSequence text) {
        return isBlank(text);
    }

    public static boolean isNullOrBlank(CharSequence text) {
        return isBlank(text);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsSafe(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean textEquals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsAny(String text, String... candidates) {
        return Arrays.asList(candidates).contains(text);
    }

    public static boolean isOneOf(String text, String... candidates) {
        return equalsAny(text, candidates);
    }

    public static boolean isAnyOf(String text, String... candidates) {
        return equalsAny(text, candidates);
    }

    public static boolean startsWith(String text, String prefix) {
        return text != null && text.startsWith(prefix);
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Searches ignore case: equality of the two texts. */
    public static boolean isEqual(CharSequence text, String word) {
        return text != null && text.toString().equalsIgnoreCase(word);
    }

    public static boolean equalsText(CharSequence text, String word) {
        return isEqual(text, word);
    }

    /** Searches ignore case: where the word first stands in the text, or -1. */
    public static int indexOf(CharSequence text, String word) {
        if (text == null || word == null) {
            return -1;
        }
        return text.toString().toLowerCase(Locale.ROOT).indexOf(word.toLowerCase(Locale.ROOT));
    }

    public static int indexOfTerm(CharSequence text, String word) {
        return indexOf(text, word);
    }

    public static int findIndex(CharSequence text, String word) {
        return indexOf(text, word);
    }

    public static int compareChar(char a, int b) {
        return Integer.compare(a, b);
    }

    // endregion

    // region fixed-width columns of the tickets

    private static String repeat(String filler, int count) {
        if (count <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        while (builder.length() < count && !filler.isEmpty()) {
            builder.append(filler);
        }
        return builder.length() > count ? builder.substring(0, count) : builder.toString();
    }

    /** The text followed by the filler up to the width (left-aligned); a longer text is kept. */
    public static String fillTo(int width, String text, String filler) {
        String value = text == null ? "" : text;
        return value + repeat(filler, width - value.length());
    }

    /** The filler then the text, up to the width (right-aligned); a longer text is kept. */
    public static String padLeft(int width, String text, String filler) {
        String value = text == null ? "" : text;
        return repeat(filler, width - value.length()) + value;
    }

    public static String padWithFiller(int width, String text, String filler) {
        return fillTo(width, text, filler);
    }

    public static String fillWidth(int width, String text, String filler) {
        return fillTo(width, text, filler);
    }

    public static String padRight(int width, String text) {
        return fillTo(width, text, " ");
    }

    public static String padText(int width, String text) {
        return fillTo(width, text, " ");
    }

    public static String padToWidth(int width, String text) {
        return fillTo(width, text, " ");
    }

    public static String fixWidth(int width, String text) {
        return fillTo(width, text, " ");
    }

    public static String alignLeft(int width, String text) {
        return fillTo(width, text, " ");
    }

    public static String padTextLeft(int width, String text) {
        return padLeft(width, text, " ");
    }

    public static String padTextSep(int width, String text, String filler) {
        return padLeft(width, text, filler);
    }

    public static String alignRight(int width, String text, String filler) {
        return padLeft(width, text, filler);
    }

    // endregion

    // region lists

    /** Splits on the separator taken literally. */
    public static String[] split(String text, String separator) {
        return text == null ? new String[0] : text.split(Pattern.quote(separator));
    }

    public static String[] splitBy(String text, String separator) {
        return split(text, separator);
    }

    /** The texts joined with the separator. */
    public static String join(CharSequence separator, Iterable<?> values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(value);
        }
        return builder.toString();
    }

    /** The values joined by the separator; no list (null) gives an empty text. */
    public static String join(CharSequence separator, Object[] values) {
        return values == null ? "" : join(separator, Arrays.asList(values));
    }

    /** The codes as the inside of an SQL IN list: 'a','b' with their quotes doubled. */
    public static String join(Object[] codes) {
        StringBuilder builder = new StringBuilder();
        if (codes != null) {
            for (Object code : codes) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append('\'').append(String.valueOf(code).replace("'", "''")).append('\'');
            }
        }
        return builder.toString();
    }

    public static String join(Collection<?> codes) {
        return join(codes == null ? null : codes.toArray());
    }

    public static String toSqlList(Object[] codes) {
        return join(codes);
    }

    public static String toSqlList(Collection<?> codes) {
        return join(codes);
    }

    public static String quoteList(Object[] codes) {
        return join(codes);
    }

    public static String quoteList(Collection<?> codes) {
        return join(codes);
    }

    public static String toInList(Object[] codes) {
        return join(codes);
    }

    // endregion

    // region Kotlin runtime checks compiled into the callers

    /** Throws the failure a coroutine was resumed with (kotlin.Result). */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** Throws Kotlin's error for a lateinit property read before it was set. */
    public static void throwUninitialized(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    // endregion

    // region settings

    /** The synchronisation setting shown on the locked sync preference (its stored value, "" when unset). */
    public static String getSyncSetting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_syncData), "");
    }

    /** A tablet: the smallest side of the screen is at least 600 dp. */
    public static boolean isTabletDevice(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The printer's network address of the settings (the Wi-Fi printer's IP, as loadPrinter reads it). */
    public static String getPrinterHost(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pref_PrinterIP_Key), "");
    }

    /**
     * The port a document is sent to as it is (the DIRECT format): the direct print's option of the
     * settings, the printers' raw print port (9100) until one is typed.
     */
    public static int getPrinterPort(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_direct_print_option), "9100"));
    }

    /**
     * Whether a card reader reached through this Bluetooth low-energy service needs the long (20 s)
     * link init: the PIN+ Air's GMX service, as the legacy TransportController gives the Air over
     * Bluetooth Smart 20 s (the Wuble and PinCSR services have their own flags).
     */
    public static boolean usesExtendedInitTimeout(java.util.UUID service) {
        return com.fenvevo.readerlib.pinplus.transport.BtSmartGmxTransport.GMX_SERVICE_UUID.equals(service);
    }

    /** The tablet id of the settings (the terminal id that names the exports and logs). */
    public static String getTabletId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2132020837), context.getString(2132020835));
    }

    /**
     * Stores the flag that asks the start to reset the system log (read by the start task, which
     * clears it once the log is reset).
     */
    public static void applySetting(Context context, boolean resetRequested) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(2132021284), resetRequested).apply();
    }

    /** The print format chosen in the settings (PageFormat name, A4 or A5; null before the first choice). */
    public static String getPageFormatCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_print_quality), null);
    }

    /**
     * Whether a customer's code goes with its name (the framework's customer designation setting,
     * off by default); receipts and documents then print the code instead of the number.
     */
    public static boolean isCustomerCodeEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_dialog_designationClient_Code), false);
    }

    /**
     * Whether the till exports its dashboard data (the store settings' checkbox that shows the
     * export cycle list, whose minutes ExportDashBoardDataService reads); off by default.
     */
    public static boolean isExportEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(2132021305), false);
    }

    /**
     * A switch of the settings read by its key, with the default given when it was never set (the
     * callers whose key is lost pass null, so they get the default).
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    /** The number of decimals of the quantities (the framework's setting). */
    public static int getQuantityDecimals(Context context) {
        return PreferenceUtils.getQtyFloatNumber(context);
    }

    /**
     * Keeps the name of the session's user in the settings; null clears it (SessionManager clears
     * it when a user is set, before that user's parameters load).
     */
    public static void saveUserSession(Context context, NamedFlag user) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (user == null) {
            editor.remove(context.getString(R.string.pref_UserSession_Key));
        } else {
            editor.putString(context.getString(R.string.pref_UserSession_Key), user.name);
        }
        editor.apply();
    }

    /**
     * The viti Offer4Pro preference's display mode: true shows all (its title then says so, as
     * ViTiTitleListener rebuilds it on a change), false the selection.
     */
    public static boolean isShowAll(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.Offer4ProCaS_OIVKeyPreference), false);
    }

    /** The horticulture configuration size of the settings (shown as its preference's summary; 0 before it is set). */
    public static int getConfSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.confSizeKeyPreference), 0);
    }

    /**
     * Whether prices show with their taxes: the price display setting (PrixTTC_value, as the
     * order ticket reads it) is neither "HT" (its default) nor "SANS" (no price).
     */
    public static boolean isTaxDisplayEnabled(Context context) {
        String display = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.PrixTTC_value), context.getString(R.string.hT));
        return !context.getString(R.string.hT).equals(display) && !context.getString(R.string.withOut).equals(display);
    }

    // endregion

    /** The label templates saved as JSON in the settings; an empty set before the first save. */
    public static EtiquetteModels loadEtiquetteModels(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2132021230), null);
        if (json == null) {
            return new EtiquetteModels();
        }
        return new Gson().fromJson(json, EtiquetteModels.class);
    }

    public static void saveEtiquetteModels(Context context, EtiquetteModels models) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(2132021230), new Gson().toJson(models)).apply();
    }

    /**
     * The entries of a ';'-separated list setting under the key given (a ticket's mail recipients
     * "a@x.fr;b@y.fr", the store settings' lists), blanks dropped; empty when unset.
     */
    public static ArrayList<String> getStringList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        for (String entry : splitBy(value == null ? "" : value, ";")) {
            if (!isBlank(entry)) {
                list.add(entry.trim());
            }
        }
        return list;
    }

    /** Stores the chosen entries of a multiple choice under the key of the string resource. */
    public static void saveStringSet(Context context, Set<String> entries, int keyResId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(context.getString(keyResId), entries).apply();
    }

    /**
     * The customer search fields chosen in the settings: the field part of each saved "field;mode"
     * entry (MultiChoiceListener2 saves them); empty before the first choice.
     */
    public static HashSet<String> loadIdSet(Context context) {
        HashSet<String> fields = new HashSet<>();
        for (String entry : searchFieldEntries(context)) {
            int separator = entry.indexOf(';');
            fields.add(separator == -1 ? entry : entry.substring(0, separator));
        }
        return fields;
    }

    /**
     * Each customer search field (the keys of the fields array) with its match mode: the mode part
     * of its saved "field;mode" entry (the FilterType ordinal), CONTAIN for a field not saved yet.
     */
    public static HashMap<String, FilterType> createItemMap(Context context) {
        HashMap<String, FilterType> modes = new HashMap<>();
        for (String key : context.getResources().getStringArray(2130903051)) {
            modes.put(key, FilterType.CONTAIN);
        }
        for (String entry : searchFieldEntries(context)) {
            int separator = entry.indexOf(';');
            if (separator != -1) {
                modes.put(entry.substring(0, separator), FilterType.values()[Integer.parseInt(entry.substring(separator + 1))]);
            }
        }
        return modes;
    }

    /** The saved "field;mode" entries of the customer search fields setting (MultiChoiceListener2 saves them). */
    private static Set<String> searchFieldEntries(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(context.getString(R.string.pref_CustomerSearchFields_Key), new HashSet<>());
    }

    /** The items of a string-array resource as a set (e.g. the payment codes charged through the terminal). */
    public static Set<String> loadStringSet(Context context, int arrayId) {
        return new HashSet<>(Arrays.asList(context.getResources().getStringArray(arrayId)));
    }
}
