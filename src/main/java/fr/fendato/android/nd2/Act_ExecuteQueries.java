/*
 * Runs SQL typed by an admin against the app's database and shows the outcome in a second tab. The
 * run button passes the input text to execute, puts the returned string in the result view and
 * switches to the result tab. execute always returns text instead of throwing: an empty string for
 * blank input, a confirmation for statements that return no rows, a header line plus one line per
 * row for queries, or the exception's message when anything fails.
 */
package fr.fendato.android.nd2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.DatabaseProvider;
import unnamed.SessionManager;
import unnamed.TabChangeHandler;

/**
 * The admin space's SQL screen (opened from Act_ManageSpace): one tab to type a query, one tab
 * showing what it gave (the rows of a SELECT, or the end of any other statement). Switching tabs
 * hides the keyboard (TabChangeHandler kind 0).
 */
public class Act_ExecuteQueries extends BaseActivity {

    public TabHost tabHost;
    public EditText queryInput;
    public TextView resultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(SessionManager.getInstance(this).themeResId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_execute_queries);
        queryInput = (EditText) findViewById(R.id.execute_queries_input);
        resultView = (TextView) findViewById(R.id.execute_queries_result);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("query").setIndicator(getString(R.string.execute_queries_tab_query))
                .setContent(R.id.execute_queries_tab_query));
        tabHost.addTab(tabHost.newTabSpec("result").setIndicator(getString(R.string.execute_queries_tab_result))
                .setContent(R.id.execute_queries_tab_result));
        tabHost.setOnTabChangedListener(new TabChangeHandler(this, 0));
        findViewById(R.id.execute_queries_run).setOnClickListener(v -> {
            resultView.setText(execute(queryInput.getText().toString()));
            // Index 1 is the "result" tab, because it was added second.
            tabHost.setCurrentTab(1);
        });
    }

    /** Runs the typed statement on the app's database; a SELECT gives its rows, one a line. */
    public String execute(String query) {
        String sql = query.trim();
        if (sql.isEmpty()) {
            return "";
        }
        SQLiteDatabase db = DatabaseProvider.getDatabase(this);
        try {
            if (!sql.regionMatches(true, 0, "SELECT", 0, 6) && !sql.regionMatches(true, 0, "PRAGMA", 0, 6)) {
                db.execSQL(sql);
                return getString(R.string.execute_queries_done);
            }
            StringBuilder out = new StringBuilder();
            try (Cursor cursor = db.rawQuery(sql, null)) {
                // The first line holds the column names joined by " | ", so an empty result still
                // shows its header.
                out.append(String.join(" | ", cursor.getColumnNames()));
                while (cursor.moveToNext()) {
                    // The newline is written before each row, so the text has no trailing newline.
                    out.append('\n');
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        if (i > 0) {
                            out.append(" | ");
                        }
                        // A NULL column comes back from getString as null, and append writes it as
                        // the text "null".
                        out.append(cursor.getString(i));
                    }
                }
            }
            return out.toString();
        } catch (Exception e) {
            // SQL syntax errors, constraint failures and database errors all come out here as
            // their message in the result tab.
            return e.getMessage();
        }
    }
}
