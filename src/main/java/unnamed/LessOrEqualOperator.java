/*
 * Less-or-equal operator yielding 1.0 or 0.0 for numbers and "1.0" or "0.0" for strings.
 */
package unnamed;

public final class LessOrEqualOperator extends Operator {
   @Override
   public final double lessOrEqualNumeric(double left, double right) {
      return left <= right ? 1.0 : 0.0;
   }

   @Override
   public final String lessOrEqualText(String left, String right) {
      // Strings compare lexicographically, so "10" <= "9" gives "1.0".
      return left.compareTo(right) <= 0 ? "1.0" : "0.0";
   }

   public LessOrEqualOperator(String symbol, int precedence) {
      super(symbol, precedence);
   }
}
