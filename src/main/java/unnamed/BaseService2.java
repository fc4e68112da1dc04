/*
 * Abstract base for Android services; it adds nothing to Service.
 */
package unnamed;

import android.app.Service;

public abstract class BaseService2 extends Service {
}
