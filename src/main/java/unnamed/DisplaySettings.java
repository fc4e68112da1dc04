package unnamed;

import com.epson.epos2.linedisplay.LineDisplay;

/**
 * The customer display's connection settings, read from the settings screen's preferences
 * (PrefsWrapper): the ePOS target is the connection type's prefix and the stored name.
 */
public final class DisplaySettings {
    public final PrefsWrapper prefs;

    public DisplaySettings(PrefsWrapper prefs) {
        this.prefs = prefs;
    }

    public final String getTarget() {
        String prefix;
        switch (prefs.getConnectionType()) {
            case BLUETOOTH:
                prefix = "BT:";
                break;
            case NETWORK:
                prefix = "TCP:";
                break;
            default:
                prefix = "USB:";
                break;
        }
        return prefix + prefs.getConnectionName();
    }

    public final int getModel() {
        return LineDisplay.DM_D30;
    }
}
