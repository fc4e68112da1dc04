/*
 * Static text helpers that build a String or a StringBuilder with StringBuilder.append, where most
 * public names are aliases that route into a few core methods: appendParts for lists of parts,
 * prefixed for (value, prefix) pairs, appendTo for writing into a caller's builder, interleave for
 * alternating texts and values, plus label, error, toast and hash steps. The class keeps no state,
 * so calls can come in any order. The only mutable object involved is a StringBuilder the caller
 * passes in; the appending methods change it, and it keeps that text after they return. Argument
 * order is not always output order: the (value, prefix) group writes the prefix first, and
 * interleave takes its three texts before its two values.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * Text building shared by the SQL queries, titles and messages: each member appends its parts in
 * the order the name and the call sites give and returns the text or the builder.
 */
public final class SqlBuilder {

    /**
     * The private constructor blocks instances; every member is static.
     */
    private SqlBuilder() {
    }

    /**
     * Each part goes through append(Object), which writes String.valueOf(part). A null part
     * therefore writes "null", an Integer writes its decimal digits, and a boxed Character writes
     * the character itself. For example, parts "ID=", 12, ';' give "ID=12;". An empty array leaves
     * the builder unchanged.
     */
    static StringBuilder appendParts(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        // This returns the builder it was given rather than a copy, so callers can keep chaining
        // on the same object.
        return builder;
    }

    // region all the parts, in order

    public static String concat(Object... parts) {
        // A new builder is made on every call, so no text carries over from one concat to the
        // next.
        return appendParts(new StringBuilder(), parts).toString();
    }

    /**
     * concat3 through buildUnionClause only fix how many parts concat gets. They add no separator
     * or spacing, so wrap("(", x, ")") gives "(x)" and a missing space between SQL words stays
     * missing.
     */
    public static String concat3(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String concatFour(Object a, Object b, Object c, Object d) {
        return concat(a, b, c, d);
    }

    public static String concatAll(Object a, Object b, Object c, Object d) {
        return concat(a, b, c, d);
    }

    public static String concat5(Object a, Object b, Object c, Object d, Object e) {
        return concat(a, b, c, d, e);
    }

    public static String wrap(Object before, Object value, Object after) {
        return concat(before, value, after);
    }

    public static String surround(Object before, Object value, Object after) {
        return concat(before, value, after);
    }

    /**
     * The char is boxed and appended as the character, not as its numeric code: wrapLike("'",
     * "ab", '%') gives "'ab%".
     */
    public static String wrapLike(Object before, Object value, char after) {
        return concat(before, value, after);
    }

    public static String buildUnionClause(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    /**
     * builderOf and its aliases return the builder still open, so later appends extend the same
     * text.
     */
    public static StringBuilder builderOf(Object... parts) {
        return appendParts(new StringBuilder(), parts);
    }

    public static StringBuilder builderOf5(Object a, Object b, Object c, Object d, Object e) {
        return builderOf(a, b, c, d, e);
    }

    public static StringBuilder builderOfFive(Object a, Object b, Object c, Object d, Object e) {
        return builderOf(a, b, c, d, e);
    }

    public static StringBuilder builderOfTwo(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder newBuilder(Object... parts) {
        return builderOf(parts);
    }

    public static StringBuilder startQuery(Object... parts) {
        return builderOf(parts);
    }

    public static StringBuilder startSql(Object... parts) {
        return builderOf(parts);
    }

    public static StringBuilder buildSelect(Object... parts) {
        return builderOf(parts);
    }

    /**
     * This five-part buildQuery returns a finished String. The two-argument buildQuery further
     * down is a different method that writes its prefix before the value.
     */
    public static String buildQuery(Object a, Object b, Object c, Object d, Object e) {
        return concat(a, b, c, d, e);
    }

    public static StringBuilder startBuilder(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder begin(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder withPrefix(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder builderWith(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder prefixWith(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder startClause(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder startLabel(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder startWith(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder concatToBuilder(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder joinToBuilder(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder withSeparator(Object a, Object b) {
        return builderOf(a, b);
    }

    /**
     * Nothing is appended to an existing builder here: a new builder holding a then b is returned.
     * The three-argument overloads of appendClause, appendSeparator and withSeparator write into a
     * given builder and return a String instead.
     */
    public static StringBuilder appendClause(Object a, Object b) {
        return builderOf(a, b);
    }

    public static StringBuilder appendSeparator(Object a, Object b) {
        return builderOf(a, b);
    }

    /** A number written after the prefix ("0" before an hour below 10). */
    public static String withPrefix(int value, String prefix) {
        // Overload choice decides the output order here. withPrefix(5, "0") picks this int version
        // and gives "05". With a boxed Integer and a String argument, Java picks
        // withPrefix(Object, Object) instead, which writes the Integer first and gives "50".
        return prefix + value;
    }

    /** prefix + value + suffix, in a builder to go on with. */
    public static StringBuilder startBuilder(Object value, String prefix, String suffix) {
        // Because this overload has three parameters, a call with three arguments lands here, and
        // the middle argument is written before the first: startBuilder(9, "[", "]") holds "[9]".
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static String join(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String join(Object a, Object b, Object c, Object d) {
        return concat(a, b, c, d);
    }

    // endregion

    // region a value after its prefix: (value, prefix)

    private static String prefixed(Object value, String prefix) {
        // The prefix comes first even though it is the second argument: prefixed(42, "ORDNO=")
        // gives "ORDNO=42". A null on either side becomes the text "null".
        return prefix + value;
    }

    public static String concatNumber(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String concatInt(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String appendNumber(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String appendInt(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String appendValue(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String join(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String build(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String buildWhere(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String buildIdQuery(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String buildFilter(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String buildQuery(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String withCustomerId(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String buildWithCustomerId(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String withCorresNo(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String appendId(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String orderNumberText(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String whereExpNum(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String concatWithValue(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String prefixValue(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String pad(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    public static String toText(Object value, String prefix) {
        return prefixed(value, prefix);
    }

    /** prefix + value + suffix. */
    public static String wrapInt(Object value, String prefix, String suffix) {
        // wrapInt(7, "(", ")") gives "(7)". Unlike the builder overload of buildFilter, the result
        // cannot be extended.
        return prefix + value + suffix;
    }

    public static String joinNumber(Object value, String prefix, String suffix) {
        return wrapInt(value, prefix, suffix);
    }

    /** prefix + value + suffix, in a builder to go on with. */
    public static StringBuilder buildFilter(Object value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    // endregion

    // region two parts appended to a builder: (a, b, builder)

    private static String appendTo(Object a, Object b, StringBuilder builder) {
        // The caller's builder is changed and its whole text is returned, not only a and b. A
        // builder holding "SELECT " with a = "*" and b = " FROM T" gives "SELECT * FROM T".
        // Calling this twice on the same builder appends the parts twice.
        return builder.append(a).append(b).toString();
    }

    public static String appendAndBuild(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendNumberAndBuild(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendClause(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendSeparator(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendSeparated(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendPair(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String join(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String joinWith(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String joinClause(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String joinSql(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String concatInto(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String concatWith(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendTwo(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendTail(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendToString(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendAndGet(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendAndGetInt(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendNumber(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendValue(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendWhere(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendCode(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendLimit(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String limitClause(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String buildSql(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String buildGroupBy(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String buildCustomerFilter(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String buildWhere(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String concatNumber(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String buildWithInt(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String buildWithString(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String buildPath(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String buildUrl(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    /**
     * closeBuilder, appendAndClose and finish leave the builder as open as the other aliases do;
     * it can still be appended to afterwards.
     */
    public static String closeBuilder(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String appendAndClose(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String finish(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    public static String withSeparator(Object a, Object b, StringBuilder builder) {
        return appendTo(a, b, builder);
    }

    /** The three parts appended to the builder, then its text. */
    public static String appendAll(StringBuilder builder, Object a, Object b, Object c) {
        // The builder comes first in this signature and the three parts follow in order. The
        // returned text includes whatever the builder already held.
        return appendParts(builder, a, b, c).toString();
    }

    public static String appendThreeToString(StringBuilder builder, Object a, Object b, Object c) {
        return appendAll(builder, a, b, c);
    }

    /** Appends the class's simple name and the separator (the start of a toString). */
    public static StringBuilder appendClassName(Class<?> cls, StringBuilder builder, String separator) {
        // getSimpleName is empty for an anonymous class, so only the separator is written. For a
        // class Foo with separator "(", the builder gains "Foo(".
        return builder.append(cls.getSimpleName()).append(separator);
    }

    public static String appendSelect(StringBuilder builder, Object a, Object b, Object c) {
        return appendAll(builder, a, b, c);
    }

    // endregion

    // region three texts interleaved with two values: s1 v1 s2 v2 s3

    public static StringBuilder interleave(String s1, String s2, String s3, Object v1, Object v2) {
        // Texts and values alternate in the output: interleave("A=", " AND B=", ";", 1, 2) holds
        // "A=1 AND B=2;".
        return new StringBuilder(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder buildRecapQuery(String s1, String s2, String s3, Object v1, Object v2) {
        return interleave(s1, s2, s3, v1, v2);
    }

    public static StringBuilder buildTaxQuery(String s1, String s2, String s3, Object v1, Object v2) {
        return interleave(s1, s2, s3, v1, v2);
    }

    public static StringBuilder concatWithInts(String s1, String s2, String s3, Object v1, Object v2) {
        return interleave(s1, s2, s3, v1, v2);
    }

    /**
     * Of the interleave aliases, only build returns a String; the others return the open builder.
     */
    public static String build(String s1, String s2, String s3, Object v1, Object v2) {
        return interleave(s1, s2, s3, v1, v2).toString();
    }

    public static StringBuilder begin(String s1, String s2, String s3, Object v1, Object v2) {
        return interleave(s1, s2, s3, v1, v2);
    }

    // endregion

    // region labels and messages

    /** Appends the resource text, the separator and the value to the builder. */
    public static StringBuilder appendLabel(int resId, Resources resources, String separator, Object value, StringBuilder builder) {
        // This writes into the caller's builder and returns it. resources.getString throws
        // Resources.NotFoundException if resId is not one of its resources.
        return builder.append(resources.getString(resId)).append(separator).append(value);
    }

    public static StringBuilder appendLabeled(int resId, Resources resources, String separator, Object value, StringBuilder builder) {
        return appendLabel(resId, resources, separator, value, builder);
    }

    public static StringBuilder appendResourceText(int resId, Resources resources, String separator, Object value, StringBuilder builder) {
        return appendLabel(resId, resources, separator, value, builder);
    }

    /** The resource text, the separator and the message of the exception. */
    /** The message begun in the builder, followed by the error's message. */
    public static String appendMessage(Throwable e, StringBuilder builder) {
        // The whole builder text is returned, with the caller's beginning kept in front of the
        // error text, and the builder keeps that text afterwards.
        return builder.append(StringUtils2.getMessage(e)).toString();
    }

    public static String formatError(Context context, int resId, StringBuilder builder, String separator, Throwable e) {
        // The output order is the builder's existing text, then the resource text, then the
        // separator, then the error text. With an empty builder, a resource reading "Save failed"
        // and separator " : ", the result starts with "Save failed : ".
        return builder.append(context.getString(resId)).append(separator).append(StringUtils2.getMessage(e)).toString();
    }

    public static String buildErrorMessage(Context context, int resId, StringBuilder builder, String separator, Throwable e) {
        return formatError(context, resId, builder, separator, e);
    }

    public static String appendError(Context context, int resId, StringBuilder builder, String separator, Throwable e) {
        return formatError(context, resId, builder, separator, e);
    }

    /** A toast of the resource text for the duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void showToast(Context context, int resId, int duration) {
        // Toast.makeText needs a thread with a Looper, usually the main thread. Calls from a
        // background task belong in its post-execute step.
        Toast.makeText(context, resId, duration).show();
    }

    public static void showMessage(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    // endregion

    // region hash steps of the data classes

    /** One step of a data class hash: (hash + hash of the value) * multiplier; null hashes 0. */
    public static int mixHash(int hash, int multiplier, Object value) {
        // The value is added before the multiply, so each step's value is scaled once more by
        // every later step. Example: hash 1, multiplier 31, value "a" (hashCode 97) gives (1 + 97)
        // * 31 = 3038. The int result wraps on overflow without any error.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /**
     * hashStep has the same result as mixHash for every input.
     */
    public static int hashStep(int hash, int multiplier, Object value) {
        return mixHash(hash, multiplier, value);
    }

    // endregion
}
