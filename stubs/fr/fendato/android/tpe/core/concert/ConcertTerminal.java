/*
 * Stand-in for a Concert payment terminal (TPE) on the network, the other side of ConcertConnectionProtocol and its
 * PaymentRequestTask: a plain socket server at the terminal's address (the settings screen's) on the protocol's port
 * 5000. It reads each request line in the protocol's fields (tag, three-digit length, value: CA the till, CB the
 * amount in cents, CD 0 a debit or 1 a credit), records it, and answers in the same fields with the till, the state
 * AE (10 accepted, 01 refused) and the amount, then closes: a credit is accepted, a debit up to its card's limit.
 * A connection that sends nothing, the app's state probe, is closed.
 */
package fr.fendato.android.tpe.core.concert;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConcertTerminal implements Closeable {
    private final ServerSocket server;
    /** The limit in cents up to which the terminal's card authorises a debit. */
    private final long limit;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public ConcertTerminal(String address, long limit) throws IOException {
        this.limit = limit;
        server = new ServerSocket(5000, 5, InetAddress.getByName(address));
        Thread thread = new Thread(this::serve, "ConcertTerminal");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                String request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1)).readLine();
                if (request == null) continue;
                requests.add(request);
                String amount = field(request, "CB");
                boolean accepted = "1".equals(field(request, "CD")) || Long.parseLong(amount) <= limit;
                OutputStream out = client.getOutputStream();
                out.write((tag("CA", field(request, "CA")) + tag("AE", accepted ? "10" : "01") + tag("CB", amount))
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** The value of a field of a message. */
    private static String field(String message, String tag) {
        int i = 0;
        while (!message.startsWith(tag, i)) i += 5 + Integer.parseInt(message.substring(i + 2, i + 5));
        return message.substring(i + 5, i + 5 + Integer.parseInt(message.substring(i + 2, i + 5)));
    }

    private static String tag(String name, String value) {
        return name + String.format(Locale.US, "%03d", value.length()) + value;
    }

    /** The request lines the terminal was sent, oldest first. */
    public List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
