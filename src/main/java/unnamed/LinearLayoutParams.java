/*
 * Subclasses LinearLayout.LayoutParams; each of its four constructors passes its arguments
 * unchanged to the matching superclass constructor, adding no fields or behaviour.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearLayoutParams extends LinearLayout.LayoutParams {
   public LinearLayoutParams(int width, int height) {
      super(width, height);
   }

   public LinearLayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
   }

   public LinearLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }

   public LinearLayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
   }
}
