/*
 * Loads a semicolon-separated text export into an SQLite table: the first line names the columns,
 * and each further non-empty line is one row. Only columns that also exist in the local table are
 * kept, and every row goes through one prepared statement inside a single transaction, so any
 * failure leaves the table unchanged.
 */
package fr.ralrevex.android.fwk.utilitaires;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Import {

    private static final String SQL_JUMP_LINE = "\r\n";
    /**
     * A field equal to this marker is bound as SQL NULL instead of as text.
     */
    private static final String SQL_NULL = "@null@";
    /**
     * Inside a field this pair stands for a line break and is replaced by SQL_JUMP_LINE before
     * binding.
     */
    private static final String SQL_SPLIT = "||";
    private static final char SQL_SEPARATOR = ';';

    public static void ImportData(String pfileName, String pNameTable, SQLiteDatabase pDb) throws Exception {
        File lFile = new File(pfileName);
        FileInputStream lFileInputStream = new FileInputStream(lFile);
        InputStreamReader streamReader = new InputStreamReader(lFileInputStream, Charset.forName("windows-1252"));
        ImportData(streamReader, pNameTable, pDb);
    }

    public static void ImportData(InputStreamReader pInputStreamReader, String pNameTable, SQLiteDatabase pDb) throws Exception {

        String lMsg;
        String lCurrentLine = null;
        try {
            BufferedReader buffer = new BufferedReader(pInputStreamReader);

            List<String> lServerColumns = Utils.fastDecompose(buffer.readLine(),SQL_SEPARATOR);
            List<String> lLocalColumns = Utils.getTableColumns(pDb, pNameTable);
            int lNbServerColumns = lServerColumns.size();

            if (lNbServerColumns > 0) {

                StringBuilder lColumnsToImport = new StringBuilder();
                StringBuilder lValues = new StringBuilder();
                // The value list starts with one '?' and gains ",?" for each further kept column,
                // so for header "a;x;b" with only a and b local the statement becomes Insert into
                // T( a,b ) Values( ?,? ).
                lValues.append('?');
                // Positions of header columns missing locally; their values are dropped from every
                // row so the remaining fields line up with the placeholders.
                List<Integer> lListOfForbiddenPos = new ArrayList<Integer>();
                boolean lIsFisrtColumn = true;
                for (int k = 0; k < lNbServerColumns; k++) {
                    String lServerColumnName = lServerColumns.get(k);
                    if (lLocalColumns.contains(lServerColumnName)) {
                        if (lIsFisrtColumn)
                            lIsFisrtColumn = false;
                        else {
                            lValues.append(',').append('?');
                            lColumnsToImport.append(',');
                        }

                        lColumnsToImport.append(lServerColumnName);
                    } else {
                        lListOfForbiddenPos.add(k);
                    }
                }

                String lSql = "Insert into " + pNameTable + "( %s ) Values( %s )";
                lSql = String.format(lSql, lColumnsToImport.toString(), lValues.toString());
                SQLiteStatement lStmt = pDb.compileStatement(lSql);

                pDb.beginTransaction();

                try {
                    String line;
                    while((line = buffer.readLine()) != null){

                        if (line.isEmpty())
                            continue;

                        lCurrentLine = line;
                        List<String> lStrDecompose = Utils.fastDecompose(line,SQL_SEPARATOR);

                        // Suppression des colonnes dont on ne veux pas importer les valeurs
                        for (int i = lListOfForbiddenPos.size() - 1; i >= 0; i--) {
                            // Positions are removed last to first so earlier indexes stay valid:
                            // with forbidden [1,3] on fields a;x;b;y, removing 3 then 1 leaves
                            // a,b, whereas removing 1 first would shift y to index 2. Because pos
                            // is an int, remove works by index, not by value.
                            int pos = lListOfForbiddenPos.get(i);
                            lStrDecompose.remove(pos);
                        }

                        String lStr;
                        // Bind indexes are 1-based. Bindings are cleared for each row, so null
                        // fields stay unbound and are inserted as SQL NULL.
                        lStmt.clearBindings();
                        // Field j binds parameter j+1; a row with fewer fields than placeholders
                        // leaves the rest unbound, so they are inserted as NULL.
                        for (int j = lStrDecompose.size() - 1; j >=0; j--) {
                            lStr = lStrDecompose.get(j);
                            if (lStr != null) {
                                if (lStr.equals(SQL_NULL))
                                    lStmt.bindNull(j + 1);
                                else
                                    lStmt.bindString(j + 1, lStr.replace(SQL_SPLIT, SQL_JUMP_LINE));
                            }
                        }
                        lStmt.executeInsert();
                    }
                    // Without this call, endTransaction rolls back every row inserted so far.
                    pDb.setTransactionSuccessful();
                } finally {
                    pDb.endTransaction();
                    buffer.close();
                }
            }
        } catch (Exception e) {
            // Any error is rethrown with the table name and, once a data line has been read, the
            // last non-empty line, as "Error sur la table T : message : line".
            lMsg = "Error sur la table " + pNameTable + " : " + e.getMessage();
            if (lCurrentLine != null)
                lMsg += " : " + lCurrentLine;
            throw new Exception(lMsg);
        }
    }
}
