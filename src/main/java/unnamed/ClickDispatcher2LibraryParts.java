package unnamed;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

/**
 * Library code that R8 had merged into ClickDispatcher2: a rich text toolbar's italic button (6)
 * and androidx's pager tab strip's next-page click (7); also the toolbar's underline button (8),
 * merged into ClickDispatcher3. Nothing in the app builds it; like the
 * other library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class ClickDispatcher2LibraryParts implements View.OnClickListener {
    public final int classID;
    public final Object handler;

    public ClickDispatcher2LibraryParts(Object obj, int i) {
        this.classID = i;
        this.handler = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (classID) {
            case 6:
                ((RichTextToolbar) this.handler).richEditor.setItalic();
                return;
            case 7:
                ViewPager viewPager = ((PagerTabStrip) this.handler).mPager;
                // Moves one page forward.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                return;
            case 8:
                ((RichTextToolbar) this.handler).richEditor.setUnderline();
                return;
        }
    }
}
