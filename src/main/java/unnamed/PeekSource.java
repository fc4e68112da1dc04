package unnamed;

/**
 * Reads data from a {@link BufferedSource} without consuming it.
 */
public final class PeekSource implements Source {
  /**
   * Peeks at the upstream buffer in place: bytes are copied out from offset pos and never removed.
   */
  public final BufferedSource upstream;
  public final Buffer buffer;
  public Segment expectedSegment;
  public int expectedSegmentPos;
  public long pos;
  public boolean closed;

  public PeekSource(BufferedSource upstream) {
    this.upstream = upstream;
    this.buffer = upstream.buffer();
    this.expectedSegment = buffer.head;
    // -1 marks that no head segment was recorded because the buffer was empty at construction.
    this.expectedSegmentPos = expectedSegment != null
        ? expectedSegment.b
        : -1;
  }

  @Override public long read(Buffer sink, long byteCount) {
    if (byteCount < 0) {
      ArgumentErrors.fail(StringBuilders.withPrefix(byteCount, "byteCount < 0: "));
      return 0;
    }
    if (closed) {
      ExceptionUtils.reportError("closed");
      return 0;
    }
    // Source becomes invalid if there is an expected Segment and it and the expected position
    // do not match the current head and head position of the upstream buffer
    if (expectedSegment != null
        && (expectedSegment != buffer.head || expectedSegmentPos != buffer.head.b)) {
      ExceptionUtils.reportError("Peek source is invalid because upstream source was used");
      return 0;
    }
    // A zero-byte read still goes through the closed and validity checks above.
    if (byteCount == 0) return 0;

    // Asks upstream for one byte past what was already peeked; false means upstream is exhausted.
    if (!upstream.request(pos + 1)) return -1;
    if (expectedSegment == null && buffer.head != null) {
      // Only once the buffer actually holds data should an expected Segment and position
      // be recorded. This allows reads from the peek source to repeatedly return -1 and for data
      // to be added later.
      expectedSegment = buffer.head;
      expectedSegmentPos = buffer.head.b;
    }

    // Copies only what is buffered past pos; e.g. size 10, pos 4, byteCount 100 copies 6 bytes.
    long toCopy = Math.min(byteCount, buffer.size - pos);
    buffer.copyTo(sink, pos, toCopy);
    pos += toCopy;
    return toCopy;
  }

  @Override public Timeout2 timeout() {
    return upstream.timeout();
  }

  @Override public void close() {
    closed = true;
  }
}
