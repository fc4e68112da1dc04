/*
 * Immutable holder of app, OS and device data with value equality over all three. equals and
 * hashCode dereference each field, so all three must be non-null for those methods to work.
 */
package unnamed;

public final class StaticSessionData {
    public final AppData appData;
    public final OsData osData;
    public final DeviceData deviceData;

    public StaticSessionData(AppData appData, OsData osData, DeviceData deviceData) {
        this.appData = appData;
        this.osData = osData;
        this.deviceData = deviceData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StaticSessionData)) {
            return false;
        }
        StaticSessionData staticSessionData = (StaticSessionData) obj;
        return this.appData.equals(staticSessionData.appData)
                && this.osData.equals(staticSessionData.osData)
                && this.deviceData.equals(staticSessionData.deviceData);
    }

    @Override
    public final int hashCode() {
        // The hash folds the fields in order: ((app ^ 1000003) * 1000003 ^ os) * 1000003 ^ device,
        // with int overflow wrapping around. Equal objects therefore hash the same.
        return ((((this.appData.hashCode() ^ 1000003) * 1000003) ^ this.osData.hashCode()) * 1000003)
                ^ this.deviceData.hashCode();
    }

    @Override
    public final String toString() {
        return "StaticSessionData{appData=" + this.appData + ", osData=" + this.osData + ", deviceData=" + this.deviceData + "}";
    }
}
