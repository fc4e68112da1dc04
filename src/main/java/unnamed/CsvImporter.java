/*
 * Loads CSV files into SQLite tables and also serves as one callback object for several screens
 * and tasks. insertRows reads the header and keeps only names that are columns of the target
 * table. It compiles one INSERT and binds every later line to it inside a single transaction.
 * updateRows works the same way but compiles an UPDATE keyed on the table's key columns plus an
 * INSERT that runs only when that UPDATE changed nothing. During an import, a non-null target acts
 * as a RecordSource that can rewrite a column's placeholder and expand its values. The callback
 * methods cast target to the type each one needs.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class CsvImporter
        implements GestureCallback, PageChangeListener, CountListener {
    // Selects the behaviour of the shared callback methods.
    public final int kind;
    /**
     * Holds the object each callback casts to its own type and, during an import, the RecordSource
     * used for column lookups when non-null; a value of another type throws ClassCastException at
     * its first cast.
     */
    public Object target;

    /**
     * Leaves target null, so an import binds the raw CSV values with no RecordSource lookups.
     */
    public CsvImporter(int kind) {
        this.kind = kind;
    }

    public CsvImporter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reads the file's leading bytes through BOMInputStream and maps a recognised byte order mark
     * to its charset; a missing file, or one starting with none of the five listed marks, yields
     * windows-1252. The stream is opened only for detection and is closed on return, so the caller
     * reopens the file to read it.
     */
    public static Charset  detectCharset(final String path) throws IOException {
        final var file = new File(path);
        if (!file.exists()) return Charset.forName("windows-1252");
        try (FileInputStream in = new FileInputStream(file);
            BufferedInputStream bin = new BufferedInputStream(in);
            BOMInputStream detector = new BOMInputStream(bin, ByteOrderMark.UTF_8, ByteOrderMark.UTF_16BE,
                    ByteOrderMark.UTF_16LE, ByteOrderMark.UTF_32BE, ByteOrderMark.UTF_32LE)) {
            ByteOrderMark bom = detector.getBOM();
            if (ByteOrderMark.UTF_8.equals(bom)) {
                return StandardCharsets.UTF_8;
            } else if (bom == ByteOrderMark.UTF_16BE) {
                return StandardCharsets.UTF_16BE;
            } else if (bom == ByteOrderMark.UTF_16LE) {
                return StandardCharsets.UTF_16LE;
            } else if (bom == ByteOrderMark.UTF_32BE) {
                return Charset.forName("UTF-32BE");
            } else if (bom == ByteOrderMark.UTF_32LE) {
                return Charset.forName("UTF-32LE");
            } else {
                return Charset.forName("windows-1252");
            }
        }
    }

    /**
     * Opens the file with FileUtils.openReader and hands the whole import to insertRows, which
     * closes the reader in its finally block after the row loop.
     */
    public void importCsv(Context context, String filePath, String tableName,
            SQLiteDatabase db) throws Exception {
        var in = FileUtils.openReader(context, filePath);
        insertRows(in, tableName, db);
    }

    /**
     * Treats the first line as a header and every later non-empty line as one row for tableName.
     * Header names that are not table columns are dropped from the header and from every row. The
     * rest form the column list of one compiled INSERT, executed per row inside one transaction,
     * so the table receives all rows or none.
     */
    public void insertRows(InputStreamReader in, String tableName,
            SQLiteDatabase db) throws Exception {
        // Declared outside the try so the catch can report the line being processed when something
        // failed; it stays null for failures in the header stage.
        String line = null;
        try {
            BufferedReader reader = new BufferedReader(in);
            // Première ligne (En-tête)
            var headerLine = reader.readLine();
            var fields = StringUtils2.splitCsv(headerLine);
            ArrayList<Integer> ignoredIdx = new ArrayList<>();
            var dbFields = StringUtils2.getColumnNames(db, tableName);
            int fieldsCount = fields.size();
            // Set once any column is remapped by fetchIds; from then on every value of every
            // column goes through fetchRecords, not only the remapped ones.
            boolean val = false;

            StringBuilder csvFields = new StringBuilder();
            StringBuilder dbFieldsIds = new StringBuilder();
            boolean first = true;
            // An empty header ends the import without compiling a statement or reading any row.
            if (fieldsCount <= 0) return;
            //format header
            for (int i = 0; i < fieldsCount; i++) {
                var field = fields.get(i);
                // Names are matched exactly; a header entry absent from the schema is recorded by
                // position in ignoredIdx, which therefore stays in ascending order.
                if (dbFields.contains(field)) {
                    String _field = "?";
                    if (this.target != null) {
                        // fetchIds may replace the default ? with its own parameter text and
                        // rename the column; a result whose size is not exactly two keeps the
                        // header name and a single ?.
                        var lf = ((RecordSource) this.target).fetchIds(tableName, field);
                        if (lf.size() == 2) {
                            _field = (String) lf.get(0);
                            field = (String) lf.get(1);
                            val = true;
                        }
                    }
                    // first keeps a comma off the front of both lists, so headers A and B, both
                    // present, give the column list A,B and the values list ?,?.
                    if (first) {
                        first = false;
                    } else {
                        dbFieldsIds.append(',');
                        csvFields.append(',');
                    }
                    dbFieldsIds.append(_field);
                    csvFields.append(field);
                } else {
                    ignoredIdx.add(i);
                }
            }
            // The table name is concatenated into the SQL text and the column list is substituted
            // by String.format; only values are bound as parameters. With headers A, X and B where
            // X is not a column, the text is Insert into T( A,B ) Values( ?,? ).
            var stmt = db.compileStatement(String.format(
                    "Insert into " + tableName + "( %s ) Values( %s )",
                    csvFields, dbFieldsIds));

            // Removes ignored positions from last to first so earlier removals do not shift the
            // ones still pending: ignoring 1 and 3 in a,b,c,d,e removes d, then b, giving a,c,e.
            // The (int) cast selects remove(int index); an Integer would call remove(Object) and
            // look for an equal String instead.
            for (int i = ignoredIdx.size() - 1; i >= 0; i--) {
                fields.remove((int)ignoredIdx.get(i));
            }
            // endTransaction in the finally block rolls every insert back unless the loop finished
            // and setTransactionSuccessful was reached, and the reader is closed on both paths.
            db.beginTransaction();
            try {
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped, so they neither insert a row nor raise an error.
                if (line.isEmpty())
                    continue;
                ArrayList<String> fieldValues = StringUtils2.splitCsv(line);

                // Each row drops the same positions as the header, so value i lines up with column
                // i; a row too short to hold an ignored position throws IndexOutOfBoundsException
                // and aborts the whole import.
                for (int i = ignoredIdx.size() - 1; i >= 0; i--) {
                    fieldValues.remove((int)ignoredIdx.get(i));
                }

                int size = fieldValues.size();
                // Parameters are numbered from 1, and idx counts the extra values fetchRecords has
                // produced so far, so later columns move right. If column 0 expands to two values,
                // they are bound at 1 and 2, idx becomes 1 and column 1 is bound at 3. This needs
                // column 0's placeholder text from fetchIds to hold two parameters.
                for (int i = 0, idx = 0; i < size; i++) {
                    var str = fieldValues.get(i);
                    // A null entry binds nothing for that column.
                    if (str == null)
                        continue;
                    List<String> lstr = new ArrayList<>();
                    lstr.add(str);
                    if (this.target != null && val) {
                        lstr = ((RecordSource) this.target).fetchRecords(tableName,
                                fields.get(i), str);
                    }
                    for (int j = 0; j < lstr.size(); j++) {
                        if (j > 0) {
                            idx++;
                        }
                        var sstr = lstr.get(j);
                        // The literal @null@ binds SQL NULL; any other value has each || turned
                        // into a CRLF line break before being bound as text.
                        if (sstr.equals("@null@")) {
                            stmt.bindNull(i + 1 + idx);
                        } else {
                            stmt.bindString(i + 1 + idx, sstr.replace("||", "\r\n"));
                        }
                    }
                }
                stmt.executeInsert();
            }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                reader.close();
            }
        } catch (Exception e) {
            // The original exception is kept only through its toString text in the message, not as
            // a cause.
            StringBuilder messageBuilder = new StringBuilder()
                    .append("Erreur sur la table ").append(tableName).append(
                    " : ");
            messageBuilder.append(e);
            if (line != null) {
                messageBuilder.append(" : ").append(line);
            }
            throw new Exception(messageBuilder.toString());
        }
    }

    /** An import of the rows a file adds or changes: updateRows, under the name the stats import uses. */
    public void importIncrementalCsv(Context context, String filePath, String tableName, SQLiteDatabase db) throws Exception {
        updateRows(context, filePath, tableName, db);
    }

    /**
     * Upserts each data line into tableName. Column mapping, ignored columns and value binding
     * follow insertRows, but two statements are compiled: an UPDATE matching on the table's key
     * columns and an INSERT guarded by changes(). Both run for every line inside one transaction,
     * so an existing row is updated and a new one is inserted.
     */
    public void updateRows(Context context, final String filePath, String tableName,
            SQLiteDatabase db) throws Exception {
        var in = FileUtils.openReader(context, filePath);
        String line = null;
        try {
            BufferedReader reader = new BufferedReader(in);

            // Première ligne (En-tête)
            String headerLine = reader.readLine();
            ArrayList<String> headers = StringUtils2.splitCsv(headerLine);
            ArrayList<Integer> ignoredIdx = new ArrayList<>();
            var dbFields = StringUtils2.getColumnNames(db, tableName);
            // Only key columns that also appear in the header take part in the WHERE clause.
            ArrayList<String> keyFields = StringUtils2.getKeyColumns(db, tableName);
            var fieldCount = headers.size();
            boolean val = false;
            if (fieldCount <= 0) return;

            StringBuilder csvFields = new StringBuilder();
            StringBuilder dbFieldsIds = new StringBuilder();
            // setSql gathers column=placeholder pairs for SET and keySql the key conditions joined
            // by AND, both in header order.
            StringBuilder setSql = new StringBuilder();
            StringBuilder keySql = new StringBuilder();
            boolean first = true;
            //format header
            for (int i = 0; i < fieldCount; i++) {
                String field = headers.get(i);
                if (dbFields.contains(field)) {
                    String _field = "?";
                    if (this.target != null) {
                        var lf = ((RecordSource) this.target).fetchIds(tableName, field);
                        if (lf.size() == 2) {
                            _field = (String) lf.get(0);
                            field = (String) lf.get(1);
                            val = true;
                        }
                    }
                    if (first) {
                        first = false;
                    } else {
                        dbFieldsIds.append(',');
                        setSql.append(',');
                        csvFields.append(',');
                    }
                    dbFieldsIds.append(_field);
                    setSql.append(field);
                    setSql.append("=");
                    setSql.append(_field);
                    csvFields.append(field);

                    // A key is matched against the column name after any fetchIds rename and
                    // reuses that column's placeholder; with headers A, K, B and key K the clauses
                    // become SET A=?,K=?,B=? and WHERE K=?.
                    for (String key: keyFields){
                        if (key.equals(field))
                            keySql.append(
                                    (keySql.length()>0?" AND ":" ")
                                )
                                .append(key).append("=")
                                .append(_field);
                    }
                } else {
                    ignoredIdx.add(i);
                }
            }

            // If the header holds no key column, keySql is empty, the text ends in WHERE with no
            // condition and compiling it throws, which surfaces through the catch with the table
            // name.
            var updateStmt = db.compileStatement(String.format(
                    "UPDATE " + tableName + " SET %s WHERE %s",
                    setSql, keySql
            ));
            // SELECT changes() = 0 is true only when the statement run just before on this
            // connection changed no row, so the INSERT adds the line only when the UPDATE matched
            // nothing.
            var insertStmt = db.compileStatement(String.format(
                    "Insert into " + tableName + "( %s ) " +
                    "SELECT %s WHERE (SELECT changes() = 0)",
                    csvFields, dbFieldsIds));

            for (int i = ignoredIdx.size() - 1; i >= 0; i--) {
                headers.remove((int)ignoredIdx.get(i));
            }

            // Lists, in header order as keySql was built, the positions among the kept header
            // names that are key columns, so the k-th entry feeds the k-th WHERE parameter.
            ArrayList<Integer> keyIdx = new ArrayList<>();
            for (int i = 0; i < headers.size(); i++) {
                var field = headers.get(i);
                for(String k: keyFields){
                    if (k.equals(field))
                    {
                        keyIdx.add(i);
                    }
                }
            }
            db.beginTransaction();
            try{
            // Lignes suivantes (données)
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty())
                    continue;
                ArrayList<String> fieldValues = StringUtils2.splitCsv(line);

                //ignoredIdx
                for (int i = ignoredIdx.size() - 1; i >= 0; i--) {
                    fieldValues.remove((int)ignoredIdx.get(i));
                }

                // len is the number of kept values, which equals the number of SET parameters when
                // nothing expands, so WHERE parameters start at len + 1. In the A, K, B example, K
                // is value 1 and keyIdx is [1]; it is bound at 2 in SET and at 3 + 1 + 0 + 0 = 4
                // in WHERE.
                for (int i = 0, idx = 0, len = fieldValues.size(); i < len; i++) {
                    var str = fieldValues.get(i);
                    if (str == null)
                        continue;
                    List<String> lstr = new ArrayList<>();
                    lstr.add(str);
                    if (this.target != null && val) {
                        lstr = ((RecordSource) this.target).fetchRecords(tableName,
                                 headers.get(i), str);
                    }
                    for (int j = 0; j < lstr.size(); j++) {
                        if (j > 0) {
                            idx++;
                        }
                        var sstr = lstr.get(j);
                        if (sstr.equals("@null@")) {
                            updateStmt.bindNull(i + 1 + idx);
                            insertStmt.bindNull(i + 1 + idx);
                        } else {
                            updateStmt.bindString(i + 1 + idx, sstr.replace("||", "\r\n"));
                            for (int k = 0; k < keyIdx.size(); k++){
                                if (keyIdx.get(k) == i)
                                    updateStmt.bindString(
                                        len + 1 +  k + idx
                                        , sstr.replace("||", "\r\n"));
                            }
                            insertStmt.bindString(i + 1 + idx, sstr.replace("||", "\r\n"));
                        }
                    }
                }
                // executeInsert only runs each statement and its returned row id is ignored; the
                // UPDATE must run first so that changes() in the INSERT sees its result.
                updateStmt.executeInsert();
                insertStmt.executeInsert();
            }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                reader.close();
            }
        } catch (Exception e) {
            StringBuilder messageBuilder = new StringBuilder()
                    .append("Erreur sur la table ").append(tableName).append(
                            " : ");
            messageBuilder.append(e);
            if (line != null) {
                messageBuilder.append(" : ").append(line);
            }
            throw new Exception(messageBuilder.toString());
        }
    }

    /**
     * Only the second float is forwarded, as the fourth element of the progress array. kind picks
     * which task receives it, and any kind other than 13, 14, 15, 20, 21 or 24 is treated as
     * ImportGridPadsTask.
     */
    @Override
    public void onScaleChanged(float f, float f2, int i) {
        // Each branch casts target to its own task type, so a target of another type throws
        // ClassCastException.
        switch (this.kind) {
            case 13:
                ImportDataTask.relayProgress((ImportDataTask) this.target, new String[]{"", "", "", String.valueOf(f2)});
                return;
            case 14:
                OrderExportTask.reportStatus((OrderExportTask) this.target, new String[]{"", "", "", String.valueOf(f2)});
                return;
            case 15:
                StoreExportTask.relayProgress((StoreExportTask) this.target, new String[]{"", "", "", String.valueOf(f2)});
                return;
            case 24:
                MobileStatImportTask.reportProgress((MobileStatImportTask) this.target, new String[]{"", "", "", String.valueOf(f2)});
                return;
            case 20:
                ExportCustomersTask.reportProgress((ExportCustomersTask) this.target, new String[]{"", "", "", String.valueOf(f2)});
                return;
            case 21:
                UserAccessExportTask.forwardProgress((UserAccessExportTask) this.target, new String[]{"", "", "", String.valueOf(f2)});
                return;
            default:
                ImportGridPadsTask.relayProgress((ImportGridPadsTask) this.target, new String[]{"", "", "", String.valueOf(f2)});
        }
    }

    @Override
    public void onPageChanged(int page) {
        // Kind 3: the tooltip dialog's item (TooltipAction builds it); its host is the screen.
        final var prompt = (TooltipAction) this.target;
        // parent supplies both the activity, whose session header holds the order fields, and the
        // context the print task is built with.
        final var fr = prompt.parent;
        // The three header fields are read as integers and passed to the print task, which prints
        // a thermal ticket for the current order (its mode other than A4 prints on the ticket
        // printer).
        final int orddNum = fr.activity.session.header.getField("ORDEXPNUM")
                .toInt();
        int dlsNoAvoir = fr.activity.session.header.getField("DLSNOAVOIR")
                .toInt();
        int orderNoCustomer = fr.activity.session.header.getField("ORDNOCUSTOMER")
                .toInt();

        PrintDocumentTask printDocumentTask = new PrintDocumentTask(
                fr.context, orderNoCustomer, dlsNoAvoir, fr.activity.getString(R.string.order_ticket),
                PrintMode.NO_PRINT, null, orddNum, DeliveryState.INCOMPLITE);
        printDocumentTask.execute();
    }

    @Override
    public int countRows() {
        // Counts the adapter entries matching the search view's current query text; target must be
        // an ItemListTask whose owner is an ItemListScreen.
        final var bb = (ItemListScreen) ((ItemListTask) this.target).owner;
        return bb.adapter.countMatching(bb.searchView.getQuery());
    }

    @Override
    public void updateItemCount() {
        final var br = (ItemListTask) this.target;
        final var bb = (ItemListScreen) br.owner;
        // Returns without touching any view when the screen is not visible or its activity is
        // finishing or destroyed; the task's context must be an Activity for these casts.
        if (!bb.visible) return;
        if (((Activity) br.getContext()).isFinishing()) return;
        if (((Activity) br.getContext()).isDestroyed()) return;

        // Uses the full size of the adapter's source list, not the number matching the search as
        // countRows does.
        int count = bb.adapter.source.items.size();
        TextView textView = bb.countView;
        StringBuilder sb = new StringBuilder();
        // A count that is a multiple of 80, including 0, gets the ascii_bell string as a prefix:
        // 160 gives that prefix, 160 and the objects text, while 81 gives just 81 and the objects
        // text.
        sb.append(count % 80 == 0 ? bb.getString(R.string.ascii_bell) : "").append(count)
                .append(" ");
        sb.append(bb.getString(R.string.objects));
        textView.setText(sb.toString());
    }

}
