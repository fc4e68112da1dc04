/*
 * Hosts the settings pages in a ViewPager with evenly spread sliding tabs. The menu handler works
 * directly on the fields of settingsFragment and pageFragment. This class never assigns them, so
 * both must be non-null before accept or the test PDF is chosen. Accept writes three values in
 * order: the fragment's checkbox flag, the SocietyInfo as JSON in the shared ComplexPreferences
 * store, and the remember flag. It then refreshes pageFragment and finishes.
 */
package fr.fendato.android.nd2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import fr.fendato.android.objects.ComplexPreferences;
import fr.fendato.android.objects.SlidingTabLayout;

import unnamed.OrderLineEditor;
import unnamed.SettingsPagerAdapter;
import unnamed.PrintPdfTask;
import unnamed.PageHandler;
import unnamed.SettingsFragment;
import unnamed.ThrowHelper;
import unnamed.SessionManager;
import unnamed.DatabaseHelper;
import androidx.appcompat.app.ActionBar;
import unnamed.SocietyInfo;
import unnamed.BaseActivity;

/**
 * Tabbed settings screen. Accept saves the fragment's options and the society info, cancel
 * discards them, and the third item generates a test PDF of the current settings (PrintPdfTask).
 */
public class Act_A4Settings extends BaseActivity {

    /**
     * Set to this in onCreate and handed to PrintPdfTask alongside this.
     */
    public Act_A4Settings activity;

    public SettingsFragment settingsFragment;
    public PageHandler pageFragment;
    /**
     * DatabaseHelper.closeAll(disposable) is called on this field in onDestroy.
     */
    public OrderLineEditor disposable;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        int theme = SessionManager.getInstance(this).themeResId;
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_a4_settings);

        activity = this;

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setTitle(R.string.action_settings);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter gets this activity and the support fragment manager to build the tab pages.
        viewPager.setAdapter(new SettingsPagerAdapter(this, getSupportFragmentManager()));

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(viewPager);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_a4_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        DatabaseHelper.closeAll(disposable);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_settings_cancel) {
            finish();
        } else if (id == R.id.action_settings_accept) {
            SettingsFragment settingsFragment = this.settingsFragment;
            // Focus is cleared on a view of the fragment before its inputs are read.
            settingsFragment.rootView.findViewById(2131429386).clearFocus();
            SharedPreferences.Editor editor = settingsFragment.preferences.edit();
            editor.putBoolean(settingsFragment.context.getString(2132020434), settingsFragment.optionCheck.isChecked());
            editor.apply();
            SocietyInfo societyInfo = settingsFragment.getSocietyInfo();
            FragmentActivity host = settingsFragment.hostActivity;
            // ComplexPreferences is a lazily created singleton, bound on first use to the
            // fragment's host activity.
            if (ComplexPreferences.instance == null) {
                ComplexPreferences.instance = new ComplexPreferences(host);
            }
            ComplexPreferences cache = ComplexPreferences.instance;
            // One entry per society: society 12 is stored under SocietyInfo's fully qualified name
            // followed by "12".
            String key = SocietyInfo.class.getName() + societyInfo.societyNumber;
            SharedPreferences.Editor cacheEditor = cache.editor;
            if (key.isEmpty()) {
                ThrowHelper.fail("Key is empty or null");
                return false;
            }
            cacheEditor.putString(key, ComplexPreferences.gson.toJson(societyInfo));
            // commit writes synchronously, so the JSON is stored before the screen finishes.
            cacheEditor.commit();
            // With the remember box checked, society 12 stores 12 under the key string plus "12";
            // unchecked, it stores 0.
            settingsFragment.preferences.edit().putInt(settingsFragment.getString(2132020552) + societyInfo.societyNumber, settingsFragment.rememberCheck.isChecked() ? societyInfo.societyNumber : 0).apply();
            // The refresh happens after every write so the page sees the saved values.
            this.pageFragment.refresh();
            finish();
        } else if (id == R.id.action_settings_clean) {
            this.settingsFragment.rootView.findViewById(2131429386).clearFocus();
            // Clears the same field's focus before the test PDF is generated from the current
            // inputs.
            new PrintPdfTask(this, activity).execute();
        }

        // Every branch, including the ones that finish, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

}
