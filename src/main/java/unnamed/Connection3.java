/*
 * Contract for a connection that sends raw bytes and whose connected state callers can query.
 */
package unnamed;

public interface Connection3 {
    void close();
    void disconnect();
    void connect();
    boolean isConnected();
    void send(byte[] data);
}
