/*
 * Immutable value holding one installation record: an id, a registration status, two tokens, two
 * times in seconds and an error text. a() turns it back into a z70 builder with every field copied
 * and bits 1 and 2 of the builder's h set. Equality, hashing and toString cover all seven fields.
 */
package unnamed;

public final class PersistedInstallationEntry {

    /**
     * h is always 0.
     */
    public static final int h;

    /**
     * The fields a to g hold the constructor arguments in order: installation id, registration
     * status, auth token, refresh token, expiry seconds, creation epoch seconds and error text.
     */
    public final String a;
    public final oq4 b;
    public final String c;
    public final String d;
    public final long e;
    public final long f;
    public final String g;

    static {
        h = 0;
        // builds the default entry
        z70 builder = new z70();
        // Each long set on the builder is paired with a bit in builder.h: f with 2 and e with 1.
        builder.f = 0L;
        builder.h |= 2;
        builder.b(oq4.ATTEMPT_MIGRATION);
        builder.e = 0L;
        builder.h |= 1;
        builder.a();
    }

    public PersistedInstallationEntry(String firebaseInstallationId, oq4 registrationStatus, String authToken, String refreshToken,
            long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.a = firebaseInstallationId;
        this.b = registrationStatus;
        this.c = authToken;
        this.d = refreshToken;
        this.e = expiresInSecs;
        this.f = tokenCreationEpochInSecs;
        this.g = fisError;
    }

    public final z70 a() {
        z70 builder = new z70();
        builder.a = a;
        builder.b = b;
        builder.c = c;
        builder.d = d;
        builder.e = e;
        builder.f = f;
        builder.g = g;
        // 3 is 1 | 2, the same two bits the static block sets beside e and f, so the copy is
        // marked as having both.
        builder.h = 3;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PersistedInstallationEntry) {
            PersistedInstallationEntry other = (PersistedInstallationEntry) obj;
            String otherId = other.a;
            String id = this.a;
            // Strings are compared null-safely, but b is compared with equals, so this entry's b
            // must be non-null.
            if ((id == null ? otherId == null : id.equals(otherId)) && b.equals(other.b)) {
                String otherAuthToken = other.c;
                String authToken = this.c;
                if (authToken == null ? otherAuthToken == null : authToken.equals(otherAuthToken)) {
                    String otherRefreshToken = other.d;
                    String refreshToken = this.d;
                    if ((refreshToken == null ? otherRefreshToken == null : refreshToken.equals(otherRefreshToken))
                            && e == other.e && f == other.f) {
                        String otherFisError = other.g;
                        String fisError = this.g;
                        if (fisError == null ? otherFisError == null : fisError.equals(otherFisError)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String id = this.a;
        // Each field is mixed in with XOR and then multiplied by 1000003, and 0xf4243 equals
        // 1000003 as well. Longs are folded to int by XORing their high and low halves, so
        // expiresInSecs 3600 contributes 3600.
        int hash = (((id == null ? 0 : id.hashCode()) ^ 0xf4243) * 1000003 ^ b.hashCode()) * 1000003;
        String authToken = this.c;
        int hash1 = (hash ^ (authToken == null ? 0 : authToken.hashCode())) * 1000003;
        String refreshToken = this.d;
        int hash2 = (hash1 ^ (refreshToken == null ? 0 : refreshToken.hashCode())) * 1000003;
        long expiresInSecs = this.e;
        long tokenCreationEpochInSecs = this.f;
        String fisError = this.g;
        return ((hash2 ^ (int) (expiresInSecs ^ expiresInSecs >>> 32)) * 1000003
                ^ (int) (tokenCreationEpochInSecs ^ tokenCreationEpochInSecs >>> 32)) * 1000003
                ^ (fisError != null ? fisError.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=").append(a)
                .append(", registrationStatus=").append(b).append(", authToken=").append(c).append(", refreshToken=")
                .append(d).append(", expiresInSecs=").append(e).append(", tokenCreationEpochInSecs=").append(f)
                .append(", fisError=");
        return SqlBuilder.appendAndClose(g, "}", builder);
    }
}
