/*
 * Callback handed a HashMap of changes to apply.
 */
package unnamed;

import java.util.HashMap;

public interface SettingsListener {
   void applyParams(HashMap changes);
}
