/*
 * Serves two unrelated roles, chosen by the constructor, and the five fields change type with it.
 * Built on a Socket, it is an FTP control channel: commands go out through a LineWriter, replies
 * come back through a LineReader as FtpReply objects, and the streams can be switched to TLS or to
 * UTF-8 midway. Built with a batch, encoder, transformer and TransportRuntime, it turns an event
 * into an EventRecord for the runtime's scheduler. Each method casts the fields to what its own
 * constructor stored.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.net.ssl.SSLSocketFactory;

public final class FtpConnection {
    public String encoding;
    /**
     * In the socket role this is an empty list that sendCommand and readReply check; any element
     * makes them throw. In the transport role it holds the EventBatch.
     */
    public final Object pending;
    public Object transport;
    public Object input;
    public Object output;

    public FtpConnection(Socket socket, String str) throws IOException {
        this.pending = new ArrayList();
        this.input = null;
        this.output = null;
        this.transport = socket;
        this.encoding = str;
        InputStream inputStream = socket.getInputStream();
        OutputStream outputStream = ((Socket) this.transport).getOutputStream();
        this.input = new LineReader(inputStream, this.encoding);
        this.output = new LineWriter(outputStream, this.encoding);
    }

    /**
     * Transport role only. The batch takes the event's priority, and the payload is turned into
     * bytes by the transformer and paired with the encoder. The record, named by the encoding
     * field, runs as a DispatchTask on the DefaultScheduler with the caller's callback. A null
     * transformer goes to NullChecks.fail.
     */
    public final void dispatchEvent(TransportEvent event, TransportCallback transportCallback) {
        TransportRuntime transportRuntime = (TransportRuntime) this.output;
        EventBatch batch = (EventBatch) this.pending;
        String name = this.encoding;
        PayloadTransformer transformer = (PayloadTransformer) this.input;
        if (transformer != null) {
            EventEncoder encoder = (EventEncoder) this.transport;
            SchedulerBase schedulerBase = transportRuntime.c;
            EventBatch withPriority = batch.withPriority(event.priority);
            EventBuilder builder = new EventBuilder();
            builder.extras = new HashMap();
            builder.eventTime = transportRuntime.a.b();
            builder.uptime = transportRuntime.b.b();
            builder.transportName = name;
            builder.encodedPayload = new EncodedPayload(encoder, (byte[]) transformer.apply(event.payload));
            builder.code = null;
            EventRecord build = builder.build();
            DefaultScheduler defaultScheduler = (DefaultScheduler) schedulerBase;
            defaultScheduler.b.execute(new DispatchTask(defaultScheduler, withPriority, transportCallback, build));
            return;
        }
        NullChecks.fail("Null transformer");
    }

    /**
     * Splits the command on CR and LF characters, joins the non-empty pieces with CR NUL, and ends
     * with CRLF before flushing. For example, "NOOP\r\nX" is sent as NOOP, CR NUL, X, CRLF; a
     * command made only of line breaks writes nothing.
     */
    public final void sendCommand(String str) throws IOException {
        LineWriter lineWriter = (LineWriter) this.output;
        lineWriter.getClass();
        StringBuffer buffer = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(str, "\r\n");
        int countTokens = tokenizer.countTokens();
        int appended = 0;
        for (int index = 0; index < countTokens; index++) {
            String token = tokenizer.nextToken();
            if (token.length() > 0) {
                if (appended != 0) {
                    buffer.append("\r\0");
                }
                buffer.append(token);
                appended = 1;
            }
        }
        if (buffer.length() > 0) {
            String line = buffer.toString();
            lineWriter.writer.write(line);
            lineWriter.writer.write("\r\n");
            lineWriter.writer.flush();
        }
        Iterator it = ((ArrayList) this.pending).iterator();
        if (it.hasNext()) {
            throw IteratorErrors.leftoverError(it);
        }
    }

    /**
     * Wraps the connected socket in TLS with autoClose on, so closing the TLS socket also closes
     * the plain one. The reader and writer are replaced by new ones on the TLS streams.
     */
    public final void upgradeToTls(SSLSocketFactory sSLSocketFactory) throws IOException {
        String hostName = ((Socket) this.transport).getInetAddress().getHostName();
        int port = ((Socket) this.transport).getPort();
        this.transport = sSLSocketFactory.createSocket((Socket) this.transport, hostName, port, true);
        InputStream inputStream = ((Socket) this.transport).getInputStream();
        OutputStream outputStream = ((Socket) this.transport).getOutputStream();
        this.input = new LineReader(inputStream, this.encoding);
        this.output = new LineWriter(outputStream, this.encoding);
    }

    /**
     * Switches both directions to UTF-8 in place: the encoding field is updated and the inner
     * reader and writer are rebuilt on the same byte streams, each under its own object's lock.
     */
    public final void useUtf8() throws UnsupportedEncodingException {
        this.encoding = "UTF-8";
        LineReader lineReader = (LineReader) this.input;
        String str = this.encoding;
        synchronized (lineReader) {
            lineReader.reader = new InputStreamReader(lineReader.stream, str);
        }
        LineWriter lineWriter = (LineWriter) this.output;
        String str2 = this.encoding;
        synchronized (lineWriter) {
            lineWriter.writer = new OutputStreamWriter(lineWriter.stream, str2);
        }
    }

    public FtpConnection(EventBatch eventBatch, String str, EventEncoder encoder, PayloadTransformer payloadTransformer, TransportRuntime transportRuntime) {
        this.pending = eventBatch;
        this.encoding = str;
        this.transport = encoder;
        this.input = payloadTransformer;
        this.output = transportRuntime;
    }

    /**
     * Reads one reply, possibly spread over several lines, and returns null when the stream ends.
     * For example, the lines "220-Hello" then "220 Ready" give code 220 with the texts Hello and
     * Ready.
     */
    public final FtpReply readReply() throws FTPIllegalReplyException, IOException {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (true) {
            String readLine = ((LineReader) this.input).readLine();
            if (readLine == null) {
                MessageHelper.report("FTPConnection closed");
                return null;
            }
            Iterator it = ((ArrayList) this.pending).iterator();
            if (it.hasNext()) {
                throw IteratorErrors.leftoverError(it);
            } else if (readLine.trim().length() != 0) {
                // Blank lines are skipped, and a leading LF is removed before parsing.
                if (readLine.startsWith("\n")) {
                    readLine = readLine.substring(1);
                }
                int length = readLine.length();
                // The first line sets the reply code and must start with three digits; later lines
                // may lack a code and are then kept whole.
                if (i == 0 && length < 3) {
                    throw new FTPIllegalReplyException();
                }
                int replyCode = 0;
                try {
                    replyCode = Integer.parseInt(readLine.substring(0, 3));
                } catch (Exception unused) {
                    if (i == 0) {
                        throw new FTPIllegalReplyException();
                    }
                }
                // A later line that does carry a code must repeat the first one, or the reply is
                // rejected.
                if (i != 0 && replyCode != 0) {
                    if (replyCode != i) {
                        throw new FTPIllegalReplyException();
                    }
                }
                if (i == 0) {
                    i = replyCode;
                }
                // After the code, a space ends the reply, a hyphen announces more lines, and any
                // other character is rejected. A bare three-digit line ends the reply without
                // adding text.
                if (replyCode > 0) {
                    if (length > 3) {
                        char charAt = readLine.charAt(3);
                        arrayList.add(readLine.substring(4, length));
                        if (charAt == ' ') {
                            break;
                        } else if (charAt != '-') {
                            throw new FTPIllegalReplyException();
                        }
                    } else if (length == 3) {
                        break;
                    } else {
                        arrayList.add(readLine);
                    }
                } else {
                    arrayList.add(readLine);
                }
            }
        }
        int size = arrayList.size();
        String[] strArr = new String[size];
        for (int index = 0; index < size; index++) {
            strArr[index] = (String) arrayList.get(index);
        }
        FtpReply ftpReply = new FtpReply(0);
        ftpReply.code = i;
        ftpReply.lines = strArr;
        return ftpReply;
    }
}
