/*
 * ViewPager whose swiping can be switched off: while canScroll is false, both touch interception
 * and touch handling return false, so the pager ignores swipes and leaves the events to other
 * views.
 */
package fr.fendato.android.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * hack permettant de ne pas pourvoir scroller
 */
public class DeliveryCustomerPager extends ViewPager {
    
    /**
     * Defaults to false, so the pager doesn't scroll by touch until setEnableScroll(true) is
     * called.
     */
    public boolean canScroll;

    public void setEnableScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public DeliveryCustomerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (canScroll) return super.onInterceptTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScroll) return super.onTouchEvent(event);
        return false;
    }
	
}
