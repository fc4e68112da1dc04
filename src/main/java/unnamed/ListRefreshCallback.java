/*
 * A base list adapter with a search box. It wires a SearchView's query, close and close-button
 * events to its own listeners. When binding a TextView cell, it colors the parts of the text that
 * match the query's space-separated terms. Normalized matching runs both the text and the query
 * through StringUtils2.replaceAccents. The match color is resolved from highlightColor through
 * StringUtils2.getThemeColor, and a set overrideColor takes precedence.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import net.sf.andpdf.pdfviewer.R;

public abstract class ListRefreshCallback extends BaseListAdapter {
    public static final int INITIAL_INDEX;
    public int currentMatch;
    public Context context;
    public Handler handler;
    public boolean ignoreCase;
    public Listener listener;
    public DeleteEventsTask filter;
    public SearchView searchView;
    public int highlightColor;
    public int overrideColor;
    public boolean useNormalizedText;
    // Paging and search settings the loading tasks hand on (LoadDataTask); a page size of 0 shows
    // the whole table. Without search-as-you-type the search runs on submit.
    public int pageSize;
    public OrderSettings parameters;
    public boolean initialized;
    public boolean refreshEnabled;
    public boolean searchAsYouType;
    public int searchDelay;

    static {
        INITIAL_INDEX = 0;
    }

    // The extra int only selects normalized matching.
    public ListRefreshCallback(Context context, int layoutId, ClientDataSet dataSet, String[] fields, SearchView searchView, boolean ignoreCase, int variant) {
        super(context, layoutId, 0, dataSet, fields);
        // -1 marks both colors as unset, and bindView then falls back to the literal color -65536.
        this.highlightColor = -1;
        this.overrideColor = -1;
        initSearch(context, searchView, ignoreCase, true);
    }

    public ListRefreshCallback(Context context, int layoutId, ClientDataSet dataSet, String[] fields, SearchView searchView, boolean ignoreCase) {
        super(context, layoutId, 0, dataSet, fields);
        this.highlightColor = -1;
        this.overrideColor = -1;
        initSearch(context, searchView, ignoreCase, false);
    }

    @Override // unnamed.BaseListAdapter
    public void bindView(View view, View view2, String str, CursorRecord cursorRecord, int i) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            // text is what gets displayed and searchText is what gets matched, so normalization
            // changes only the matching while spans are set on the original text.
            String searchText = textView.getText().toString();
            SearchView searchView = this.searchView;
            // Without a SearchView there is a single empty term. Splitting on single spaces means
            // two spaces in a row also yield an empty term.
            String[] terms = (searchView != null ? searchView.getQuery().toString() : "").split(" ");
            if (this.useNormalizedText && this.searchView != null) {
                searchText = StringUtils2.replaceAccents(this.context, text);
                terms = StringUtils2.replaceAccents(this.context, this.searchView.getQuery().toString()).split(" ");
            }
            SpannableString spannableString = new SpannableString(text);
            for (String term : terms) {
                int start = StringUtils3.indexOfTerm(searchText, term);
                // A term that is not found (-1) adds no color. Otherwise, a term "ab" found at
                // index 3 is spanned from 3 to 5.
                if (start != -1) {
                    int end = term.length() + start;
                    int themeColor = -65536;
                    int highlight = this.highlightColor;
                    if (highlight != -1) {
                        themeColor = StringUtils2.getThemeColor(this.context, highlight);
                    }
                    int override = this.overrideColor;
                    if (override != -1) {
                        themeColor = override;
                    }
                    spannableString.setSpan(new ForegroundColorSpan(themeColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // An empty term paints the whole text in list_default_text. An empty query
                // therefore resets the cell's color, and a span added later overlays the earlier
                // match spans.
                if (term.isEmpty()) {
                    spannableString.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(fr.fendato.android.nd2.R.color.list_default_text)), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            textView.setText(spannableString);
        }
    }

    public final void initSearch(Context context, SearchView searchView, boolean ignoreCase, boolean normalize) {
        this.useNormalizedText = normalize;
        this.ignoreCase = ignoreCase;
        this.context = context;
        this.handler = new Handler();
        this.searchView = searchView;
        // The close button is looked up by its platform resource name. A null result leaves the
        // button's default click behaviour in place.
        View closeButton = (ImageView) searchView.findViewById(this.context.getResources().getIdentifier("android:id/search_close_btn", null, null));
        if (closeButton != null) {
            closeButton.setOnClickListener(new TaggedClickListener(this, 5));
        }
        searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
        searchView.setOnCloseListener(new SearchCloseListener(this));
    }

    /**
     * This constructor skips initSearch, so context, handler and searchView stay null, and both
     * colors stay 0 rather than -1.
     */
    public ListRefreshCallback(Context context, int layoutId, int flags, ClientDataSet dataSet, String[] fields) {
        super(context, layoutId, flags, dataSet, fields);
    }
}
