package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The DIRECT print format: sends the document file as it is to the printer address and port of the
 * print settings. The result is an empty string on success, else the error message (shown); the
 * callback, when set, runs after either.
 */
public final class DirectPrintTask extends BackgroundTask {
    public final String host;
    public final int port;
    public Runnable callback;

    public DirectPrintTask(Context context, String host, int port) {
        super(context, ProgressMode.PROGRESS_OFF);
        this.host = host;
        this.port = port;
    }

    @Override
    public final String doInBackground(Object... params) {
        File file = (File) params[0];
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(this.host, this.port), 10000);
            try (InputStream in = new FileInputStream(file)) {
                OutputStream out = socket.getOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }
            return "";
        } catch (Exception e) {
            return StringUtils2.getErrorMessage(e);
        }
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null && !result.isEmpty()) {
            DialogUtils.showMessage(this._myContext, "Error", result);
        }
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
