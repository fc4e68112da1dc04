/*
 * Common base for the app's screens. onCreate first checks for a logged-in user; if one is needed
 * but missing, it sends the user to login and finishes. Otherwise it sets up orientation, the up
 * button and menu refresh before handing over to the subclass's onSafeCreate. onResume
 * re-validates the access token when the app returns from the background. Fragment changes funnel
 * into one showFragment overload that replaces a container's content, and forward and back
 * navigation get matching slide animations.
 */
package com.fenvevo.merchant.ui.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.rpcActions.rpcActionCheckToken;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.ViewUtils;

public abstract class SumUpBaseActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The redirect happens only when no user is logged in and the subclass has not overridden
        // requiresAccessToken to return false.
        if (!CoreState.Instance().get(UserModel.class).isLoggedIn() && requiresAccessToken()) {
            Log.w("App was killed in the background, redirecting to login");
            LoginActivity.startForExpiredAccessToken(false);
            // Android requires super.onCreate to run even for an activity that finishes at once;
            // null is passed so no saved state is restored into a screen that is being abandoned.
            super.onCreate(null);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        // Tablets follow the user's preferred orientation:
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        setUpActionBar();
        // Rebuilds the options menu whenever the fragment back stack changes, so menu items match
        // the fragment now on top.
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override public void onBackStackChanged() {
                        supportInvalidateOptionsMenu();
                    }
                });

        // Runs last, so subclasses can rely on the action bar and back-stack listener already
        // being set up.
        onSafeCreate(savedInstanceState);
    }

    @Override protected void onResume() {
        super.onResume();
        // The background flag is cleared before the check, so the token is verified once per
        // return to the foreground, and only for a logged-in user.
        if (CoreState.Instance().isAppInBackground()) {
            CoreState.Instance().setAppInBackground(false);
            if (CoreState.Instance().get(UserModel.class).isLoggedIn()) {
                rpcManager.Instance().postAction(new rpcActionCheckToken());
            }
        }
    }

    /**
     * Screens reachable without a login override this to return false.
     */
    protected boolean requiresAccessToken() {
        return true;
    }

    /**
     * Is called on Activity.onCreate, once the access token check has passed
     */
    protected abstract void onSafeCreate(Bundle savedInstanceState);
    protected void setUpActionBar() {
        // The up arrow shown here is turned into a back press by onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public void onBackPressed() {
        new StringBuilder("onBackPressed() ").append(getClass().getName());
        super.onBackPressed();
        animateDown();
    }

    /**
     * Forward navigation slides the new screen in from the right; onBackPressed uses the mirror
     * animation.
     */
    @Override public void startActivity(Intent intent) {
        super.startActivity(intent);
        animateUp();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        animateUp();
    }

    protected void setLabel(int labelId, int labelStringId) {
        setLabel(labelId, getString(labelStringId));
    }

    protected void setLabel(int labelStringId, CharSequence label) {
        ViewUtils.setLabel(this, labelStringId, label);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        showFragment(R.id.fragment_container, fragment, addToBackStack);
    }

    public void slideInFragment(Fragment fragment) {
        showFragment(R.id.fragment_container, fragment, false, R.anim.slide_in_right, R.anim.slide_out_left, -1, -1);
    }

    public void fadeInFragment(Fragment fragment) {
        showFragment(R.id.fragment_container, fragment, false, R.anim.fade_in, R.anim.fade_out, -1, -1);
    }

    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        showFragment(R.id.fragment_container, fragment, tag, addToBackStack, -1, -1, -1, -1);
    }

    public void showFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        showFragment(containerId, fragment, addToBackStack, -1, -1, -1, -1);
    }

    /**
     * Uses the fragment's simple class name as the tag, which is what getFragment(Class) looks up.
     */
    public void showFragment(int containerId, Fragment fragment, boolean addToBackStack, int enter, int exit, int popEnter, int popExit) {
        showFragment(containerId, fragment, fragment.getClass().getSimpleName(), addToBackStack, enter, exit, popEnter, popExit);
    }

    public void showFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack, int enter, int exit, int popEnter, int popExit) {
        // A finishing activity gets no new fragment; the call returns without doing anything.
        if (isFinishing()) {
            Log.i("Activity is finishing, not showing fragment");
            return;
        }

        new StringBuilder("showFragment() ").append(fragment.getClass().getSimpleName());
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = ft.beginTransaction();

        if (addToBackStack) {
            // -1 means no animation was given. The default open transition is used only for
            // back-stack entries without custom pop animations; for example, addToBackStack true
            // with all four at -1 gets TRANSIT_FRAGMENT_OPEN and no custom animations.
            if (popEnter == -1 && popExit == -1) {
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
            fragmentTransaction.addToBackStack(null);
        }

        // Custom animations are set if any one of the four is given; any not given are passed on
        // as -1.
        if (enter != -1 || exit != -1 || popEnter != -1 || popExit != -1) {
            fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
        }

        fragmentTransaction.replace(containerId, fragment, tag);
        // Commits even after the activity state has been saved, accepting that this change may be
        // lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public Fragment getFragment(Class<? extends Fragment> fragmentClass) {
        // Finds only fragments shown without an explicit tag, or with their simple class name as
        // tag.
        return getFragment(fragmentClass.getSimpleName());
    }

    public Fragment getFragment(String fragmentTag) {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    @Nullable
    public Fragment getCurrentFragment() {
        // Returns the fragment currently in the standard container, or null when none is there.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public void animateDown() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void animateUp() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
