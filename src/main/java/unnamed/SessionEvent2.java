/*
 * Immutable value pairing an event type with session data and application info, with value-based
 * equality.
 */
package unnamed;

public final class SessionEvent2 {
    public final ApplicationInfo2 applicationInfo;
    public final SessionEventType eventType;
    public final SessionData sessionData;

    /**
     * sessionData and applicationInfo must be non-null, because equals and hashCode call methods
     * on them.
     */
    public SessionEvent2(SessionEventType eventType, SessionData sessionData, ApplicationInfo2 applicationInfo) {
        this.eventType = eventType;
        this.sessionData = sessionData;
        this.applicationInfo = applicationInfo;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SessionEvent2) {
                SessionEvent2 sessionEvent2 = (SessionEvent2) obj;
                // eventType is compared by identity, while the other two fields use their own
                // equals.
                if (this.eventType == sessionEvent2.eventType && this.sessionData.equals(sessionEvent2.sessionData) && this.applicationInfo.equals(sessionEvent2.applicationInfo)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the hashes as (type*31 + data)*31 + info; hashes 1, 2 and 3 give (31+2)*31+3 =
        // 1026.
        return this.applicationInfo.hashCode() + ((this.sessionData.hashCode() + (this.eventType.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "SessionEvent(eventType=" + this.eventType + ", sessionData=" + this.sessionData + ", applicationInfo=" + this.applicationInfo + ')';
    }
}
