/*
 * Immutable holder for an email, password and token. Two instances are equal when all three fields
 * match by StringUtils3.areEqual, the hash mixes all three through SqlBuilder.mixHash, and the
 * text form lists each field by name.
 */
package unnamed;

public final class LegacyLoginData {

    public final String email;
    public final String password;
    public final String token;

    public LegacyLoginData(String email, String password, String token) {
        this.email = email;
        this.password = password;
        this.token = token;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LegacyLoginData)) {
            return false;
        }
        LegacyLoginData other = (LegacyLoginData) object;
        if (!StringUtils3.areEqual(this.email, other.email)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.password, other.password)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.token, other.token)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Email and token are dereferenced directly, so both must be non-null to hash; the
        // password is handed to SqlBuilder.mixHash instead.
        return this.token.hashCode() + SqlBuilder.mixHash(this.email.hashCode() * 31, 31, this.password);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = SqlBuilder.newBuilder("LegacyLoginData(email=", this.email, ", password=", this.password, ", token=");
        return SqlBuilder.appendAndBuild(this.token, ")", sb2);
    }
}
