package unnamed;

import sun.misc.Unsafe;

public abstract class UnsafeCas {
   public static boolean compareAndSetField(Unsafe unsafe, FutureState target, long offset, TaskNode expected, TaskNode update) {
      // Retry while the field still holds the expected value.
      while (!unsafe.compareAndSwapObject(target, offset, expected, update)) {
         // Retries while the field still holds expected; fails only once another value has been
         // stored.
         if (unsafe.getObject(target, offset) != expected) {
            return false;
         }
      }

      return true;
   }
}
