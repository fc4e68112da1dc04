/*
 * Key listener that turns a Back release on the deposit list screen into navigation: to the
 * previous fragment class resolved for this screen, or else to the default screen.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener4 implements View.OnKeyListener {
   public final DepositListFragment fragment;

   public BackKeyListener4(DepositListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // This fires once, on release.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
         DepositListFragment owner = this.fragment;
         // The lookup key is a string resource of this fragment; a null result means no previous
         // fragment is known for it.
         Class target = ZipUtils.getPreviousFragment(owner.activity, owner.getString(2132019797));
         if (target == null) {
            StringUtils2.openDefault(owner.activity);
         } else {
            // The current arguments are passed on to the target fragment.
            owner.deliveryActivity.showFragment(owner.getArguments(), target);
         }
         // Consumes the Back release; any other key or action returns false so the event passes
         // on.
         return true;
      } else {
         return false;
      }
   }
}
