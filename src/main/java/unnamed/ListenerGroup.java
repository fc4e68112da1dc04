/*
 * Lifecycle that forwards update and destroy events to each Callback in its list, in list order.
 * Four static instances are declared for start, resume, pause and stop. mode selects a branch, but
 * every branch runs the same loop, so mode does not change behavior. A callback that throws ends
 * the dispatch, and the callbacks after it are not called.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerGroup implements Lifecycle {
   public static ListenerGroup LIFECYCLE_START;
   public static ListenerGroup LIFECYCLE_RESUME;
   public static ListenerGroup LIFECYCLE_PAUSE;
   public static ListenerGroup LIFECYCLE_STOP;
   /**
    * Not assigned in this class; it must be set before any dispatch, because a null list throws
    * NullPointerException.
    */
   public ArrayList callbacks;
   public final int mode;

   public ListenerGroup(int mode) {
      this.mode = mode;
   }

   @Override
   public final void dispatchUpdate(Event2 event) {
      // The event argument is never read; each callback gets onUpdate with no arguments.
      switch (this.mode) {
         case 0:
            ArrayList first = this.callbacks;
            int firstIndex = 0;

            while (true) {
               // The size is re-read on each pass, so a callback appended during dispatch is also
               // called in the same pass.
               if (firstIndex < first.size()) {
                  ((Callback)first.get(firstIndex)).onUpdate();
                  ++firstIndex;
                  continue;
               }

               return;
            }
         case 1:
            ArrayList second = this.callbacks;
            int secondIndex = 0;

            while (true) {
               if (secondIndex < second.size()) {
                  ((Callback)second.get(secondIndex)).onUpdate();
                  ++secondIndex;
                  continue;
               }

               return;
            }
         case 2:
            ArrayList third = this.callbacks;
            int thirdIndex = 0;

            while (true) {
               if (thirdIndex < third.size()) {
                  ((Callback)third.get(thirdIndex)).onUpdate();
                  ++thirdIndex;
                  continue;
               }

               return;
            }
         default:
            ArrayList other = this.callbacks;
            int otherIndex = 0;

            while (true) {
               if (otherIndex < other.size()) {
                  ((Callback)other.get(otherIndex)).onUpdate();
                  ++otherIndex;
                  continue;
               }

               return;
            }
      }
   }

   @Override
   public final void dispatchDestroy() {
      // Same loop as dispatchUpdate, calling onDestroy instead of onUpdate.
      switch (this.mode) {
         case 0:
            ArrayList first = this.callbacks;
            int firstIndex = 0;

            while (true) {
               if (firstIndex < first.size()) {
                  ((Callback)first.get(firstIndex)).onDestroy();
                  ++firstIndex;
                  continue;
               }

               return;
            }
         case 1:
            ArrayList second = this.callbacks;
            int secondIndex = 0;

            while (true) {
               if (secondIndex < second.size()) {
                  ((Callback)second.get(secondIndex)).onDestroy();
                  ++secondIndex;
                  continue;
               }

               return;
            }
         case 2:
            ArrayList third = this.callbacks;
            int thirdIndex = 0;

            while (true) {
               if (thirdIndex < third.size()) {
                  ((Callback)third.get(thirdIndex)).onDestroy();
                  ++thirdIndex;
                  continue;
               }

               return;
            }
         default:
            ArrayList other = this.callbacks;
            int otherIndex = 0;

            while (true) {
               if (otherIndex < other.size()) {
                  ((Callback)other.get(otherIndex)).onDestroy();
                  ++otherIndex;
                  continue;
               }

               return;
            }
      }
   }
}
