package unnamed;

import android.content.Context;

import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase;
import com.alrotra.fwk.barcodereader.core.camera.CameraBarcodeReader;
import com.alrotra.fwk.barcodereader.core.cipherlab.CipherLabBarcodeReader;
import com.alrotra.fwk.barcodereader.core.honeywell.HoneyWellBarcodeReader;
import com.alrotra.fwk.barcodereader.core.hpscanner.HpBarcodeReader;
import com.alrotra.fwk.barcodereader.core.keyboard.KeyboardBarcodeReader;
import com.alrotra.fwk.barcodereader.core.socketscan.SocketScanBarcodeReader;

/**
 * The barcode reader chosen in the settings (pref_BarcodeReader, stored as the constant's name;
 * the default NONE means no reader). KEYBOARD is a reader that types its codes like a keyboard.
 */
public enum BarcodeReaderConfig {
    KEYBOARD,
    CAMERA,
    HONEYWELL,
    CIPHERLAB,
    SOCKETSCAN,
    HP;

    /**
     * The reader of a stored setting value; null for NONE or any value that names no reader.
     */
    public static BarcodeReaderConfig fromPreference(String value) {
        for (BarcodeReaderConfig config : values()) {
            if (config.name().equals(value)) {
                return config;
            }
        }
        return null;
    }

    public BarcodeReaderBase createReader(Context context) {
        switch (this) {
            case KEYBOARD:
                return new KeyboardBarcodeReader(context);
            case CAMERA:
                return new CameraBarcodeReader(context);
            case HONEYWELL:
                return new HoneyWellBarcodeReader(context);
            case CIPHERLAB:
                return new CipherLabBarcodeReader(context);
            case SOCKETSCAN:
                return new SocketScanBarcodeReader(context);
            default:
                return new HpBarcodeReader(context);
        }
    }
}
