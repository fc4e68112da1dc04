/*
 * Immutable value object for one terminal: its id, friendly name, terminal version, OS version and
 * type. equals and hashCode cover all five fields, so a boarded terminal can be compared with the
 * library's default terminal and kept in a Set.
 */
package com.fenvevo.adyen;

class AdyenTerminalData {

    private final String id;
    private final String friendlyName;
    private final String terminalVersion;
    private final String osVersion;
    private final String type;

    AdyenTerminalData(String id, String friendlyName, String terminalVersion, String osVersion, String type) {
        this.id = id;
        this.friendlyName = friendlyName;
        this.terminalVersion = terminalVersion;
        this.osVersion = osVersion;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getTerminalVersion() {
        return terminalVersion;
    }

    public String getTerminalOsVersion() {
        return osVersion;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdyenTerminalData that = (AdyenTerminalData) o;

        // id and friendlyName are compared without null checks, so both must be non-null on this
        // side. The other three fields may be null, and two nulls count as equal.
        if (!friendlyName.equals(that.friendlyName)) return false;
        if (!id.equals(that.id)) return false;
        if (osVersion != null ? !osVersion.equals(that.osVersion) : that.osVersion != null)
            return false;
        if (terminalVersion != null ? !terminalVersion.equals(that.terminalVersion) : that.terminalVersion != null)
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields and null handling as equals, combined with the usual 31 multiplier,
        // so equal objects hash equally. A null id or friendlyName throws NullPointerException
        // here.
        int result = id.hashCode();
        result = 31 * result + friendlyName.hashCode();
        result = 31 * result + (terminalVersion != null ? terminalVersion.hashCode() : 0);
        result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AdyenTerminalData{" +
                "id='" + id + '\'' +
                ", friendlyName='" + friendlyName + '\'' +
                ", terminalVersion='" + terminalVersion + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
