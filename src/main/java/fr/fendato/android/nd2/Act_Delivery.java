/*
 * Hosts the delivery steps as fragments in the tab content container. When the intent carries
 * extras, the delivery id is read and ScreenLoadTask is started; without extras nothing is loaded.
 * showFragment swaps the current fragment, and both activity results and menu items are passed on
 * to it. confirmAndFinish either asks first or ends the screen with a result code taken from an
 * integer resource.
 */
package fr.fendato.android.nd2;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AlertDialog;
import unnamed.SessionManager;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.OrderDeposit;
import unnamed.BaseFragment;
import unnamed.ExitConfirmListener;
import unnamed.ScreenLoadTask;
import unnamed.DatabaseHelper;

public class Act_Delivery extends BaseActivity {
    public SessionManager appContext;
    public FragmentManager fragmentManager;
    public OrderDeposit deliveryState;
    public int deliveryId;
    public Class fragmentType;
    public Fragment currentFragment;

    /**
     * With confirm set, only a dialog is shown and closing is left to its positive button.
     * Otherwise the result is set before finish, and the close animation is played after it.
     */
    public final void confirmAndFinish(boolean confirm) {
        if (confirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2132022146);
            builder.setMessage(2132020057);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(2132018878, new ExitConfirmListener(this, 0));
            builder.show();
            return;
        }
        setResult(getResources().getInteger(2131492866));
        finish();
        AppUtils.animateClose(this);
    }

    /**
     * Popping inclusively by name removes any earlier entry for the same class, along with
     * everything above it, before the new one is pushed, so each class is on the back stack at
     * most once. For example, a stack A, B, C followed by showing B becomes A, B.
     */
    public final void showFragment(Bundle bundle, Class fragmentClass) {
        // the class hash code is used as fragment tag and back stack name
        int hashCode = fragmentClass.hashCode();
        currentFragment = Fragment.instantiate(this, fragmentClass.getName(), bundle);
        this.fragmentManager.popBackStackImmediate(Integer.toString(hashCode), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.replace(android.R.id.tabcontent, currentFragment, Integer.toString(hashCode));
        transaction.addToBackStack(Integer.toString(hashCode));
        transaction.commit();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Fragment fragment = this.currentFragment;
        // Only the delivery step fragments (BaseFragment) get them; others are skipped.
        if (fragment != null && fragment instanceof BaseFragment) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        appContext = SessionManager.getInstance(this);
        fragmentManager = getSupportFragmentManager();
        setTheme(appContext.themeResId);
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            deliveryId = extras.getInt(getString(2132017477));
            new ScreenLoadTask(this, this).execute();
        }
    }

    @Override
    public final void onDestroy() {
        // Unlike the other screens, super.onDestroy runs before the delivery state is closed.
        super.onDestroy();
        DatabaseHelper.closeAll(deliveryState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // When a fragment is current, its answer is returned and the activity's own handling,
        // including the home arrow, is skipped.
        Fragment fragment = this.currentFragment;
        if (fragment != null) {
            return fragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }
}
