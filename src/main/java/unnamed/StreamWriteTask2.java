/*
 * Calls the connection's writer with the stream id, the increment and a true flag, then returns
 * Unit. An IOException closes the connection, passing PROTOCOL_ERROR as both error codes along
 * with the exception.
 */
package unnamed;

import java.io.IOException;

public final class StreamWriteTask2 implements Supplier {
	public final Connection connection;
	public final int streamId;
	public final int increment;

	public StreamWriteTask2(Connection connection, int streamId, int increment) {
		this.connection = connection;
		this.streamId = streamId;
		this.increment = increment;
	}

	@Override
	public final Object invoke() {
		try {
			this.connection.writer.write(this.streamId, this.increment, true);
		} catch (IOException e) {
			ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
			this.connection.close(errorCode, errorCode, e);
		}
		return Unit.INSTANCE;
	}
}
