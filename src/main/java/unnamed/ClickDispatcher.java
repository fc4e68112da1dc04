/*
 * Click listener that passes its fixed id to every target in the set on each click; a target that
 * throws is logged, and the remaining targets still run.
 */
package unnamed;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public final class ClickDispatcher implements View.OnClickListener {
   public final int id;
   public final Set targets;

   public ClickDispatcher(int id, HashSet targets) {
      this.id = id;
      this.targets = targets;
   }

   @Override
   public final void onClick(View view) {
      for (ClickTarget target : (Set<ClickTarget>)this.targets) {
         // Catching Throwable per target keeps one failing target from stopping the targets after
         // it.
         try {
            target.onClicked(this.id);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }
   }
}
