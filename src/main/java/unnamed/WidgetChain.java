/*
 * Mutable record for a chain of layout widgets along one axis, holding head, tail, first, last and
 * neighbor links, counts and flags.
 */
package unnamed;

import java.util.ArrayList;

public final class WidgetChain {
   public final LayoutWidget widget;
   public final int chainStyle;
   public final boolean isVertical;
   public int chainCount;
   public LayoutWidget headLink;
   public LayoutWidget previousLink;
   public LayoutWidget nextLink;
   public LayoutWidget lastLink;
   public LayoutWidget tailLink;
   public LayoutWidget firstLink;
   public int chainIndex;
   public boolean isSet;
   /**
    * Weight starts at zero; the other links, counts and flags start at Java defaults: null, zero
    * or false.
    */
   public float weight = 0.0F;
   public boolean hasStart;
   public boolean hasEnd;
   public boolean isBound;
   public ArrayList linkList;

   public WidgetChain(LayoutWidget widget, int chainStyle, boolean isVertical) {
      this.widget = widget;
      this.chainStyle = chainStyle;
      this.isVertical = isVertical;
   }
}
