/*
 * Value object pairing a network type with a mobile subtype, and either may be null. equals
 * compares both fields with null-safe checks, and hashCode combines the same two fields, so equal
 * instances produce equal hashes. toString lists both fields.
 */
package unnamed;

public final class NetworkConnectionInfo extends ConnectionInfo {

    public final NetworkType networkType;

    public final MobileSubtype mobileSubtype;

    public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ConnectionInfo) {
            ConnectionInfo other = (ConnectionInfo) obj;
            NetworkType type = this.networkType;
            if (type != null ? type.equals(((NetworkConnectionInfo) other).networkType)
                    : ((NetworkConnectionInfo) other).networkType == null) {
                MobileSubtype subtype = this.mobileSubtype;
                if (subtype != null ? subtype.equals(((NetworkConnectionInfo) other).mobileSubtype)
                        : ((NetworkConnectionInfo) other).mobileSubtype == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        NetworkType type = this.networkType;
        int i = 0;
        // The type's hash (0 for null) is XORed with 1000003 and then multiplied by 1000003,
        // wrapping in int arithmetic. The result is then XORed with the subtype's hash (0 for
        // null). Example: with both fields null the result is 1000003 * 1000003 truncated to an
        // int.
        int hashCode = ((type == null ? 0 : type.hashCode()) ^ 1000003) * 1000003;
        MobileSubtype subtype = this.mobileSubtype;
        if (subtype != null) {
            i = subtype.hashCode();
        }
        return hashCode ^ i;
    }

    @Override
    public final String toString() {
        return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
    }
}
