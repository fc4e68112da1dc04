package com.fenvevo.merchant.ui.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds the setup steps' ViewPager so that the neighbouring pages show at its sides: children are
 * not clipped and the container redraws while the pager scrolls. The pager is its child from the
 * layout, or one it makes when the layout gives none.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mListener;

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getViewPager();
    }

    public ViewPager getViewPager() {
        if (mPager == null) {
            View child = getChildAt(0);
            if (child instanceof ViewPager) {
                mPager = (ViewPager) child;
            } else {
                mPager = new ViewPager(getContext());
                // The fragment pager adapters need their container to have an id.
                mPager.setId(View.generateViewId());
                addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            mPager.setClipChildren(false);
            mPager.addOnPageChangeListener(this);
        }
        return mPager;
    }

    /** The listener told of the pager's page changes (one at a time). */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        getViewPager();
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // the side pages move with the scroll
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
