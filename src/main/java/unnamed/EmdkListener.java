/*
 * Receives EMDKManager open and close callbacks and ignores both of them.
 */
package unnamed;

import com.symbol.emdk.EMDKManager;

public final class EmdkListener implements EMDKManager.EMDKListener {
   @Override
   public void onOpened(EMDKManager emdkManager) {
   }

   @Override
   public void onClosed() {
   }
}
