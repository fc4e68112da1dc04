/*
 * Holds session details, an optional background timestamp and an optional process data map, with
 * equality, hashing and text form over all three. The four-argument constructor takes a bitmask of
 * fields seen while deserializing: bit 1 (details) is required, and missing bits 2 and 4 leave
 * their fields null. viewModel builds a copy, taking each field from the original wherever its
 * mask bit is set.
 */
package unnamed;

import java.util.Map;

public final class SessionData2 {
    public final SessionDetails sessionDetails;
    public final Timestamp backgroundTime;
    public final Map processDataMap;
    public static final SessionDataCompanion Companion = new SessionDataCompanion();
    /**
     * Only the map, the third field, has a lazily created serializer; the first two entries are
     * null.
     */
    public static final LazyRef[] childSerializers = new LazyRef[]{null, null, DrawableUtils2.lazy(LazyMode.PUBLICATION, new IdSupplier())};

    public SessionData2(SessionDetails sessionDetails, Timestamp backgroundTime, Map processDataMap) {
        super();
        this.sessionDetails = sessionDetails;
        this.backgroundTime = backgroundTime;
        this.processDataMap = processDataMap;
    }

    public SessionData2(int seenFields, SessionDetails sessionDetails, Timestamp backgroundTime, Map processDataMap) {
        super();
        if ((seenFields & 1) == 0) {
            // If the helper returns normally, throw null still aborts with a NullPointerException,
            // so construction never continues without bit 1.
            DrawableUtils2.throwMissingFieldException(seenFields, 1, SessionDataSerializer.INSTANCE.getDescriptor());
            throw null;
        }

        this.sessionDetails = sessionDetails;
        if ((seenFields & 2) == 0) {
            this.backgroundTime = null;
        } else {
            this.backgroundTime = backgroundTime;
        }

        if ((seenFields & 4) == 0) {
            this.processDataMap = null;
        } else {
            this.processDataMap = processDataMap;
        }

    }

    /**
     * A set bit keeps the original's value. For example, mask 6 keeps backgroundTime and
     * processDataMap but takes the passed sessionDetails.
     */
    public static SessionData2 viewModel(SessionData2 data, SessionDetails sessionDetails, Timestamp backgroundTime, Map processDataMap, int mask) {
        if ((mask & 1) != 0) {
            sessionDetails = data.sessionDetails;
        }

        if ((mask & 2) != 0) {
            backgroundTime = data.backgroundTime;
        }

        if ((mask & 4) != 0) {
            processDataMap = data.processDataMap;
        }

        data.getClass();
        // sessionDetails is null-checked after the choice, so a null from either source fails
        // here; the other two fields may stay null.
        sessionDetails.getClass();
        return new SessionData2(sessionDetails, backgroundTime, processDataMap);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SessionData2)) {
            return false;
        } else {
            SessionData2 data = (SessionData2)other;
            if (!Equality.areEqual(this.sessionDetails, data.sessionDetails)) {
                return false;
            } else if (!Equality.areEqual(this.backgroundTime, data.backgroundTime)) {
                return false;
            } else {
                return Equality.areEqual(this.processDataMap, data.processDataMap);
            }
        }
    }

    public int hashCode() {
        // Combines the fields with multiplier 31. A null timestamp or map contributes 0, and the
        // timestamp hashes its long value. sessionDetails must be non-null here.
        int result = this.sessionDetails.hashCode() * 31;
        int mapHash = 0;
        Timestamp time = this.backgroundTime;
        int timeHash;
        if (time == null) {
            timeHash = 0;
        } else {
            timeHash = Long.hashCode(time.value);
        }

        result = (result + timeHash) * 31;
        Map map = this.processDataMap;
        if (map != null) {
            mapHash = map.hashCode();
        }

        return result + mapHash;
    }

    public String toString() {
        return "SessionData(sessionDetails=" + this.sessionDetails + ", backgroundTime=" + this.backgroundTime + ", processDataMap=" + this.processDataMap + ')';
    }
}
