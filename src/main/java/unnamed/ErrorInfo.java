package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Error code with its message and optional JSON data.
 */
public final class ErrorInfo {

    /**
     * Maps error code to default message; read-only, so a put throws
     * UnsupportedOperationException.
     */
    public static final Map ERROR_MESSAGES;

    static {
        Map<Integer, String> map = new HashMap<>();
        map.put(1, "Wait timeout");
        map.put(-32700, "Parse error");
        map.put(-32600, "Invalid request");
        map.put(-32601, "Method not found");
        map.put(-32602, "Invalid method parameter(s)");
        map.put(-32603, "Internal error");
        map.put(-32500, "Connection error");
        ERROR_MESSAGES = Collections.unmodifiableMap(map);
    }

    /**
     * Defaults to the connection error code -32500 with its mapped message and no data.
     */
    public ErrorInfo() {
        this(-32500,
                ERROR_MESSAGES.containsKey(-32500) ?
                        (String) ERROR_MESSAGES.get(-32500) : "",
                null);
    }

    public ErrorInfo(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Error code, a number.
     */
    public final int code;

    /**
     * Error message.
     */
    public final String message;

    /**
     * Error data, a JSON object.
     */
    public final JSONObject data;

    /**
     * Equality and hashCode both use only code, so equal objects hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ErrorInfo.class != obj.getClass()) {
            return false;
        }
        ErrorInfo that = (ErrorInfo) obj;
        return this.code == that.code;
    }

    @Override
    public final int hashCode() {
        return code;
    }
}
