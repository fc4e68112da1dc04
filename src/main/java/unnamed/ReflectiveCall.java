/*
 * Invokes a reflected method with a fixed target object passed as its first argument. call checks
 * the caller's arguments, builds an array of the target followed by those arguments, and passes it
 * to callMethod with a null second array.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class ReflectiveCall extends FieldAccessorBase implements ReflectiveInvoker {
   public final Object target;

   /**
    * A method with zero or one generic parameter gets an empty type list; otherwise the types
    * after the first are kept, so (Object, String, int) keeps (String, int).
    */
   public ReflectiveCall(Method method, Object target) {
      // the first generic parameter is the bound receiver and is dropped
      super(method, false, method.getGenericParameterTypes().length <= 1 ? new Type[0] : (Type[]) ArrayHelpers.sliceRange(method.getGenericParameterTypes(), 1, method.getGenericParameterTypes().length));
      this.target = target;
   }

   @Override
   public final Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
      // The check runs on the caller's arguments alone, before the target is prepended.
      FidelityQuery.checkArguments(this, (Object[]) args);
      ListCollector collector = new ListCollector(2);
      collector.add(target);
      collector.addSpread((Object[]) args);
      ArrayList list = collector.list;
      // For a two-parameter method, call(new Object[]{x}) invokes it with {target, x}.
      Object[] arguments = list.toArray(new Object[list.size()]);
      return callMethod((Object[]) arguments, (Object[]) null);
   }
}
