/*
 * Base activity that reads a device handle and a continuous-decode flag from the launching intent
 * in onCreate, defaulting to 0 and false when the extras are absent.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public abstract class ScannerBaseActivity
        extends Activity {
    public int deviceHandle;
    public boolean continuousDecodeMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceHandle = getIntent().getIntExtra("EXTRA_DEVICE_HANDLE", 0);
        continuousDecodeMode = getIntent().getBooleanExtra("EXTRA_DECODE_CONTINUOUS_MODE", false);
    }
}
