/*
 * Narrows a searchable adapter's records to those matching a typed query. It keeps a stack of past
 * queries and a matching stack of filtered tables, so extending a query filters the last result
 * and shortening it unwinds to an earlier one. Each space-separated word must match at least one
 * configured field, by case-insensitive substring for CONTAIN or by equalsText for EQUAL. The new
 * table and query are then pushed, and the adapter is notified.
 */
package unnamed;

import android.os.Looper;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class SearchFilterTask implements Runnable {
    public final SearchableArrayAdapter adapter;
    public final String query;

    public SearchFilterTask(SearchableArrayAdapter searchableArrayAdapter, String query) {
        this.adapter = searchableArrayAdapter;
        this.query = query;
    }

    public final void run() {
        boolean matched;
        SearchableArrayAdapter searchableArrayAdapter = this.adapter;
        // Skips the work when the query only extends the last one and the current result is already
        // empty, since a longer query cannot match more.
        if (!this.query.startsWith((String) searchableArrayAdapter.queryStack.peek()) || searchableArrayAdapter.getCount() != 0) {
            SearchableArrayAdapter adapter = this.adapter;
            String query = this.query;
            // Without a filter map the task stops. The error dialog is shown only when this runs
            // on the main thread; elsewhere it returns silently.
            if (adapter.filterMap == null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    DialogUtils.showError(adapter.context, "Erreur", "La liste des critères à rechercher est vide");
                }
                return;
            }
            // Pops query and table pairs until the top query is a prefix of the new one. For
            // example, with stacks "", "ab", "abc", the query "abd" pops only "abc". A popped
            // table is cleared only if it differs from the table now on top, because an unchanged
            // result is pushed as the same object twice.
            while (!adapter.queryStack.isEmpty() && !query.startsWith((String) adapter.queryStack.peek())) {
                OrderLineTable droppedTable = (OrderLineTable) adapter.filterStack.pop();
                if (droppedTable != adapter.filterStack.peek()) {
                    droppedTable.clear();
                }
                adapter.queryStack.pop();
            }
            OrderLineTable lastTable = (OrderLineTable) adapter.filterStack.peek();
            // Filtering works on a copy, so the previous table stays intact for later
            // backtracking.
            OrderLineTable filteredTable = new OrderLineTable(lastTable);
            // split drops trailing spaces but keeps inner empty words, so "ab  cd" gives "ab", ""
            // and "cd". An empty word matches any value under CONTAIN.
            String[] split = query.split(" ");
            ArrayList list = filteredTable.records;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                CursorRecord cursorRecord = (CursorRecord) it.next();
                int length = split.length;
                int i = 0;
                // A record with no words to match is kept
                matched = true;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    String word = split[i];
                    // Matching is an AND over words and an OR over fields. A record is removed as
                    // soon as one word matches none of the configured fields.
                    Iterator it2 = adapter.filterMap.entrySet().iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            matched = false;
                            break;
                        }
                        Map.Entry entry = (Map.Entry) it2.next();
                        String fieldName = (String) entry.getKey();
                        SearchType searchMode = (SearchType) entry.getValue();
                        String value = cursorRecord.findField(fieldName).getValue();
                        if (searchMode.equals(SearchType.CONTAIN)) {
                            boolean wordFound = false;
                            if (word != null) {
                                String text = value.toString();
                                Locale locale = Locale.getDefault();
                                String lowerText = text.toLowerCase(locale);
                                Locale locale2 = Locale.getDefault();
                                String lowerWord = word.toLowerCase(locale2);
                                wordFound = StringsKt.contains(lowerText, lowerWord, false);
                            }
                            if (wordFound) {
                                matched = true;
                                break;
                            }
                        } else if (searchMode.equals(SearchType.EQUAL) && StringUtils3.equalsText(value, word)) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        break;
                    }
                    i++;
                }
                if (!matched) {
                    it.remove();
                }
            }
            // If no record was removed, the copy is discarded and the previous table is pushed
            // again. This keeps one shared table instead of a duplicate.
            if (lastTable.records.size() != list.size()) {
                lastTable = filteredTable;
            } else {
                filteredTable.clear();
            }
            // Pushing to both stacks together keeps them at the same depth.
            adapter.filterStack.push(lastTable);
            adapter.queryStack.push(query);
            adapter.notifyDataSetChanged();
        }
    }
}
