/*
 * Host-side helpers for the reader module: turning a Bundle into a map, finding an attached USB
 * device that matches one fixed vendor and product pair, and opening the phone dialer with the
 * support number. Only the dialer method uses the injected ReaderConfigurationModel. The other two
 * depend solely on their arguments.
 */
package com.fenvevo.merchant.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;

import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class ReaderOSUtils {
    private static final int SOLO_VENDOR_ID = 13403;
    private static final int SOLO_PRODUCT_ID = 2;
    private final ReaderConfigurationModel mReaderConfigurationModel;

    @Inject
    public ReaderOSUtils(ReaderConfigurationModel readerConfigurationModel) {
        this.mReaderConfigurationModel = readerConfigurationModel;
    }

    /**
     * convertBundleToMap copies the top-level entries of a Bundle into a map
     *
     * @param dataBundle the Bundle to be processed
     * @return The map of arbitrary Objects
     */
    public Map<String, Object> convertBundleToMap(Bundle dataBundle) {
        Map<String, Object> map = new HashMap<>();

        // A null bundle gives an empty map rather than null. Values are stored as Bundle.get
        // returns them, so a nested Bundle stays a Bundle and is not flattened.
        if (dataBundle != null) {
            Set<String> keys = dataBundle.keySet();
            for (String key : keys) {
                map.put(key, dataBundle.get(key));
            }
        }
        return map;
    }

    public UsbDevice retrieveConnectedUsbDevice(Context context) {
        UsbDevice usbDevice = null;
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        // A device counts only when both its vendor ID and its product ID match. The loop does not
        // stop at a match, so with several matching devices the one seen last in HashMap iteration
        // order is returned. With no match the result stays null.
        for (Map.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
            if (entry.getValue().getVendorId() == SOLO_VENDOR_ID && entry.getValue().getProductId() == SOLO_PRODUCT_ID) {
                usbDevice = entry.getValue();
            }
        }
        return usbDevice;
    }

    /**
     * start intentDialSupportAction with the phone number contained in the ReaderConfiguration
     *
     * @param activity Activity to start the intent
     */
    public void startIntentDialSupportAction(Activity activity) {
        String supportPhoneNumber = mReaderConfigurationModel.getSupportPhoneNumber();
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still has to
        // place the call. The configured number is appended after the tel: scheme as it is.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + supportPhoneNumber)));
    }
}
