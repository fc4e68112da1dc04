/*
 * Turns a Response2 into a callback result. A response without an error has its property object
 * parsed into a TypedValue2 and passed with a null error; an error, or a JSON parse failure, is
 * passed as an IdLabelKey with a null value.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PropertyCallbackAdapter implements CommandHandler<Response2> {
    public static final Logger LOG = Logger.getLogger(PropertyCallbackAdapter.class.getName());
    public final ResultCallback2 callback;

    public PropertyCallbackAdapter(ResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void dispatch(Response2 response) {
        ResponseError error = response.error;
        ResultCallback2 callback = this.callback;

        if (error == null) {
            JSONObject json = response.json;

            try {
                LOG.fine("PropertyCallbackAdapter onResponse " + error);
                callback.onResult(null, TypedValue2.fromJson(json.getJSONObject("property")));
            } catch (JSONException e) {
                // Stays empty when the failure was caused by an unknown host
                String stackTrace = "";
                Throwable exception = e;

                // Walks the cause chain; the full stack trace is captured only when the chain ends
                // without reaching an UnknownHostException, and otherwise an empty string is
                // logged.
                while (exception != null) {
                    if (exception instanceof UnknownHostException) {
                        break;
                    }

                    Throwable cause = exception.getCause();

                    if (cause == null) {
                        StringWriter writer = new StringWriter();
                        PrintWriter writer1 = new PrintWriter(writer, false);
                        e.printStackTrace(writer1);
                        writer1.flush();
                        stackTrace = writer.toString();
                    } else {
                        exception = cause;
                        continue;
                    }

                    exception = cause;
                }

                LOG.severe(stackTrace);
                // A parse failure reports the fixed code 123 with the exception's message.
                callback.onResult(new IdLabelKey(123, e.getMessage()), null);
            }
        } else {
            // An error carried by the response passes its own code and message through.
            callback.onResult(new IdLabelKey(error.code, error.message), null);
        }
    }
}
