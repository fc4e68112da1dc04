package unnamed;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

/**
 * Library code that R8 had merged into TaskRunnable2 (kinds 0 to 4): a delayed dismiss, the
 * barcode scanner's inactivity finish, an overlay removal, pending fragment transactions and an
 * image load cancelled. Nothing in the app builds these kinds; like the other library copies in
 * this package it stays out of the build (build/excluded-sources.txt).
 */
public final class TaskRunnable2LibraryParts implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable2LibraryParts(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((DismissibleHolder) obj).dismiss();
                return;
            case 1:
                Log.d("xn0", "Finishing due to inactivity");
                ((ScanSession) obj).finish();
                return;
            case 2:
                OverlayView overlay = (OverlayView) obj;
                ((ViewGroup) overlay.anchor.getParent()).removeView(overlay);
                return;
            case 3:
                ((FragmentManager) obj).execPendingActions(true);
                return;
            case 4:
                ImageLoadTask task = (ImageLoadTask) obj;
                task.listener.onLoadingCancelled(task.imageUri, task.imageTarget.getView());
                return;
        }
    }
}
