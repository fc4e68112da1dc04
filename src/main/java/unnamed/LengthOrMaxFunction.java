/*
 * Implements two evaluator functions chosen by variant. Variant 0 is "length" and returns the
 * character count of its unquoted string argument. Any other value is "max" and returns the larger
 * of exactly two numbers. Both wrap the result as a string in a FunctionResult.
 */
package unnamed;

import java.util.ArrayList;

import net.sourceforge.jeval.function.FunctionException;

public final class LengthOrMaxFunction implements Function2 {
   public final int variant;

   public LengthOrMaxFunction(int variant) {
      this.variant = variant;
   }

   @Override
   public final String getName() {
      switch(this.variant) {
         case 0:
            return "length";
         default:
            return "max";
      }
   }

   @Override
   public final FunctionResult evaluate(EvalContext evaluator, String arguments) throws FunctionException {
      int variant = this.variant;
      FunctionResult result = null;
      switch(variant) {
         case 0: {
            Integer length;
            try {
               // Unquotes with the evaluator's quote character; an argument that unquotes to abc
               // gives "3".
               String value = FunctionArguments.unquote(arguments, evaluator.quoteCharacter);
               length = new Integer(value.length());
            } catch (FunctionException e) {
               // FunctionException is rewrapped with its message kept. Any other exception goes to
               // FunctionErrors.raise, and null is returned if that call returns.
               throw new FunctionException(e.getMessage(), e);
            } catch (Exception e) {
               FunctionErrors.raise("One string argument is required.", e);
               return result;
            }

            result = new FunctionResult(length.toString(), 0);
            return result;
         }
         default: {
            ArrayList numbers = FunctionArguments.parseNumbers(arguments);
            // The count is checked before the values are read, so one or three numbers throw here.
            // For example, max with 3 and 7.5 yields "7.5" via Double.toString.
            if (numbers.size() != 2) {
               throw new FunctionException("Two numeric arguments are required.");
            }

            Double max;
            try {
               double first = (Double)numbers.get(0);
               double second = (Double)numbers.get(1);
               max = new Double(Math.max(first, second));
            } catch (Exception e) {
               FunctionErrors.raise("Two numeric arguments are required.", e);
               return result;
            }

            result = new FunctionResult(max.toString(), 0);
            return result;
         }
      }
   }
}
