package unnamed;

import com.zebra.sdk.comm.ConnectionException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream adapter over a PrinterConnection. Only the array overloads write anything.
 */
public final class ConnectionOutputStream extends OutputStream
{
  public final PrinterConnection connection;

public ConnectionOutputStream(PrinterConnection connection) {
    this.connection = connection;
 }

 /**
  * Always throws an {@code IOException}
  *
  * @throws IOException Indicates that a write is attempted as these must be
  *     performed a byte[] or byte[], offset, and count rather than a
  *     single byte at a time
  */
 @Override
 public final void write(int b) throws IOException {
     // Single-byte writes are refused, so callers must pass whole arrays or slices.
     throw new IOException("This method is not implemented.");
}

 @Override
 public final void write(byte[] bytes) {
     try {
         this.connection.write(bytes);
     } catch (ConnectionException e) {
         // The ConnectionException is re-raised as an IOException carrying only its localized
         // message, not the original exception.
         ExceptionThrowers.throwIOException(e.getLocalizedMessage());
     }
 }

 @Override
 public final void write(byte[] bytes, int offset, int count) {
     try {
         this.connection.write(bytes, offset, count);
     } catch (ConnectionException e) {
         ExceptionThrowers.throwIOException(e.getLocalizedMessage());
     }
 }
}
