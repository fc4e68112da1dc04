/*
 * Hides and brings back a view on top of a list as the user scrolls: it moves down with the list,
 * slides out when scrolled past, and slides back in on any upward scroll. init() adds the header,
 * sets the adapter and registers two listeners. On each global layout, computeScrollY() measures
 * every item into cumulative Y offsets and the total content height. On each scroll,
 * getComputedScrollY() turns the first visible position into an absolute scroll offset. A
 * three-state machine then turns that offset into a translation for the quick-return view.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import fr.ralrevex.android.fwk.R;

/**
 * Listview Cachable
 *
 */
// To use it to hide part of the UI when you scroll
public class QuickReturnListView extends ListView
{
    /**
     * Total measured height of all adapter items, summed by computeScrollY().
     */
    private int                     mHeight;
    private int                     mItemCount;
    /**
     * Top Y of each item in content coordinates. It only grows, so it can be longer than
     * mItemCount.
     */
    private int[]                   mItemOffsetY;
    private boolean                 scrollIsComputed = false;
    private View                    mQuickReturnView;
    private View                    mPlaceHolder;
    /**
     * Copy of mHeight taken on layout, used to clamp the scroll offset in onScroll.
     */
    private int                     mCachedVerticalScrollRange;
    private int                     mQuickReturnHeight;
    private static final int        STATE_ONSCREEN   = 0;
    private static final int        STATE_OFFSCREEN  = 1;
    private static final int        STATE_RETURNING  = 2;
    private int                     mState           = STATE_ONSCREEN;
    /**
     * Lowest rawY seen while the view is offscreen, the reference point for the returning slide.
     */
    private int                     mMinRawY         = 0;
    // updatable variable used for animation
    private TranslateAnimation      anim;
    private int                     mScrollY;

    public QuickReturnListView(Context context)
    {
        super(context);
    }

    public QuickReturnListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    //region Function to compute ScrollY
    public int getListHeight()
    {
        return mHeight;
    }

    public void computeScrollY()
    {
        // Initialize members of the listview in 0
        mHeight = 0;
        // After addHeaderView, ListView.getAdapter() returns the header-wrapping adapter, so the
        // header is measured as item 0 and offsets match getFirstVisiblePosition(). The adapter
        // must already be set.
        mItemCount = getAdapter().getCount();

        // Allocate the offsets array for the items of the listview
        if (mItemOffsetY == null || mItemOffsetY.length < mItemCount)
            mItemOffsetY = new int[mItemCount];

        // For all item analyse both height and number of items
        for (int i = 0; i < mItemCount; ++i)
        {
            // Get view
            View view = getAdapter().getView(i, null, this);

            // Compute his size
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            // Save the Y position of this view
            mItemOffsetY[i] = mHeight;

            // And add the height to the global listview height
            mHeight += view.getMeasuredHeight();
        }

        // Y is calculed
        scrollIsComputed = true;
    }

    public boolean scrollYIsComputed()
    {
        return scrollIsComputed;
    }

    /**
     * Needs computeScrollY() to have run and at least one child on screen, because getChildAt(0)
     * is read directly. Example: first visible item 3 at offset 400 with its top at -25 gives a
     * scroll of 425.
     */
    public int getComputedScrollY()
    {
        // Get the first visible item
        int pos = getFirstVisiblePosition();

        // Find his top position
        int nItemY = getChildAt(0).getTop();

        // So we find the current Y position
        int nScrollY = mItemOffsetY[pos] - nItemY;

        return nScrollY;
    }
    //endregion

    public void init(BaseAdapter pAdapter, View pQuickReturn, ViewGroup pHeader)
    {
        // Find the placeholder view inside the header by its tag
        mPlaceHolder = pHeader.findViewWithTag(getResources().getString(R.string.QuickReturnTag));
        
        mQuickReturnView = pQuickReturn;
        addHeaderView(pHeader);
        setAdapter(pAdapter);

        // Runs on every layout pass, so the full measurement is redone whenever the list or the
        // quick-return view changes size.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                mQuickReturnHeight = mQuickReturnView.getHeight();
                computeScrollY();
                mCachedVerticalScrollRange = getListHeight();
            }
        });

        setOnScrollListener(new OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                mScrollY = 0;
                int translationY = 0;

                if (scrollYIsComputed())
                {
                    mScrollY = getComputedScrollY();
                }

                // Example: placeholder top 0, content height 2000, list height 800, scroll 1500.
                // The scroll is clamped to 1200, so rawY is -1200, and overscroll past the bottom
                // cannot push the view further.
                int rawY = mPlaceHolder.getTop()
                        - Math.min(mCachedVerticalScrollRange - getHeight(), mScrollY);

                switch (mState)
                {
                    // Still hidden: keep lowering mMinRawY while scrolling down. Any upward move
                    // (rawY above the minimum) starts the return.
                    case STATE_OFFSCREEN:
                    {
                        if (rawY <= mMinRawY)
                        {
                            mMinRawY = rawY;
                        }
                        else
                        {
                            mState = STATE_RETURNING;
                        }
                        translationY = rawY;
                    }
                    break;

                    case STATE_ONSCREEN:
                    {
                        // The view stays pinned to the placeholder until it has scrolled a full
                        // view height above the top.
                        if (rawY < -mQuickReturnHeight)
                        {
                            mState = STATE_OFFSCREEN;
                            mMinRawY = rawY;
                        }
                        translationY = rawY;
                    }
                    break;

                    case STATE_RETURNING:
                    {
                        // Example: height 100, mMinRawY -500, rawY -470 after scrolling up 30 px
                        // gives -70, so 30 px of the view shows.
                        translationY = rawY - mMinRawY - mQuickReturnHeight;
                        if (translationY > 0)
                        {
                            translationY = 0;
                            // Fully shown: move the reference down so the next downward scroll
                            // starts hiding the view at once.
                            mMinRawY = rawY - mQuickReturnHeight;
                        }

                        // The placeholder is back in view, so the view follows it again.
                        if (rawY > 0)
                        {
                            mState = STATE_ONSCREEN;
                            translationY = rawY;
                        }

                        if (translationY < -mQuickReturnHeight)
                        {
                            mState = STATE_OFFSCREEN;
                            mMinRawY = rawY;
                        }
                    }
                    break;
                }

                /** this can be used if the build is below honeycomb **/
                if (Build.VERSION.SDK_INT <= 11)
                {
                    // Zero-duration TranslateAnimation with fillAfter holds the view at the offset
                    // without setTranslationY.
                    anim = new TranslateAnimation(0, 0, translationY, translationY);
                    anim.setFillAfter(true);
                    anim.setDuration(0);
                    mQuickReturnView.startAnimation(anim);
                }
                else
                {
                    mQuickReturnView.setTranslationY(translationY);
                }
            }
        });
    }
}
