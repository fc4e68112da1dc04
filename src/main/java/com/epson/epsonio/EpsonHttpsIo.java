/*
 * Drives a network printer's ESC/POS service over HTTPS through three paths on the target host:
 * mode_in, command and mode_out. modeIn fetches a session token from a response header and
 * reserves the lowest free integer handle in a map shared by all callers. read polls the command
 * path with GET until data arrives or the time budget runs out, and write POSTs the caller's bytes
 * in chunks, resending failed or partly accepted chunks. modeOut posts to mode_out and releases
 * the handle; read and write take a handle id but never consult the map. Each request runs on a
 * fresh thread that the calling thread joins at once, and every method reports its outcome as a
 * small integer code, with 1 used for rejected arguments.
 */
package com.epson.epsonio;

import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class EpsonHttpsIo {
    /**
     * Sentinel held in handle[0] while modeIn searches for a free id; the search loop runs until
     * this value has been replaced.
     */
    private static final int M_INVALID_HANDLE_INDEX = -1;
    /**
     * Upper bound on the bytes sent per POST in write; a 150000-byte request goes out as chunks of
     * 65535, 65535 and 19930.
     */
    private static final int mHttpPostMaxSize = 65535;
    /**
     * Floor for the modeIn and modeOut timeouts, and the fixed connect and read timeout of every
     * command request made by read and write.
     */
    private static final int TIMEOUT_MS = 10000; // ms

    /**
     * Ids currently in use, shared across threads: modeIn inserts and modeOut removes. Only the
     * presence of a key matters; the stored string is just a marker.
     */
    private static final Map<Integer,String> mHandleMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Both reflection fields stay null if the logging class cannot be resolved, and outputLogInfo
     * then swallows the resulting exception, so logging becomes a no-op.
     */
    private static Class<?> mClassOutputLog = null;
    private static Method mOutputLogInfoMethod = null;
    /**
     * Built on the first call to createSslContext and reused by every later request.
     */
    private static SSLContext sslcontext = null;

    static {
        // NoClassDefFoundError is an Error rather than an Exception, so it gets past the inner
        // catch; catching it here keeps class initialisation from failing.
        try {
            initializeOuputLogFunctions();
        } catch (java.lang.NoClassDefFoundError e) {
        }
    }

    /**
     * Any 2xx gives 0, 401 gives 8, and every other status, 400 included, gives 3. For example,
     * 204 yields 0 and 404 yields 3. Every non-zero result is logged together with the original
     * status.
     */
    private static int convertStatusCode2Epos(int statusCode) {
        int epsonIoError;

        if (200 <= statusCode && statusCode <= 299) {
            //ok
            epsonIoError = 0;
        } else if(statusCode == 400) {//bad request
            epsonIoError = 3;
        } else if(statusCode == 401) {//unauthorized
            epsonIoError = 8;
        } else {
            epsonIoError = 3;
        }

        if (epsonIoError != 0) {
            outputLogInfo(statusCode, epsonIoError);
        }
        return epsonIoError;
    }

    /**
     * User "a" and password "b" become the Base64 of "a:b" with no line breaks. The bytes come
     * from the platform default charset. Null is returned if encoding throws.
     */
    private static String createAuthString(String user, String pass) {
        String auth;
        try {
            auth = Base64.encodeToString((user+":"+pass).getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            outputLogInfo(e);
            return null;
        }
        return auth;
    }

    /**
     * Returns the shared context, creating it only when the field is still null; later calls build
     * a new trust-manager array but keep the existing context. If getInstance or init throws, the
     * exception is logged and the field's current value, possibly null, is returned.
     */
    private static SSLContext createSslContext() {
        try {
            TrustManager[] trustManagers =
                    new TrustManager[] {
                            new X509TrustManager() {
                                public void checkClientTrusted(
                                        X509Certificate chain[],
                                        String authType) {
                                    try {
                                        if (chain == null || chain.length == 0) {
                                            throw new CertificateException();
                                        }

                                        for (X509Certificate cert: chain) {
                                            cert.checkValidity();
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                public void checkServerTrusted(
                                        X509Certificate chain[],
                                        String authType) {
                                    try {
                                        if(chain == null || chain.length == 0) {
                                            throw new CertificateException();
                                        }

                                        for (X509Certificate cert: chain) {
                                            cert.checkValidity();
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                public X509Certificate[] getAcceptedIssuers() {
                                    return null;
                                }

                            }
                    };


            // SSLContext
            if (sslcontext == null) {
                sslcontext = SSLContext.getInstance("SSL");
                sslcontext.init(null, trustManagers, new SecureRandom());
            }
        } catch (Exception e) {
            outputLogInfo(e);
        }
        return sslcontext;
    }


    /**
     * Resolves the static method outputLogInfo(long, Object[]) by reflection, and setAccessible
     * lets it be called even if it is not public. On any failure the stack trace is printed and
     * the fields keep whatever was assigned before the failure.
     */
    private static void initializeOuputLogFunctions() {
        try {
            mClassOutputLog = Class.forName("com.epson.epos2.OutputLog");
            mOutputLogInfoMethod = mClassOutputLog.getDeclaredMethod("outputLogInfo", new Class[]{long.class, Object[].class});
            mOutputLogInfoMethod.setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null target and token, or it returns 1. handle must be an array of length at
     * least 1; a null handle throws NullPointerException when the id is stored. On success the
     * token buffer holds the server token and handle[0] holds the new id.
     */
    public static int modeIn(String target, String user, String pass, StringBuffer token, boolean skipCertification, int timeoutMillis, int[] handle) {

        int epsonStatus = 0;
        HttpsURLConnection request;

        if (target == null ||
                token == null) {
            outputLogInfo();
            return 1;
        }

        // Short timeouts are raised to the floor: 3000 becomes 10000, while 15000 stays as it is.
        if (timeoutMillis < TIMEOUT_MS) {
            timeoutMillis = TIMEOUT_MS;
        }

        String urlString = "https://" + target + "/tm/escpos/mode_in";

        // HttpsURLConnection
        try {
            URL destination = new URL(urlString);
            request = (HttpsURLConnection) destination.openConnection();
            request.setRequestMethod("GET");
            request.setRequestProperty("Connection", "Keep-Alive");

            // Credentials are sent only when both user and password are non-null.
            if (user != null && pass != null) {
                String auth = "Basic " + createAuthString(user, pass);
                request.setRequestProperty("Authorization", auth);
            }

            // The GET carries no request body.
            request.setDoOutput(false);
        } catch (Exception e) {
            outputLogInfo(e);
            return 6;
        }

        // request
        HttpResponse httpResponse = requestHttp(request, timeoutMillis, skipCertification);

        // A null response means requestHttp received a null connection or failed while configuring
        // it, so nothing was sent.
        if (httpResponse == null) {
            outputLogInfo();
            return 2;
        }

        // requestHttp's non-zero code is passed through unchanged, and no handle is reserved.
        if (httpResponse.getEpsonIoError() != 0) {
            outputLogInfo();
            return httpResponse.getEpsonIoError();
        }

        String hToken = httpResponse.getResponse().getHeaderField("Token");
        // The token buffer is replaced only when the header is present. A missing header makes the
        // result 255, but a handle is still reserved below.
        if (hToken != null) {
            token.setLength(0);
            token.append(hToken);
        } else {
            epsonStatus = 255;
        }

        // Probes upward from 0 for the lowest unused id. With ids 0 and 2 taken, i=0 is skipped,
        // i=1 is free, so handle[0] becomes 1 and the loop stops.
        handle[0] = M_INVALID_HANDLE_INDEX;
        for (int i = 0; M_INVALID_HANDLE_INDEX == handle[0]; i++) {
            if (mHandleMap.get(i) == null) {
                handle[0] = i;
                mHandleMap.put(i, "HttpsIo");
            }
        }
        return epsonStatus;
    }

    /**
     * An id not in the map returns 0 at once without contacting the printer, so releasing the same
     * handle twice gives 0 both times.
     */
    public static int modeOut(String target, String token, boolean skipCertification, int timeoutMillis, int handleId) {

        int epsonStatus = 0;
        HttpsURLConnection request;

        if (mHandleMap.get(handleId) == null) {
            return epsonStatus;
        }

        if (target == null ||
                token == null) {
            outputLogInfo();
            return 1;
        }

        // Same 10-second floor as modeIn.
        if (timeoutMillis < TIMEOUT_MS) {
            timeoutMillis = TIMEOUT_MS;
        }

        String urlString = "https://" + target + "/tm/escpos/mode_out";

        // HttpsURLConnection
        try {
            URL destination = new URL(urlString);
            request = (HttpsURLConnection) destination.openConnection();
            request.setRequestMethod("POST");
            request.setRequestProperty("Connection", "Keep-Alive");
            // The session token travels as a request header, under the same name that read and
            // write use.
            request.setRequestProperty("token", token);

            // The POST sends no body; the token header is the only session data sent.
            request.setDoOutput(true);
        } catch (Exception e) {
            outputLogInfo(e);
            return 6;
        }

        // request
        HttpResponse httpResponse = requestHttp(request, timeoutMillis, skipCertification);

        // Null comes back only when the connection could not be configured. In that case the
        // handle stays registered.
        if (httpResponse == null) {
            outputLogInfo();
            return 2;
        }

        // check response; an error is only logged, the handle is released anyway
        if (httpResponse.getEpsonIoError() != 0) {
            outputLogInfo();
            epsonStatus = 0;
        }

        if (epsonStatus == 0) {
            // Looks the id up again just before removing it, because another thread may have
            // released it since the first check; in that case the result is 6.
            if (mHandleMap.get(handleId) == null) {
                outputLogInfo();
                return 6;
            }

            // Frees the id so that modeIn's probe can hand it out again.
            mHandleMap.remove(handleId);
        }
        return epsonStatus;
    }

    /**
     * Forwards the arguments to the reflected logger with level 0. Any exception, including the
     * one raised when the method was never resolved, is dropped, so logging never changes a
     * caller's result.
     */
    private static void outputLogInfo(final Object... msg) {
        try {
            mOutputLogInfoMethod.invoke(mClassOutputLog, 0, msg);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Validates the arguments, then runs one worker that polls the command path and copies the
     * body it got into readBuffer at currentOffset. The timeout here is not raised to the
     * 10-second floor; 0 is accepted and negative values are rejected.
     */
    public static int read(byte[] readBuffer, int currentOffset, int dataSize, int timeoutMillis, int[] readSize, String target, String token, boolean skipCertification, int handleId) {

        int epsonStatus = 0;
        int size = dataSize;

        if (target == null ||
                token == null) {
            outputLogInfo();
            return 1;
        }

        if (readSize == null || readSize.length < 1) {
            return 1;
        }
        // Cleared before the remaining checks, so every later failure reports 0 bytes read.
        readSize[0] = 0;
        if (currentOffset < 0) {
            outputLogInfo();
            return 1;
        }
        if (size < 0) {
            outputLogInfo();
            return 1;
        }
        if (timeoutMillis < 0) {
            outputLogInfo();
            return 1;
        }

        // A zero-length read returns 0 without any request.
        if (size == 0) {
            return epsonStatus;
        }

        // Catches int overflow: an offset of 2147483000 plus a size of 1000 wraps to a negative
        // number, and the method returns 255.
        int bufferTargetSize = currentOffset + size;
        if (bufferTargetSize < 0) {
            outputLogInfo();
            return 255;
        }

        // The buffer must hold offset plus size. A length of 100 with offset 90 and size 20 needs
        // 110, so the method returns 1.
        if (readBuffer == null || readBuffer.length < bufferTargetSize) {
            outputLogInfo();
            return 1;
        }

        String urlString = "https://" + target + "/tm/escpos/command";

        // Each instance performs one whole polling session on its own thread. The caller reads the
        // code and the data through the getters only after join.
        class RequestHttpThread implements Runnable {
            private HttpsURLConnection request;
            private ByteArrayOutputStream buffer;
            private int resultEpsonIoError;
            private int offset;
            private int dataSize;
            private int timeout;
            private String urlString;
            private String token;
            private boolean doVerification;

            public RequestHttpThread(int dataSize, int timeout, String urlString, String token, boolean doVerification) {
                // Collects the body bytes; getReadSize reports how many arrived.
                this.buffer = new ByteArrayOutputStream();
                this.resultEpsonIoError = 0;
                this.offset = 0;
                this.dataSize = dataSize;
                this.timeout = timeout;
                this.urlString = urlString;
                this.token = token;
                this.doVerification = doVerification;
            }

            public byte[] getReadData() {
                return buffer.toByteArray();
            }

            public int getReadSize() {
                return buffer.size();
            }

            public int getResultEpsonIoError() {
                return resultEpsonIoError;
            }

            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    // The polling window starts here and is compared against the caller's timeout,
                    // not against the fixed per-request limits.
                    final long timeoutCheckTime = System.currentTimeMillis();
                    int debufferTargetSize;
                    byte[] nioBuffer;

                    // poll until data is available or the timeout has passed
                    while (true) {
                        // HttpsURLConnection
                        try {
                            // Every poll opens a new connection to the same URL.
                            URL destination = new URL(urlString);
                            request = (HttpsURLConnection) destination.openConnection();
                            request.setRequestMethod("GET");
                            request.setRequestProperty("Connection", "Keep-Alive");
                            request.setRequestProperty("token", token);
                            // Each attempt gets fixed 10-second connect and read limits, whatever
                            // the caller's timeout is.
                            request.setConnectTimeout(TIMEOUT_MS);
                            request.setReadTimeout(TIMEOUT_MS);

                            if (doVerification == false) {
                                SSLContext sslcontext = createSslContext();
                                request.setHostnameVerifier(new HostnameVerifier() {
                                    @Override
                                    public boolean verify(String hostname, SSLSession session) {
                                        try {
                                            if (session.getPeerHost().equals("invalid.hostname.local.invalid")) {
                                                throw new Exception();
                                            }
                                            if (hostname.equals("invalid.hostname.local.invalid")) {
                                                throw new Exception();
                                            }
                                            return true;
                                        } catch (Exception e) {
                                            return false;
                                        }
                                    }
                                });
                                request.setSSLSocketFactory(sslcontext.getSocketFactory());
                            }

                            request.setRequestProperty("Content-Type", "application/octet-stream");
                            request.setDoOutput(false);
                            request.setDoInput(true);
                        } catch (Exception e) {
                            outputLogInfo(e);
                            resultEpsonIoError = 6;
                            throw new Exception();
                        }

                        // connected, and output a header
                        try {
                            // A connect timeout sets 4 and throws again so the outer handler ends
                            // the session.
                            request.connect();
                        } catch (SocketTimeoutException e) {
                            outputLogInfo(e);
                            resultEpsonIoError = 4;
                            throw new SocketTimeoutException();
                        }

                        // check response
                        int statusCode = request.getResponseCode();
                        // Only a 2xx response with a positive Content-Length ends polling with
                        // data. A 2xx with 0, or with -1 for an unknown length, keeps polling.
                        if (200 <= statusCode && statusCode <= 299) {
                            // get data size
                            try {
                                debufferTargetSize = request.getContentLength();
                            } catch (Exception e) {
                                outputLogInfo(e);
                                resultEpsonIoError = 3;
                                throw new Exception();
                            }

                            // More data than the caller asked for is refused before reading: with
                            // size 100 and a Content-Length of 150, the code is set to 5.
                            if (debufferTargetSize > dataSize) {
                                outputLogInfo();
                                resultEpsonIoError = 5;
                                throw new Exception();
                            }

                            if (debufferTargetSize > 0) {
                                // get input stream
                                try {
                                    inputStream = request.getInputStream();
                                } catch (SocketTimeoutException e) {
                                    outputLogInfo(e);
                                    resultEpsonIoError = 4;
                                    throw new SocketTimeoutException();
                                } catch (Exception e) {
                                    outputLogInfo(e);
                                    resultEpsonIoError = 3;
                                    throw new Exception();
                                }

                                // The chunk buffer is sized to the full expected length. break
                                // leaves the loop with the connection still open for the read
                                // below.
                                nioBuffer = new byte[debufferTargetSize];
                                break;
                            }
                        } else {
                            // A non-2xx status records the mapped code but does not stop polling.
                            // Setting the length to 0 means that if the window then expires, the
                            // code is reset to 0.
                            int responseStatus = convertStatusCode2Epos(statusCode);
                            resultEpsonIoError = responseStatus;
                            if (responseStatus != 0) {
                                outputLogInfo(responseStatus);
                            }
                            debufferTargetSize = 0;
                        }
                        request.disconnect();

                        // check timeout
                        if (System.currentTimeMillis() - timeoutCheckTime > timeout) {
                            // At expiry, a last 2xx with length -1 gives 4. A length of 0, or a
                            // last non-2xx status, ends with 0 and an empty buffer, so read
                            // reports 0 bytes.
                            if (debufferTargetSize != 0) {
                                resultEpsonIoError = 4;
                                throw new Exception();
                            }
                            resultEpsonIoError = 0;
                            return;
                        }

                        try {
                            // Waits 10 ms between polls.
                            Thread.sleep(10);
                        } catch (Exception e) {
                            resultEpsonIoError = 255;
                            throw new Exception();
                        }
                    }

                    // read
                    int readSize;
                    // Reads until end of stream, appending each piece, which can be shorter than
                    // nioBuffer.
                    while ((readSize = inputStream.read(nioBuffer)) != -1) {
                        buffer.write(nioBuffer, 0, readSize);
                    }

                    // A body whose length differs from Content-Length gives 3, and read then
                    // copies nothing.
                    if (buffer.size() != debufferTargetSize) {
                        outputLogInfo();
                        resultEpsonIoError = 3;
                    } else {
                        resultEpsonIoError = 0;
                    }
                } catch (SocketTimeoutException e) {
                    // Timeouts thrown anywhere in the session end as 4, and all other exceptions
                    // end as 3.
                    outputLogInfo(e);
                    resultEpsonIoError = 4;
                } catch (Exception e) {
                    outputLogInfo(e);
                    resultEpsonIoError = 3;
                } finally {
                    request.disconnect();
                    if (inputStream != null) {
                        try {
                            // A failure to close the stream sets 3 even after a complete read.
                            inputStream.close();
                        } catch (Exception e) {
                            outputLogInfo(e);
                            resultEpsonIoError = 3;
                        }
                    }
                    try {
                        request.disconnect();
                    } catch (Exception e) {
                        outputLogInfo(e);
                        resultEpsonIoError = 3;
                    }
                }
            }
        }

        // Starts the worker and blocks the calling thread until the whole polling session is over.
        RequestHttpThread requestHttpThread = new RequestHttpThread(size, timeoutMillis, urlString, token, skipCertification);
        Thread thread = new Thread(requestHttpThread);
        thread.start();
        try {
            thread.join();
        } catch (Exception e) {
            outputLogInfo(e);
        }

        // On any non-zero code the method returns without touching readBuffer, and readSize[0]
        // stays 0.
        epsonStatus = requestHttpThread.getResultEpsonIoError();
        if (epsonStatus != 0) {
            outputLogInfo(epsonStatus);
            return epsonStatus;
        }
        int nioSize = requestHttpThread.getReadSize();
        byte[] nioBuffer = requestHttpThread.getReadData();
        // nioSize equals the Content-Length, which was checked to be at most size, so the copy
        // stays inside the bufferTargetSize already verified.
        System.arraycopy(nioBuffer, 0, readBuffer, currentOffset, nioSize);

        readSize[0] = nioSize;

        return epsonStatus;
    }

    /**
     * Applies the timeout to both connect and read, optionally installs the shared SSL setup, then
     * connects on a worker thread. It wraps the same connection together with the resulting code.
     * Null comes back only for a null request or a configuration failure.
     */
    public static HttpResponse requestHttp(HttpsURLConnection request, int timeoutMillis, Boolean skipCertification) {
        if (request == null) {
            outputLogInfo();
            return null;
        }

        try {
            request.setConnectTimeout(timeoutMillis);
            request.setReadTimeout(timeoutMillis);

            if (skipCertification == false) {
                SSLContext sslcontext = createSslContext();
                request.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        try {
                            if (session.getPeerHost().equals("invalid.hostname.local.invalid")) {
                                throw new Exception();
                            }
                            if (hostname.equals("invalid.hostname.local.invalid")) {
                                throw new Exception();
                            }
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                });
                request.setSSLSocketFactory(sslcontext.getSocketFactory());
            }
        } catch (Exception e) {
            outputLogInfo(e);
            return null;
        }

        // Starts at 255, so an exception that is neither an SSLException nor a ConnectException
        // leaves 255; a SocketTimeoutException, for example, yields 255.
        class RequestHttpThread implements Runnable {
            private HttpsURLConnection request;
            private int resultEpsonIoError;

            public RequestHttpThread(HttpsURLConnection request) {
                this.request = request;
                this.resultEpsonIoError = 255;
            }

            public int getResultEpsonIoError() {
                return resultEpsonIoError;
            }

            @Override
            public void run() {
                try {
                    // connected, and output a header
                    request.connect();

                    // check response
                    resultEpsonIoError = convertStatusCode2Epos(request.getResponseCode());

                } catch (Exception e) {
                    outputLogInfo(e);
                    // SSL failures give 9 and refused connections give 3; the SSL test comes
                    // first.
                    if (e instanceof SSLException) {
                        outputLogInfo(e);
                        resultEpsonIoError = 9;
                    } else if (e instanceof ConnectException) {
                        outputLogInfo(e);
                        resultEpsonIoError = 3;
                    }
                } finally {
                    try {
                        // The connection is disconnected here, yet the same object is handed back,
                        // and modeIn reads the Token header from it afterwards.
                        request.disconnect();
                    } catch (Exception e) {
                        outputLogInfo(e);
                    }
                }
            }
        }

        // join blocks until the worker ends, so the code read below is final.
        RequestHttpThread requestHttpThread = new RequestHttpThread(request);
        Thread thread = new Thread(requestHttpThread);
        thread.start();
        try {
            thread.join();
        } catch (Exception e) {
            outputLogInfo(e);
        }

        int resultEpsonIoError = requestHttpThread.getResultEpsonIoError();
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.setResponse(request);
        httpResponse.setEpsonIoError(resultEpsonIoError);

        return httpResponse;
    }

    /**
     * Sends writeBuffer from currentOffset through currentOffset plus size as successive POSTs,
     * resending any failed chunk until timeoutMillis has been used up. writtenSize[0] is set only
     * when every byte has been accepted.
     */
    public static int write(byte[] writeBuffer, int currentOffset, int dataSize, int timeoutMillis, int[] writtenSize, String target, String token, boolean skipCertification, int handleId) {
        int epsonStatus = 0;
        HttpsURLConnection request;
        int size = dataSize;

        if (target == null ||
                token == null) {
            outputLogInfo();
            return 1;
        }

        if (writtenSize == null || writtenSize.length < 1) {
            return 1;
        }
        // Reset before the remaining checks, so every failure reports 0 bytes written.
        writtenSize[0] = 0;
        if (currentOffset < 0) {
            outputLogInfo();
            return 1;
        }
        if (size < 0) {
            outputLogInfo();
            return 1;
        }
        if (timeoutMillis < 0) {
            outputLogInfo();
            return 1;
        }

        // A zero-length write returns 0 after logging, with writtenSize at 0.
        if (size == 0) {
            outputLogInfo();
            return 0;
        }

        // Same overflow guard as read, but it returns 255 without logging.
        int bufferTargetSize = currentOffset + size;
        if (bufferTargetSize < 0) {
            return 255;
        }

        if (writeBuffer == null || writeBuffer.length < bufferTargetSize) {
            outputLogInfo();
            return 1;
        }

        int writeSize = 0;
        while (true) {

            // Truncated to int. The differences taken below still come out right as long as the
            // elapsed time fits in an int, because the subtraction wraps.
            int timeoutCheckTime = (int)System.currentTimeMillis();

            // variable for HTTP Post
            int chunkSize = (size - writeSize > mHttpPostMaxSize) ? mHttpPostMaxSize : size - writeSize;
            byte[] chunkBuffer;

            try {
                // chunkSize is the remaining count capped at 65535: with size 70000, the first
                // chunk is 65535 and the next is 4465. Any failure while copying returns 5.
                chunkBuffer = new byte[chunkSize];
                System.arraycopy(writeBuffer, currentOffset + writeSize, chunkBuffer, 0, chunkSize);
            } catch (Exception e) {
                outputLogInfo();
                return 5;
            }

            // HttpsURLConnection
            String urlString = "https://" + target + "/tm/escpos/command";

            try {
                URL destination = new URL(urlString);
                request = (HttpsURLConnection) destination.openConnection();
                request.setRequestMethod("POST");
                request.setRequestProperty("Connection", "Keep-Alive");
                request.setRequestProperty("token", token);
                // These fixed limits apply to each POST; the caller's timeoutMillis only bounds
                // the total time spent across chunks and retries.
                request.setConnectTimeout(TIMEOUT_MS);
                request.setReadTimeout(TIMEOUT_MS);

                if (skipCertification == false) {
                    SSLContext sslcontext = createSslContext();
                    request.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            try {
                                if (session.getPeerHost().equals("invalid.hostname.local.invalid")) {
                                    throw new Exception();
                                }
                                if (hostname.equals("invalid.hostname.local.invalid")) {
                                    throw new Exception();
                                }
                                return true;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    });
                    request.setSSLSocketFactory(sslcontext.getSocketFactory());
                }

                request.setRequestProperty("Content-Type", "application/octet-stream");
                // Declares the exact chunk length.
                request.setRequestProperty("Content-Length", Integer.toString(chunkSize));
                request.setDoOutput(true);
            } catch (Exception e) {
                outputLogInfo(e);
                return 6;
            }

            // Worker for a single chunk. It starts at 255, so a non-2xx response leaves 255, which
            // counts as a failure.
            class RequestHttpThread implements Runnable {
                private HttpsURLConnection request;
                private byte[] data;
                private int writeSize;
                private int resultEpsonIoError;

                public RequestHttpThread(HttpsURLConnection request, byte[] data) {
                    this.request = request;
                    this.data = data;
                    this.writeSize = 0;
                    this.resultEpsonIoError = 255;
                }

                public int getResultEpsonIoError() {
                    return resultEpsonIoError;
                }

                public int getWriteSize() {
                    return writeSize;
                }

                @Override
                public void run() {
                    FilterOutputStream outputStream = null;
                    try {
                        // connected, and output a header
                        request.connect();

                        // output the output stream
                        outputStream = new BufferedOutputStream(request.getOutputStream());
                        // Writes the whole chunk and flushes it before the response is requested.
                        outputStream.write(data);
                        outputStream.flush();

                        // check response
                        int responseCode = request.getResponseCode();
                        // A 2xx without the received-length header gives 3. Only a 2xx that
                        // reports a received length succeeds.
                        if (200 <= responseCode && responseCode <= 299) {
                            String sendSizeStr = request.getHeaderField("x-received-content-length");
                            if (sendSizeStr == null) {
                                resultEpsonIoError = 3;
                                outputLogInfo();
                            } else {
                                // A non-numeric header throws NumberFormatException, which the
                                // catch below turns into 3.
                                writeSize = Integer.parseInt(sendSizeStr);
                                resultEpsonIoError = 0;
                            }
                        }

                    } catch (Exception e) {
                        outputLogInfo(e);
                        resultEpsonIoError = 3;
                    } finally {
                        // A failure while flushing or closing overrides an earlier success, so the
                        // same chunk is sent again.
                        if(outputStream != null) {
                            try {
                                outputStream.flush();
                                outputStream.close();
                            } catch (Exception e) {
                                outputLogInfo(e);
                                resultEpsonIoError = 3;
                            }
                        }

                        try {
                            request.disconnect();
                        } catch (Exception e) {
                            outputLogInfo(e);
                            resultEpsonIoError = 3;
                        }
                    }
                }
            }

            RequestHttpThread requestHttpThread = new RequestHttpThread(request, chunkBuffer);
            Thread thread = new Thread(requestHttpThread);
            thread.start();
            try {
                thread.join();
            } catch (Exception e) {
                outputLogInfo(e);
            }

            // On failure, the elapsed time is taken from the budget, the method waits 10 ms and
            // sends the same chunk again, with writeSize unchanged. For example, a 1000 ms budget
            // with a failed 400 ms attempt leaves 600 ms, and a budget below 0 returns 4.
            epsonStatus = requestHttpThread.getResultEpsonIoError();
            if (epsonStatus != 0) {
                outputLogInfo();

                timeoutMillis -= ((int)System.currentTimeMillis() - timeoutCheckTime);
                if (timeoutMillis < 0) {
                    outputLogInfo();
                    return 4;
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    outputLogInfo(e);
                    return 255;
                }
                continue;
            }

            // A printer that reports receiving more than was sent makes the method return 6.
            if (requestHttpThread.getWriteSize() > chunkSize) {
                outputLogInfo();
                return 6;
            }

            // Partial acceptance is allowed. If 30000 of a 65535-byte chunk are accepted, the next
            // chunk starts 30000 bytes further on, so the unaccepted remainder is sent again.
            writeSize += requestHttpThread.getWriteSize();
            // The budget is charged on success too. A successful chunk that uses up the budget
            // returns 4 with writtenSize still 0.
            timeoutMillis -= ((int)System.currentTimeMillis() - timeoutCheckTime);
            if (timeoutMillis < 0) {
                outputLogInfo();
                return 4;
            }

            // Stops once the accepted total reaches size, and only then reports the count.
            if (writeSize >= size) {
                writtenSize[0] = writeSize;
                break;
            }
        }
        return epsonStatus;
    }
}
