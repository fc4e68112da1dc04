package unnamed;

import android.preference.Preference;

import com.alrotra.fwk.barcodereader.core.honeywell.HoneyWellBarcodeReader;

import java.util.Arrays;
import java.util.List;

import fr.fendato.android.nd2.Act_Parameters;

/**
 * A list setting of the settings screen: the chosen value's label becomes the summary (labels and
 * values stand at the same index, as the screen fills them). Kind 0 is the barcode reader (values,
 * then labels), which the session builds at once so the screen shows its state; a Honeywell scanner
 * is then picked among the Bluetooth devices, and its connection (ActionDispatcher kind 0) keeps
 * its address. Kind 1 the print mode (labels, then values), which the session takes at once so the
 * direct-print and service options follow it.
 */
public final class ListPrefChangeListener implements Preference.OnPreferenceChangeListener {
    public final Act_Parameters activity;
    public final List<String> values;
    public final List<String> labels;
    public final int kind;

    public ListPrefChangeListener(Act_Parameters activity, List<String> values, List<String> labels, int kind) {
        this.activity = activity;
        this.values = values;
        this.labels = labels;
        this.kind = kind;
    }

    public ListPrefChangeListener(Act_Parameters activity, String[] labels, List<String> values, int kind) {
        this(activity, values, Arrays.asList(labels), kind);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int index = values.indexOf(String.valueOf(newValue));
        if (index != -1) preference.setSummary(labels.get(index));
        if (kind == 0) {
            SessionManager session = activity.appState;
            session.setBarcodeReader(activity.getApplicationContext(), String.valueOf(newValue));
            session.readBarcode(activity, activity.stateListener);
            activity.updateIcon();
            if (session.barcodeReaderHolder != null && session.barcodeReaderHolder.reader instanceof HoneyWellBarcodeReader) {
                if (StringUtils2.isBluetoothEnabled()) {
                    BluetoothDiscoveryDialog dialog = new BluetoothDiscoveryDialog(activity, 1000);
                    dialog.show();
                    dialog.listener = new ActionDispatcher(activity, 0);
                } else {
                    DialogUtils.showMessage(activity, 2132019661, 2132019888);
                }
            }
        }
        if (kind == 1) {
            SessionManager.getInstance(activity).preferredFormat = ImpressionType.from(newValue);
            activity.updateDirectOptions();
            activity.updateServiceOption();
        }
        return true;
    }
}
