/*
 * Task that writes a stream reset with the stored error code for one stream id. If the write
 * throws IOException, the whole connection is closed, with PROTOCOL_ERROR given for both codes.
 * Unit.INSTANCE is returned on both paths.
 */
package unnamed;

import java.io.IOException;

public final class StreamWriteTask implements Supplier {
    public final Connection connection;
    public final int streamId;
    public final ErrorCode errorCode;

    public StreamWriteTask(Connection connection, int streamId, ErrorCode errorCode) {
        this.connection = connection;
        this.streamId = streamId;
        this.errorCode = errorCode;
    }

    public final Object invoke() {
        try {
            Connection connection = this.connection;
            int i = this.streamId;
            ErrorCode errorCode = this.errorCode;
            // getClass throws NullPointerException for a null error code before anything is
            // written.
            errorCode.getClass();
            connection.writer.resetStream(i, errorCode);
        } catch (IOException e) {
            Connection connection2 = this.connection;
            ErrorCode errorCode2 = ErrorCode.PROTOCOL_ERROR;
            connection2.close(errorCode2, errorCode2, e);
        }
        return Unit.INSTANCE;
    }
}
