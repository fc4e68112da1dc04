/*
 * Sends one post through UrlPostClient.postBytes over a MessageHandler connected to a loopback
 * socket. A thread on the server side speaks the relay's frame format. The terminal helper must
 * start that thread before post connects. The thread reads the UrlPostSetup and answers with a
 * UrlPostSetupAck of the chosen status. If the setup is accepted, it collects UrlPostData frames
 * up to the final request frame, records the URL and body in terminalSaw, and sends the reply back
 * as one final response frame. close tears down the handler, the client socket and then the
 * server.
 */
package com.adyen.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.adyen.transport.message.AbstractMessage;
import com.adyen.transport.message.MessageType;
import com.adyen.transport.message.UrlPostData;
import com.adyen.transport.message.UrlPostSetup;
import com.adyen.transport.message.UrlPostSetupAck;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The library posts its SOAP and JSON requests to the terminal through the framed relay (the
 * Bluetooth link). Here the link is a socket on 127.0.0.1 and the terminal a stand-in that answers
 * one post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlPostRelayTest {

    /**
     * The URL travels inside the setup frame, and the test compares it with what the server side
     * recorded.
     */
    private static final String URL = "http://bluetooth-remote/posregister/services/PosRegister/v18";

    private ServerSocket server;
    private Socket phoneSide;
    private MessageHandler handler;
    private final AtomicReference<String> terminalSaw = new AtomicReference<>();

    @Before
    public void connect() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    }

    @After
    public void close() throws Exception {
        // handler and phoneSide are only set once post runs, so each is null-checked before
        // closing.
        if (handler != null) {
            handler.close();
        }
        if (phoneSide != null) {
            phoneSide.close();
        }
        server.close();
    }

    /** Starts the stand-in terminal, which answers the post with the given setup status and reply. */
    private void terminal(final UrlPostSetupAck.Status status, final String reply) {
        Thread terminal = new Thread(() -> {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                // The first frame from the phone must be the setup. Its connection id is reused in
                // the ack and in the response frame.
                UrlPostSetup setup = (UrlPostSetup) AbstractMessage.read(in);
                Byte id = setup.getConnectionId();
                out.write(new UrlPostSetupAck(id, status).serialize());
                // After a refused setup no more frames are parsed. The loop only drains the socket
                // until the phone closes it, so the server side does not close the link first.
                if (status != UrlPostSetupAck.Status.Online_Url_Accepted) {
                    while (in.read() != -1) {
                        // the link stays up until the phone closes it
                    }
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                AbstractMessage data;
                // A request body may span several data frames. Each frame's content is appended,
                // including that of the frame typed urlPostRequestFinData, after which the loop
                // stops.
                do {
                    data = AbstractMessage.read(in);
                    body.write(((UrlPostData) data).getContent());
                } while (data.getMessageType() != MessageType.urlPostRequestFinData);
                terminalSaw.set(setup.getUrl() + " " + body.toString("UTF-8"));
                // The whole reply goes out in a single final response frame that carries the
                // setup's connection id.
                out.write(new UrlPostData(MessageType.urlPostResponseFinData, id, reply.getBytes("UTF-8")).serialize());
                // One more frame from the phone is read and discarded before draining.
                AbstractMessage.read(in);
                while (in.read() != -1) {
                    // the link stays up until the phone closes it
                }
            } catch (Exception e) {
                // compareAndSet stores the error only when nothing was recorded yet, so the
                // assertion on terminalSaw shows the failure text.
                terminalSaw.compareAndSet(null, "terminal failed: " + e);
            }
        });
        // Daemon, so a thread still blocked in accept or read does not keep the JVM alive after
        // the tests.
        terminal.setDaemon(true);
        terminal.start();
    }

    private byte[] post(String request) throws Exception {
        // Connects to the listening server socket. The terminal thread has to be started first to
        // accept this connection.
        phoneSide = new Socket(server.getInetAddress(), server.getLocalPort());
        handler = new MessageHandler("test");
        handler.start(null, phoneSide.getInputStream(), phoneSide.getOutputStream(), RuntimeEnvironment.getApplication());
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/xml");
        // 10000 is the timeout argument passed to postBytes.
        return new UrlPostClient().postBytes(handler, URL, headers, request.getBytes("UTF-8"), 10000);
    }

    @Test
    public void aRequestReachesTheTerminalAndItsAnswerComesBack() throws Exception {
        terminal(UrlPostSetupAck.Status.Online_Url_Accepted, "<statusTenderResponse/>");

        byte[] answer = post("<statusTender/>");

        assertEquals("<statusTenderResponse/>", new String(answer, "UTF-8"));
        assertEquals(URL + " <statusTender/>", terminalSaw.get());
    }

    @Test
    public void aTerminalThatIsOfflineFailsThePost() throws Exception {
        terminal(UrlPostSetupAck.Status.Offline, null);
        try {
            post("<statusTender/>");
            fail("the post succeeded against an offline terminal");
        } catch (IOException e) {
            // The IOException message must mention offline, which ties the failure to the Offline
            // ack.
            assertTrue(e.getMessage(), e.getMessage().contains("offline"));
        }
    }
}
