/*
 * Searches a view tree for registered views. findTaggedView returns null unless the candidate is
 * in viewRegistry. For a registered candidate it first recurses into the children and returns the
 * first non-null match. It then reads the candidate's own tagged list and dispatches through
 * Notifier for the list's last entry.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ViewTagFinder {
   public static final ArrayList pendingList = new ArrayList();
   public WeakReference hostRef;
   public WeakHashMap viewRegistry;
   public SparseArray viewTags;

   public final View findTaggedView(View candidate) {
      // A null registry or an unregistered view ends the search here, so the descendants of an
      // unregistered view are never visited.
      if (this.viewRegistry == null || !this.viewRegistry.containsKey(candidate)) {
         return null;
      }

      if (candidate instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) candidate;
         // Children are visited from the highest index down to 0.
         int i = group.getChildCount() - 1;

         while (i >= 0) {
            View match = this.findTaggedView(group.getChildAt(i));
            if (match != null) {
               return match;
            }
            i--;
         }
      }

      // The tag must be absent or an ArrayList; any other type throws ClassCastException.
      ArrayList pending = (ArrayList) candidate.getTag(2131430221);
      if (pending != null) {
         // only the most recently added entry is handled
         int i = pending.size() - 1;
         if (i >= 0) {
            // getClass() throws NullPointerException if the last entry is null, before any
            // dispatch.
            pending.get(i).getClass();
            Notifier.dispatch();
         }
      }

      return null;
   }
}
