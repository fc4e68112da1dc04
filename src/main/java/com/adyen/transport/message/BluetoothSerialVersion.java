/*
 * Maps the two supported two-byte version values, 0x00 0x01 and 0x00 0x02, to enum constants.
 */
package com.adyen.transport.message;

import java.text.ParseException;
import java.util.Arrays;

public enum BluetoothSerialVersion {
	
	One {
		private final byte[] bytes = new byte[]{0,1};

		@Override
		public byte[] getBytes() {
			return this.bytes;
		}
	},
	Two {
		private final byte[] bytes = new byte[]{0,2};

		@Override
		public byte[] getBytes() {
			return this.bytes;
		}
	};

	public abstract byte[] getBytes();

	/**
	 * Compares array contents, so any array equal to a known version matches. Anything else,
	 * including null or a wrong length, raises a ParseException.
	 */
	public static BluetoothSerialVersion fromBytes(byte[] bytes) throws ParseException {
		if (Arrays.equals(bytes, One.getBytes())) {
			return BluetoothSerialVersion.One;
		} else if (Arrays.equals(bytes, Two.getBytes())) {
			return BluetoothSerialVersion.Two;
		} else {
			throw new ParseException("Invalid content/version mismatch", 0);
		}
	}

}
