package unnamed;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.math.RoundingMode;

/** Helpers of the customer, order and till screens. */
public final class AppUtils {

    /** Picks the second set of storage messages; no code of the app sets it, so it stays false. */
    public static boolean alternateMode;

    private AppUtils() {
    }

    /** The Calendar month (0-11) as the month's number (1-12). */
    public static int monthNumber(int calendarMonth) {
        return calendarMonth + 1;
    }

    /**
     * A colour chosen in the settings (an ARGB int under the key of the string resource), or the
     * colour resource when none was chosen, as the framework's Utils.getPrefColor reads it.
     */
    public static int getPreferenceColor(Context context, int keyResId, int defaultColorResId) {
        int chosen = PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(keyResId), 0);
        return chosen != 0 ? chosen : ContextCompat.getColor(context, defaultColorResId);
    }

    public static int resolveColor(Context context, int keyResId, int defaultColorResId) {
        return getPreferenceColor(context, keyResId, defaultColorResId);
    }

    public static double round(double value, int decimals, RoundingMode mode) {
        return NumberFormatter.round(value, decimals, mode);
    }

    public static String formatNumber(double value, int decimals) {
        return NumberFormatter.format(value, decimals);
    }

    public static String toSqlList(Object[] values) {
        return StringUtils2.toSqlList(values);
    }

    public static String toInClause(Object[] values) {
        return StringUtils2.toSqlList(values);
    }

    public static int[] parseDate(String text) {
        return StringUtils2.parseDateParts(text);
    }

    public static String errorMessage(Throwable e) {
        return StringUtils2.getMessage(e);
    }

    public static String getErrorMessage(Throwable e) {
        return StringUtils2.getMessage(e);
    }

    public static void logException(Throwable e) {
        StringUtils2.logException(e);
    }

    public static void showToast(Context context, CharSequence text) {
        StringUtils2.showToast(context, text);
    }

    public static void showError(Context context, CharSequence text) {
        StringUtils2.showError(context, text);
    }

    public static void applyOpenTransition(Context context) {
        StringUtils2.applyOpenTransition(context);
    }

    /** Closes the screen, sliding back. */
    public static void closeActivity(Activity activity) {
        StringUtils2.closeWithAnimation(activity);
    }

    /** The closing screen slides back (called after finish). */
    public static void animateClose(Activity activity) {
        StringUtils2.animateBack(activity);
    }

    /** Hides the keyboard of the screen's focused view. */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        ViewUtils2.hideKeyboard(focused != null ? focused : activity.getWindow().getDecorView());
    }

    /** The pixels of a length in density-independent pixels. */
    public static int toPixels(Context context, float dp) {
        return StringUtils2.dpToPx(context, dp);
    }

    /**
     * A customer name as the duplicate search compares it with LOWER(CUSNAME): lower case in the
     * screen's locale, spaces trimmed and runs of them made one (a null name gives "").
     */
    public static String normalizeName(Context context, String name) {
        if (name == null) return "";
        return name.trim().replaceAll("\\s+", " ")
                .toLowerCase(context.getResources().getConfiguration().locale);
    }

    /** Closes the dialog when there is one and it shows; a window already gone is ignored. */
    public static void dismissSafely(android.app.Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The activity's window was already detached.
            }
        }
    }
}
