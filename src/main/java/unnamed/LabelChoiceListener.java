package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The article filter list's label choice (CustomerListFragment): OK saves each offered label's box
 * into the designation preference EventLogger2.buildArticleColumns reads; the neutral button
 * ("Tout désélectionner", checks null) saves them all unchecked. The list is then reloaded with the
 * designation built from the new choice.
 */
public final class LabelChoiceListener implements DialogInterface.OnClickListener {
    public final CustomerListFragment fragment;
    public final String[][] labelTab;
    public final boolean[] checks;

    public LabelChoiceListener(CustomerListFragment fragment, String[][] labelTab, boolean[] checks) {
        this.fragment = fragment;
        this.labelTab = labelTab;
        this.checks = checks;
    }

    /** The designation preference of each article label (the label keys of SearchFilters.articleLabels). */
    public static Map<String, Integer> preferenceKeys() {
        Map<String, Integer> keys = new HashMap<>();
        keys.put("ARTNOARTICLE", R.string.custart_label_pref_code);
        keys.put("ARTCOUNTRYORIGIN", R.string.custart_label_pref_origin);
        keys.put("ARTNOFNPHP", 2132021217);
        keys.put("ARTFAMILYCODE", 2132021218);
        keys.put("ARTPRESENTATION", 2132021219);
        keys.put("ARTSIZE", 2132021220);
        keys.put("ARTSORT", 2132021221);
        keys.put("ARTUNDERFAMILY", 2132021222);
        keys.put("ARTSPECIES", 2132021223);
        keys.put("ARTVARIETY", 2132021224);
        keys.put("ARTCRITERIA1", 2132021196);
        keys.put("ARTCRITERIA2", 2132021207);
        keys.put("ARTCRITERIA3", 2132021210);
        for (int i = 4; i <= 9; i++) {
            keys.put("ARTCRITERIA" + i, 2132021207 + i);
        }
        for (int i = 10; i <= 19; i++) {
            keys.put("ARTCRITERIA" + i, 2132021187 + i);
        }
        return keys;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SearchFilters model = fragment.model;
        Context context = model.context;
        Map<String, Integer> keys = preferenceKeys();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (int i = 0; i < labelTab[0].length; i++) {
            Integer key = keys.get(labelTab[0][i]);
            if (key != null) {
                editor.putBoolean(context.getString(key), checks != null && checks[i]);
            }
        }
        editor.apply();
        model.articleSearchColumns = EventLogger2.create(context);
        model.articleTable.clear();
        model.loadMoreArticles();
        fragment.listAdapter.notifyDataSetChanged();
    }
}
