/*
 * Item that reports readiness and exposes a Controller and state descriptor.
 */
package unnamed;

public interface ScreenHost extends Item {
   boolean isReady();

   Controller getController();

   TypeDescriptor getState();
}
