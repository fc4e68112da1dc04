/*
 * Marker interface extending Android's IInterface, adding no methods of its own.
 */
package unnamed;

import android.os.IInterface;

public interface BarcodeService extends IInterface {
}
