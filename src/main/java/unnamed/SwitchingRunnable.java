package unnamed;

import android.view.View;

/**
 * Runs one of two actions, chosen by mode, on the target.
 */
public final class SwitchingRunnable extends TaskBase {
   public final int mode;
   public final View.OnCreateContextMenuListener target;

   public SwitchingRunnable(View.OnCreateContextMenuListener target, int mode) {
      super();
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      View.OnCreateContextMenuListener target = this.target;
      switch(mode) {
         // Mode 0 needs a StoreSessionDialog target; every other mode casts it to
         // a fragment (ConfigBase2) to refresh.
         case 0:
            ((StoreSessionDialog)target).onConfirm();
            break;
         default:
            ((ConfigBase2)target).refresh();
      }

   }
}
