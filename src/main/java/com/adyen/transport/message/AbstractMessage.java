/*
 * Frames protocol messages into bytes and back. serialize writes a type code, a connection id, a
 * compact length field, the payload from the subclass's serializeContent, and one CRC byte
 * computed over the payload only. The static read reverses this: it looks up the type through
 * MessageType, builds the matching subclass by reflection and hands it the payload through
 * parseContent. Subclasses therefore supply only their payload format and a (MessageType, boolean)
 * constructor.
 */
package com.adyen.transport.message;

import android.util.Log;

import com.adyen.library.AdyenBuildConfig;
import com.adyen.library.util.Util;
import com.adyen.transport.CRC8;
import com.adyen.transport.SocketUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.zip.Checksum;

public abstract class AbstractMessage {

	private static final String logTag 		= "adyen-lib-" + AbstractMessage.class.getSimpleName();

	private final MessageType messageType;
	/**
	 * True for messages built on this side to be sent; read always passes false for messages taken
	 * off the wire.
	 */
	private final boolean localInitiated;

	/**
	 * Must be set before serialize is called. It is volatile so a value set on one thread is seen
	 * by another.
	 */
	private volatile Byte connectionId;

	protected AbstractMessage(MessageType messageType, boolean localInitiated) {
		this.messageType = messageType;
		this.localInitiated = localInitiated;
	}

	/**
	 * Lengths below 128 take one byte. A 0x81 prefix means one length byte follows, and 0x82 means
	 * two bytes, high then low. For example 300 is written as 0x82, 0x01, 0x2C (300 / 256 = 1, 300
	 * % 256 = 44).
	 */
	protected static void writeLength(ByteArrayOutputStream bos, int length) {
		if (length < 128){
			bos.write((byte)length);
		}
		else if(length < 256){
			bos.write((byte)-127);
			bos.write((byte)length);
		}
		else if (length < 65536){
			bos.write((byte)-126);
			bos.write((byte)(length / 256));
			bos.write((byte)(length % 256));
		}
	}

	/**
	 * Reverses writeLength: a first byte below 128 is the length itself, and the 0x81 and 0x82
	 * prefixes are matched by masking. Any other byte with the top bit set is rejected. Reading
	 * 0x82, 0x01, 0x2C gives 256 * 1 + 44 = 300.
	 */
	protected static int readLength(InputStream is) throws IOException {
		byte size = (byte)readLengthByte(is);

		if ((size & (~0x7e)) == -127){
			return readLengthByte(is);
		}
		else if ((size & (~0x7d)) == -126){
			int high = readLengthByte(is);
			int low = readLengthByte(is);
			return 256 * high + low;
		}
		else if (size < 0){
			throw new IOException("Invalid length field " + (size & 0xff));
		}
		else{
			return size;
		}
	}

	/**
	 * Turns end of stream into an IOException, so a half-received length field is never taken as a
	 * value.
	 */
	private static int readLengthByte(InputStream is) throws IOException {
		int value = is.read();
		if (value == -1) {
			throw new IOException("Connection closed");
		}
		return value;
	}

	protected abstract byte[] serializeContent() throws UnsupportedEncodingException;

	protected abstract void parseContent(byte[] in) throws UnsupportedEncodingException, ParseException;

	public final byte[] serialize() throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] content = this.serializeContent();

		// Subclasses may return null for no payload; it is sent as a zero-length body.
		if (content == null) {
			content = new byte[0];
		}

		try {

			// write header
			bos.write(this.messageType.getCode());

			if (this.connectionId == null) {
				throw new IOException("Message doesnot contain a connectionId");
			}

			bos.write(connectionId);
			// write content length
			writeLength(bos, content.length);

			// write content
			bos.write(content);

			// calculate CRC
			Checksum crc8 = new CRC8();
			// The checksum covers only the payload bytes, not the header or the length field,
			// which matches the check in read.
			crc8.update(content, 0, content.length);

			// write CRC
			bos.write((byte) (crc8.getValue() & 0xff));

			return bos.toByteArray();

		} finally {
			bos.close();
		}
	}

	/**
	 * Reads exactly one frame and blocks until its bytes arrive. A closed stream, an unknown type
	 * code, a short body, a CRC mismatch or a class without a (MessageType, boolean) constructor
	 * each ends in an exception.
	 */
	public static AbstractMessage read(InputStream is) throws IOException, ParseException {

		int code	= (is != null) ? is.read() : -1;

		if (code == -1){
			throw new IOException("Connection closed");
		}

		MessageType messageType = MessageType.fromCode(code);

		if (messageType == null){
			throw new ParseException("Unknown messageType " + code, 1);
		}

		byte connectionId = (byte)is.read();

		// now read the length
		int length = readLength(is);

		// read the content
		byte[] content = new byte[length];

		if (length > 0) {
			int count = SocketUtil.readUpTo(is, content, 0, length);

			// readUpTo may return fewer bytes than asked for, so a short count is treated as a
			// truncated frame.
			if (count != length) {
				throw new ParseException("MessageType: " + messageType.name() + " Failed to read data"
						+ " got:" + count + " expected:" + length, count);
			}
		}

		if (AdyenBuildConfig.DEBUG) {
			Log.d(logTag, "MessageType: " + messageType.name() + " data: "
					+ Util.abbreviateLongText(new String(content)) + " length:" + length);
		}

		// read the crc and check it
		Checksum crc8 = new CRC8();
		crc8.update(content, 0, content.length);

		// Both sides are narrowed to a byte so the comparison matches the single CRC byte written
		// by serialize.
		byte expectedCrc = (byte) (crc8.getValue() & 0xff);
		byte crc = (byte) (is.read() & 0xff);

		if (expectedCrc != crc) {
			throw new IOException("CRC ERROR" + " expected:" + expectedCrc + " received:" + crc);
		}

		try {
			// The message is marked as remotely initiated and gets its connection id before
			// parseContent runs.
			AbstractMessage message = messageType.getMessageClass().getDeclaredConstructor(MessageType.class, boolean.class).newInstance(messageType, false);
			message.setConnectionId(connectionId);

			// now let the message parse its content
			message.parseContent(content);
			return message;
		} catch (NoSuchMethodException e) {
			throw new IOException("MessageType: " + messageType.name() + " Calling constructor for MessageType:" + messageType.name() + " failed " + e.getMessage());
		} catch (SecurityException e) {
			throw new IOException("MessageType: " + messageType.name() + " Calling constructor for MessageType:" + messageType.name() + " failed " + e.getMessage());
		} catch (InstantiationException e) {
			throw new IOException("MessageType: " + messageType.name() + " Calling constructor for MessageType:" + messageType.name() + " failed " + e.getMessage());
		} catch (IllegalAccessException e) {
			throw new IOException("MessageType: " + messageType.name() + " Calling constructor for MessageType:" + messageType.name() + " failed " + e.getMessage());
		} catch (IllegalArgumentException e) {
			throw new IOException("MessageType: " + messageType.name() + " Calling constructor for MessageType:" + messageType.name() + " failed " + e.getMessage());
		} catch (InvocationTargetException e) {
			throw new IOException("MessageType: " + messageType.name() + " Calling constructor for MessageType:" + messageType.name() + " failed " + e.getMessage());
		}
	}

	public final MessageType getMessageType() {
		return this.messageType;
	}

	public final boolean isLocalInitiated() {
		return this.localInitiated;
	}

	public void setConnectionId (Byte connectionId) {
		this.connectionId = connectionId;
	}
	
	public Byte getConnectionId () {
		return this.connectionId;
	}

	@Override
	public String toString() {
		return "AbstractMessage [messageType=" + messageType + ", localInitiated=" + localInitiated + ", connectionId=" + connectionId + "]";
	}

	/**
	 * Hashes the same three fields that equals compares, so equal messages get equal hash codes;
	 * the payload is part of neither.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((connectionId == null) ? 0 : connectionId.hashCode());
		result = prime * result + (localInitiated ? 1231 : 1237);
		result = prime * result + ((messageType != null) ? messageType.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		AbstractMessage other = (AbstractMessage) obj;
		if (connectionId == null) {
			if (other.connectionId != null) return false;
		} else if (!connectionId.equals(other.connectionId)) return false;
		if (localInitiated != other.localInitiated) return false;
		return (messageType == other.messageType);
	}
}
