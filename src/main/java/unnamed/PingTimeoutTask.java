package unnamed;

import java.net.SocketTimeoutException;

/**
 * Timeout that cancels the stream and sends a ping over its connection.
 */
public final class PingTimeoutTask extends Task3 {
	public final PingSource owner;

	public PingTimeoutTask(PingSource owner) {
		this.owner = owner;
	}

	/**
	 * Cancels the stream first, then sends at most one ping at a time on its connection; the
	 * answer is due within one second.
	 */
	@Override
	public final void sendPing() {
		owner.finish(ErrorCode.CANCEL);
		Connection connection = owner.connection;
		synchronized (connection) {
			// When pingsAnswered is less than pingsSent, an earlier ping is still pending and no
			// new one is sent.
			if (connection.pingsAnswered < connection.pingsSent) return; // a ping is still unanswered
			connection.pingsSent++;
			connection.pingDeadline = System.nanoTime() + 1000000000L;
		}
		WorkQueue.schedule(connection.scheduler, connection.name + " ping", new PingCallback(connection, 2));
	}

	public final void checkTimeout() throws SocketTimeoutException {
		if (hasTimedOut()) throw new SocketTimeoutException("timeout");
	}
}
