/*
 * Drag callback that lets a DrawerLayout's drawer for one gravity be captured, clamps its
 * horizontal movement, tracks the fraction on screen and settles it open or closed on release.
 * dragHelper is assigned after construction and must be set before onEdgeDragStarted,
 * onViewDragStateChanged or onViewReleased runs. Each position change passes the fraction to
 * drawerLayout.s. When a drag goes idle, the drawer's DrawerLayoutParams.onScreen is compared with
 * 0 and 1 to flip openState, and the layout's listener list is notified from last to first.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

public final class DrawerDragCallback extends ViewDragCallback {
    public AnimationState dragHelper;
    public final DrawerLayout drawerLayout;
    /**
     * closeRunnable is built with this callback and kind 1, and it is posted by onEdgeTouched.
     */
    public final DelayedFocusRunnable closeRunnable = new DelayedFocusRunnable(this, 1);
    /**
     * gravity is compared with 3 in onViewCaptured and passed to drawerLayout.a in tryCaptureView.
     */
    public final int gravity;

    public DrawerDragCallback(DrawerLayout drawerLayout, int i) {
        super();
        this.drawerLayout = drawerLayout;
        this.gravity = i;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // When drawerLayout.a(view, 3) holds, the left edge is clamped to [-viewWidth, 0];
        // otherwise it is clamped to [parentWidth - viewWidth, parentWidth]. For a view 300 wide,
        // -500 becomes -300 and 50 becomes 0; in a 1080-wide parent the other branch turns 700
        // into 780.
        if (drawerLayout.a(view, 3)) {
            return Math.max(-view.getWidth(), Math.min(i, 0));
        }
        int width = drawerLayout.getWidth();
        return Math.max(width - view.getWidth(), Math.min(i, width));
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        // Vertical drags are pinned to the view's current top, so drawers move only horizontally.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        // The drag range is the view width when DrawerLayout.m(view) is true, and 0 otherwise.
        if (DrawerLayout.m(view)) {
            return view.getWidth();
        }
        return 0;
    }

    @Override
    public final void onEdgeDragStarted(int i, int i2) {
        DrawerLayout drawerLayout = this.drawerLayout;
        View drawer;
        // Bit 1 of the edge flags picks the drawer from e(3), otherwise from e(5). The drawer is
        // captured with pointer i2 only if it is non-null and h(drawer) returns 0.
        if ((i & 1) == 1) {
            drawer = drawerLayout.e(3);
        } else {
            drawer = drawerLayout.e(5);
        }
        if (drawer != null && drawerLayout.h(drawer) == 0) {
            this.dragHelper.captureChildView(drawer, i2);
        }
    }

    @Override
    public final void onEdgeTouched() {
        DelayedFocusRunnable closeRunnable = this.closeRunnable;
        // The close runnable is posted on the layout with a 160 ms delay each time an edge is
        // touched.
        drawerLayout.postDelayed(closeRunnable, 160);
    }

    @Override
    public final void onViewCaptured(View view, int i) {
        ((DrawerLayoutParams) view.getLayoutParams()).isPeeking = false;
        int i2 = this.gravity == 3 ? 5 : 3;
        DrawerLayout drawerLayout = this.drawerLayout;
        View otherDrawer = drawerLayout.e(i2);
        if (otherDrawer != null) {
            drawerLayout.c(otherDrawer);
        }
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        DrawerLayout drawerLayout = this.drawerLayout;
        View view = this.dragHelper.capturedView;
        int i2 = drawerLayout.f.a;
        int i3 = drawerLayout.g.a;
        int i4 = 2;
        int i5 = 1;
        // The combined state is 1 if either f.a or g.a is 1, else 2 if either is 2, else 0. For
        // example, values 2 and 0 give 2.
        if (i2 != 1 && i3 != 1) {
            if (!(i2 == 2 || i3 == 2)) {
                i4 = 0;
            }
            i5 = i4;
        }
        // Open or closed is settled only on state 0 with a captured view. A fraction of 0 clears
        // openState when bit 1 is set, a fraction of 1 sets it to 1 when bit 1 is clear, and any
        // value in between changes nothing.
        if (view != null && i == 0) {
            float f = ((DrawerLayoutParams) view.getLayoutParams()).onScreen;
            if (f == 0.0f) {
                DrawerLayoutParams layoutParams = (DrawerLayoutParams) view.getLayoutParams();
                if ((layoutParams.openState & 1) == 1) {
                    layoutParams.openState = 0;
                    ArrayList arrayList = drawerLayout.C;
                    if (arrayList != null) {
                        // Listeners are visited from last to first, and each gets progress 0 and
                        // updateState(0) before u(view, false) and t(view) run.
                        for (int size = arrayList.size() - 1; size >= 0; size--) {
                            DrawerToggleListener toggle = (DrawerToggleListener) drawerLayout.C.get(size);
                            toggle.setProgress(0.0f);
                            toggle.owner.updateState(0);
                        }
                    }
                    drawerLayout.u(view, false);
                    drawerLayout.t(view);
                    // When closing, the accessibility event goes to the root view, but when
                    // opening it goes to the layout itself, and in both cases only while the
                    // window has focus.
                    if (drawerLayout.hasWindowFocus()) {
                        View rootView = drawerLayout.getRootView();
                        if (rootView != null) {
                            rootView.sendAccessibilityEvent(32);
                        }
                    }
                }
            } else if (f == 1.0f) {
                DrawerLayoutParams layoutParams2 = (DrawerLayoutParams) view.getLayoutParams();
                // Opening runs only if bit 1 was clear, so a repeated idle at fraction 1 does not
                // notify again. Each toggle also gets notifyDrawerOpened with its parent.
                if ((layoutParams2.openState & 1) == 0) {
                    layoutParams2.openState = 1;
                    ArrayList arrayList2 = drawerLayout.C;
                    if (arrayList2 != null) {
                        for (int size2 = arrayList2.size() - 1; size2 >= 0; size2--) {
                            DrawerToggleListener toggle = (DrawerToggleListener) drawerLayout.C.get(size2);
                            toggle.setProgress(1.0f);
                            toggle.owner.updateState(0);
                            ViewUtils2.notifyDrawerOpened(toggle.parent, view);
                        }
                    }
                    drawerLayout.u(view, true);
                    drawerLayout.t(view);
                    if (drawerLayout.hasWindowFocus()) {
                        drawerLayout.sendAccessibilityEvent(32);
                    }
                }
            }
        }
        // The combined state is written to drawerLayout.n only when it differs from the stored
        // value.
        if (i5 != drawerLayout.n) {
            drawerLayout.n = i5;
            ArrayList arrayList3 = drawerLayout.C;
            if (arrayList3 != null) {
                for (int size3 = arrayList3.size() - 1; size3 >= 0; size3--) {
                    ((DrawerListener) drawerLayout.C.get(size3)).getClass();
                }
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2) {
        DrawerLayout drawerLayout = this.drawerLayout;
        float width2;
        // The fraction on screen is (left + width) / width when a(view, 3) holds, and (parentWidth
        // - left) / width otherwise. For example, a view 300 wide at left -150, or at left 930 in
        // a 1080 parent, gives 0.5 either way.
        if (drawerLayout.a(view, 3)) {
            width2 = (float) (i + view.getWidth());
        } else {
            width2 = (float) (drawerLayout.getWidth() - i);
        }
        width2 /= (float) view.getWidth();
        drawerLayout.s(view, width2);
        // Visibility is set to 4 when the fraction is exactly 0 and to 0 otherwise, and then the
        // layout is invalidated.
        if (width2 == 0.0f) {
            i2 = 4;
        } else {
            i2 = 0;
        }
        view.setVisibility(i2);
        drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        int i;

        int[] attrs = DrawerLayout.O;
        float f3 = ((DrawerLayoutParams) view.getLayoutParams()).onScreen;
        int width = view.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        // With a(view, 3), a positive x velocity, or zero velocity with more than half on screen,
        // settles at 0; anything else settles at -width. On the other side, a negative velocity,
        // or zero velocity with over half on screen, settles at parentWidth - width, else at
        // parentWidth. For example, a view 300 wide in a 1080 parent, released still at 0.6,
        // settles at 780.
        if (drawerLayout.a(view, 3)) {
            if (!(f > 0.0f)) {
                if (f == 0.0f && f3 > 0.5f) {
                    i = 0;
                } else {
                    i = -width;
                }
            } else {
                i = 0;
            }
        } else {
            i = drawerLayout.getWidth();
            if (f < 0.0f) {
                i -= width;
            } else if (f == 0.0f && f3 > 0.5f) {
                i -= width;
            }
        }
        // The settle keeps the current top, matching clampViewPositionVertical.
        this.dragHelper.settleCapturedViewAt(i, view.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // Capture is allowed only when DrawerLayout.m(view) is true, a(view, gravity) holds for
        // this callback's gravity, and h(view) returns 0.
        if (DrawerLayout.m(view)) {
            int i2 = this.gravity;
            if (drawerLayout.a(view, i2) && drawerLayout.h(view) == 0) {
                return true;
            }
        }
        return false;
    }
}
