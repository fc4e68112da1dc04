package unnamed;

import android.content.Intent;

/**
 * Runnable whose behaviour is picked by kind. The meaning of argument and target depends on kind
 * (the library jobs R8 had merged here are in DeferredTask2LibraryParts).
 */
public final class DeferredTask2 implements Runnable {
    public final Object argument;

    public final Object target;
    public final int kind;

    public DeferredTask2(int kind, Object argument, Object target) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                StoreClosureFragment storeClosureFragment = (StoreClosureFragment) this.argument;
                storeClosureFragment.startActivity((Intent) this.target);
                // The progress dialog is dismissed only after the activity has been started.
                AppUtils.dismissSafely(storeClosureFragment.dialog);
                return;
            }
        }
    }
}
