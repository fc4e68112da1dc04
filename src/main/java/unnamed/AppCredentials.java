/*
 * Holds an immutable set of app key, app ID and developer ID, with value equality and a JSON form.
 * The constructor normalises the inputs once, so equals, hashCode and toJson all work on trimmed
 * values with a lowercased developer ID, and instances built from input that differs only in
 * spacing compare equal.
 */
package unnamed;

import java.util.Locale;

import org.json.JSONObject;

public final class AppCredentials {
    public static final AppCredentials EMPTY = new AppCredentials("", "", "");
    public final String appId;
    public final String appKey;
    public final String developerId;

    /**
     * Arguments arrive in the order key, ID, developer. A null argument throws
     * NullPointerException from trim.
     */
    public AppCredentials(String str, String str2, String str3) {
        this.appKey = str.trim();
        this.appId = str2.trim();
        // Locale.ENGLISH makes the lowercasing the same whatever the device language is, so there
        // is no Turkish dotless i.
        this.developerId = str3.toLowerCase(Locale.ENGLISH).trim();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AppCredentials appCredentials = (AppCredentials) obj;
        if (this.appKey.equals(appCredentials.appKey) && this.appId.equals(appCredentials.appId)) {
            return this.developerId.equals(appCredentials.developerId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.developerId.hashCode() + SqlBuilder.mixHash(this.appKey.hashCode() * 31, 31, this.appId);
    }

    public final JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            // The key is written as "appkey" with a lowercase k, unlike "appId", and readers must
            // use these exact names.
            jSONObject.put("appkey", this.appKey);
            jSONObject.put("appId", this.appId);
            jSONObject.put("developerId", this.developerId);
            return jSONObject;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
