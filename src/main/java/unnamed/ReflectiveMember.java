/*
 * Reads a receiver's type and accessor by reflection, calling its public no-argument getType and
 * getAccessor methods and returning the results as a JavaClassifierType and a Member. Both methods
 * are looked up once and cached in a static ReflectionCache field shared by every instance, so the
 * first receiver's class fixes the Method objects used for all later calls.
 */
package unnamed;

import java.lang.reflect.Member;
import java.lang.reflect.Method;

public final class ReflectiveMember extends JavaMemberBase {
   public final Object receiver;

   public ReflectiveMember(Object receiver) {
      // getClass throws NullPointerException on a null receiver, so a null is rejected at
      // construction.
      receiver.getClass();

      this.receiver = receiver;
   }

   public final JavaTypeBase getType() {
      try {
         Class type = null;
         ObjectPair accessors = loadAccessors(this.receiver);
         Method getType = (Method) accessors.first;
         if (getType != null) {
            type = (Class) getType.invoke(this.receiver, (Object[]) null);
         }
         // A method that was not found and one that returned null both end in NoSuchMethodError.
         // The catch rethrows it, like any invoke failure, without wrapping.
         if (type == null) {
            throw new NoSuchMethodError("Can't find `getType` method");
         }
         return new JavaClassifierType(type);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final Member getMember() {
      try {
         Method accessor = null;
         ObjectPair accessors = loadAccessors(this.receiver);
         Method getAccessor = (Method) accessors.second;
         if (getAccessor != null) {
            accessor = (Method) getAccessor.invoke(this.receiver, (Object[]) null);
         }
         if (accessor == null) {
            throw new NoSuchMethodError("Can't find `getAccessor` method");
         }
         return accessor;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Looks up getType/getAccessor once and caches them; a failed lookup is cached as an empty pair.
   private static ObjectPair loadAccessors(Object receiver) {
      ObjectPair accessors = ReflectionCache.recordAccessors;
      if (accessors == null) {
         Class receiverClass = receiver.getClass();
         try {
            accessors = new ObjectPair(receiverClass.getMethod("getType", (Class[]) null), receiverClass.getMethod("getAccessor", (Class[]) null));
         } catch (NoSuchMethodException e) {
            accessors = new ObjectPair(null, null);
         }
         ReflectionCache.recordAccessors = accessors;
      }
      return accessors;
   }

   /**
    * Casting to the unchecked type parameter lets a checked exception escape undeclared; the
    * RuntimeException return type only lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
