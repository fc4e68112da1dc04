package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fr.fendato.android.nd2.Act_A4Settings;
import fr.fendato.android.nd2.R;

/**
 * The A4 settings' two pages (society header, documents); each page is handed to the screen as it
 * is made or restored, since the screen's menu items work on them.
 */
public final class SettingsPagerAdapter extends FragmentPagerAdapter {
    public final Act_A4Settings activity;

    public SettingsPagerAdapter(Act_A4Settings activity, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        return position == 0 ? new SettingsFragment() : new PageHandler();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        if (page instanceof SettingsFragment) {
            this.activity.settingsFragment = (SettingsFragment) page;
        } else {
            this.activity.pageFragment = (PageHandler) page;
        }
        return page;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.activity.getString(position == 0 ? R.string.a4_tab_society : R.string.a4_tab_page);
    }
}
