package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text building of the export tasks, tickets and queries: parts in order, resource texts with
 * their separators, and the current date in a given format.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    // region parts in order

    public static String concat(Object... parts) {
        return SqlBuilder.appendParts(new StringBuilder(), parts).toString();
    }

    public static String format(Object a, Object b, Object c, Object d) {
        return concat(a, b, c, d);
    }

    public static String concat4(Object a, Object b, Object c, Object d) {
        return concat(a, b, c, d);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String joinLines(Object... parts) {
        return concat(parts);
    }

    public static StringBuilder builderOf(Object... parts) {
        return SqlBuilder.appendParts(new StringBuilder(), parts);
    }

    public static StringBuilder builderOf3(Object a, Object b, Object c) {
        return builderOf(a, b, c);
    }

    public static StringBuilder builderOf5(Object a, Object b, Object c, Object d, Object e) {
        return builderOf(a, b, c, d, e);
    }

    public static StringBuilder concatBuilder(Object... parts) {
        return builderOf(parts);
    }

    public static StringBuilder concatOf(Object... parts) {
        return builderOf(parts);
    }

    public static StringBuilder startQuery(Object... parts) {
        return builderOf(parts);
    }

    public static StringBuilder startBuilder(Object... parts) {
        return builderOf(parts);
    }

    public static StringBuilder buildPathPrefix(Object a, Object b) {
        return builderOf(a, b);
    }

    /** Appends the parts to the builder. */
    public static StringBuilder appendAll(StringBuilder builder, Object... parts) {
        return SqlBuilder.appendParts(builder, parts);
    }

    public static StringBuilder appendCount(StringBuilder builder, Object... parts) {
        return SqlBuilder.appendParts(builder, parts);
    }

    /** Appends v1 s1 v2 s2 to the builder (the middle of a query begun with three texts and two values). */
    public static StringBuilder appendInterleaved(Object v1, Object v2, String s1, String s2, StringBuilder builder) {
        return builder.append(v1).append(s1).append(v2).append(s2);
    }

    public static StringBuilder appendRecapQuery(Object v1, Object v2, String s1, String s2, StringBuilder builder) {
        return appendInterleaved(v1, v2, s1, s2, builder);
    }

    // endregion

    // region resource texts

    /** The builder's text, then the resource text and the suffix. */
    public static String appendResource(Context context, int resId, StringBuilder builder, String suffix) {
        return builder.append(context.getString(resId)).append(suffix).toString();
    }

    public static String formatLabel(Context context, int resId, StringBuilder builder, String suffix) {
        return appendResource(context, resId, builder, suffix);
    }

    public static String resourceWithSuffix(Context context, int resId, StringBuilder builder, String suffix) {
        return appendResource(context, resId, builder, suffix);
    }

    public static String buildQuery(Context context, int resId, StringBuilder builder, String suffix) {
        return appendResource(context, resId, builder, suffix);
    }

    public static String format(Context context, int resId, StringBuilder builder, String suffix) {
        return appendResource(context, resId, builder, suffix);
    }

    public static String formatResource(Context context, int resId, StringBuilder builder, Object value) {
        return builder.append(context.getString(resId)).append(value).toString();
    }

    /** prefix + the resource text + suffix. */
    public static String wrapResource(Context context, int resId, String prefix, String suffix) {
        return prefix + context.getString(resId) + suffix;
    }

    /** The resource text, the separator and the message of the exception. */
    public static String formatMessage(Context context, int resId, StringBuilder builder, String separator, Throwable e) {
        return SqlBuilder.formatError(context, resId, builder, separator, e);
    }

    // endregion

    // region the current date

    public static String format(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static String formatNow(SimpleDateFormat format) {
        return format(format);
    }

    public static String formatDate(SimpleDateFormat format) {
        return format(format);
    }

    public static String formatToday(SimpleDateFormat format) {
        return format(format);
    }

    public static String formatCurrentDate(SimpleDateFormat format) {
        return format(format);
    }

    // endregion
}
