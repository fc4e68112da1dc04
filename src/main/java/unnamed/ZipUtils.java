package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.app.AlarmManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.content.Context;
import android.util.TypedValue;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import fr.fendato.android.nd2.R;
import fr.fendato.android.etiquette.EtiquetteException;
import fr.fendato.android.objects.ComplexPreferences;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.ManageZipFile;


import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Settings, class-name, file-text and small formatting helpers of the screens and export tasks.
 */
public final class ZipUtils {

    /**
     * The admin space's reset_scus button: the system screen of this app, where its data and cache
     * are cleared.
     */
    public static void open(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * After a payment on the account code: the cached session is dropped, as the start does, so
     * the next screen reads the balances again.
     */
    public static void refreshCache(Context context) {
        BaseSession.instance = null;
    }
    /** Orders two texts, a null one first (the comparators sort names with it). */
    public static int compareStrings(String a, String b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private ZipUtils() {
    }

    // region settings

    public static String getStringPref(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static String getStringPreference(Context context, String key, String defaultValue) {
        return getStringPref(context, key, defaultValue);
    }

    public static String readPreference(Context context, String key, String defaultValue) {
        return getStringPref(context, key, defaultValue);
    }

    public static String readSetting(Context context, String key, String defaultValue) {
        return getStringPref(context, key, defaultValue);
    }

    /** The number saved by saveIntPref under key, or defaultValue when none is saved. */
    public static int getIntPreference(Context context, int defaultValue, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void saveIntPref(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void saveStringPref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** The suffix of the settings kept per society: "_" and the society number. */
    public static String indexSuffix(int society) {
        return "_" + society;
    }

    public static String idSuffix(int society) {
        return indexSuffix(society);
    }

    // endregion

    // region the delivery's steps

    /**
     * Act_Delivery's steps in their order: the lines, the deposits taken back, the deposit recap and
     * its payments, the designations and the delivery mail. A step's value (DELIVERYSTATE.DLSSTEP,
     * saved once it is done) is its page's class name.
     */
    public static final int[] DELIVERY_STEPS = {R.string.delivery_step_lines, R.string.act_delivery_frag3,
            R.string.delivery_step_deposit_payments, R.string.delivery_step_designations};

    /** The page after that step; the first page for a step that is none of them ("" before any is done). */
    public static Class getNextFragment(Context context, String step) {
        int next = deliveryStepIndex(context, step) + 1;
        return next < DELIVERY_STEPS.length ? stepClass(context, next) : null;
    }

    /** The page before that step, or null for the first. */
    public static Class getPreviousFragment(Context context, String step) {
        int previous = deliveryStepIndex(context, step) - 1;
        return previous >= 0 ? stepClass(context, previous) : null;
    }

    private static int deliveryStepIndex(Context context, String step) {
        for (int i = 0; i < DELIVERY_STEPS.length; i++) {
            if (context.getString(DELIVERY_STEPS[i]).equals(step)) return i;
        }
        return -1;
    }

    private static Class stepClass(Context context, int index) {
        try {
            return Class.forName(context.getString(DELIVERY_STEPS[index]));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // endregion

    // region text

    /** The names of the values, in their order. */
    public static String[] toStringArray(Enum<?>[] values) {
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].toString();
        }
        return names;
    }

    public static String formatDecimal(double value, int decimals) {
        return NumberFormatter.format(value, decimals);
    }

    public static String formatDouble(double value, int decimals) {
        return NumberFormatter.format(value, decimals);
    }

    public static String format(double value, int decimals) {
        return NumberFormatter.format(value, decimals);
    }

    /** A colour as "#RRGGBB". */
    public static String formatColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /** The template with each "%s" replaced by the next argument; arguments left over go in brackets. */
    public static String format(String template, Object... args) {
        StringBuilder builder = new StringBuilder();
        String text = String.valueOf(template);
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int at = text.indexOf("%s", start);
            if (at < 0) {
                break;
            }
            builder.append(text, start, at).append(args[i++]);
            start = at + 2;
        }
        builder.append(text.substring(start));
        if (i < args.length) {
            builder.append(" [").append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    public static void addSuppressed(Throwable first, Throwable other) {
        if (first != other) {
            first.addSuppressed(other);
        }
    }

    /** The whole file as UTF-8 text. */
    public static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static String readFile(File file) throws IOException {
        return readText(file);
    }

    // endregion

    // region zip archives of the exports and imports

    /**
     * Adds the files to the archive zipPath + zipName, without a password: the framework's
     * ManageZipFile does the work. Returns false when the archive could not be written.
     */
    public static boolean zipFiles(String zipName, String zipPath, String[] files) {
        return ManageZipFile.zip(zipName, zipPath, files, null);
    }

    public static boolean zip(String zipName, String zipPath, String[] files) {
        return zipFiles(zipName, zipPath, files);
    }

    public static boolean createZip(String zipName, String zipPath, String[] files) {
        return zipFiles(zipName, zipPath, files);
    }

    public static boolean addToZip(String zipName, String zipPath, String[] files) {
        return zipFiles(zipName, zipPath, files);
    }

    /**
     * Extracts the archive into the folder (an entry that would land outside it stops the
     * extraction): the framework's ManageZipFile does the work. Returns false on failure.
     */
    public static boolean unzip(String zipFile, String destPath) {
        return ManageZipFile.unzip(zipFile, destPath, null);
    }

    // endregion

    /**
     * The scheduled import and backup start the app from an alarm set at the chosen time: true
     * while the system does not let the app set such alarms (Android 12 on).
     */
    public static boolean needsSetup(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarms != null && !alarms.canScheduleExactAlarms();
    }

    /** Opens the system screen where the user lets the app set alarms at a chosen time. */
    public static void openSetup(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /** Shows the screen again from its start, as the other screens do after a change of setting. */
    public static void refreshActivity(Activity activity) {
        activity.recreate();
    }

    /** A customer code as the 360 view looks it up: without the padding the stored codes carry. */
    public static String normalizeCode(String code) {
        return code == null ? "" : code.trim();
    }

    /** A disabled button is shown faded, an enabled one in full. */
    public static void updateStyle(View view) {
        view.setAlpha(view.isEnabled() ? 1f : 0.5f);
    }

    /** Runs the task on the main thread after the delay. */
    public static void postDelayed(long delayMillis, Runnable task, Context context) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** Fills the spinner with the values, a blank first entry when withBlank (the label dialogs' alignments). */
    public static void fillSpinner(Context context, Spinner spinner, String[] values, boolean withBlank) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        if (withBlank) {
            adapter.add("");
        }
        for (String value : values) {
            adapter.add(value);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * The details of the society socNo printed on tickets, receipts and documents: those the A4
     * settings screen saved for it (ComplexPreferences, key SocietyInfo's class name + number), else
     * its SOCIETY row; a negative number takes the first society.
     */
    public static SocietyInfo loadSocietyInfo(Context context, int socNo) {
        if (ComplexPreferences.instance == null) {
            ComplexPreferences.instance = new ComplexPreferences(context);
        }
        String json = ComplexPreferences.instance.preferences.getString(SocietyInfo.class.getName() + socNo, null);
        if (json != null) {
            return ComplexPreferences.gson.fromJson(json, SocietyInfo.class);
        }
        SocietyInfo info = new SocietyInfo();
        info.societyNumber = socNo;
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        try (Cursor c = socNo < 0
                ? db.rawQuery("SELECT * FROM SOCIETY ORDER BY SOCNOSOCIETY LIMIT 1", null)
                : db.rawQuery("SELECT * FROM SOCIETY WHERE SOCNOSOCIETY = ?", new String[]{String.valueOf(socNo)})) {
            if (c.moveToFirst()) {
                info.societyNumber = c.getInt(c.getColumnIndexOrThrow("SOCNOSOCIETY"));
                info.socialReason = column(c, "SOCSOCIALREASON");
                info.address1 = column(c, "SOCADDRESS1");
                info.address2 = column(c, "SOCADDRESS2");
                info.zipCode = column(c, "SOCZIPCODE");
                info.city = column(c, "SOCCITY");
                info.country = column(c, "SOCCOUNTRY");
                info.phone = column(c, "SOCPHONE");
                info.fax = column(c, "SOCFAX");
                info.mail = column(c, "SOCEMAIL");
                info.url = column(c, "SOCURL");
                info.excise = column(c, "SOCNOACCISE");
                info.vatNumber = column(c, "SOCNOTVA");
                info.apeCode = column(c, "SOCCODEAPE");
                info.siret = column(c, "SOCNOSIRET");
            }
        }
        return info;
    }

    private static String column(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        return index < 0 ? null : c.getString(index);
    }

    /** A colour stored as its int (PARCOLOR) in the form Color.parseColor reads: #AARRGGBB. */
    public static String toColorString(String value) {
        return String.format("#%08X", Integer.parseInt(value));
    }

    /** The value of a label field in the cursor's current row; a field the query lacks is an error of the template. */
    public static String getFieldValue(Cursor cursor, String field) throws EtiquetteException {
        int index = cursor.getColumnIndex(field);
        if (index < 0) {
            throw new EtiquetteException("Champ inconnu : " + field);
        }
        return cursor.getString(index);
    }

    /**
     * The BackOffice has locked the tablet: the import threads set this flag when they find the
     * lock file in the tablet's FTP folder, and only a later import without it clears the flag.
     */
    public static boolean isLocked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_Tablet_Was_Blocked), false);
    }

    /**
     * The label of an order type code (ORDTYPE), as the orders list shows it: reservation, offer or
     * order, matched without regard to case; a code of none of these gives an empty label.
     */
    public static String getOrderTypeLabel(Context context, String orderType) {
        if (orderType == null) {
            return "";
        }
        if (orderType.equalsIgnoreCase(context.getString(R.string.Reservation_type))) {
            return context.getString(R.string.Reservation_lab);
        } else if (orderType.equalsIgnoreCase(context.getString(R.string.Offre_type))) {
            return context.getString(R.string.Offre_lab);
        } else if (orderType.equalsIgnoreCase(context.getString(R.string.Order_type))) {
            return context.getString(R.string.Commande_lab);
        }
        return "";
    }

    /** The theme's primary colour, for the section titles of a screen. */
    public static int getThemeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /** Clears all the app's local data (files, settings, databases); the system then ends the app. */
    public static void deleteLocalData(Context context) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
    }
}
