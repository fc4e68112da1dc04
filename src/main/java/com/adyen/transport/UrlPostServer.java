/*
 * Bridges a terminal's URL POST, carried as a series of messages, to either a local handler queue
 * or an HTTP server, and streams the reply back as messages. A urlPostSetup in received() records
 * the request, wires pipes when a local handler queue exists, and starts this object as a worker
 * thread. Later request data messages are written to outputStream until the declared length is
 * reached or a fin message arrives; that sets requestComplete and wakes the worker through lock.
 * The worker then relays the handler's or server's reply into outbox in 1024-byte chunks, and each
 * acknowledgement from the terminal takes the next one, so the terminal paces the transfer. The
 * aborted flag is set by a client failure, a closed connection or a worker error, and stops both
 * sides.
 */
package com.adyen.transport;

import android.util.Log;

import com.adyen.library.AdyenBuildConfig;
import com.adyen.library.ServerMode;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.transport.message.AbstractMessage;
import com.adyen.transport.message.BluetoothSerialVersion;
import com.adyen.transport.message.MessageType;
import com.adyen.transport.message.PostResponseStart;
import com.adyen.transport.message.UrlPostData;
import com.adyen.transport.message.UrlPostDataAck;
import com.adyen.transport.message.UrlPostFailed;
import com.adyen.transport.message.UrlPostFailedAck;
import com.adyen.transport.message.UrlPostSetup;
import com.adyen.transport.message.UrlPostSetupAck;
import com.adyen.transport.message.UrlPostSetupAck.Status;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Acts both as the message listener on the receive thread and as the Runnable started once per
 * setup; reply messages it builds carry terminalId as their connection id.
 */
public class UrlPostServer implements MessageReceived, Runnable {

    private static final String logTag = "adyen-lib-" + UrlPostServer.class.getSimpleName();
    private boolean offline = false;
    /**
     * Replies produced by the worker; received() sends them one at a time with blocking takeFirst
     * as the terminal acknowledges, and run() adds a failure at the front so it overtakes queued
     * data.
     */
    private BlockingDeque<AbstractMessage> outbox = new LinkedBlockingDeque<>();
	private UrlPostContainer container;
	
	/**
	 * Local-handler path only: read end of the pipe the handler writes its reply into.
	 */
	private InputStream inputStream;
	/**
	 * Destination of request bytes: the pipe to the local handler, or the HTTP body stream set by
	 * sendRequest; null means no stream yet, which the setup wait loop and the data case both
	 * check.
	 */
	private OutputStream outputStream;
	private Map<String, String> headers;
    private String url;
	private final Byte terminalId;
	/**
	 * Guards requestComplete; the worker waits on it, and received() and connectionClosed() notify
	 * it.
	 */
	private Object lock = new Object();
	/**
	 * Request bytes still expected: set from the setup's content length and reduced by each data
	 * message.
	 */
	private int pendingBytes;
	private boolean aborted = false;
	private boolean requestComplete = false;
    /**
     * Kept so connectionClosed can close the stream relayResponse is reading and end a blocked
     * read.
     */
    private InputStream responseStream = null;
    /**
     * Hands the setup's request from the receive thread to the worker; only the HTTP path polls
     * it.
     */
    private Queue<MessageFromTerminalToServer> pendingRequests = new LinkedBlockingQueue<>();

    class MessageFromTerminalToServer {
        private String url;
        private Map<String, String> headers;
        private int contentLength;

        MessageFromTerminalToServer(String url, Map<String,String> headers, int contentLength)
        {
            this.url = url;
            this.headers = headers;
            this.contentLength = contentLength;
        }

        String getUrl() {
            return url;
        }

        Map<String, String> getHeaders() {
            return headers;
        }

        int getContentLength() {
            return contentLength;
        }
    }
	
	public UrlPostServer(Byte terminalId) {
		this.terminalId = terminalId;
	}
	
	@Override
	public void received(MessageHandler server,AbstractMessage msg) {
        if (AdyenBuildConfig.DEBUG)
            Log.d(logTag, "received " + msg.getMessageType().name() + " from " + terminalId);
		switch (msg.getMessageType()) {
		// The terminal has taken the response start, so the next queued reply, if any, goes out
		// without waiting.
		case postResponseStartAck:
            if (!outbox.isEmpty())
                try {
                    server.enqueueMessage(outbox.takeFirst());
                } catch (InterruptedException e) {
                    LogDiagnose.logException(logTag, "", e, true);
                }
            break;
		case urlPostRequestData:
		case urlPostRequestFinData:

            // While a reply is queued, such as the failure run() puts first after an error, it
            // goes out in place of an acknowledgement and this data is not written.
            if (!outbox.isEmpty()) {
                try {
                    server.enqueueMessage(outbox.takeFirst());
                } catch (InterruptedException e) {
                    LogDiagnose.logException(logTag, "", e, true);
                }
                return;
            }

            MessageType ackMessageType;
            if (msg.getMessageType() == MessageType.urlPostRequestData)
                ackMessageType = MessageType.urlPostRequestDataAck;
            else
                ackMessageType = MessageType.urlPostRequestFinDataAck;

            try {

                if (outputStream != null) {
                    // A write to the local pipe can block until the handler reads, since the
                    // pipe's buffer is bounded.
                    outputStream.write(((UrlPostData)msg).getContent());
                    pendingBytes-=((UrlPostData)msg).getContent().length;

                    if (AdyenBuildConfig.DEBUG)
                        Log.d(logTag, "pending bytes: "+pendingBytes);

                    // Example: content length 2500 sent as 1024, 1024 and 452 bytes leaves 1476,
                    // 452, then 0, so the third chunk completes the request even without a fin
                    // message.
                    if(msg.getMessageType() == MessageType.urlPostRequestFinData || pendingBytes == 0){
                        outputStream.flush();
                        synchronized (lock) {
                            requestComplete = true;
                            lock.notify();
                        }
                        server.enqueueMessage(new UrlPostDataAck(ackMessageType, msg.getConnectionId(),UrlPostDataAck.Status.Final));
                        // takeFirst blocks this thread until the worker queues its first reply
                        // message, then sends it to the terminal.
                        try {
                            server.enqueueMessage(outbox.takeFirst());
                        } catch (InterruptedException e) {
                            LogDiagnose.logException(logTag, "", e, true);
                        }
                        return;
                    } else {
                        // More bytes are expected but the request was aborted, so Final tells the
                        // terminal to stop sending.
                        if (aborted) {
                            server.enqueueMessage(new UrlPostDataAck(ackMessageType, msg.getConnectionId(),UrlPostDataAck.Status.Final));
                            return;
                        }

                        server.enqueueMessage(new UrlPostDataAck(ackMessageType, msg.getConnectionId(),UrlPostDataAck.Status.Ok));
                        return;
                    }
                }else{
                    // No request stream exists, so Closed is returned and the data is dropped.
                    server.enqueueMessage(new UrlPostDataAck(ackMessageType, msg.getConnectionId(),UrlPostDataAck.Status.Closed));
                    return;
                }
            } catch (IOException e) {
                Log.w("Failed","",e);
                server.enqueueMessage(new UrlPostDataAck(ackMessageType, msg.getConnectionId(),UrlPostDataAck.Status.Closed));
                return;
            }
		case urlPostResponseDataAck:
            // Each acknowledged response chunk pulls the next; takeFirst waits if the worker has
            // not queued it yet.
            try {
                server.enqueueMessage(outbox.takeFirst());
            } catch (InterruptedException e) {
                LogDiagnose.logException(logTag, "", e, true);
            }
            break;
        case urlPostClientFailed:
            // Wakes a worker waiting for request data so it sees aborted and returns.
            aborted = true;
            synchronized (lock) {
                lock.notify();
            }
            server.enqueueMessage(new UrlPostFailedAck(MessageType.urlPostClientFailedAck, msg.getConnectionId(), UrlPostFailedAck.Status.Ok));
            break;
        case urlPostServerFailedAck:
            // all we can do is remove our queue entry
            // this message is a response to the failure message generated in run()
            server.removeRemoteNotify(terminalId);
            break;
        case urlPostResponseFinDataAck:
            // all we can do is remove our queue entry
            server.removeRemoteNotify(terminalId);
            break;
        case urlPostSetup:
			if (offline) {
                {
                    server.enqueueMessage(new UrlPostSetupAck(msg.getConnectionId(), Status.Offline));
                    return;
                }
            }  
			
			UrlPostSetup upr = (UrlPostSetup) msg;

            // look up a local handler queue for this url, if any
            BlockingDeque<UrlPostContainer> deque = server.getUrlPostQueue(upr.getUrl(), false);

            if (AdyenBuildConfig.DEBUG)
                Log.d(logTag, String.format("Received request for url:%s type:%s length:%s",upr.getUrl(),upr.getMessageType().name(),upr.getContentLength()));
			
			headers = upr.getParams();
            url = upr.getUrl();
			pendingBytes = upr.getContentLength();
			// Reset before the worker starts so it waits for this request's data rather than a
			// previous one.
			synchronized (lock) {
				requestComplete = false;
			}
            // queue the outbound call to let the thread handle it
            MessageFromTerminalToServer  request = new MessageFromTerminalToServer(upr.getUrl(), upr.getParams(),  upr.getContentLength());

            pendingRequests.add(request);

            if (deque != null) {
                container = new UrlPostContainer(upr.getUrl(), upr.getParams(), upr.getContentLength());
                try {
                    // Two pipe pairs: the handler reads the request from inStream, fed by
                    // outputStream here, and writes its reply to outStream, which this object
                    // reads through inputStream.
                    PipedInputStream inStream = new PipedInputStream();
                    inputStream = new PipedInputStream();
                    PipedOutputStream outStream = new PipedOutputStream((PipedInputStream) inputStream);
                    outputStream = new PipedOutputStream(inStream);
                    container.setInputStream(inStream);
                    container.setOutputStream(outStream);
                    try {
                        // Hands the container to the local handler that serves this url.
                        deque.putLast(container);
                    } catch (InterruptedException e) {
                        LogDiagnose.logException(logTag, "", e, true);
                    }

                } catch (IOException e) {
                    Log.w(logTag, "Failed to create UrlPostContainer",e);
                    server.enqueueMessage(new UrlPostSetupAck(msg.getConnectionId(), Status.Failed));
                    break;
                }
            }
			new Thread(this).start();
			
			// Polls every 100 ms; on the local path outputStream is already set, on the HTTP path
			// it waits until sendRequest opens the body stream or a worker error sets aborted.
			while (outputStream == null && !aborted) {
				// give worker thread time to set up
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					LogDiagnose.logException(logTag, "", e, true);
				}
			}
			
			if (outputStream == null) {
				// something went wrong when setting up UP stream
				server.enqueueMessage(new UrlPostSetupAck(msg.getConnectionId(), Status.Failed));
				break;
			}
			
			// stream is up
			server.enqueueMessage(new UrlPostSetupAck(msg.getConnectionId(), Status.Online_Url_Accepted));
			break;
		default:
			Log.w(logTag, "Not for me " + outputStream + inputStream);
		}
	}

	
	@Override
	public void connectionClosed(String reason){
		// Wakes a worker waiting for request data and closes any response being read, so the
		// worker thread can finish.
		aborted = true;
		synchronized (lock) {
			lock.notify();
		}

        if (responseStream != null) {
            try {
                responseStream.close();
            } catch (IOException e) {
                LogDiagnose.logException(logTag, "", e, true);
            }
        }
	}
	
	// asynchronous thread to call the external side
	@Override
	public void run() {
		try {

            if (container != null) {
                // a local handler serves this UrlPost through the pipes

                handleInternal();
            } else {
                MessageFromTerminalToServer req = pendingRequests.poll();
                if (req != null) {
                    sendRequest(req);
                }
            }
		} catch (Throwable e) {
			Log.w(logTag, "Failed", e);
			// abort
			aborted = true;
			// Put first so the next takeFirst in received() sends the failure before any queued
			// data; the terminal's urlPostServerFailedAck then removes the notify entry.
			outbox.addFirst(new UrlPostFailed(MessageType.urlPostServerFailed, terminalId, e.getMessage()));
		}
	}
	
	private void handleInternal() throws IOException, InterruptedException {

		try {
			// first wait until input data is done
			synchronized (lock) {
				try {
					while (!requestComplete && !aborted)
						lock.wait();
				} catch (Exception e) {
					LogDiagnose.logException(logTag, "", e, true);
				}
			}
			// Closing the request pipe gives the local handler end of input, so it can build its
			// reply.
			outputStream.close();
			if (aborted)
				return;
			 relayResponse(inputStream);
		} finally {
			try {
				// Closed on every exit, including abort, so the reply pipe is released.
				inputStream.close();
			} catch (IOException e) {
				Log.w(logTag, "handleInternal failed", e);
			}
		}
	}

    private void sendRequest(MessageFromTerminalToServer request) throws NotYetRegisteredException, IOException, InterruptedException, KeyManagementException, NoSuchAlgorithmException {

        HttpURLConnection con = null;

        try {

            URL u = new URL(request.getUrl());
            con = (HttpURLConnection) u.openConnection();

            HttpURLConnection finalCon = con;
            // In DEV server mode an HTTPS connection gets its own TLSv1.2 context; init with three
            // nulls uses the default key managers, trust managers and random source.
            if (LibraryReal.getLib().getServerMode() == ServerMode.DEV) {

                if (finalCon instanceof HttpsURLConnection) {

                    HttpsURLConnection sCon = (HttpsURLConnection) finalCon;
                    SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                    sslContext.init(null, null, null);

                    sCon.setSSLSocketFactory(sslContext.getSocketFactory());

                }
            }

            // Only the connect timeout is set; reads keep the connection's default.
            con.setConnectTimeout(60000);

            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);

            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                con.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // A positive length streams the body unbuffered with a fixed Content-Length; zero or
            // less leaves the connection's default handling of the body.
            if (request.getContentLength() > 0)
                con.setFixedLengthStreamingMode(request.getContentLength());

            // getOutputStream opens the connection; assigning outputStream releases the setup wait
            // loop in received(), which then accepts the url.
            outputStream = new BufferedOutputStream(con.getOutputStream());
            synchronized (lock) {
                try {
                    // Blocks the worker until received() has written all request bytes or the
                    // request is aborted.
                    while (!requestComplete && !aborted)
                        lock.wait();
                } catch (Exception e) {
                    LogDiagnose.logException(logTag, "", e, true);
                }
            }

            if (aborted)
                return;

            if (AdyenBuildConfig.DEBUG)
                Log.d(logTag, "Server returned " + con.getResponseCode());

            // Serial version Two queues the status code, length and headers ahead of the body
            // chunks.
            if (MessageHandler.serialVersion == BluetoothSerialVersion.Two) {
                outbox.putLast(new PostResponseStart(terminalId, con.getResponseCode(), con.getContentLength(), con.getHeaderFields()));
            }

            // pipe it now
            if (con.getErrorStream() != null)
                relayResponse(con.getErrorStream());
            else
                relayResponse(con.getInputStream());
        }finally{
            if (con != null){
                con.disconnect();
            }
        }
    }

    private void relayResponse(InputStream inputStream) throws IOException, InterruptedException {
        // Exposed so connectionClosed can close this stream and end a read blocked in readUpTo.
        responseStream = inputStream;
        boolean endmessagesend = false;

        ByteArrayOutputStream baos = null;
        if (AdyenBuildConfig.DEBUG) {
            baos = new ByteArrayOutputStream();
        }
        byte[] content = new byte[1024];
        int size = 0;
        // Example: a 2500-byte reply goes out as 1024 and 1024 byte urlPostResponseData, then 452
        // bytes as urlPostResponseFinData.
        while ((size = SocketUtil.readUpTo(inputStream, content, 0, content.length)) != -1) {
            if (baos != null) {
                baos.write(content, 0, size);
            }
            // A full buffer is sent as an intermediate chunk, and a shorter read is taken as the
            // last one.
            if (size == content.length) {
                outbox.putLast(new UrlPostData(MessageType.urlPostResponseData, terminalId, content));
            } else {
                byte[] fina = new byte[size];
                System.arraycopy(content, 0, fina, 0, size);
                outbox.putLast(new UrlPostData(MessageType.urlPostResponseFinData, terminalId, fina));
                endmessagesend = true;
            }

        }

        // A reply whose length is a multiple of 1024, including an empty one, still needs a fin
        // message, so an empty one is queued.
        if (!endmessagesend) {
            outbox.putLast(new UrlPostData(MessageType.urlPostResponseFinData, terminalId, new byte[]{}));
        }

        // Debug builds log the whole reply, decoded as ASCII and abbreviated.
        if (baos != null && AdyenBuildConfig.DEBUG) {
            Log.d(logTag, "Read: " + Util.abbreviateLongText(new String(baos.toByteArray(), "ASCII")));
        }
    }
}
