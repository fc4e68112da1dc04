/*
 * Turns a JSON string into a RolloutEntry. A static block builds a shared converter that registers
 * RolloutEncoder for both this class and RolloutEntry.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RolloutParser {
    public static final EncoderWrapper converter;

    static {
        EncoderConfig encoderConfig = new EncoderConfig();
        RolloutEncoder rolloutEncoder = RolloutEncoder.INSTANCE;
        encoderConfig.register(RolloutParser.class, rolloutEncoder);
        encoderConfig.register(RolloutEntry.class, rolloutEncoder);
        converter = new EncoderWrapper(encoderConfig, 13);
    }

    /**
     * All five keys are required; a missing key or text that is not JSON raises JSONException.
     */
    public static RolloutEntry parse(String str) throws JSONException {
        JSONObject jSONObject = new JSONObject(str);
        String rolloutId = jSONObject.getString("rolloutId");
        String parameterKey = jSONObject.getString("parameterKey");
        String parameterValue = jSONObject.getString("parameterValue");
        String variantId = jSONObject.getString("variantId");
        long templateVersion = jSONObject.getLong("templateVersion");
        // Values longer than 256 characters are cut to their first 256; e.g. a 300-character value
        // keeps 256.
        if (parameterValue.length() > 256) {
            parameterValue = parameterValue.substring(0, 256);
        }
        return new RolloutEntry(templateVersion, rolloutId, parameterKey, parameterValue, variantId);
    }
}
