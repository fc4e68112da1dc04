/*
 * Lists an order-line table with search filtering and highlights matching query words in tagged
 * text views. filterStack and queryStack grow and shrink together: their bottom entries are the
 * full data set and an empty query, and each level above pairs a narrowed table with its query.
 * Counts and items come from the top table, whose rows are mapped back to full-table positions so
 * the shared data set cursor can move there. refresh and closeSearch return to the bottom level,
 * and setupSearch builds both stacks during construction.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import net.sf.andpdf.pdfviewer.R;

public abstract class SearchableArrayAdapter extends BaseListAdapter {
    /**
     * Tables from the full set up to the most narrowed, always the same size as queryStack.
     */
    public Stack filterStack;
    public SearchFilterTask refiner;
    public Handler handler;
    public Stack queryStack;
    public final int highlightColor;
    public Map filterMap;
    /**
     * A theme attribute passed to getThemeColor when it is not -1.
     */
    public int highlightPosition;
    /**
     * The full table's row count when the stacks were last built; refresh compares against it.
     */
    public int rowCount;

    public SearchableArrayAdapter(Context context, int layoutId, ClientDataSet clientDataSet, SearchView searchView, HashMap hashMap) {
        super(context, layoutId, clientDataSet);
        // -1 in both highlight fields means unset; the default highlight is red.
        this.highlightPosition = -1;
        this.highlightColor = -1;
        this.filterMap = new HashMap();
        setupSearch(searchView, hashMap);
        searchView.setOnCloseListener(new SearchCloseListener(this));
    }

    /**
     * Unlike the first constructor, it passes extra tags, enables query refinement and uses a
     * different close listener.
     */
    public SearchableArrayAdapter(Context context, int layoutId, ClientDataSet clientDataSet, final String[] extraTags, SearchView searchView, Map map) {
        super(context, layoutId, 0, clientDataSet, extraTags);
        this.highlightPosition = -1;
        this.highlightColor = -1;
        this.filterMap = new HashMap();
        setupSearch(searchView, map);
        searchView.setQueryRefinementEnabled(true);
        searchView.setOnCloseListener(new SearchCloseListener2(this));
    }

    @Override
    public void bindView(View view, View row, String tag, CursorRecord cursorRecord, int position) {
        Map map = this.filterMap;
        // Only views whose tag is in filterMap are highlighted, using the SearchType mapped to
        // that tag; a null map turns highlighting off.
        if (map != null && map.containsKey(tag)) {
            SearchType matchMode = (SearchType) this.filterMap.get(tag);
            TextView textView = (TextView) view;
            Stack stack = this.queryStack;
            if (stack != null && stack.peek() != null) {
                // The top query is split on single spaces, so "ab cd" gives the words ab and cd,
                // and an empty query gives one empty word.
                String[] split = ((String) this.queryStack.peek()).split(" ");
                CharSequence text = textView.getText();
                SpannableString spannableString = new SpannableString(text);
                int color = this.highlightPosition != -1 ? StringUtils2.getThemeColor(context, this.highlightPosition) : Color.RED;
                if (this.highlightColor != -1) {
                    color = this.highlightColor;
                }
                for (String word : split) {
                    if (matchMode.equals(SearchType.CONTAIN)) {
                        // CONTAIN colours word.length() characters from the index the helper
                        // returns, once per word; a two-letter word found at index 1 colours
                        // characters 1 and 2.
                        int start = StringUtils3.indexOf(text, word);
                        if (start != -1) {
                            spannableString.setSpan(new ForegroundColorSpan(color), start, word.length() + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    } else if (matchMode.equals(SearchType.EQUAL) && StringUtils3.isEqual(text, word)) {
                        // EQUAL colours the whole text, but only when the text matches one of the
                        // words.
                        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // With an empty word, or no filter level above the base, a view whose hint is
                    // an empty (non-null) string gets the default list colour over its whole text.
                    if (word.isEmpty() || this.filterStack.size() == 1) {
                        Resources resources = context.getResources();
                        CharSequence hint = textView.getHint();
                        if (hint != null && hint.length() == 0) {
                            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(fr.fendato.android.nd2.R.color.list_default_text)), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
                textView.setText(spannableString);
            }
        }
    }

    @Override
    public final int getCount() {
        int size = dataSet.records.size();
        if (!this.filterStack.isEmpty()) {
            // When no filter is pushed, the top table is the full data set itself, so the count is
            // the same either way.
            return ((OrderLineTable) this.filterStack.peek()).records.size();
        }
        return size;
    }

    @Override
    public final Object getItem(int i) {
        OrderLineTable orderLineTable;
        int position = i;
        if (!this.filterStack.isEmpty()) {
            orderLineTable = (OrderLineTable) this.filterStack.peek();
        } else {
            orderLineTable = null;
        }
        if (orderLineTable != null) {
            OrderLineTable fullTable = this.dataSet;
            // indexOf finds the first full-table record equal to the filtered row; if there is
            // none, the position becomes -1 and moveTo decides whether null is returned.
            position = fullTable.records.indexOf(orderLineTable.getAt(position));
        }
        if (this.dataSet.moveTo(position)) {
            return this.dataSet;
        }
        return null;
    }

    @Override
    public final int getRecordIndex(int i) {
        OrderLineTable orderLineTable;
        int position = i;
        if (!this.filterStack.isEmpty()) {
            orderLineTable = (OrderLineTable) this.filterStack.peek();
        } else {
            orderLineTable = null;
        }
        if (orderLineTable != null) {
            OrderLineTable fullTable = this.dataSet;
            position = fullTable.records.indexOf(orderLineTable.getAt(position));
        }
        // Uses the same mapping as getItem but does not move the cursor.
        return position;
    }

    @Override
    public final void refresh() {
        // When the full table's row count differs from the count seen when the stacks were built,
        // the stacks are rebuilt from scratch, dropping every filter level.
        if (this.dataSet.records.size() != this.rowCount) {
            // Rebuilds the base level; popToRoot then finds a single entry and pops nothing.
            this.rowCount = this.dataSet.records.size();
            this.filterStack.clear();
            this.queryStack.clear();
            this.filterStack.push(this.dataSet);
            this.queryStack.push("");
            popToRoot();
        }
    }

    /** Closing the search view shows the full table again. */
    public final void closeSearch() {
        popToRoot();
        // Makes the list ask again for its count and rows once the filter levels are gone.
        notifyDataSetChanged();
    }

    public final void popToRoot() {
        while (this.filterStack.size() > 1) {
            OrderLineTable orderLineTable = (OrderLineTable) this.filterStack.pop();
            OrderLineTable previousTable = (OrderLineTable) this.filterStack.peek();
            // A level that is the same table object as the one below is not cleared, since
            // clearing it would empty the level that stays.
            if (orderLineTable != previousTable) {
                orderLineTable.clear();
            }
            // Popped in step, so each remaining table keeps its own query.
            this.queryStack.pop();
        }
    }

    public final void setupSearch(SearchView searchView, Map map) {
        this.filterStack = new Stack();
        // new Handler() binds to the calling thread's Looper, so the adapter must be built on a
        // thread that has one.
        this.handler = new Handler();
        this.queryStack = new Stack();
        searchView.setOnQueryTextListener(new SearchQueryListener2(this));
        // Replaces the empty map the constructor set with the map passed in.
        this.filterMap = map;
        this.rowCount = this.dataSet.records.size();
        this.filterStack.push(this.dataSet);
        this.queryStack.push("");
    }
}
