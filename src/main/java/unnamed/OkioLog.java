/*
 * Holds one shared java.util.logging Logger, created once when the class loads.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class OkioLog {
   public static final Logger logger = Logger.getLogger("okio.Okio");
}
