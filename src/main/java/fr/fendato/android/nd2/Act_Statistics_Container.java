/*
 * Hosts the statistics screens in one activity and picks its fragments from the TARGET extra that
 * start() writes. For STATISTICS_SEARCH_FRAGMENT it puts a SearchCriteriaFragment in
 * statsFragmentContainer and a StatisticsFilterFragment in fragmentContainer. It also registers
 * itself as the filter's listener, so each filter change reaches the criteria fragment through
 * onSelectionChanged. For STATISTICS_RESULT_FRAGMENT the criteria fragment gets the
 * RIGHT_MENU_MAP_BUNDLE extra as arguments, and a StatisticsFragment fills the main container. Any
 * other TARGET is read as a fragment class name, and missing extras or an unknown class close the
 * activity.
 */
package fr.fendato.android.nd2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.ActionBar;
import unnamed.BaseActivity;
import unnamed.SearchCriteriaFragment;
import unnamed.FilterListener;
import unnamed.SessionManager;
import unnamed.StatisticsFilterFragment;
import unnamed.StatisticsFragment;
import unnamed.StringUtils2;

public class Act_Statistics_Container extends BaseActivity implements FilterListener {

    public enum StatisticsTarget {
        STATISTICS_SEARCH_FRAGMENT,
        STATISTICS_RESULT_FRAGMENT
    }

    public SearchCriteriaFragment statsFragment;
    public StatisticsFilterFragment searchFragment;

    /**
     * Builds the intent for this activity. target selects the layout in onCreate, and extras
     * become the main fragment's arguments. ungrouped is read only for the result target, where it
     * becomes the criteria fragment's arguments. The forward transition runs after startActivity.
     */
    public static void start(Context source, StatisticsTarget target, Bundle extras, Bundle ungrouped) {
        Intent i = new Intent(source, Act_Statistics_Container.class);
        i.putExtra("TARGET", target);
        i.putExtra("ARGUMENT", extras);
        i.putExtra("RIGHT_MENU_MAP_BUNDLE", ungrouped);
        source.startActivity(i);
        StringUtils2.animateForward(source);
    }

    /**
     * Adds the fragment only when the container is empty, because after recreation the framework
     * has already restored a fragment there and adding again would stack a second one. It never
     * replaces an existing fragment.
     */
    public final void replaceFragment(int id, Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentById(id) != null)
            return;
        // ajout du fragment
        manager.beginTransaction().add(id, fragment, tag).commit();
    }

    /**
     * Returns the fragment already in the container, so the fields point at the live restored
     * instance. Otherwise it creates a new one from the class name with args.
     */
    private Fragment restoredOrNew(int id, String className, Bundle args) {
        Fragment restored = getSupportFragmentManager().findFragmentById(id);
        return restored != null ? restored : Fragment.instantiate(this, className, args);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SessionManager settings = SessionManager.getInstance(this);
        setTheme(settings.themeResId);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                Object target = bundle.get("TARGET");
                if (target instanceof StatisticsTarget) {
                    Bundle argsList = bundle.getBundle("ARGUMENT");
                    switch ((StatisticsTarget) target) {
                        case STATISTICS_SEARCH_FRAGMENT:
                            statsFragment = (SearchCriteriaFragment) restoredOrNew(R.id.statsFragmentContainer, unnamed.SearchCriteriaFragment.class.getName(), null);
                            replaceFragment(R.id.statsFragmentContainer, statsFragment, Integer.toString(SearchCriteriaFragment.class.hashCode()));

                            searchFragment = (StatisticsFilterFragment) restoredOrNew(R.id.fragmentContainer, StatisticsFilterFragment.class.getName(), argsList);
                            replaceFragment(R.id.fragmentContainer, searchFragment, Integer.toString(StatisticsFilterFragment.class.hashCode()));
                            searchFragment.filterListener = this;

                            getSupportActionBar().setTitle(R.string.Diag_List_Title);
                            return;
                        case STATISTICS_RESULT_FRAGMENT:
                            Bundle ungroupedArg = bundle.getBundle("RIGHT_MENU_MAP_BUNDLE");
                            statsFragment = (SearchCriteriaFragment) restoredOrNew(R.id.statsFragmentContainer, unnamed.SearchCriteriaFragment.class.getName(), ungroupedArg);
                            replaceFragment(R.id.statsFragmentContainer, statsFragment, Integer.toString(SearchCriteriaFragment.class.hashCode()));

                            // This is always a new instance. If a fragment was restored in
                            // fragmentContainer, replaceFragment drops this one and the restored
                            // one stays shown.
                            StatisticsFragment fragment = (StatisticsFragment) Fragment.instantiate(this, StatisticsFragment.class.getName(), argsList);
                            replaceFragment(R.id.fragmentContainer, fragment, Integer.toString(StatisticsFragment.class.hashCode()));

                            getSupportActionBar().setTitle(R.string.Diag_List_Title);
                            return;
                        default:
                            return;
                    }
                }
                // Reached when TARGET is not a StatisticsTarget. The extra is read as a fully
                // qualified fragment class name, and that fragment is shown alone in
                // fragmentContainer.
                String targetName = bundle.getString("TARGET");
                Class<?> targetClass = Class.forName(targetName);
                Bundle argsList = bundle.getBundle("ARGUMENT");
                Fragment fragment = Fragment.instantiate(this, targetClass.getName(), argsList);
                replaceFragment(R.id.fragmentContainer, fragment, Integer.toString((targetClass.hashCode())));
                return;
            } catch (ClassNotFoundException ignored) {
            }
        }
        // Reached with no extras or with an unknown class name, when there is no content to show.
        finish();
    }

    @Override
    public final void onSelectionChanged(SearchCriteriaFragment.SearchField search, String value) {
        // Both arguments null asks the criteria fragment to reload all its filters. Otherwise only
        // the given field is bound to value.
        if (search == null && value == null) {
            statsFragment.loadFilters();
            return;
        }
        statsFragment.bindFilterValue(search, value);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
