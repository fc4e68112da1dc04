/*
 * Vertical view pairing a paged step flow with a status line. A PagerContainer supplies the
 * ViewPager, and each page selection swaps the status text for the adapter's text at that
 * position. The adapter must be a StepAdapter, since getAdapter and handleStepChange cast to it.
 * setAdapter also shows the text for position 0 right away.
 */
package com.fenvevo.merchant.ui.Views;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevo.merchant.R;

public class SetupPagerView extends LinearLayout {

    //region Fields
    private final PagerContainer mContainer;
    private final ViewPager      mPager;
    private final TextView       mStepText;
    //endregion

    public SetupPagerView(final Context context) {
        this(context, null);
    }

    public SetupPagerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_setup_pager, this, true);

        mContainer = (PagerContainer) findViewById(R.id.pager_container);
        mContainer.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                handleStepChange(position);
            }
        });

        mPager = mContainer.getViewPager();
        mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_6x));
        // Keeps up to two pages alive on each side of the current one.
        mPager.setOffscreenPageLimit(2);

        mStepText = (TextView) findViewById(R.id.tv_status);
    }

    public ViewPager getPager() {
        return mPager;
    }

    public StepAdapter getAdapter() {
        return (StepAdapter) mPager.getAdapter();
    }

    public void setAdapter(StepAdapter stepAdapter) {
        mPager.setAdapter(stepAdapter);
        // The text for the first page is applied here rather than waiting for a page-change
        // callback.
        handleStepChange(0);
    }

    private void handleStepChange(final int position) {
        final String currentText = mStepText.getText().toString();
        final String text = ((StepAdapter) mPager.getAdapter()).getText(position);
        // Text that is unchanged is left alone, so neighbouring steps sharing a label don't
        // flicker.
        if (!currentText.equals(text)) {
            // The text is hidden instantly, replaced, then faded back in over 500 ms.
            mStepText.animate()
                    .setDuration(0).alpha(0)
                    .start();
            mStepText.setText(text);
            mStepText.animate()
                    .setDuration(500).alpha(1)
                    .start();
        }
    }

    public int getPosition() {
        return mPager.getCurrentItem();
    }

    public static abstract class StepAdapter extends FragmentStatePagerAdapter {
        public StepAdapter(final FragmentManager fm) {
            super(fm);
        }

        /**
         * Label shown in the status line when the page at this position becomes selected.
         */
        public abstract String getText(final int position);
    }
}
