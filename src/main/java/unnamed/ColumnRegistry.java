/*
 * Static helpers for building lists of column definitions, comparing, copying and summing data set
 * fields, joining text into string builders, releasing several kinds of resources, and writing a
 * data set to a CSV file. Column helpers append a ColumnDef to the caller's list, and the caller
 * later builds its data set from that list. exportToCsv picks the exported columns once and then
 * hands each row to appendCsvLine. Most public methods from matches onward only forward to one
 * helper above under another name, so a change to a helper reaches every name that forwards to it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;

import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_Preferences;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ColumnRegistry {

    /**
     * The stored value is the receiver of equals here. valueEqualsField puts the given value first
     * instead, and valueEquals checks for a null stored value before it reaches this method.
     */
    public static boolean equals(ClientDataSet dataSet, String name, String value) {
        return dataSet.getField(name).getValue().equals(value);
    }

    /**
     * The given value is the receiver, so a null stored value yields false rather than being
     * called on. value itself must not be null.
     */
    public static boolean valueEqualsField(ClientDataSet dataSet, String name, String value) {
        return value.equals(dataSet.getField(name).getValue());
    }

    /**
     * The column goes into the caller's list and the ClientDataSet is built from context alone.
     * Nothing here passes the list to the new data set, so the caller connects the two.
     */
    public static ClientDataSet addColumnAndCreateProvider(String name, ColumnType format, ArrayList list, Context context) {
        list.add(new ColumnDef(name, format));
        return new ClientDataSet(context);
    }

    /**
     * i counts back from the end, starting at 1. With 5 items, i = 1 reads index 4 and i = 5 reads
     * index 0, so i must lie between 1 and the list size.
     */
    public static Object getFromEnd(ArrayList list, int i) {
        return list.get(list.size() - i);
    }

    /**
     * The parts come out in the order str, i, str2, i2: (3, 7, "a=", ",b=") gives "a=3,b=7".
     */
    public static String joinIntPair(int i, int i2, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    /**
     * The text goes into the caller's builder, and the returned string is the whole builder,
     * including anything it held before the call.
     */
    public static String appendStringResourceAndTexts(int i, Context context, String str, String str2, StringBuilder sb) {
        sb.append(context.getString(i));
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * The int sits between the two texts: (5, "[", "]") gives "[5]".
     */
    public static String wrapInt(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    public static String appendTextAndInt(int i, String str, StringBuilder sb) {
        sb.append(str);
        sb.append(i);
        return sb.toString();
    }

    /**
     * Resource i is resolved through the activity, so it must be a string resource id.
     */
    public static String appendCustomerString(Act_NewCustomer customer, int i, StringBuilder sb, String str) {
        sb.append(customer.getString(i));
        sb.append(str);
        return sb.toString();
    }

    public static String append(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * The builder's current content is copied after str, and sb itself is left unchanged.
     */
    public static String prependTo(String str, StringBuilder sb) {
        return new StringBuilder(str).append((Object) sb).toString();
    }

    public static String appendIntAndChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Returns a new builder holding all of str; nothing is cut from it.
     */
    public static StringBuilder substring(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * The characters from i up to but not including i2 are copied: with "abcdef", 1 and 4 it
     * appends "bcd", then str2. Both bounds must lie within str's length, with i no greater than
     * i2.
     */
    public static void appendSubstring(int i, int i2, String str, String str2, StringBuilder sb) {
        sb.append(str.substring(i, i2));
        sb.append(str2);
    }

    /**
     * i is stored as a PdfNumber under the given key of the dictionary.
     */
    public static void putNumber(int i, PdfDictionary dictionary, PdfName name) {
        dictionary.put(name, new PdfNumber(i));
    }

    /**
     * The first matching kind wins, checked in the order shown, so an object that is AutoCloseable
     * always goes through close() even if it also matches a later kind. An object of none of these
     * kinds raises IllegalArgumentException naming the object.
     */
    public static void close(Object resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            ((AutoCloseable) resource).close();
            return;
        }
        if (resource instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) resource;
            // Shutting down the shared common pool has no effect, so it is left running and the
            // method returns at once.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    // shutdown stops new tasks but lets queued ones finish, and the loop then
                    // waits in one-day slices until the pool reports that it has terminated.
                    service.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // Only the first interrupt calls shutdownNow to cancel running tasks.
                            // Later interrupts are absorbed, and the loop keeps waiting for
                            // termination.
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // Catching InterruptedException clears the thread's interrupt status, so it is
                    // set again after the pool ends and callers can still see the interrupt.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return;
        }
        // A recycled TypedArray goes back to the framework and must not be read afterwards.
        if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
            return;
        }
        if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
            return;
        }
        if ((Object) resource instanceof MediaDrm) {
            ((MediaDrm) (Object) resource).release();
            return;
        }
        throw new IllegalArgumentException("Cannot close " + resource);
    }

    public static void appendStringResource(Context context, int i, StringBuilder sb, String str) {
        sb.append(context.getString(i));
        sb.append(str);
    }

    /**
     * i and i2 are view ids looked up in the activity's current layout, and each view gets its own
     * flag.
     */
    public static void setViewsEnabled(Act_NewCustomer customer, int i, boolean enabled, int i2, boolean enabled2) {
        customer.findViewById(i).setEnabled(enabled);
        customer.findViewById(i2).setEnabled(enabled2);
    }

    /**
     * The builder receives resource i, then str, then resource i2: with ": " as str it reads
     * "<first text>: <second text>".
     */
    public static void appendPreferenceStrings(Act_Preferences preferences, int i, StringBuilder sb, String str, int i2) {
        sb.append(preferences.getString(i));
        sb.append(str);
        sb.append(preferences.getString(i2));
    }

    /**
     * Columns keep the order in which they are added to the list.
     */
    public static void addColumnWithSize(String name, int size, ColumnType format, ArrayList list) {
        list.add(new ColumnDef(name, size, format));
    }

    public static void addColumn(String name, ColumnType format, ArrayList list) {
        list.add(new ColumnDef(name, format));
    }

    /**
     * The boolean is the column's visible flag.
     */
    public static void addColumn(String name, ColumnType format, boolean visible, ArrayList list) {
        list.add(new ColumnDef(name, format, visible));
    }

    /**
     * typeField goes to the three-argument ColumnDef constructor together with the name and
     * format.
     */
    public static void addColumn(String name, TypeField typeField, ColumnType format, ArrayList list) {
        list.add(new ColumnDef(name, typeField, format));
    }

    /**
     * The boolean is the ColumnDef's fourth constructor argument (trimmed), as with new ColumnDef(name, size, type, flag).
     */
    public static void addColumnWithSize(String name, int size, ColumnType format, boolean flag, ArrayList list) {
        list.add(new ColumnDef(name, size, format, flag));
    }

    /**
     * Adds the previous column of a chain (set up by the caller in between) and returns the next one.
     */
    public static ColumnDef addAndCreateColumn(ArrayList list, ColumnDef previous, String name, ColumnType format) {
        list.add(previous);
        return new ColumnDef(name, format);
    }

    /**
     * The parts are appended in argument order with no separator between them.
     */
    public static void append3(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
    }

    public static void append4(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    /**
     * The field's own null flag decides the result, not empty text. hasValue(dataSet, name) is the
     * negation of this check.
     */
    public static boolean isEmpty(ClientDataSet dataSet, String name) {
        return dataSet.getField(name).isNull();
    }

    // Helpers over a data set's fields under one name each: texts built from a field, copies of a
    // field into another, reads of a row by index, sums, comparisons and the CSV export.

    /**
     * Appends the field's display text, then the suffix, and returns the builder's text.
     */
    public static String appendField(ClientDataSet dataSet, String name, StringBuilder sb, String suffix) {
        sb.append(dataSet.getField(name).asString());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Returns the whole builder text, not only the appended field.
     */
    public static String appendField(ClientDataSet dataSet, String name, StringBuilder sb) {
        sb.append(dataSet.getField(name).asString());
        return sb.toString();
    }

    /**
     * Appends the exclusion clause of the search's unselected sources of the type, then the
     * group-by.
     */
    public static void appendTypeFilter(OrderArticleSearch search, String type, StringBuilder query, String groupBy) {
        query.append(search.getField2Clause(type));
        query.append(groupBy);
    }

    /**
     * Copies the stored value of the data set's field into target, as an edit of target.
     */
    public static void copyValue(ClientDataSet dataSet, String name, FieldValue target) {
        target.setField(dataSet.getField(name).getValue());
    }

    /**
     * The value crosses as an int through asInt and setInt, not as text. copyDouble does the same
     * with doubles.
     */
    public static void copyInt(ClientDataSet dataSet, String name, FieldValue target) {
        target.setInt(dataSet.getField(name).asInt());
    }

    public static void copyDouble(ClientDataSet dataSet, String name, FieldValue target) {
        target.setDouble(dataSet.getField(name).asDouble());
    }

    /**
     * Copies the display text of the data set's field into target, and returns the next data set's
     * field that a chain of these copies fills next.
     */
    public static FieldValue copyAndNext(ClientDataSet dataSet, String name, FieldValue target, ClientDataSet next, String nextName) {
        target.setText(dataSet.getField(name).getText());
        return next.getField(nextName);
    }

    /**
     * Copies the cursor's column of that name into target, as an edit of target.
     */
    public static void copyColumn(Cursor cursor, String name, FieldValue target) {
        // The cursor must already be on a row, and name must be one of its result columns. The
        // value is read as a string before it is set.
        target.setField(cursor.getString(cursor.getColumnIndex(name)));
    }

    /**
     * index selects the record, then findField looks the column up by name within that record.
     * doubleAt does the same with asDouble.
     */
    public static int intAt(ClientDataSet dataSet, int index, String name) {
        return dataSet.getRecord(index).findField(name).asInt();
    }

    public static double doubleAt(ClientDataSet dataSet, int index, String name) {
        return dataSet.getRecord(index).findField(name).asDouble();
    }

    /**
     * The field's number plus the amount.
     */
    public static double plusField(ClientDataSet dataSet, String name, double amount) {
        return dataSet.getField(name).asDouble() + amount;
    }

    /**
     * The same value-first comparison as the ClientDataSet overload, applied to a single
     * CursorRecord.
     */
    public static boolean valueEqualsField(CursorRecord record, String name, String value) {
        return value.equals(record.findField(name).getValue());
    }

    /**
     * Writes the data set as a CSV file (windows-1252, ';' separated, quoted values) in the export
     * folder, as the framework's Utils.ExportCDSInFile: a header line of the exported columns
     * (ColumnDef.editable), then the current row only or every row; the file is replaced or
     * appended to, and an extra line break may end it. False when the file cannot be written.
     */
    public static boolean exportToCsv(Context context, ClientDataSet dataSet, String fileName, boolean onlyCurrentRow,
            String exportPath, boolean eraseFileIfExists, boolean endWithLineBreak) {
        // A folder that cannot be created is not reported here. It surfaces when the file is
        // opened, through the IOException path that returns false.
        File folder = new File(exportPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ArrayList<ColumnDef> exported = new ArrayList<>();
        StringBuilder content = new StringBuilder();
        // Only columns with editable set are exported, in the data set's field order. Each header
        // name is followed by ';', so editable columns A and B give "A;B;" and then a line break.
        for (ColumnDef column : dataSet.fields) {
            if (column.editable) {
                exported.add(column);
                content.append(column.name).append(';');
            }
        }
        content.append("\r\n");
        // When only the current row is written, the data set's position is left where it is.
        if (onlyCurrentRow) {
            appendCsvLine(dataSet, exported, content);
        } else {
            // When every row is written, the data set is rewound to row 0 and walked to its end,
            // so afterwards it sits at end of file and a caller that needs a row must move back to
            // it.
            dataSet.moveTo(0);
            while (!dataSet.isEof()) {
                appendCsvLine(dataSet, exported, content);
                dataSet.next();
            }
        }
        // The append flag is the inverse of eraseFileIfExists: true truncates the file and false
        // appends to it, so each append adds another header line. The try-with-resources block
        // closes the writer on both success and failure.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(new File(exportPath, fileName), !eraseFileIfExists), Charset.forName("windows-1252")))) {
            // The last row already ends with "\r\n", so endWithLineBreak leaves an empty final
            // line.
            writer.write(endWithLineBreak ? content + "\r\n" : content.toString());
            return true;
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null" before logging.
            Log.e("exportToCsv", String.valueOf(e.getMessage()));
            return false;
        }
    }

    /**
     * Writes one line for the current row, with the values in the order of the exported columns.
     */
    private static void appendCsvLine(ClientDataSet dataSet, ArrayList<ColumnDef> exported, StringBuilder content) {
        for (ColumnDef column : exported) {
            FieldValue field = dataSet.getField(column.name);
            String value;
            // Integer and double columns are written with String.valueOf, so a double always uses
            // a dot, as in 12.5. Other types use their display text.
            if (column.columnType == ColumnType.dtfInteger) {
                value = String.valueOf(field.asInt());
            } else if (column.columnType == ColumnType.dtfDouble) {
                value = String.valueOf(field.asDouble());
            } else {
                // "\r\n" is replaced first, so a Windows line break becomes a single "||" and not
                // two. Every remaining line break also becomes "||", so a value never spans two
                // CSV lines.
                value = field.asString().replace("\r\n", "||").replace("\n", "||").replace("\r", "||");
            }
            // Embedded quotes are doubled and every value, numbers included, is quoted and
            // followed by ';'. For example, He said "hi" becomes "He said ""hi"""; in the file.
            content.append('"').append(value.replace("\"", "\"\"")).append('"').append(';');
        }
        content.append("\r\n");
    }

    // The names below are the ones the callers use for the helpers above.

    public static boolean matches(ClientDataSet dataSet, String name, String value) {
        // The name-then-value order matches valueEqualsField, so a null stored value gives false.
        return valueEqualsField(dataSet, name, value);
    }

    public static boolean fieldMatches(ClientDataSet dataSet, String name, String value) {
        return valueEqualsField(dataSet, name, value);
    }

    public static boolean matchesValue(ClientDataSet dataSet, String name, String value) {
        return valueEqualsField(dataSet, name, value);
    }

    public static boolean fieldHasValue(ClientDataSet dataSet, String name, String value) {
        return valueEqualsField(dataSet, name, value);
    }

    public static void addField(String str, ColumnType format, ArrayList list) {
        addColumn(str, format, list);
    }

    public static void addColumnDefinition(String name, ColumnType format, ArrayList list) {
        addColumn(name, format, list);
    }

    public static void register(String str, ColumnType format, ArrayList list) {
        addColumn(str, format, list);
    }

    public static void addScaledColumn(String str, int i, ColumnType format, ArrayList list) {
        addColumnWithSize(str, i, format, list);
    }

    public static void addFieldWithSize(String str, int i, ColumnType format, ArrayList list) {
        addColumnWithSize(str, i, format, list);
    }

    public static void addFieldWithType(String str, int i, ColumnType format, ArrayList list) {
        addColumnWithSize(str, i, format, list);
    }

    public static void registerSized(String str, int i, ColumnType format, ArrayList list) {
        addColumnWithSize(str, i, format, list);
    }

    public static void addColumnDefinitionPrecision(String name, int size, ColumnType format, ArrayList list) {
        addColumnWithSize(name, size, format, list);
    }

    public static void addSizedColumn(String str, int i, ColumnType format, ArrayList list) {
        addColumnWithSize(str, i, format, list);
    }

    public static void addDecimalField(String str, int i, ColumnType format, ArrayList list) {
        addColumnWithSize(str, i, format, list);
    }

    public static void sizedColumn(String str, int i, ColumnType format, ArrayList list) {
        addColumnWithSize(str, i, format, list);
    }

    public static ClientDataSet addColumnAndCreateDataSet(String name, ColumnType format, ArrayList list, Context context) {
        return addColumnAndCreateProvider(name, format, list, context);
    }

    public static ClientDataSet addColumnAndNewDataSet(String name, ColumnType format, ArrayList list, Context context) {
        return addColumnAndCreateProvider(name, format, list, context);
    }

    public static ClientDataSet addFieldAndCreate(String str, ColumnType format, ArrayList list, Context context) {
        return addColumnAndCreateProvider(str, format, list, context);
    }

    public static ClientDataSet createWithField(String str, ColumnType format, ArrayList list, Context context) {
        return addColumnAndCreateProvider(str, format, list, context);
    }

    public static ClientDataSet createTable(String str, ColumnType format, ArrayList list, Context context) {
        return addColumnAndCreateProvider(str, format, list, context);
    }

    public static ClientDataSet createDataSet(String str, ColumnType format, ArrayList list, Context context) {
        return addColumnAndCreateProvider(str, format, list, context);
    }

    public static boolean valueIs(ClientDataSet dataSet, String name, String value) {
        // These forward to equals, which calls equals on the stored value itself. valueEquals is
        // the one that first checks for null.
        return equals(dataSet, name, value);
    }

    // A field never typed (null) reads as empty, as a correspondent's untyped name is refused like a cleared one.
    public static boolean valueEquals(ClientDataSet dataSet, String name, String value) {
        // With a null stored value, "" gives true and "x" gives false. A non-null stored value is
        // compared exactly as in equals.
        return dataSet.getField(name).getValue() == null ? "".equals(value) : equals(dataSet, name, value);
    }

    public static boolean valueMatches(ClientDataSet dataSet, String name, String value) {
        return equals(dataSet, name, value);
    }

    public static boolean fieldEquals(ClientDataSet dataSet, String name, String value) {
        return equals(dataSet, name, value);
    }

    public static boolean fieldValueEquals(ClientDataSet dataSet, String name, String value) {
        return equals(dataSet, name, value);
    }

    public static boolean hasValue(ClientDataSet dataSet, String name, String value) {
        return equals(dataSet, name, value);
    }

    public static boolean isBlankField(ClientDataSet dataSet, String name, String value) {
        return equals(dataSet, name, value);
    }

    // True when the field holds a value.
    public static boolean hasValue(ClientDataSet dataSet, String name) {
        return !isEmpty(dataSet, name);
    }

    // The last argument is unused (a null at every call).
    public static void setValue(ClientDataSet dataSet, String name, String value, String unused) {
        dataSet.getField(name).setString(value);
    }

    public static void setStringAndValidate(ClientDataSet dataSet, String name, String value, String unused) {
        setValue(dataSet, name, value, unused);
    }

    public static String concat(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String concatInt(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String concatIntString(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String concatWithInt(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String wrapValue(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String numberBetween(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String buildClause(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String buildQuery(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String buildLimitQuery(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String buildInClause(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String buildFidelityQuery(int i, String str, String str2) {
        return wrapInt(i, str, str2);
    }

    public static String concatNumbers(int i, int i2, String str, String str2) {
        return joinIntPair(i, i2, str, str2);
    }

    public static String buildTwoValueClause(int i, int i2, String str, String str2) {
        return joinIntPair(i, i2, str, str2);
    }

    public static String concat(String str, String str2) {
        return append(str, str2);
    }

    public static String concatStrings(String str, String str2) {
        return append(str, str2);
    }

    public static String join(String str, String str2) {
        return append(str, str2);
    }

    public static String withValue(String str, String str2) {
        return append(str, str2);
    }

    public static String concat(String str, String str2, String str3) {
        return concat3(str, str2, str3);
    }

    public static String join(String str, String str2, String str3) {
        return concat3(str, str2, str3);
    }

    public static String combineFilter(String str, String str2, String str3) {
        return concat3(str, str2, str3);
    }

    public static String concat(String str, StringBuilder sb) {
        return prependTo(str, sb);
    }

    public static String concatBuilder(String str, StringBuilder sb) {
        return prependTo(str, sb);
    }

    public static String join(String str, StringBuilder sb) {
        return prependTo(str, sb);
    }

    public static StringBuilder newBuilder(String str) {
        return substring(str);
    }

    public static StringBuilder builderOf(String str) {
        return substring(str);
    }

    public static void appendParts(StringBuilder sb, String str, String str2, String str3) {
        append3(sb, str, str2, str3);
    }

    public static void appendParts(StringBuilder sb, String str, String str2, String str3, String str4) {
        append4(sb, str, str2, str3, str4);
    }

    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        append4(sb, str, str2, str3, str4);
    }

    public static void appendDateBound(StringBuilder sb, String str, String str2, String str3, String str4) {
        append4(sb, str, str2, str3, str4);
    }

    public static void appendResource(Context context, int i, StringBuilder sb, String str) {
        appendStringResource(context, i, sb, str);
    }

    public static void appendMessage(Context context, int i, StringBuilder sb, String str) {
        appendStringResource(context, i, sb, str);
    }

    public static void appendString(Context context, int i, StringBuilder sb, String str) {
        appendStringResource(context, i, sb, str);
    }

    public static String appendResourceString(int i, Context context, String str, String str2, StringBuilder sb) {
        return appendStringResourceAndTexts(i, context, str, str2, sb);
    }

    public static String appendResourceAndValue(int i, Context context, String str, String str2, StringBuilder sb) {
        return appendStringResourceAndTexts(i, context, str, str2, sb);
    }

    public static String appendLabel(int i, Context context, String str, String str2, StringBuilder sb) {
        return appendStringResourceAndTexts(i, context, str, str2, sb);
    }

    public static String label(int i, Context context, String str, String str2, StringBuilder sb) {
        return appendStringResourceAndTexts(i, context, str, str2, sb);
    }

    public static String formatMessage(int i, Context context, String str, String str2, StringBuilder sb) {
        return appendStringResourceAndTexts(i, context, str, str2, sb);
    }

    public static void appendResourceStrings(Act_Preferences preferences, int i, StringBuilder sb, String str, int i2) {
        appendPreferenceStrings(preferences, i, sb, str, i2);
    }

    public static String appendAndClose(StringBuilder sb, int i, char c) {
        return appendIntAndChar(sb, i, c);
    }

    public static void insertAt(int i, int i2, String str, String str2, StringBuilder sb) {
        appendSubstring(i, i2, str, str2, sb);
    }
}
