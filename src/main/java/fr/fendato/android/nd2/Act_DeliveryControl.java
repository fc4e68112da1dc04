/*
 * Pages through delivery control screens with sliding tabs. While pager scrolling is off,
 * dispatchTouchEvent detects a left swipe itself. If the current DeliveryEditFragment has unsaved
 * edits, the swipe asks whether to save; otherwise it re-enables scrolling and tab clicks and
 * moves to the next page. Back and menu handling defer to currentFragment, and the pager adapter
 * also serves as the page change listener. currentFragment and currentPage are read here but not
 * assigned in this class.
 */
package fr.fendato.android.nd2;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import fr.fendato.android.objects.DeliveryCustomerPager;
import fr.fendato.android.objects.SlidingTabLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import unnamed.SessionManager;
import unnamed.BaseActivity;
import unnamed.DeliveryRowAdapter;
import unnamed.DeliveryEditFragment;
import unnamed.DeliveryControlPagerAdapter;
import unnamed.BaseFragment;
import unnamed.LeaveWithoutSavingListener;
import unnamed.SaveAndLeaveListener;

public class Act_DeliveryControl extends BaseActivity {
    public DeliveryCustomerPager pager;
    public SlidingTabLayout tabLayout;
    public BaseFragment currentFragment;
    public String userCode;
    /**
     * X position recorded at the last touch down, compared against the X position at touch up.
     */
    public double touchStartX;
    public ActionBar actionBar;
    public int currentPage;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Action 0 is a touch down and action 1 a touch up; every other action, and every event
        // while scrolling is enabled, goes straight to super.
        if (!this.pager.canScroll) {
            int action = event.getAction();
            if (action != 0) {
                if (action == 1) {
                    double x = event.getX();
                    double deltaX = touchStartX - x;
                    // a swipe to the left wider than the threshold moves to the next page
                    if (deltaX > 0.0 && deltaX > Math.abs(-500.0)) {
                        BaseFragment page = this.currentFragment;
                        if (page != null && page instanceof DeliveryEditFragment) {
                            DeliveryEditFragment controlFragment = (DeliveryEditFragment) page;
                            FragmentActivity activity = controlFragment.getActivity();
                            DeliveryRowAdapter controlData = controlFragment.adapter;
                            if (controlData != null && controlData.modified) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(controlFragment.activity);
                                builder.setTitle("Information");
                                builder.setMessage("Voulez-vous valider avant de quitter?");
                                builder.setNegativeButton(2132018847, new LeaveWithoutSavingListener(controlFragment, activity, 0));
                                builder.setPositiveButton(2132018878, new SaveAndLeaveListener(controlFragment, activity));
                                builder.show();
                            } else if (activity instanceof Act_DeliveryControl) {
                                Act_DeliveryControl control = (Act_DeliveryControl) activity;
                                control.pager.setEnableScroll(true);
                                control.tabLayout.tabsClickable = true;
                                control.pager.setCurrentItem(control.currentPage + 1);
                            }
                        }
                        // A qualifying swipe's up event is consumed here whether or not the page
                        // is a DeliveryEditFragment.
                        return false;
                    }
                }
            } else {
                touchStartX = event.getX();
            }
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onBackPressed() {
        BaseFragment fragment = this.currentFragment;
        // A fragment whose canLeave returns false blocks the back key entirely.
        if (fragment != null && !fragment.canLeave()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        setTheme(SessionManager.getInstance(this).themeResId);
        super.onCreate(bundle);
        setContentView(2131623976);
        // The current user's name is kept as userCode; this class does not read it again.
        userCode = SessionManager.getInstance(this).currentUser.name;
        ActionBar supportActionBar = getSupportActionBar();
        actionBar = supportActionBar;
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(2132017708);
            actionBar.setIcon(2131231049);
        }
        getIntent().getExtras();
        pager = (DeliveryCustomerPager) findViewById(2131428364);
        DeliveryControlPagerAdapter pagerAdapter = new DeliveryControlPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pagerAdapter);
        (tabLayout = (SlidingTabLayout) findViewById(2131429717)).setDistributeEvenly(true);
        tabLayout.setViewPager(pager);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = this.currentFragment;
        if (fragment != null) {
            return fragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }
}
