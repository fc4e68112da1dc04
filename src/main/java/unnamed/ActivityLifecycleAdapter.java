/*
 * Implements every Application.ActivityLifecycleCallbacks method with an empty body, so a subclass
 * registered with an Application reacts only to the lifecycle events it overrides and ignores the
 * rest.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Empty callbacks; subclasses override only the ones they need.
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
   }

   /**
    * Called before an activity may be destroyed, so a subclass that needs to write state into
    * outState must override this.
    */
   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }
}
