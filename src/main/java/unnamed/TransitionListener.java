/*
 * Pairs two transition callbacks around host.F. b makes F visible and, when its parent is a View,
 * passes that parent to bi6.c. c restores F to full opacity, calls d(null) on host.K and then
 * drops that reference.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class TransitionListener extends i91 {

   public final zw host;

   public TransitionListener(zw host) {
      this.host = host;
   }

   @Override
   public final void b() {
      this.host.F.setVisibility(View.VISIBLE);
      if(this.host.F.getParent() instanceof View) {
         View view = (View)this.host.F.getParent();
         WeakHashMap viewMap = mi6.a;
         bi6.c(view);
      }

   }

   @Override
   public final void c() {
      this.host.F.setAlpha(1.0F);
      this.host.K.d(null);
      this.host.K = null;
   }
}
