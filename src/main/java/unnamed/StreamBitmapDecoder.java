/*
 * Decodes a bitmap from an InputStream. The stream is wrapped in a buffered recyclable stream,
 * then in an exception-catching wrapper taken from a shared pool, then in a limited stream. A
 * stream image source built with the sampler's header parsers and byte pool is then passed to
 * BitmapSampler.decode. Whether or not decode throws, the wrapper goes back to the pool and any
 * buffer created here is released.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;

public final class StreamBitmapDecoder implements ClassConverter {
  public final BitmapSampler loader;
  public final ByteArrayPool arrayPool;

  @Override
  public final boolean canHandle(Object source, Context2 options) {
    // The cast fails for a source that is not a stream. Any stream is accepted.
    InputStream stream = (InputStream)source;
    return true;
  }

  public StreamBitmapDecoder(BitmapSampler loader, ByteArrayPool arrayPool) {
    this.loader = loader;
    this.arrayPool = arrayPool;
  }

  @Override
  public final Expression decode(Object source, int width, int height, Context2 options) throws IOException {
    InputStream stream = (InputStream)source;

    boolean ownsStream;
    RecyclableInputStream bufferedStream;
    // A stream that is already buffered belongs to the caller, so ownsStream stays false and the
    // stream is not released here.
    if (stream instanceof RecyclableInputStream) {
      bufferedStream = (RecyclableInputStream)stream;
      ownsStream = false;
    } else {
      bufferedStream = new RecyclableInputStream(stream, this.arrayPool);
      ownsStream = true;
    }

    // Reuse a pooled wrapper when one is free.
    ArrayDeque pool = ExceptionCatchingStream.POOL;
    ExceptionCatchingStream pooled;
    // The pool is shared statically, so both poll and offer lock on it.
    synchronized(pool) {
      pooled = (ExceptionCatchingStream)pool.poll();
    }

    ExceptionCatchingStream exceptionStream = pooled == null ? new ExceptionCatchingStream() : pooled;
    exceptionStream.source = bufferedStream;
    LimitedInputStream markStream = new LimitedInputStream(exceptionStream);
    ProgressHolder callbacks = new ProgressHolder(bufferedStream, exceptionStream, false);

    BitmapResult result;
    try {
      BitmapSampler loader = this.loader;
      ArrayList parsers = loader.headerParsers;
      ByteArrayPool samplerPool = loader.byteArrayPool;
      StreamImageSource imageSource = new StreamImageSource();
      // Both sampler fields are null-checked before use and fail with "Argument must not be null".
      Checks.checkNotNull(samplerPool, "Argument must not be null");
      imageSource.arrayPool = samplerPool;
      Checks.checkNotNull(parsers, "Argument must not be null");
      imageSource.parsers = parsers;
      imageSource.rewinder = new StreamRewinder(markStream, samplerPool);
      result = loader.decode(imageSource, width, height, options, callbacks);
    } finally {
      // Hand the wrapper back to the pool and release the buffer created here.
      exceptionStream.caught = null;
      // caught and source are both cleared, so a pooled wrapper holds neither this stream nor a
      // stale error for its next user.
      exceptionStream.source = null;
      synchronized(ExceptionCatchingStream.POOL) {
        ExceptionCatchingStream.POOL.offer(exceptionStream);
      }

      if (ownsStream) {
        bufferedStream.release();
      }

    }

    return result;
  }
}
