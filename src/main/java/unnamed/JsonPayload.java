/*
 * JSONObject subclass with only a no-argument constructor, starting empty.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonPayload extends JSONObject {
    public JsonPayload() {
        super();
    }
}
