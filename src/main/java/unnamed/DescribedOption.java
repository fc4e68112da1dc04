/*
 * Holds a description and an integer kind. format hands this object and the context to
 * BitmapUtils.describe, and kind 0 takes the same call as every other kind.
 */
package unnamed;

public abstract class DescribedOption implements Describable {
   public final int kind;
   public final String description;

   public DescribedOption(String description, int kind) {
      this.kind = kind;
      this.description = description;
   }

   @Override
   public final String getDescription() {
      return description;
   }

   @Override
   public final String format(FormatContext context) {
      switch (kind) {
         case 0:
            return BitmapUtils.describe(this, context);
         default:
            return BitmapUtils.describe(this, context);
      }
   }
}
