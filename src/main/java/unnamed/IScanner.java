package unnamed;

import android.os.IInterface;

/**
 * The POS scanner service's scanner interface ("com.hp.android.possdk.IScanner"), as its service
 * proxy hands it out.
 */
public interface IScanner extends IInterface {
}
