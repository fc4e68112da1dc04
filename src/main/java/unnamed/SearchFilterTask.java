package unnamed;

import android.os.Looper;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Narrows the adapter's list by query, keeping a stack of past queries and their result tables so
 * that typing more letters refines the last result instead of the full list.
 */
public final class SearchFilterTask implements Runnable {
    public final SearchableArrayAdapter adapter;
    public final String query;

    public SearchFilterTask(SearchableArrayAdapter searchableArrayAdapter, String str) {
        this.adapter = searchableArrayAdapter;
        this.query = str;
    }

    public final void run() {
        boolean z;
        SearchableArrayAdapter searchableArrayAdapter = this.adapter;
        // Skips the work when the query only extends the last one and the current result is already
        // empty, since a longer query cannot match more.
        if (!this.query.startsWith((String) searchableArrayAdapter.queryStack.peek()) || searchableArrayAdapter.getCount() != 0) {
            SearchableArrayAdapter searchableArrayAdapter2 = this.adapter;
            String str = this.query;
            // With no field map nothing can match; the error dialog is shown only on the main
            // thread, since showing it from another thread would fail.
            if (searchableArrayAdapter2.filterMap == null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    DialogUtils.showError(searchableArrayAdapter2.context, "Erreur", "La liste des critères à rechercher est vide");
                }
                return;
            }
            // Pops cached levels until the top query is a prefix of the new one; "ab" after "abc"
            // drops back to the "ab" level or lower.
            while (!searchableArrayAdapter2.queryStack.isEmpty() && !str.startsWith((String) searchableArrayAdapter2.queryStack.peek())) {
                OrderLineTable orderLineTable = (OrderLineTable) searchableArrayAdapter2.filterStack.pop();
                // A level reused unchanged sits twice on the stack, so it is cleared only when it
                // is not also the level beneath.
                if (orderLineTable != searchableArrayAdapter2.filterStack.peek()) {
                    orderLineTable.clear();
                }
                searchableArrayAdapter2.queryStack.pop();
            }
            OrderLineTable orderLineTable2 = (OrderLineTable) searchableArrayAdapter2.filterStack.peek();
            OrderLineTable orderLineTable3 = new OrderLineTable(orderLineTable2);
            // Each space-separated word must match at least one mapped field; one word with no
            // match drops the record.
            String[] split = str.split(" ");
            ArrayList list = orderLineTable3.records;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                CursorRecord cursorRecord = (CursorRecord) it.next();
                int length = split.length;
                int i = 0;
                // A record with no words to match is kept
                z = true;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    String str2 = split[i];
                    Iterator it2 = searchableArrayAdapter2.filterMap.entrySet().iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            z = false;
                            break;
                        }
                        Map.Entry entry = (Map.Entry) it2.next();
                        String str3 = (String) entry.getKey();
                        SearchType searchMode = (SearchType) entry.getValue();
                        String value = cursorRecord.findField(str3).getValue();
                        if (searchMode.equals(SearchType.CONTAIN)) {
                            boolean z2 = false;
                            if (str2 != null) {
                                String obj = value.toString();
                                Locale locale = Locale.getDefault();
                                String lowerCase = obj.toLowerCase(locale);
                                Locale locale2 = Locale.getDefault();
                                String lowerCase2 = str2.toLowerCase(locale2);
                                z2 = StringsKt.contains(lowerCase, lowerCase2, false);
                            }
                            if (z2) {
                                z = true;
                                break;
                            }
                        } else if (searchMode.equals(SearchType.EQUAL) && StringUtils3.equalsText(value, str2)) {
                            z = true;
                            break;
                        }
                    }
                    if (!z) {
                        break;
                    }
                    i++;
                }
                if (!z) {
                    it.remove();
                }
            }
            // If nothing was filtered out, the old table is pushed again and the copy is cleared,
            // which is why levels can repeat.
            if (orderLineTable2.records.size() != list.size()) {
                orderLineTable2 = orderLineTable3;
            } else {
                orderLineTable3.clear();
            }
            searchableArrayAdapter2.filterStack.push(orderLineTable2);
            searchableArrayAdapter2.queryStack.push(str);
            searchableArrayAdapter2.notifyDataSetChanged();
        }
    }
}
