/*
 * Wraps three Bluetooth device calls so callers can use them on any Android API level: starting a
 * service-discovery UUID fetch, removing a pairing bond, and reading the device's UUIDs as
 * uppercase strings. fetchUuids and getUuidStrings call the public API from API 15 and otherwise
 * look up the same-named method by reflection, while removeBond always goes through reflection.
 * fetchUuidsWithSdp only starts the query, and getUuids returns what the device currently has
 * cached, so reading right after fetchUuids may not yet show fresh results.
 */
package com.adyen.library.util;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BTUtil {

    private static final String logTag = "adyen-lib-" + BTUtil.class.getSimpleName();

    /**
     * The annotation only silences the lint check for the API 15 call; the SDK_INT test below
     * picks the path at runtime.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public static void fetchUuids(BluetoothDevice device) {
        if (device != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    device.fetchUuidsWithSdp();
                } else {
                    Method m = device.getClass()
                            .getMethod("fetchUuidsWithSdp");
                    m.invoke(device);
                }
            } catch (Exception e) {
                LogDiagnose.logException(logTag, "", e, true);
            }
        }
    }

    public static void removeBond(BluetoothDevice device) {
        if (device != null) {
            try {
                Method m = device.getClass()
                        .getMethod("removeBond", (Class[]) null);
                m.invoke(device, (Object[]) null);
            } catch (Exception e) {
                Log.e(logTag, "", e);
            }
        }
    }

    /**
     * There is no null check here, so a null device throws NullPointerException, and reflection
     * failures reach the caller instead of being logged.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public static List<String> getUuidStrings(BluetoothDevice device) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        List<String> uuidList = new ArrayList<String>();
        ParcelUuid[] uuids;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            uuids = device.getUuids();
        } else {
            Method m = device.getClass()
                    .getMethod("getUuids", (Class[]) null);
            uuids = (ParcelUuid[]) m.invoke(device, (Object[]) null);
        }
        // A null or empty array yields an empty list, never null.
        if (uuids != null && uuids.length > 0) {
            for (int i = 0; i < uuids.length; i++) {
                ParcelUuid uuid = uuids[i];
                if (uuid != null && uuid.getUuid() != null) {
                    uuidList.add(uuid.getUuid().toString().toUpperCase(Locale.getDefault()));
                }
            }
        }
        return uuidList;
    }

}
