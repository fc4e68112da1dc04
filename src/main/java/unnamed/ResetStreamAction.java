/*
 * Sends a window update for one stream on a multiplexed connection. If the write fails with an
 * IOException, the whole connection is closed with PROTOCOL_ERROR given as both error codes, along
 * with the exception.
 */
package unnamed;

import java.io.IOException;

public final class ResetStreamAction implements Supplier {
   public final MultiplexedConnection connection;
   public final int streamId;
   public final long increment;

   public ResetStreamAction(MultiplexedConnection connection, int streamId, long increment) {
      this.connection = connection;
      this.streamId = streamId;
      this.increment = increment;
   }

   @Override
   public final Object invoke() {
      MultiplexedConnection connection = this.connection;
      int streamId = this.streamId;
      long increment = this.increment;
      try {
         connection.writer.windowUpdate(streamId, increment);
      } catch (IOException e) {
         StreamErrorCode errorCode = StreamErrorCode.PROTOCOL_ERROR;
         connection.close(errorCode, errorCode, e);
      }
      // Returns the unit value whether the write succeeded or the connection was closed.
      return UnitValue.INSTANCE;
   }
}
