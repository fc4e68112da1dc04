/*
 * Binds rows of the search dialog's result list. Rows get a translucent background and a click
 * handler, and in text cells each word of the current query is colored where it occurs. With a
 * user preference on, each word is also tried in variants built around dots and doubled
 * apostrophes, so differently punctuated spellings can match too.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

import net.sf.andpdf.pdfviewer.R;

public final class SearchHighlightAdapter extends ListRefreshCallback {

    // The file search dialog it lists for (its context and search view).
    public final SearchDialog2 owner;

    public SearchHighlightAdapter(final SearchDialog2 owner, Context context, ClientDataSet dataset, String[] col1, SearchView searchView, boolean paged) {
        super(context, 2131624334, dataset, col1, searchView, paged);
        this.owner = owner;
    }

    @Override
    public final void bindView(View view, View dataRow, String type) {
        switch(type){
            case "ROW_CLICK":
                view.getBackground().setAlpha(100);
                view.setOnClickListener(new ListHolder(this, dataRow, 4));
                break;
        }
    }

    @Override
    public final void bindView(
            final View viewToModify,
            final View view,
            String string,
            final CursorRecord cursorRecord,
            final int dataExtractionMethod
    ) {
        // Views that are not TextViews are left untouched.
        if(viewToModify instanceof TextView) {
            TextView textView = (TextView) viewToModify;
            String textViewStringCopy = textView.getText().toString();
            final Context owningContext = owner.context ;
            // The scrubbing preference defaults to off when it has never been set.
            final boolean useScrubbing = PreferenceManager.getDefaultSharedPreferences(owningContext).getBoolean(owningContext.getString(2132020418), false);

            // With no search view the query is empty and splits into one empty word, which colors
            // the whole text in the default list color.
            final String search = owner.searchView != null ? owner.searchView.getQuery().toString() : "";
            String[] split = search.split(" ");
            Resources resources = owningContext.getResources();
            SpannableString spannableString = new SpannableString(textViewStringCopy);
            ArrayList<String> searchTerms = new ArrayList<>();
            for (String s : split) {
                // Terms are rebuilt for each word. Consecutive spaces yield empty words, which
                // take the whole-text branch below.
                searchTerms.clear();
                if(useScrubbing) {
                    int length = s.length();
                    if(length > 1){
                        // Words longer than one character also get a variant with every dot
                        // removed and one with every doubled apostrophe removed, so "a.b" gives
                        // "ab".
                        if(s.contains(".")){
                            searchTerms.add(s.replace(".", ""));
                        }
                        if(s.contains("''")){
                            searchTerms.add(s.replace("''", ""));
                        }

                    }
                    if(length >= 2){
                        // Each split point after the first character, except one at an apostrophe,
                        // adds two terms. Each is the head passed through
                        // ColumnRegistry.appendSubstring with "." or "''", followed by the
                        // unchanged tail, so a word of n characters adds up to 2(n-1) terms.
                        for(int i = 1; i< s.length(); i++) {
                            char c = s.charAt(i);
                            if(c == '\'') continue;

                            StringBuilder stringBuilder = new StringBuilder();
                            ColumnRegistry.appendSubstring(0, i, s, ".", stringBuilder);
                            String e = stringBuilder.append(s.substring(i, length)).toString();
                            searchTerms.add(e);
                            StringBuilder apostrophesNotation = new StringBuilder();
                            ColumnRegistry.appendSubstring(0, i, s, "''", apostrophesNotation);
                            String apost = apostrophesNotation.append(s.substring(i, length)).toString();
                            searchTerms.add(apost);
                        }
                    }
                }
                // The word as typed is always tried, after its variants.
                searchTerms.add(s);

                for (String term : searchTerms) {
                    if (term != null) {
                        if (term.equals("")) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(resources.getColor(fr.fendato.android.nd2.R.color.list_default_text));
                            spannableString.setSpan(colorSpan, 0, textViewStringCopy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else {
                            // For each term, only the first match that findIndex reports is
                            // colored; -1 means no match.
                            int index = StringUtils3.findIndex(textViewStringCopy, term);
                            if (index != -1) {
                                int start = index;
                                int end = index + term.length();
                                // The highlight color comes from the theme entry selected by the
                                // session's highlightPosition.
                                final int color = StringUtils2.getThemeColor(owningContext, SessionManager.getInstance(owningContext).highlightPosition);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                }
            }
            textView.setText(spannableString);
        }


    }




}
