/*
 * Applies settings received from the peer to a connection. It merges the connection's local
 * settings with the remote ones, stores the result, schedules an onSettings callback and sends the
 * merged settings through the writer. Afterwards the change in size is added to each open stream's
 * window.
 */
package unnamed;

import java.io.IOException;

public final class SettingsUpdateTask implements Supplier {
    public final ReaderRunnable connection;
    public final Settings remoteSettings;

    public SettingsUpdateTask(ReaderRunnable connection, Settings remoteSettings) {
        this.connection = connection;
        this.remoteSettings = remoteSettings;
    }

    @Override // unnamed.Supplier
    public final Object invoke() {
        ReaderRunnable reader = this.connection;
        Settings remoteSettings = this.remoteSettings;
        ResultHolder holder = new ResultHolder();
        Connection parentConnection = reader.connection;
        PingSource[] pingSourceArr = null;
        long delta;
        // The writer is locked before the connection. The send below stays under the writer lock
        // after the connection lock has been released.
        synchronized (parentConnection.writer) {
            synchronized (parentConnection) {
                Settings mergedSettings = parentConnection.localSettings;
                Settings newSettings = new Settings();
                mergedSettings.getClass();
                // Indices 0 to 9 are copied when their mask bit is set, and remote values then
                // override the same indices. For example, local bit 4 and remote bits 4 and 7 give
                // the remote values at 4 and 7.
                for (int i = 0; i < 10; i++) {
                    if (((1 << i) & mergedSettings.mask) != 0) {
                        newSettings.set(i, mergedSettings.values[i]);
                    }
                }
                for (int i2 = 0; i2 < 10; i2++) {
                    if (((1 << i2) & remoteSettings.mask) != 0) {
                        newSettings.set(i2, remoteSettings.values[i2]);
                    }
                }
                holder.value = newSettings;
                // The streams are snapshotted only when the size changed, so their windows can be
                // adjusted outside both locks.
                long size = newSettings.size() - mergedSettings.size();
                delta = size;
                if (size != 0 && !parentConnection.streams.isEmpty()) {
                    pingSourceArr = (PingSource[]) parentConnection.streams.values().toArray(new PingSource[0]);
                }
                Settings settings2 = (Settings) holder.value;
                settings2.getClass();
                parentConnection.localSettings = settings2;
                Scheduler2.execute(parentConnection.executor, parentConnection.connectionName + " onSettings", new CallbackInvoker(parentConnection, holder));
            }
            try {
                parentConnection.writer.sendSettings((Settings) holder.value);
            } catch (IOException e) {
                ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
                // A failed send terminates the connection, passing PROTOCOL_ERROR as both codes.
                parentConnection.terminate(errorCode, errorCode, e);
            }
        }
        if (pingSourceArr != null) {
            for (PingSource pingSource : pingSourceArr) {
                synchronized (pingSource) {
                    long size2 = delta;
                    // A negative delta shrinks the window. Waiting threads are woken only when the
                    // window grows.
                    pingSource.window = size2 + pingSource.window;
                    if (size2 > 0) {
                        pingSource.notifyAll();
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
