/*
 * Callbacks for start, stop and destroy lifecycle events, which implementers handle.
 */
package unnamed;

public interface LifecycleHooks {
   void onDestroy();

   void onStart();

   void onStop();
}
