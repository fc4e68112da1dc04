package unnamed;

import fr.fendato.android.nd2.R;

import android.view.KeyEvent;
import android.view.View;

/**
 * Navigates to the activity named by R.string.className when the back key is released.
 */
public final class BackKeyListener implements View.OnKeyListener {
   public final NavigationFragment fragment;

   public BackKeyListener(NavigationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // Only ACTION_UP is handled, so a single press navigates once; the down event is not
      // consumed.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
         NavigationFragment host = this.fragment;
         Class target = ZipUtils.loadClass(host.hostActivity, host.getString(R.string.className));
         // When the class cannot be loaded, the error handler runs and the key is still consumed.
         if (target == null) {
            StringUtils2.onClassNotFound(host.hostActivity);
            return true;
         }
         host.navigator.navigate(host.getArguments(), target);
         return true;
      }

      return false;
   }
}
