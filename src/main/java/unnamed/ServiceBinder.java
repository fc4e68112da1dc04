/*
 * Binder base for a service interface that exposes a constant version of zero.
 */
package unnamed;

import android.os.Binder;

public abstract class ServiceBinder extends Binder implements ServiceInterface {
    public static final int version;

    static {
        version = 0;
    }
}
