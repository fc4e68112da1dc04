package com.fenvevo.merchant.util;

import android.os.Build;

import com.fenvevo.android.logging.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothUtils {

    /**
     *  Phones that need a rescan
     */
	private static String[] brokenPhones = new String[] { "GT-P5220", "GT-I9300",
            "LG-D280", "LG-D405", "LG-D800", "LG-D802", "LG-D390n",
            "LG-D855", "LG-D855", "LG-D620" };

    /**
     *  Phones that have problems pairing with miura devices
     */
	private static String[] brokenPhonesMiuraPairing = new String[] {
			"LG-E460" };

    /**
     * Check if a Bluetooth rescan is required for the device
     * @return true if a rescan is required
     */
	public static boolean isBTRescanRequiredForDevice() {

		String phoneModel = Build.MODEL;
		// Matching is by prefix, so model-name suffixes still match.
		String[] brokenPhones = BluetoothUtils.brokenPhones;

		for (String brokenPhone : brokenPhones) {
			if (phoneModel.startsWith(brokenPhone)) {
				// device to be fixed!
				String.format("%s detected, running discovery just in case",
						phoneModel);

				return true;
			}
		}
		return false;
	}

    /**
     * Check if pairing with miura devices is broken for the device model
     *
     * @return true if it is broken
     */
	public static boolean isMiuraPairingBrokenForDevice() {

		// CAREFUL if (!Build.MODEL.contains("xyz")){}, it will check if the
		// model contains the substring xyz in it and break.
        final String phoneModel = Build.MODEL;

		for (String brokenPhone : brokenPhonesMiuraPairing) {
			// Matching here is by substring, unlike the prefix match in the rescan check.
			if (phoneModel.contains(brokenPhone)) {
				// device is to be fixed!
				String.format("yes, %s is broken with pairing miura devices",
                        phoneModel);

				return true;
			}
		}
		return false;
	}

    /**
     * Parses the 16-bit and 128-bit service UUIDs from the advertised data.
     *
     * @param advertisedData returned by bluetooth adapter from BluetoothAdapter.LeScanCallback
     * @return {@link List<UUID>} of the advertised services
     */
	public static List<UUID> parseUUIDs(final byte[] advertisedData) {

		List<UUID> uuids = new ArrayList<UUID>();
		int offset = 0;

		// Each structure is a length byte (covering the type and data), then a type byte, then
		// data. Stop when fewer than two bytes remain.
		while (offset < (advertisedData.length - 2)) {
			int len = advertisedData[offset++];
			// A zero length marks padding after the last structure.
			if (len == 0)
				break;
			final int type = advertisedData[offset++];
			switch (type) {
			// Partial list of 16-bit services
			case 0x02:
			case 0x03: {
				while (len > 1) {
					// Little endian, byte order; mask to avoid sign extension
					final int uuid = ((advertisedData[offset++] & 0xFF) + ((advertisedData[offset++] & 0xFF) << 8));
					len -= 2;
					// 0000xxxx-0000-1000-8000-00805F9B34FB -> 128-bit UUID
					final String tmp = String.format("%08x-0000-1000-8000-00805f9b34fb", uuid);
					uuids.add(UUID.fromString(tmp));
				}
			}
				break;
			case 0x06:
			case 0x07: {
				// Loop through the advertised 128-bit UUID's.
				while (len >= 16) {
					// Read in little-endian byte order
					try {
						final ByteBuffer buffer = ByteBuffer.wrap(advertisedData, offset, 16).order(ByteOrder.LITTLE_ENDIAN);
						final long mostSignificantBytes = buffer.getLong();
						final long leastSignificantBytes = buffer.getLong();
						// Reading little-endian, the first long holds the low 8 bytes, so the two
						// halves are passed in swapped order.
						UUID uuid = new UUID(leastSignificantBytes, mostSignificantBytes);
						uuids.add(uuid);
					}
					catch (IndexOutOfBoundsException e) {
						Log.e(e.toString());
					}
					finally {
						// Offset and len still advance when the data is truncated, so the outer
						// loop ends.
						len -= 16;
						offset += 16;
					}
				}
			}
				break;
			default:
				// len includes the type byte that was already consumed, so only len-1 data bytes
				// are skipped.
				offset += (len - 1);
				break;
			}
		}
		return uuids;
	}

}
