package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.SearchView;

import java.util.WeakHashMap;

/**
 * Runnable whose mode picks the job: 0 fling scroll, 2 search submit, and any other value
 * releases a reader buffer (the camera close and menu rebuild R8 had merged here are in
 * DeferredTaskLibraryParts).
 */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final int mode;

    public DeferredTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:

                FlingController flingController = (FlingController) target;
                View view = flingController.view;
                Scroller scroller = flingController.scroller;
                if (flingController.running) {
                    // The first frame sets up the timing; endTime -1 means no end has been set, so
                    // the time limit is skipped.
                    if (flingController.firstRun) {
                        flingController.firstRun = false;

                        long currentTime2 = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = currentTime2;
                        scroller.endTime = -1;
                        scroller.lastTime = currentTime2;
                        scroller.pow = 0.5f;
                    }
                    long l = scroller.endTime;
                    // Scrolling continues until the end time plus duration has passed or the host
                    // can no longer scroll; then running is cleared.
                    if ((l <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.duration + l) && flingController.canScroll()) {
                        // A cancel touch event (action 3) is sent once so the view drops its
                        // current gesture before scrolling starts.
                        if (flingController.pendingCancel) {
                            flingController.pendingCancel = false;
                            long z = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(z, z, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        if (scroller.lastTime != 0) {
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float interpolateX = scroller.interpolate(currentTime);
                            float interpolateX2 = (float) (currentTime - scroller.lastTime);
                            scroller.lastTime = currentTime;
                            // The factor 4x(1-x) peaks at x = 0.5 and is 0 at 0 and 1; for example
                            // x = 0.5 over 16 ms with scale 1 gives a step of 16 pixels.
                            int i = (int) ((((-4.0f * interpolateX) * interpolateX) + (interpolateX * 4.0f)) * interpolateX2 * scroller.scale);
                            flingController.host.scrollListBy(i);
                            WeakHashMap weakHashMap = ViewRegistry.viewMap;
                            // Scheduling again on the next animation frame keeps the fling going
                            // until the time limit or the scroll limit stops it.
                            view.postOnAnimation(this);
                            return;

                        }
                        ErrorReporter.report("Cannot compute scroll delta before calling start()");
                        return;


                    }
                    flingController.running = false;
                    return;

                }

                return;
            case 2:

                SearchHolder searchHolder = (SearchHolder) this.target;
                SearchView searchView = searchHolder.searchView;
                ListRefreshCallback listRefreshCallback = searchHolder.refresh;
                int lastSearch = ListRefreshCallback.INITIAL_INDEX;
                SearchListener searchListener = listRefreshCallback.listener;
                if (searchListener != null) {
                    searchListener.onQuery(searchView.getQuery().toString());
                }
                // The keyboard is hidden unless the list shows everything on one page and has
                // already been set up.
                if (listRefreshCallback.pageSize != 0 || !listRefreshCallback.initialized) {
                    ViewUtils2.hideKeyboard(listRefreshCallback.context, searchView);
                }
                return;
            default:
                ReaderSession readerSession = (ReaderSession) target;

                // The buffer is released back to the pool after use, so it must not be read after
                // this point.
                CommonUtils.bytesToHex(readerSession.data);
                readerSession.bufferPool.release(readerSession.data);
                QualityCounters qualityCounters = readerSession.stats.counters;
                if (qualityCounters != null) {
                    qualityCounters.hits++;
                }


        }
    }
}
