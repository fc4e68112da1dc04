/*
 * Singleton call check that passes a function only when none of its value parameters has a default
 * value, as ParameterUtils reports, or a non-null receiverType. describe delegates to
 * BitmapUtils.describeCheck.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class VarargsDefaultsCheck implements CallCheck {
   public static final VarargsDefaultsCheck INSTANCE = new VarargsDefaultsCheck();

   @Override
   public final String getDescription() {
      return "should not have varargs or parameters with default values";
   }

   @Override
   public final String describe(FunctionDeclaration function) {
      return BitmapUtils.describeCheck(this, function);
   }

   @Override
   public final boolean check(FunctionDeclaration function) {
      List parameters = function.getValueParameters();
      // Throws NullPointerException if the function returns no parameter list.
      parameters.getClass();
      Iterable iterable = (Iterable)parameters;
      // An empty collection skips the loop, so a function with zero parameters passes.
      if (!(iterable instanceof Collection) || !((Collection)iterable).isEmpty()) {
         for (CopiedPropertyDescriptor parameter : (Iterable<CopiedPropertyDescriptor>)iterable) {
            parameter.getClass();
            if (!ParameterUtils.hasDefaultValue(parameter) && parameter.receiverType == null) {
               continue;
            }

            // The first offending parameter ends the check with false.
            return false;
         }
      }

      return true;
   }
}
