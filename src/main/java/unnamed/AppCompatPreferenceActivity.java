/*
 * Lifecycle order differs by callback. onCreate hands the bundle to the delegate before the
 * superclass runs. Configuration change, post-create, post-resume, stop, destroy and title change
 * let the superclass run first and then inform the delegate. Every override reaches the delegate
 * through getDelegate, so the first of these calls to run creates it.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * PreferenceActivity that routes content, menus, title and lifecycle through an AppCompatDelegate
 * created on first use.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    /**
     * Filled by getDelegate on first use. Until then it is null, so read it through getDelegate
     * rather than directly.
     */
    public AppCompatDelegate delegate;

    @Override
    public void setContentView(View view) {
        this.getDelegate().setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        this.getDelegate().setContentView(view, layoutParams);
    }

    /**
     * Creates the delegate with a null callback the first time and reuses it afterwards. There is
     * no locking, and every caller here is an activity callback or a view setter on the activity.
     */
    public final AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        this.getDelegate().addContentView(view, layoutParams);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // The delegate builds the inflater once, on the action bar's themed context when there is
        // an action bar.
        return this.getDelegate().getMenuInflater();
    }

    @Override
    public final void invalidateOptionsMenu() {
        this.getDelegate().invalidateOptionsMenu();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // The superclass applies the new configuration before the delegate reacts to it.
        super.onConfigurationChanged(configuration);
        this.getDelegate().onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The view factory must be installed before super.onCreate and before any layout
        // inflation. AppCompat requires this so that inflated widgets can be swapped for their
        // AppCompat versions.
        this.getDelegate().installViewFactory();
        this.getDelegate().onCreate(bundle);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The delegate is torn down only after the superclass has finished destroying the
        // activity.
        this.getDelegate().onDestroy();
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        this.getDelegate().onPostCreate(bundle);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        this.getDelegate().onPostResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.getDelegate().onStop();
    }

    @Override
    public final void onTitleChanged(CharSequence charSequence, int color) {
        super.onTitleChanged(charSequence, color);
        // Only the text is forwarded; the color argument goes to the superclass alone.
        this.getDelegate().setTitle(charSequence);
    }

    @Override
    public final void setContentView(int layoutResId) {
        this.getDelegate().setContentView(layoutResId);
    }
}
