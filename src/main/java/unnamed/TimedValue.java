/*
 * Exposes a key, a long and a buffer as the content type, length and source of a ContentBody.
 */
package unnamed;

public final class TimedValue extends ContentBody {

	public final Key2 key;
	public final long time;
	public final Buffer2 value;

	public TimedValue(final Key2 key, final long time, final Buffer2 value) {
		this.key = key;
		this.time = time;
		this.value = value;
	}

	@Override
	public final long contentLength() {
		// The length reported is the time field as stored.
		return time;
	}

	@Override
	public final Key2 contentType() {
		return key;
	}

	@Override
	public final ByteSource2 source() {
		return value;
	}

}
