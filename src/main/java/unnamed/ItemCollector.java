/*
 * Visitor that appends each collected ErrorInfo2 to a list supplied by the caller, and attaches
 * children to parents that are ItemSource instances.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemCollector extends DateUtils {
   public final ArrayList items;

   public ItemCollector(ArrayList items) {
      this.items = items;
   }

   @Override
   public final void collect(ErrorInfo2 item) {
      Checks.checkParam(item, null);
      this.items.add(item);
   }

   @Override
   public final void visitChild(ErrorInfo2 child, ErrorInfo2 parent) {
      // Parents of any other type are ignored, so the child stays unattached.
      if (parent instanceof ItemSource) {
         ((ItemSource) parent).attachChild(ChildRole.DEFAULT, child);
      }

   }
}
