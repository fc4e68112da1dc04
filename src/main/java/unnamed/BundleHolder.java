/*
 * Holds a fixed integer code with an item state and argument bundle, both starting null.
 */
package unnamed;

import android.os.Bundle;

public final class BundleHolder {
    public final int code;
    public ItemState content;
    public Bundle args;

    public BundleHolder(int code) {
        this.code = code;
        this.content = null;
        this.args = null;
    }
}
