/*
 * Tunnels an HTTP POST through a MessageHandler link, and offers static helpers that probe a URL
 * with a HEAD request and check device connectivity. postStream sends a UrlPostSetup and then
 * blocks, waking at least once a second. Meanwhile received drives the exchange on the handler's
 * side: each acknowledgement pulls the next 1024-byte chunk from input, and each response message
 * is written to output. The two sides share finished, error and activity, and received or
 * connectionClosed notify the waiting thread. Nothing in this class clears finished or error, so a
 * second postStream on the same instance does not wait.
 */
package com.adyen.transport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.adyen.adyenpos.transactionapi.emv.processing.DefaultTrustManager;
import com.adyen.adyenpos.transactionapi.emv.processing.IgnoreHostNameVerifier;
import com.adyen.library.AdyenBuildConfig;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.transport.message.AbstractMessage;
import com.adyen.transport.message.MessageType;
import com.adyen.transport.message.UrlPostData;
import com.adyen.transport.message.UrlPostDataAck;
import com.adyen.transport.message.UrlPostFailed;
import com.adyen.transport.message.UrlPostFailedAck;
import com.adyen.transport.message.UrlPostSetup;
import com.adyen.transport.message.UrlPostSetupAck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

@SuppressWarnings("deprecation")
public class UrlPostClient implements MessageReceived {

    private final static String TAG = "adyen-lib-" + UrlPostClient.class.getSimpleName();

    /**
     * Request body source. postStream closes it once the wait loop ends.
     */
    private volatile InputStream input;
    /**
     * Response sink that writeResponse appends to. postStream closes it once the wait loop ends.
     */
    private volatile OutputStream output;
    /**
     * Set by received when the exchange ends: on fin data, a server failure, an acknowledged
     * client failure, a rejected setup, or a setup ack of the wrong class. postStream treats false
     * after the loop as a timeout.
     */
    private boolean finished;
    /**
     * Failure for postStream to rethrow. It is set by a rejected setup, a server failure message
     * or connectionClosed, and any non-null value ends the wait loop.
     */
    private IOException error;
    /**
     * Set when response bytes are written. postStream clears it and restarts the timeout, so the
     * limit applies to silence between messages rather than to the whole transfer.
     */
    private boolean activity;

    /**
     *
     * @param src Server
     * @param destUrl URL on Server
     * @param headers Headers
     * @param content byte[] containing the data
     * @param timeout at which time connection will be aborted
     * @return the response body
     * @throws IOException if the request fails or times out
     */
    public byte[] postBytes(final MessageHandler src, final String destUrl, Map<String,String> headers, final byte[] content, final int timeout) throws IOException{
        // Buffers the whole body in memory, so content must be non-null because its length is
        // read. The collected response is returned only if postStream finishes without throwing.
        ByteArrayOutputStream output= new ByteArrayOutputStream();
        InputStream input = new ByteArrayInputStream(content);
        postStream(src,destUrl,headers,content.length,input,output,timeout);
        return output.toByteArray();

    }


        /**
         * Do a Http request the content of the post is read from the InputStream (blocking).
         * The Response will be written to the OutputStream (blocking!)
         */
    public void postStream(MessageHandler src, String destUrl, Map<String,String> headers, int contentLength, InputStream input, OutputStream output, int timeout) throws IOException {
        //all errors which may occur will be thrown as IOException.

        if(!src.isConnected()){
            // Fails before sending anything when the handler reports no connection.
            throw new IOException("No connection available");
        }
        long last=System.currentTimeMillis();
        // A timeout of 0 means the 60 000 ms default. A negative value fails the loop check at
        // once, which ends in the timeout path.
        if (timeout == 0) {
            timeout = 60 * 1000;
        }

        // input is stored before the setup is sent, because the setup ack may reach received on
        // the handler's thread before sendRequest returns. received reads from this field when
        // that ack arrives.
        this.input = input;
        //start url post setup
        Byte li = src.sendRequest(new UrlPostSetup(destUrl, headers, contentLength), this);

        if (AdyenBuildConfig.DEBUG) {
            Log.d(TAG, "ConnectionId:" + li + " url:" + destUrl + " header:" + headers + " contentLength:" + contentLength);
        }
        this.output = output;

        // Example: with timeout 5000 and responses every 3 s, last keeps moving, so the loop runs
        // until fin data arrives. After more than 5 s of silence, the next check, at most about a
        // second later, ends the loop.
        while (!finished && error == null && (System.currentTimeMillis() - last) <= timeout) {
            if (activity) {
                activity = false;
                //reset the timeout
                last = System.currentTimeMillis();
            }
            // wait must hold this monitor. received and connectionClosed notify the same monitor,
            // which cuts the 1 s wait short. An interrupt is swallowed and the condition is simply
            // re-checked.
            synchronized (this) {
                try {
                    //wait for 1000 ms
                    this.wait(1000);
                } catch (InterruptedException ex) {
                }
            }
        }
        // Detaches this instance from the connection id in the handler before the streams are
        // closed.
        src.removeLocalNotify(li);
        try {
            if (this.input != null) {
                //close input
                this.input.close();
            }
        } catch (IOException ex) {
            Log.w(TAG, "Failed to close Input", ex);
        }

        try {
            if (this.output != null) {
                //close output
                this.output.close();
            }
        } catch (IOException ex) {
            Log.w(TAG, "Failed to close Output", ex);
        }
        // This path is reached on timeout and also when connectionClosed set only error. In both
        // cases a client failure is queued and the caller gets "Got a timeout", not the close
        // reason. A rejected setup or a server failure sets both flags and rethrows the stored
        // error.
        if (!finished) {
            //finished is false, which means that the loop ended by a timeout or a closed connection. Inform the server
            src.enqueueMessage( new UrlPostFailed(MessageType.urlPostClientFailed,li,"Client Timeout"));
            throw new IOException("Got a timeout");
        } else {
            if (error != null) {
                //something went wrong, throw the IOException
                throw error;
            }
        }
    }

     /**
      * Runs on the handler's thread. activity is set only if the write does not throw.
      */
     private void writeResponse(byte[] content) throws IOException {
        if (output != null) {
            output.write(content);
        }
        activity = true;
    }

    /**
     * Returns null when finished is set, when nothing was read, or when reading fails; a failure
     * is only logged, so the body simply ends early. Example: a 2500-byte body yields 1024, 1024
     * and then a trimmed 452-byte copy, whose shorter length marks it as the last chunk.
     */
    private byte[] readChunk() {
        if (finished) {
            return null;
        }
        byte[] content = new byte[1024];
        try {
            int read = SocketUtil.readUpTo(input, content, 0, content.length);
            if (read == content.length) {
                return content;
            }
            if ((read < content.length) && (read > 0)) {
                byte[] bytes = new byte[read];
                System.arraycopy(content, 0, bytes, 0, bytes.length);
                return bytes;
            }
            if (read > 0) {
                activity = true;
            }
            return null;
        } catch (IOException ex) {
            LogDiagnose.logException(TAG, "", ex, false);
        }
        return null;
    }

    @Override
    public void received(MessageHandler remote, AbstractMessage message) {
       if(AdyenBuildConfig.DEBUG) {Log.d(TAG, "Received " + message.getMessageType().name());}
        try {
            switch (message.getMessageType()) {
                case urlPostSetupAck:
                    if (message instanceof UrlPostSetupAck) {
                        switch (((UrlPostSetupAck) message).getStatus()) {
                            case Offline:
                                error = new IOException("Remote system is offline");
                                finished = true;
                                break;
                            case Failed:
                                error = new IOException("Connection failed");
                                finished = true;
                                break;
                            // A full 1024-byte chunk goes as request data and waits for its ack, a
                            // shorter chunk goes as fin data, and null sends an empty fin. A body
                            // of exactly 2048 bytes therefore takes two data messages and an empty
                            // fin. Statuses other than the three handled leave the flags
                            // untouched.
                            case Online_Url_Accepted:
                                if(AdyenBuildConfig.DEBUG) {Log.d(TAG, "we are online, and remoteaddr is accepted");}
                                byte[] content=readChunk();
                                if(content==null){
                                    //done reading...send empty fin data
                                    remote.enqueueMessage(new UrlPostData(MessageType.urlPostRequestFinData,message.getConnectionId(),new byte[0]));
                                } else {
                                    if(content.length==1024) {
                                        remote.enqueueMessage(new UrlPostData(MessageType.urlPostRequestData,message.getConnectionId(),content));
                                    } else {
                                        remote.enqueueMessage(new UrlPostData(MessageType.urlPostRequestFinData,message.getConnectionId(),content));
                                    }
                                }
                                break;

                        }
                    } else {
                        // A setup ack of another class ends the request without an error, so
                        // postStream returns normally with whatever was written.
                        finished = true;
                    }
                    break;
                case urlPostRequestDataAck:
                case urlPostRequestFinDataAck:
                    if(AdyenBuildConfig.DEBUG) {Log.d(TAG,"UrlPostRequestDataAck: "+((UrlPostDataAck)message).getStatus().name());}
                    switch (((UrlPostDataAck)message).getStatus()){
                        case Ok:
                            // Only an ack for request data pulls more body. An ack for fin data
                            // means the request is fully sent. Statuses other than Ok are ignored.
                            if(message.getMessageType()==MessageType.urlPostRequestDataAck){
                                byte[] content=readChunk();
                                if(content==null){
                                    //done reading...send empty fin data
                                    remote.enqueueMessage(new UrlPostData(MessageType.urlPostRequestFinData,message.getConnectionId(),new byte[0]));
                                } else {
                                    if(content.length==1024) {
                                        remote.enqueueMessage(new UrlPostData(MessageType.urlPostRequestData,message.getConnectionId(),content));
                                    } else {
                                        remote.enqueueMessage(new UrlPostData(MessageType.urlPostRequestFinData,message.getConnectionId(),content));
                                    }
                                }
                            }
                            break;

                    }
                    break;
                case urlPostResponseData:
                    if(AdyenBuildConfig.DEBUG) {Log.d(TAG, "Received data: [" + Util.abbreviateLongText(new String(((UrlPostData) message).getContent())) + "]");}
                    try {
                        writeResponse(((UrlPostData) message).getContent());
                    } catch (IOException ex) {
                        Log.w(TAG, "Failed to add data", ex);
                    }
                    // The ack is queued even if the write failed; that failure is only logged.
                    remote.enqueueMessage(new UrlPostDataAck(MessageType.urlPostResponseDataAck,message.getConnectionId(), UrlPostDataAck.Status.Ok));
                    break;
                case urlPostResponseFinData:
                    if(AdyenBuildConfig.DEBUG) {Log.d(TAG, "Received findata: [" + new String(((UrlPostData) message).getContent()) + "]");}
                    try {
                        writeResponse(((UrlPostData) message).getContent());
                    } catch (IOException ex) {
                        Log.w(TAG, "Failed to add data", ex);
                    }
                    // finished is set before the ack and the notify in finally, so postStream
                    // leaves its loop on its next check.
                    finished = true;
                    remote.enqueueMessage(new UrlPostDataAck(MessageType.urlPostResponseFinDataAck,message.getConnectionId(), UrlPostDataAck.Status.Ok));
                    break;
                case urlPostServerFailed:
                    finished = true;
                    // Setting both flags makes postStream rethrow the server's message as the
                    // IOException.
                    error = new IOException(((UrlPostFailed) message).getMessage());
                    remote.enqueueMessage(new UrlPostFailedAck(MessageType.urlPostServerFailedAck,message.getConnectionId(), UrlPostFailedAck.Status.Ok));
                    break;
                case urlPostClientFailedAck:
                    Log.i(TAG,"Server is informed");
                    // This is the reply to the UrlPostFailed that postStream queues on timeout.
                    // Receiving it only sets finished.
                    finished=true;
                    break;
                default:
                    // Other types are logged and ignored, and the waiting thread is still
                    // notified.
                    Log.w(TAG, "Not for me " + message.getMessageType().name());
            }
        } finally {
            synchronized (this) {
                //notify the main thread
                this.notify();
            }
        }
    }

    @Override
    public void connectionClosed(String reason) {
        // Sets error but not finished, which stops the wait loop.
        error = new IOException(reason);
        synchronized (this) {
            //notify the main thread
            this.notify();
        }
    }

    /**
     * Probes with a fixed 60 000 ms connect and read timeout.
     */
    public static boolean isReachable2(final String urlLoc, final boolean allowUntrusted) {
        return isReachableWithTimeout(urlLoc, 60000/*milliseconds*/, allowUntrusted);
    }

    /**
     * Static synchronized, so only one probe runs at a time across all callers. Before connecting
     * it turns off HTTP keep-alive for the whole process, then drains the body or error stream.
     * Any exception, such as a malformed URL or a TLS setup failure, leaves ret false.
     */
    private static synchronized boolean isReachableWithTimeout(final String urlLoc, final int timeout, final boolean allowUntrusted) {
        long now = System.currentTimeMillis();
        System.setProperty("http.keepAlive", "false");
        boolean ret = false;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlLoc);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("HEAD");
            // HTTPS connections get a TLSv1.2 context. With allowUntrusted it uses
            // IgnoreHostNameVerifier and DefaultTrustManager; otherwise it uses the platform's
            // default managers.
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection sslConn = (HttpsURLConnection) conn;
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                if (allowUntrusted) {
                    sslConn.setHostnameVerifier(new IgnoreHostNameVerifier());
                    //Ignore certification warnings
                    sslContext.init(new KeyManager[]{}, new TrustManager[]{new DefaultTrustManager()}, new SecureRandom());
                } else {
                    // Use default trust manager
                    sslContext.init(null, null, null);
                }
                SSLSocketFactory NoSSLv3Factory = sslContext.getSocketFactory();
                sslConn.setSSLSocketFactory(NoSSLv3Factory);
            }
            // Stays -1 when no response code can be read, which falls to the not-reachable branch.
            int status = -1;
            byte[] buffer = new byte[1024];
            try {
                status = conn.getResponseCode();
                InputStream is = conn.getInputStream();
                while (is.read(buffer) > 0) {
                }
                is.close();
            } catch (IOException e) {
                // getResponseCode or getInputStream can throw even though the server answered. The
                // retry recovers the code and drains the error stream.
                try {
                    status = conn.getResponseCode();
                    InputStream is = conn.getErrorStream();
                    if (is != null) {
                        while (is.read(buffer) > 0) {
                        }
                        is.close();
                    }
                } catch (IOException e2) {
                    // nothing
                }
            }
            // An answer of 200, 400, 401 or 500 shows a server responded, so it counts as
            // reachable. Codes such as 404 or 503, and -1, do not.
            switch (status) {
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_BAD_REQUEST:
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_OK:
                    LogDiagnose.logDebug(TAG, "isReachable(): " + urlLoc + " is reachable", false);
                    ret = true;
                    break;
                default:
                    LogDiagnose.logWarning(TAG, "isReachable(): " + urlLoc + " is NOT reachable", true);
                    Log.i(TAG, String.format("Url: %s connect response code %s", urlLoc, status));
                    ret = false;
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "isReachable(): " + urlLoc + " is NOT reachable");
            LogDiagnose.logException(TAG, "", e, false);
        } finally {
            // Calling getInputStream again can throw for error statuses; that is logged, and
            // disconnect still runs.
            if (conn != null) {
                // close the input stream and connection explicitly after the HEAD request
                try {
                    InputStream is = conn.getInputStream();
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    LogDiagnose.logWarning(TAG, "Input stream could not be closed explicitly in HEAD request", false);
                }
                conn.disconnect();
            }
            LogDiagnose.logDebug(TAG, "isReachable - head request completed in " + (System.currentTimeMillis() - now) + " milliseconds", true);
        }
        return ret;
    }

    /**
     * Returns true without querying connectivity when isBlazeDevice matches. Elsewhere it is true
     * only for an active, connected network, and false when the connectivity service is
     * unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (isBlazeDevice()) {
            return true;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        }
        return false;
    }

    private static boolean isBlazeDevice() {
        // Both Build.DEVICE and Build.MODEL must match, ignoring case.
        return "blaze".equalsIgnoreCase(Build.DEVICE) && "Blaze".equalsIgnoreCase(Build.MODEL);
    }

}
