/*
 * Shows the end of day pages with sliding tabs and a single expand/collapse action. currentPage
 * picks the fragment the action works on and the title it shows; visiblePage decides whether the
 * action is visible. Neither field is assigned in this class. Each toggle calls
 * invalidateOptionsMenu, and onPrepareOptionsMenu then recomputes the title from the fragment's
 * expanded flag, using the same mapping as the toggle.
 */
package fr.fendato.android.nd2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import fr.fendato.android.objects.DeliveryCustomerPager;
import fr.fendato.android.objects.SlidingTabLayout;

import androidx.appcompat.app.ActionBar;
import unnamed.SessionManager;
import unnamed.BaseActivity;
import unnamed.EndOfDayGroupFragment;
import unnamed.EndOfDayPagerAdapter;
import unnamed.ExpandableGroupFragment;

/**
 * End of day pager whose single menu action expands or collapses page 1 (the packagings taken
 * back) or page 3 (the payments taken).
 */
public class Act_DeliveryEndOfDayControl extends BaseActivity {
    public static final int DEFAULT_STATE;
    public ActionBar actionBar;
    public EndOfDayPagerAdapter pagerAdapter;
    public Resources resources;
    /**
     * Starts as the string shown for the expanded state and is rewritten on every toggle and menu
     * preparation.
     */
    public String toggleTitle;
    public int currentPage = 0;
    public int visiblePage = 0;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        setTheme(SessionManager.getInstance(this).themeResId);
        super.onCreate(bundle);
        setContentView(2131623976);
        toggleTitle = (resources = getResources()).getString(2132017188);
        ActionBar supportActionBar = getSupportActionBar();
        actionBar = supportActionBar;
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(2132017614);
        }
        getIntent().getExtras();
        DeliveryCustomerPager pager = (DeliveryCustomerPager) findViewById(2131428364);
        pager.setEnableScroll(true);
        pager.setAdapter(pagerAdapter = new EndOfDayPagerAdapter(this, getSupportFragmentManager()));
        pager.addOnPageChangeListener(pagerAdapter);
        SlidingTabLayout layout = (SlidingTabLayout) findViewById(2131429717);
        layout.setDistributeEvenly(true);
        pager.setOffscreenPageLimit(0);
        layout.setViewPager(pager);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131755016, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2131428418) {
            int page = this.currentPage;
            // On any page other than 1 and 3, the action does nothing.
            if (page != 1) {
                if (page == 3) {
                    // Assumes the fragments list holds an ExpandableGroupFragment (the payments) at index 3 and an
                    // EndOfDayGroupFragment at index 1; the cast fails otherwise.
                    ExpandableGroupFragment detailFragment = (ExpandableGroupFragment) pagerAdapter.fragments.get(page);
                    // An expanded group is collapsed and the title is set to the collapsed-state
                    // string, and the reverse when it is collapsed; this matches what
                    // onPrepareOptionsMenu derives afterwards.
                    if (detailFragment.expanded) {
                        detailFragment.setAllExpanded(false);
                        toggleTitle = resources.getString(2132017192);
                        invalidateOptionsMenu();
                    } else {
                        detailFragment.setAllExpanded(true);
                        toggleTitle = resources.getString(2132017188);
                        invalidateOptionsMenu();
                    }
                }
            } else {
                EndOfDayGroupFragment groupFragment = (EndOfDayGroupFragment) pagerAdapter.fragments.get(page);
                if (groupFragment.expanded) {
                    groupFragment.setExpanded(false);
                    toggleTitle = resources.getString(2132017192);
                    invalidateOptionsMenu();
                } else {
                    groupFragment.setExpanded(true);
                    toggleTitle = resources.getString(2132017188);
                    invalidateOptionsMenu();
                }
            }
        }
        // The toggle item also falls through to super, so its return value comes from there.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(2131428418);
        int visible = this.visiblePage;
        // the expand/collapse action only exists on pages 1 and 3
        item.setVisible(visible == 1 || visible == 3);
        // On pages other than 1 and 3, the title keeps its previous value, although the item is
        // hidden unless visiblePage is 1 or 3.
        int page = this.currentPage;
        if (page == 1) {
            boolean expanded = ((EndOfDayGroupFragment) pagerAdapter.fragments.get(page)).expanded;
            Resources resources = this.resources;
            if (expanded) {
                toggleTitle = resources.getString(2132017188);
            } else {
                toggleTitle = resources.getString(2132017192);
            }
        } else if (page == 3) {
            boolean expanded = ((ExpandableGroupFragment) pagerAdapter.fragments.get(page)).expanded;
            Resources resources = this.resources;
            if (expanded) {
                toggleTitle = resources.getString(2132017188);
            } else {
                toggleTitle = resources.getString(2132017192);
            }
        }
        item.setTitle(toggleTitle);
        return super.onPrepareOptionsMenu(menu);
    }
}
