package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvevo.reader.core.pinplus.transport.BtSmartPinPlusTransport;

import java.io.ByteArrayOutputStream;

/**
 * Holds unrelated state depending on the constructor used; primary and secondary change type per
 * role, so each method assumes the matching constructor built this object.
 */
public final class PrefsWrapper implements ByteReceiver {

    public Object primary;
    public Object secondary;
    // Set when the previous byte was 14; a second 14 in a row ends a frame.
    public static boolean pendingEscape;

    public PrefsWrapper() {
        super();
    }

    /**
     * Mode 6 builds an int array and a StringBuilder. (Glide's disk-cache write locker and load
     * callback and zxing's detector geometry, merged in here, are the libraries' own.)
     */
    public PrefsWrapper(int mode) {
        switch (mode) {
            case 6:
                primary = new int[4];
                secondary = new StringBuilder();
                return;
            default:
                return;
        }
    }

    @Override
    public void receive(byte asciiByte[]) {
        ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream)secondary;
        int i = 0;
        while (i < asciiByte.length) {
            byteArrayOutputStream.write(asciiByte[i]);
            // The escape flag is static, so a pair split across calls still ends a frame, but it
            // is shared by every instance.
            if (asciiByte[i] == 14) {
                if (pendingEscape) {
                    pendingEscape = false;
                    byte data[] = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.reset();
                    ((BtSmartPinPlusTransport)primary).a(data);
                } else {
                    pendingEscape = true;
                }
            } else {
                pendingEscape = false;
            }
            i++;
        }
    }

    @Override
    public void reset() {
        if (secondary != null)
            ((ByteArrayOutputStream)secondary).reset();
    }

    /**
     * Reads the stored name for the current connection type; an empty string when none is saved,
     * and unsupported types throw.
     */
    public String getConnectionName() {
        int connectionNameRes;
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
        // Maps the stored preference value to a type; anything unrecognised, including the empty
        // default, throws.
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
