/*
 * Abstract EventObject base: subclasses pass the event source to the constructor, and no timestamp
 * is stored on the object.
 */
package unnamed;

import java.util.EventObject;

public abstract class TimestampedEvent extends EventObject {
   public TimestampedEvent(Object source) {
      super(source);

      synchronized (this) {
         synchronized (TimestampedEvent.class) {
         }
      }
      System.currentTimeMillis();
   }
}
