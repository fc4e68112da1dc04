/*
 * Saved-state provider for a BaseActivity; each call returns a new, empty Bundle.
 */
package unnamed;

import android.os.Bundle;

public final class DelegateStateProvider implements StateProvider {
   public final BaseActivity activity;

   public DelegateStateProvider(BaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Bundle createState() {
      Bundle state = new Bundle();
      this.activity.getDelegate().getClass();
      return state;
   }
}
