package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import fr.fendato.android.nd2.Act_DeliveryEndOfDayControl;
import fr.fendato.android.nd2.R;

/**
 * The end-of-day control pager's pages, the delivery day's data not yet exported: 0 the orders with
 * their lines (RowHost), 1 the packagings taken back (EndOfDayGroupFragment), 2 the deliveries
 * waiting for export (DeliveryExportScreen), 3 the payments taken (ExpandableGroupFragment). The
 * page shown is handed to the screen as currentPage/visiblePage, which its menu action reads.
 */
public final class EndOfDayPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    public final Act_DeliveryEndOfDayControl activity;
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public EndOfDayPagerAdapter(Act_DeliveryEndOfDayControl activity, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.fragments.add(new RowHost());
        this.fragments.add(new EndOfDayGroupFragment());
        this.fragments.add(new DeliveryExportScreen());
        this.fragments.add(new ExpandableGroupFragment());
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return this.activity.getString(R.string.orders_eod_tab_orders);
            case 1:
                return this.activity.getString(R.string.orders_eod_tab_packagings);
            case 2:
                return this.activity.getString(R.string.orders_eod_tab_deliveries);
            default:
                return this.activity.getString(R.string.orders_eod_tab_payments);
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.currentPage = position;
        this.activity.visiblePage = position;
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
