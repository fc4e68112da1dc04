/*
 * Static helpers that build display and query text by appending to a caller's StringBuilder: a row
 * map's value for a column, or an Android string resource, followed by a suffix or separator. Most
 * of them return the builder's whole text, so one builder can gather several parts across calls,
 * and each result holds everything appended so far. Many methods only forward, with the same
 * arguments, to appendEntry, appendString, appendResourcePair, appendResourceBetween, appendText
 * or trimEnd. withEscapedCode prepares a row copy before its code goes into SQL text, and trimEnd
 * cuts a trailing separator off a finished list. No state is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Text building of the statistics criteria and of the queries: a criterion row's value (a map of
 * column to value, e.g. PARCODEPARAM or PARDESIGNATION) or a resource text appended to a builder
 * with its separators, and the end of a text cut off.
 */
public final class ColumnHelper {

    /**
     * The private constructor prevents instances; every member is static.
     */
    private ColumnHelper() {
    }

    // region a criterion's value: (row, column, builder[, suffix])

    /** Appends the row's value of the column, then the suffix, and returns the builder's text. */
    public static String appendEntry(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        // StringBuilder.append(Object) writes "null" for a missing key or a null value, so a row
        // without the column adds "null" plus the suffix. A null row throws NullPointerException.
        // The result is the builder's full text, not just the added part: with a builder holding
        // "Code: ", a value of 12 and a suffix of ", ", the result is "Code: 12, ".
        return builder.append(row.get(column)).append(suffix).toString();
    }

    /**
     * Forwards its arguments unchanged to appendEntry. The forwarding methods below with a suffix
     * parameter work the same way.
     */
    public static String appendField(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    /**
     * The forms without a suffix pass an empty suffix, so only the value is appended.
     */
    public static String appendField(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String appendFieldWithSuffix(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    /**
     * As with every suffix here, the fourth argument is appended after the value.
     */
    public static String appendFieldWithPrefix(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendFieldAndSuffix(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendFieldThen(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendFieldName(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendFieldValue(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String appendValue(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendValue(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String appendValueWithSuffix(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendValueSuffixed(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendValueToString(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendValueToString(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String appendValueAndBuild(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendValueAndGet(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String appendValueAndText(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendValueWithText(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendValueThenText(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String addValueAndText(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendWithSuffix(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendWithSuffixToString(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendParam(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendParamText(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendParamValue(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    /**
     * Both prefix-named forms append their last argument after the value, the same as appendEntry.
     */
    public static String appendPrefixed(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendPrefix(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendDesignation(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendLabel(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendCodeClause(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendCode(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    /**
     * No quotes are added; the value is appended exactly as the row holds it.
     */
    public static String appendQuoted(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    /**
     * No formatting is applied; the value goes through appendEntry unchanged.
     */
    public static String appendFormatted(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    /**
     * Overload taking three arguments. It differs from the four-argument appendEntry only in
     * passing an empty suffix.
     */
    public static String appendEntry(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String appendEntryValue(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String appendEntryPrefix(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String appendRaw(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String appendToString(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String buildWithSuffix(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String buildWithValueAndSuffix(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String buildWithValue(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String buildValue(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String buildField(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String fieldValue(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String readField(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String getFieldText(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String joinValue(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    public static String joinValueSuffixed(Map<?, ?> row, String column, StringBuilder builder, String suffix) {
        return appendEntry(row, column, builder, suffix);
    }

    public static String valueToString(Map<?, ?> row, String column, StringBuilder builder) {
        return appendEntry(row, column, builder, "");
    }

    /**
     * A copy of the row whose code (PARCODEPARAM) has its single quotes doubled, so that it can sit
     * inside a quoted SQL literal, e.g. O'K becomes O''K. A non-string code is left unchanged, and
     * the row itself is not altered.
     */
    public static HashMap withEscapedCode(Map<?, ?> row) {
        // new HashMap(row) is a shallow copy: the row's other values are the same objects, and
        // only the code entry may be replaced. A null row throws NullPointerException.
        HashMap copy = new HashMap(row);
        // A missing PARCODEPARAM key gives null, which fails the instanceof test, so the copy
        // gains no new key.
        Object code = copy.get("PARCODEPARAM");
        if (code instanceof String) {
            // String.replace changes every single quote, not just the first: "a'b'c" becomes
            // "a''b''c".
            copy.put("PARCODEPARAM", ((String) code).replace("'", "''"));
        }
        // The copy is raw-typed, so callers read its values as Object.
        return copy;
    }

    // endregion

    // region resource texts

    /** Appends the resource text and the suffix; returns the builder's text. */
    public static String appendResource(Context context, int resId, StringBuilder builder, String suffix) {
        // Context.getString throws Resources.NotFoundException for an id that has no string
        // resource. As with appendEntry, the result is the builder's whole text.
        return builder.append(context.getString(resId)).append(suffix).toString();
    }

    /**
     * Same work as appendResource, but it takes Resources directly, so it also works where only
     * Resources is at hand.
     */
    public static String appendString(Resources resources, int resId, StringBuilder builder, String suffix) {
        return builder.append(resources.getString(resId)).append(suffix).toString();
    }

    /**
     * Forwards its arguments unchanged to the Resources form of appendString.
     */
    public static String appendStringAndBuild(Resources resources, int resId, StringBuilder builder, String suffix) {
        return appendString(resources, resId, builder, suffix);
    }

    public static String buildQuery(Resources resources, int resId, StringBuilder builder, String suffix) {
        return appendString(resources, resId, builder, suffix);
    }

    /** Appends the first resource text, the separator and the second resource text. */
    public static String appendResourcePair(Context context, int firstResId, StringBuilder builder, String separator, int secondResId) {
        // The builder receives the first resource text, the separator and then the second resource
        // text. With a separator of " - ", the added part reads first, " - ", second.
        return builder.append(context.getString(firstResId)).append(separator).append(context.getString(secondResId)).toString();
    }

    public static String appendResources(Context context, int firstResId, StringBuilder builder, String separator, int secondResId) {
        return appendResourcePair(context, firstResId, builder, separator, secondResId);
    }

    public static String appendResourceStrings(Context context, int firstResId, StringBuilder builder, String separator, int secondResId) {
        return appendResourcePair(context, firstResId, builder, separator, secondResId);
    }

    /**
     * The Resources overload does the same appends inline instead of forwarding.
     */
    public static String appendResources(Resources resources, int firstResId, StringBuilder builder, String separator, int secondResId) {
        return builder.append(resources.getString(firstResId)).append(separator).append(resources.getString(secondResId)).toString();
    }

    /** Appends the text before, the resource text and the text after. */
    public static String appendResourceBetween(int resId, Context context, String before, String after, StringBuilder builder) {
        // The parameter order differs from the other resource helpers: the resource id and the
        // context come first and the builder comes last.
        return builder.append(before).append(context.getString(resId)).append(after).toString();
    }

    /**
     * This appendString is chosen over the Resources overload by its parameter types, an int
     * first. It forwards to appendResourceBetween.
     */
    public static String appendString(int resId, Context context, String before, String after, StringBuilder builder) {
        return appendResourceBetween(resId, context, before, after, builder);
    }

    /** The resource text, the separator and the number: a list entry's label ("Critère - 1"). */
    public static String buildLabel(Fragment fragment, int resId, StringBuilder builder, String separator, int number) {
        // Fragment.getString needs an attached fragment and throws IllegalStateException
        // otherwise. The number is appended in decimal form: separator " - " and number 1 add
        // "text - 1".
        return builder.append(fragment.getString(resId)).append(separator).append(number).toString();
    }

    /**
     * Despite sharing the buildLabel name, this form appends a suffix through appendString and
     * adds no number.
     */
    public static String buildLabel(Resources resources, int resId, StringBuilder builder, String suffix) {
        return appendString(resources, resId, builder, suffix);
    }

    // endregion

    // region texts

    public static String appendText(String a, String b) {
        // Java string concatenation turns null into "null": appendText(null, "x") gives "nullx".
        // concat and joinValues below do the same.
        return a + b;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String joinValues(String a, String b) {
        return a + b;
    }

    /** A number after its prefix. */
    public static String concat(long value, String prefix) {
        // The prefix comes first even though it is the second parameter: concat(7, "No ") gives
        // "No 7". A null prefix gives "null7".
        return prefix + value;
    }

    public static String concatLong(long value, String prefix) {
        return prefix + value;
    }

    public static String withNumber(long value, String prefix) {
        return prefix + value;
    }

    public static String joinSections(Object a, Object b, Object c, Object d, Object e) {
        // joinSections, joinLines and appendAll pass their five parts to SqlBuilder.concat in the
        // same order.
        return SqlBuilder.concat(a, b, c, d, e);
    }

    public static String joinLines(Object a, Object b, Object c, Object d, Object e) {
        return SqlBuilder.concat(a, b, c, d, e);
    }

    public static String appendAll(Object a, Object b, Object c, Object d, Object e) {
        return SqlBuilder.concat(a, b, c, d, e);
    }

    public static String appendFourToString(StringBuilder builder, Object a, Object b, Object c, Object d) {
        // The four parts are appended with no separators, and a null part becomes "null".
        return builder.append(a).append(b).append(c).append(d).toString();
    }

    public static String buildRange(StringBuilder builder, Object a, Object b, Object c, Object d) {
        return appendFourToString(builder, a, b, c, d);
    }

    /** Shows the builder's text followed by the text in the view. */
    public static void appendText(StringBuilder builder, String text, TextView view) {
        // The builder keeps the added text after the call. Calling twice with the same builder and
        // text shows that text twice: with "Total: " and "5", the view shows "Total: 5" and the
        // builder then holds "Total: 5". TextView.setText must run on the main thread.
        view.setText(builder.append(text).toString());
    }

    public static void setAppendedText(StringBuilder builder, String text, TextView view) {
        appendText(builder, text, view);
    }

    public static void setBoundText(StringBuilder builder, String text, TextView view) {
        appendText(builder, text, view);
    }

    public static void setTextFromBuilder(StringBuilder builder, String text, TextView view) {
        appendText(builder, text, view);
    }

    /** The text from start, less its last count characters (a trailing ", ", " DESC", a check digit). */
    public static String trimEnd(int count, int start, String text) {
        // substring(start, length - count): for "a, b, " with count 2 and start 0 the result is
        // "a, b". A count larger than length - start, a negative start or a negative count throws
        // StringIndexOutOfBoundsException. Empty text with count 0 and start 0 gives "". The
        // parameters come in the order count, start, text.
        return text.substring(start, text.length() - count);
    }

    public static String trimLast(int count, int start, String text) {
        return trimEnd(count, start, text);
    }

    public static String trimFrom(int count, int start, String text) {
        return trimEnd(count, start, text);
    }

    public static String trimChars(int count, int start, String text) {
        return trimEnd(count, start, text);
    }

    /**
     * formatLabel, extractColumn and formatCode make the same cut as trimEnd and transform nothing
     * else.
     */
    public static String formatLabel(int count, int start, String text) {
        return trimEnd(count, start, text);
    }

    public static String extractColumn(int count, int start, String text) {
        return trimEnd(count, start, text);
    }

    public static String formatCode(int count, int start, String text) {
        return trimEnd(count, start, text);
    }

    /** The value at fraction between from and to: from + fraction * (to - from). */
    public static float interpolate(float to, float from, float fraction, float base) {
        // The result starts from base, and from only sets the span. It matches the formula above
        // only when base equals from. With to 10, from 2, fraction 0.5 and base 2, the result is 2
        // + 0.5 × 8 = 6. Fraction 0 gives base, and a fraction outside 0 to 1 goes past the range.
        return base + fraction * (to - from);
    }

    // endregion
}
