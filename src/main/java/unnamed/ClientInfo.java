/*
 * Pairs a platform type with Android client details and gives the pair value-based equality,
 * hashing and a readable string. A null platform type is allowed and matches only another null
 * one.
 */
package unnamed;

public final class ClientInfo extends ClientInfoBase {
    public final PlatformType clientType;
    public final AndroidClientInfo androidInfo;

    public ClientInfo(PlatformType clientType, AndroidClientInfo androidInfo) {
        this.clientType = clientType;
        this.androidInfo = androidInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ClientInfoBase)) {
            return false;
        }
        ClientInfo clientInfo = (ClientInfo) obj;
        PlatformType platformType = this.clientType;
        // Platform types are compared null-aware. Android details are compared with their own
        // equals.
        return (platformType == null ? clientInfo.clientType == null : platformType.equals(clientInfo.clientType)) && this.androidInfo.equals(clientInfo.androidInfo);
    }

    @Override
    public final int hashCode() {
        PlatformType platformType = this.clientType;
        // A null platform type contributes 0, giving (0 ^ 1000003) * 1000003 before the XOR with
        // the Android hash.
        return ((((platformType == null ? 0 : platformType.hashCode()) ^ 1000003) * 1000003) ^ this.androidInfo.hashCode());
    }

    @Override
    public final String toString() {
        return "ClientInfo{clientType=" + clientType + ", androidClientInfo=" + androidInfo + "}";
    }
}
