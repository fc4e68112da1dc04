/*
 * Listener whose handle method ignores the context and the button and does nothing.
 */
package unnamed;

import android.content.Context;

public final class NoOpCallback implements ContextListener2 {
   @Override
   public final void handle(Context context, GridPadButton button) {
   }
}
