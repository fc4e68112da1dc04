/*
 * Tells the row adapter which child gained focus, using the row position fixed at construction and
 * a child index read from the view's tag.
 */
package unnamed;

import android.view.View;

public final class FocusPositionListener implements View.OnFocusChangeListener {
   public final int position;
   public final View view;
   public final BaseRowAdapter owner;

   public FocusPositionListener(BaseRowAdapter owner, View view, int position) {
      this.owner = owner;
      this.view = view;
      this.position = position;
   }

   @Override
   public final void onFocusChange(View focused, boolean hasFocus) {
      if (hasFocus) {
         // The child index follows the letter "d" in the view tag
         String tag = (String)this.view.getTag();
         // Example: in the tag child2 the first d is at index 4, so substring(5) gives 2. A tag
         // with no d is parsed whole, and a non-numeric remainder throws NumberFormatException.
         this.owner.getChild(this.position, Integer.parseInt(tag.substring(tag.indexOf("d") + 1)));
      }
   }
}
