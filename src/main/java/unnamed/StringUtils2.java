package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import com.google.android.material.color.MaterialColors;

import fr.ralrevex.android.fwk.utilitaires.Utils;

import io.reactivex.exceptions.Exceptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Text, exception, storage, network, toast and screen-transition helpers of the app (the new
 * generation of the framework's Utils).
 */
public final class StringUtils2 {

    private static final String TAG = "ND2";

    /** Set by ExportHelper.readPreferenceFlag from the network state. */
    public static boolean offlineMode;

    /* Flags that no code of the app sets: they keep their default, false. */
    public static boolean isTablet;
    public static boolean isTabletLayout;
    public static boolean isDebugMode;
    public static boolean debug;
    public static boolean useAltMessages;
    public static boolean useAlternateError;
    public static boolean featureExpired;
    public static boolean offlineAllowed;

    private static final Pattern NUMERIC = Pattern.compile("-?\\d+(.\\d+)?");
    private static final Pattern INTEGER = Pattern.compile("-?\\d+");

    private StringUtils2() {
    }

    // region text

    /** Searches ignore case: where the word first stands in the text, or -1. */
    public static int findIndex(CharSequence text, String word) {
        return StringUtils3.indexOf(text, word);
    }

    /** An optional minus sign, digits, and optionally one separator followed by digits. */
    public static boolean isNumeric(CharSequence text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isInteger(CharSequence text) {
        return text != null && INTEGER.matcher(text).matches();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isMissing(Object value) {
        return value == null;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNullOrBlank(CharSequence text) {
        return isBlank(text);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsAny(String text, String[] candidates) {
        return candidates != null && Arrays.asList(candidates).contains(text);
    }

    /** Whether the text contains one of the parts. */
    public static boolean containsAny(String text, String... parts) {
        if (text == null) {
            return false;
        }
        for (String part : parts) {
            if (part != null && text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The text padded on the left with the padding until it is width characters long. */
    public static String padLeft(int width, String text, String padding) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        while (builder.length() < width && !padding.isEmpty()) {
            builder.insert(0, padding);
        }
        return builder.toString();
    }

    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** Splits on the separator taken literally. */
    public static String[] split(String text, String separator) {
        return text == null ? new String[0] : text.split(Pattern.quote(separator));
    }

    public static String[] concat(String[] first, String[] second) {
        String[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * The values as an SQL list for IN: "(1,2,3)"; numbers as they are, other values quoted with
     * their quotes doubled.
     */
    public static String toSqlList(Object[] values) {
        StringBuilder builder = new StringBuilder("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            Object value = values[i];
            if (value instanceof Number) {
                builder.append(value);
            } else {
                builder.append('\'').append(String.valueOf(value).replace("'", "''")).append('\'');
            }
        }
        return builder.append(')').toString();
    }

    public static String toInList(Object[] values) {
        return toSqlList(values);
    }

    public static String toSqlInList(Object[] values) {
        return toSqlList(values);
    }

    public static String joinForInClause(Object[] values) {
        return toSqlList(values);
    }

    public static String arrayToParenString(Object[] values) {
        return toSqlList(values);
    }

    /**
     * The text with each accented letter replaced by its plain letter (é by e, Ç by C), one
     * character for one, so that positions found in the result hold in the original.
     */
    public static String replaceAccents(Context context, CharSequence text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String plain = c < 128 ? null : Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
            builder.append(plain != null && !plain.isEmpty() && plain.charAt(0) < 128 ? plain.charAt(0) : c);
        }
        return builder.toString();
    }

    public static CharSequence normalizeSearchText(Context context, CharSequence text) {
        return replaceAccents(context, text);
    }

    public static String normalizeQuery(Context context, CharSequence text) {
        return replaceAccents(context, text);
    }

    public static String normalizeSearch(Context context, CharSequence text) {
        return replaceAccents(context, text);
    }

    /**
     * Splits one CSV line on ';' (the separator of the back office's files); a field in double
     * quotes may hold separators, and a doubled quote inside it stands for one quote.
     */
    public static ArrayList<String> splitCsv(String line) {
        ArrayList<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"') {
                    if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
                        field.append('"');
                        i++;
                    } else {
                        quoted = false;
                    }
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ';') {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields;
    }

    public static ArrayList<String> splitCsvLine(String line) {
        return splitCsv(line);
    }

    public static ArrayList<String> parseCsvLine(String line) {
        return splitCsv(line);
    }

    /**
     * The value of a tag in a terminal answer made of fields "tag (2 characters), length (3
     * digits), value"; null when the tag is absent or the answer is malformed before it.
     */
    public static String getTagValue(String answer, String tag) {
        int i = 0;
        while (answer != null && i + 5 <= answer.length()) {
            String name = answer.substring(i, i + 2);
            String lengthText = answer.substring(i + 2, i + 5);
            if (!INTEGER.matcher(lengthText).matches()) {
                return null;
            }
            int end = i + 5 + Integer.parseInt(lengthText);
            if (end > answer.length()) {
                return null;
            }
            if (name.equals(tag)) {
                return answer.substring(i + 5, end);
            }
            i = end;
        }
        return null;
    }

    public static String extractField(String answer, String tag) {
        return getTagValue(answer, tag);
    }

    // endregion

    // region dates

    /** Day, month (1-12) and year of a "dd/MM/yyyy" date; today's when the text is unreadable. */
    public static int[] parseDateParts(String text) {
        LocalDate date;
        try {
            date = LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(DateUtils.DISPLAY_DATE));
        } catch (RuntimeException e) {
            date = LocalDate.now();
        }
        return new int[]{date.getDayOfMonth(), date.getMonthValue(), date.getYear()};
    }

    public static int[] parseDate(String text) {
        return parseDateParts(text);
    }

    public static int[] splitDate(String text) {
        return parseDateParts(text);
    }

    /** A database date ("yyyy-MM-dd", with or without a time) as a Date at midnight; null if unreadable. */
    public static Date parseDate(Context context, String value) {
        LocalDate date = DateUtils.parseDate(value);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        return calendar.getTime();
    }

    /** A month numbered 1-12 as the Calendar month (0-11). */
    public static int toCalendarMonth(int month) {
        return month - 1;
    }

    public static int convertMonth(int month) {
        return toCalendarMonth(month);
    }

    /** Now, in the database's date-time format. */
    public static String currentDate() {
        return DateUtils.now();
    }

    // endregion

    // region exceptions

    /** The message of the exception, or its class name when it has none. */
    public static String getMessage(Throwable e) {
        String message = e.getMessage();
        return message != null ? message : e.toString();
    }

    public static String describeException(Throwable e) {
        return getMessage(e);
    }

    public static String errorMessage(Throwable e) {
        return getMessage(e);
    }

    public static String getErrorMessage(Throwable e) {
        return getMessage(e);
    }

    public static String describe(Throwable e) {
        return getMessage(e);
    }

    public static String describeError(Throwable e) {
        return getMessage(e);
    }

    public static String messageOf(Throwable e) {
        return getMessage(e);
    }

    public static String exceptionMessage(Throwable e) {
        return getMessage(e);
    }

    public static String formatMessage(Throwable e) {
        return getMessage(e);
    }

    public static String message(Throwable e) {
        return getMessage(e);
    }

    public static String toMessage(Throwable e) {
        return getMessage(e);
    }

    public static String getMessageFromException(Throwable e) {
        return getMessage(e);
    }

    public static String formatException(Throwable e) {
        return getMessage(e);
    }

    /** The full stack trace of the exception, as the logs record it. */
    public static String getStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    public static String stackTraceOf(Throwable e) {
        return getStackTrace(e);
    }

    public static String stackTrace(Throwable e) {
        return getStackTrace(e);
    }

    public static String stackTraceToString(Throwable e) {
        return getStackTrace(e);
    }

    public static String getStackTraceString(Throwable e) {
        return getStackTrace(e);
    }

    public static String formatStackTrace(Throwable e) {
        return getStackTrace(e);
    }

    /** The frames of a stack trace, one per line. */
    public static String formatStackTrace(StackTraceElement[] frames) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement frame : frames) {
            builder.append("\tat ").append(frame).append('\n');
        }
        return builder.toString();
    }

    public static String throwableToString(Throwable e) {
        return getStackTrace(e);
    }

    public static String exceptionToString(Throwable e) {
        return getStackTrace(e);
    }

    public static String getDetails(Throwable e) {
        return getStackTrace(e);
    }

    public static String getErrorDetails(Throwable e) {
        return getStackTrace(e);
    }

    public static String errorDetails(Throwable e) {
        return getStackTrace(e);
    }

    public static String describeExceptionDetails(Throwable e) {
        return getStackTrace(e);
    }

    public static String detailsOf(Throwable e) {
        return getStackTrace(e);
    }

    public static String causeOf(Throwable e) {
        return getStackTrace(e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, getMessage(e), e);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, getMessage(e), e);
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(Context context, String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void reportException(Throwable e) {
        Log.e(TAG, getMessage(e), e);
    }

    public static void handleException(Throwable e) {
        Log.e(TAG, getMessage(e), e);
    }

    public static void reportError(Throwable e) {
        logException(e);
    }

    public static void reportError(Context context, String message) {
        logError(context, message);
    }

    /** The frames of the app's own code (not the platform's nor the libraries'), one per line. */
    public static String filterAppStackTrace(StackTraceElement[] frames) {
        ArrayList<StackTraceElement> appFrames = new ArrayList<>();
        for (StackTraceElement frame : frames) {
            String name = frame.getClassName();
            if (!name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("java.")
                    && !name.startsWith("javax.") && !name.startsWith("dalvik.") && !name.startsWith("kotlin.")
                    && !name.startsWith("com.android.")) {
                appFrames.add(frame);
            }
        }
        return formatStackTrace(appFrames.toArray(new StackTraceElement[0]));
    }

    /** Rethrows the errors that must not be swallowed (RxJava's rule). */
    public static void throwIfFatal(Throwable e) {
        Exceptions.throwIfFatal(e);
    }

    // endregion

    // region passwords

    /**
     * The day's administrator password ("admin" followed by day of month + month), which the user
     * change accepts in place of the user's own (as the framework's user dialog does).
     */
    public static boolean skipsCodeCheck(String entered) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        return ("admin" + (day + month)).equals(entered);
    }

    // endregion

    // region device, storage and network

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean canUseExternalStorage() {
        return isExternalStorageAvailable();
    }

    public static boolean isExternalStorageWritable() {
        return isExternalStorageAvailable();
    }

    /** The image file as a drawable (decoded by BitmapDrawable; no bitmap when it cannot be read). */
    public static BitmapDrawable loadBitmapDrawable(Context context, String path) {
        return new BitmapDrawable(context.getResources(), path);
    }

    /** The colour a theme attribute of the context resolves to (red when the theme has none). */
    public static int getThemeColor(Context context, int attr) {
        return MaterialColors.getColor(context, attr, Color.RED);
    }

    /** The colour a theme attribute of the context resolves to, else the colour resource. */
    public static int resolveColor(Context context, int attr, int defaultColorResId) {
        return MaterialColors.getColor(context, attr, androidx.core.content.ContextCompat.getColor(context, defaultColorResId));
    }

    // The exports can be written (the synchronisation checks it before sending).
    public static boolean isReady() {
        return isExternalStorageAvailable();
    }

    /** From Android 11 the app needs the all-files access right to reach its folders. */
    public static boolean canAccessFiles() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return isExternalStorageAvailable();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The pixels of a length in density-independent pixels. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Saves the picture: with a name, as path + name + ".png" (PNG) or ".jpg" (JPEG); with an
     * empty name, to the path itself as JPEG. The folders are created as needed.
     */
    public static void saveBitmap(Bitmap bitmap, String path, String name, boolean png, int quality) {
        File file = new File(name == null || name.isEmpty() ? path : path + name + (png ? ".png" : ".jpg"));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            logException(e);
        }
    }

    /** Writes the text to the file as UTF-8, replacing what it held. */
    public static void writeText(File file, String text) {
        try {
            java.nio.file.Files.write(file.toPath(), String.valueOf(text).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            logException(e);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Opens the mail app on a new message to the address. */
    public static void sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A log line at the priority (Log.VERBOSE to Log.ASSERT). */
    public static void log(int priority, String message) {
        Log.println(priority, TAG, String.valueOf(message));
    }

    /** Empties each table. */
    public static void clearTables(SQLiteDatabase database, String[] tables) {
        for (String table : tables) {
            database.delete(table, null, null);
        }
    }

    /** The column names of a table, in their order. */
    public static ArrayList<String> getColumnNames(SQLiteDatabase database, String table) {
        ArrayList<String> names = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameIndex));
            }
        }
        return names;
    }

    /** The primary key columns of a table, in their key order. */
    public static ArrayList<String> getKeyColumns(SQLiteDatabase database, String table) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> order = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            int pkIndex = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                int position = cursor.getInt(pkIndex);
                if (position > 0) {
                    int at = 0;
                    while (at < order.size() && order.get(at) < position) {
                        at++;
                    }
                    order.add(at, position);
                    names.add(at, cursor.getString(nameIndex));
                }
            }
        }
        return names;
    }

    /** A colour chosen in the settings, or the colour resource when none was chosen. */
    public static int getThemedColor(Context context, int keyResId, int defaultColorResId) {
        return AppUtils.getPreferenceColor(context, keyResId, defaultColorResId);
    }

    /** Opens the system screen where the user lets the app draw over other apps. */
    public static void requestOverlayPermission(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    // endregion

    // region toasts and messages

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showInfo(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showSuccess(Context context, CharSequence text) {
        showShortToast(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        DialogUtils.showMessage(context, text);
    }

    /** Tells the user the step asked for (the delivery's previous step) is not configured. */
    public static void showNotConfigured(Context context) {
        DialogUtils.showMessage(context, context.getString(fr.fendato.android.nd2.R.string.msg_step_not_configured));
    }

    public static void showError(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showAlert(Context context, CharSequence text) {
        DialogUtils.showMessage(context, text);
    }

    // endregion

    // region screen transitions

    /** Opening a screen: the new one fades in. */
    private static void forward(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** Going back: the screen slides out to the right. */
    private static void back(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    public static void applyTransition(Context context) {
        forward(context);
    }

    public static void animateTransition(Context context) {
        forward(context);
    }

    public static void overrideActivityTransition(Context context) {
        forward(context);
    }

    public static void applyOpenTransition(Context context) {
        forward(context);
    }

    public static void animateForward(Context context) {
        forward(context);
    }

    public static void applyEnterTransition(Context context) {
        forward(context);
    }

    public static void overrideTransition(Context context) {
        forward(context);
    }

    public static void onActivityStarted(Context context) {
        forward(context);
    }

    public static void onActivityLaunched(Context context) {
        forward(context);
    }

    public static void afterActivityStart(Context context) {
        forward(context);
    }

    public static void animateBack(Context context) {
        back(context);
    }

    public static void applyExitTransition(Context context) {
        back(context);
    }

    public static void beforeFinish(Context context) {
        back(context);
    }

    /** Without animation. */
    public static void clearTransition(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /** Closes the screen, sliding back. */
    public static void closeWithAnimation(Activity activity) {
        activity.finish();
        back(activity);
    }

    /** Goes up to the parent screen declared in the manifest, sliding back. */
    public static void navigateUp(Context context) {
        if (context instanceof Activity) {
            NavUtils.navigateUpFromSameTask((Activity) context);
            back(context);
        }
    }

    public static void goHome(Context context) {
        navigateUp(context);
    }

    public static void navigateBack(Context context) {
        navigateUp(context);
    }

    public static void openDefault(Context context) {
        navigateUp(context);
    }

    // endregion

    /**
     * Writes every row of the cursor as a CSV file in the export folder (the framework's
     * Utils.ExportCursorInFile), replacing the file or appending to it.
     */
    public static boolean exportCursor(Context context, Cursor cursor, String fileName, String exportPath, boolean eraseFileIfExists) {
        return Utils.ExportCursorInFile(cursor, fileName, false, exportPath, eraseFileIfExists, false);
    }
}
