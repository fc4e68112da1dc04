package unnamed;

import fr.fendato.android.nd2.R;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back key of the delivery's second step: shows the step before it (as its home button) when the key
 * is released.
 */
public final class BackKeyListener implements View.OnKeyListener {
   public final DeliveryFragment2 fragment;

   public BackKeyListener(DeliveryFragment2 fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // Only ACTION_UP is handled, so a single press navigates once; the down event is not
      // consumed.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
         DeliveryFragment2 host = this.fragment;
         Class target = ZipUtils.getPreviousFragment(host.activity, host.getString(R.string.act_delivery_frag3));
         // When the class cannot be loaded, it goes back, and the key is still consumed.
         if (target == null) {
            StringUtils2.navigateBack(host.activity);
            return true;
         }
         host.deliveryActivity.showFragment(host.getArguments(), target);
         return true;
      }

      return false;
   }
}
