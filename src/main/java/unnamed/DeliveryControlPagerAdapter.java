package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fr.fendato.android.nd2.Act_DeliveryControl;

/**
 * The delivery control pager's pages: the tour's deliveries (DeliveryEditFragment, the only page the
 * screen's code names). The page shown is handed to the screen as currentPage/currentFragment, which
 * its back key and its left swipe work on.
 */
public final class DeliveryControlPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    public final Act_DeliveryControl activity;

    public DeliveryControlPagerAdapter(Act_DeliveryControl activity, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        return new DeliveryEditFragment();
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object page) {
        super.setPrimaryItem(container, position, page);
        this.activity.currentFragment = (BaseFragment) page;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.activity.getString(2132017708);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.currentPage = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
