/*
 * Fills the ColumnContainer passed as the single argument: leftName goes on the left with the
 * common option, rightName on the right with extra then common; pc6.a is returned.
 */
package unnamed;

public final class ColumnSpecLambda extends ArityFunction implements Callback3 {

   public final String leftName;
   public final String rightName;

   public ColumnSpecLambda(String leftName, String rightName) {
      super(1);
      this.leftName = leftName;
      this.rightName = rightName;
   }

   @Override
   public final Object invoke(Object value) {
      ColumnContainer container = (ColumnContainer) value;

      container.addLeft(leftName, new ColumnOption[] {ColumnOptions.common});

      container.addRight(rightName, new ColumnOption[]{ColumnOptions.extra, ColumnOptions.common});

      return pc6.a;
   }
}
