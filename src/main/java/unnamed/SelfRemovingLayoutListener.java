package unnamed;

import android.view.ViewTreeObserver;

import fr.fendato.android.nd2.CustomerLoadTask;

public final class SelfRemovingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CustomerLoadTask owner;

    public SelfRemovingLayoutListener(CustomerLoadTask customerLoadTask) {
        this.owner = customerLoadTask;
    }

    @Override
    public final void onGlobalLayout() {
        CustomerLoadTask customerLoadTask = this.owner;
        // Removes itself on the first layout pass, so it runs only once per registration.
        customerLoadTask.customerActivity.mapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
