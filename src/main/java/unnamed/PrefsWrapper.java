/*
 * Reads a connection setting from a Context's default SharedPreferences. The Context constructor
 * stores the context in primary and its preferences in secondary, and both getters depend on that,
 * so they can be used only on instances built that way. getConnectionType matches the stored type
 * string against three string resources, and getConnectionName then reads the setting under that
 * type's key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsWrapper {

    public Object primary;
    public Object secondary;

    public PrefsWrapper() {
        super();
    }

    /**
     * Mode 6 builds an int array and a StringBuilder. (Glide's disk-cache write locker and load
     * callback and zxing's detector geometry, merged in here, are the libraries' own; the card
     * reader SDK's frame receiver is in PrefsWrapperLibraryParts.)
     */
    public PrefsWrapper(int mode) {
        // Any mode other than 6 leaves both fields null.
        switch (mode) {
            case 6:
                primary = new int[4];
                secondary = new StringBuilder();
                return;
            default:
                return;
        }
    }

    public String getConnectionName() {
        int connectionNameRes;
        // Each of BLUETOOTH, NETWORK and USB has its own key resource. The value read under that
        // key defaults to an empty string when absent.
        switch(getConnectionType()) {
            case BLUETOOTH:
                connectionNameRes = 2132020674;
                break;

            case NETWORK:
                connectionNameRes = 2132020670;
                break;

            case USB:
                connectionNameRes = 2132020683;
                break;
            default:
                ObjectFactory.throwUnsupported();
                return null;
        }
        return ((SharedPreferences) secondary).getString(((Context)primary).getString(connectionNameRes), "");
    }

    public ConnectionType4 getConnectionType() {
        // Keys and expected values are string resources resolved through the Context; a stored
        // value that matches none of the three goes to ObjectFactory.throwUnsupported.
        String strb = ((SharedPreferences) secondary).getString(((Context)primary).getString(2132020663), "");
        if (((Context)primary).getString(2132020684).equals(strb))
            return ConnectionType4.BLUETOOTH;
        if (((Context)primary).getString(2132020686).equals(strb))
            return ConnectionType4.NETWORK;
        if (((Context)primary).getString(2132020685).equals(strb))
            return ConnectionType4.USB;
        ObjectFactory.throwUnsupported();
        return null;
    }
    public PrefsWrapper(Context context) {
        primary = context;
        secondary = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
