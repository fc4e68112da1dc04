/*
 * A session value with twelve final fields and the usual value methods. Its a() method copies
 * every field into a SessionBuilder, so a changed copy is built from this one and never by
 * mutation. equals, hashCode and toString all walk the fields in the same order. generator,
 * identifier and app are dereferenced without checks, so they must be non-null. The other
 * reference fields (appQualitySessionId, endedAt, user, os, device, events) may be null, and two
 * nulls count as equal.
 */
package unnamed;

import java.util.List;

public final class CrashSession extends SessionBase {
    public final CrashApp app;
    public final String appQualitySessionId;
    public final boolean crashed;
    public final CrashDevice device;
    /**
     * Boxed so that a session with no end can hold null, which equals and hashCode both accept.
     */
    public final Long endedAt;
    public final List events;
    public final String generator;
    public final int generatorType;
    public final String identifier;
    public final CrashOs os;
    public final long startedAt;
    public final CrashUser user;


    /**
     * Arguments are stored as given, with no null checks; the events list is kept by reference, so
     * later changes to that list show through this session.
     */
    public CrashSession(String generator, String identifier, String appQualitySessionId, long startedAt, Long endedAt, boolean crashed, CrashApp app, CrashUser user, CrashOs os, CrashDevice device, List events, int generatorType) {
        this.generator = generator;
        this.identifier = identifier;
        this.appQualitySessionId = appQualitySessionId;
        this.startedAt = startedAt;
        this.endedAt = endedAt;
        this.crashed = crashed;
        this.app = app;
        this.user = user;
        this.os = os;
        this.device = device;
        this.events = events;
        this.generatorType = generatorType;

    }


    /**
     * Returns a fresh SessionBuilder preloaded with all twelve fields, so a caller can change some
     * of them and build a new session.
     */
    @Override
    public final SessionBuilder a() {
        SessionBuilder builder = new SessionBuilder();
        builder.generator = this.generator;
        builder.identifier = this.identifier;
        builder.appQualitySessionId = this.appQualitySessionId;
        builder.startedAt = this.startedAt;
        builder.endedAt = this.endedAt;
        builder.crashed = this.crashed;
        builder.app = this.app;
        builder.user = this.user;
        builder.os = this.os;
        builder.device = this.device;
        builder.events = this.events;
        builder.generatorType = this.generatorType;
        builder.initFlags = 7;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SessionBase)) {
            return false;
        }
        CrashSession crashSession = (CrashSession) ((SessionBase) obj);
        // The fields are compared one by one, and the first mismatch falls through to the final
        // false. Nullable fields use a null-safe test, while generator, identifier and app must be
        // non-null on this side.
        if (this.generator.equals(crashSession.generator) && this.identifier.equals(crashSession.identifier)) {
            String str = this.appQualitySessionId;
            String str2 = crashSession.appQualitySessionId;
            if (str == null ? str2 == null : str.equals(str2)) {
                long j = this.startedAt;
                if (j == crashSession.startedAt) {
                    Long l = this.endedAt;
                    Long l2 = crashSession.endedAt;
                    if (l == null ? l2 == null : l.equals(l2)) {
                        if (this.crashed == crashSession.crashed && this.app.equals(crashSession.app)) {
                            CrashUser crashUser = this.user;
                            CrashUser crashUser2 = crashSession.user;
                            if (crashUser == null ? crashUser2 == null : crashUser.equals(crashUser2)) {
                                CrashOs os = this.os;
                                CrashOs os2 = crashSession.os;
                                if (os == null ? os2 == null : os.equals(os2)) {
                                    CrashDevice crashDevice = this.device;
                                    CrashDevice crashDevice2 = crashSession.device;
                                    if (crashDevice == null ? crashDevice2 == null : crashDevice.equals(crashDevice2)) {
                                        List list = this.events;
                                        List list2 = crashSession.events;
                                        if (list == null ? list2 == null : list.equals(list2)) {
                                            return this.generatorType == crashSession.generatorType;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in equals order: XOR the running value with a field's hash, then
        // multiply by 1000003, wrapping on int overflow. The first step is (generator hash ^
        // 1000003) * 1000003. A null field contributes 0 and crashed contributes 1231 or 1237.
        // startedAt contributes its high and low 32 bits XORed together, as Long.hashCode does, so
        // equal sessions always hash alike.
        return ((((((((((((((((((((((this.generator.hashCode() ^ 1000003) * 1000003) ^ this.identifier.hashCode()) * 1000003) ^ (this.appQualitySessionId == null ? 0 : this.appQualitySessionId.hashCode())) * 1000003) ^ ((int) (this.startedAt >>> 32)) ^ ((int) this.startedAt)) * 1000003) ^ (this.endedAt == null ? 0 : this.endedAt.hashCode())) * 1000003) ^ (this.crashed ? 1231 : 1237)) * 1000003) ^ this.app.hashCode()) * 1000003) ^ (this.user == null ? 0 : this.user.hashCode())) * 1000003) ^ (this.os == null ? 0 : this.os.hashCode())) * 1000003) ^ (this.device == null ? 0 : this.device.hashCode())) * 1000003) ^ (this.events == null ? 0 : this.events.hashCode())) * 1000003) ^ this.generatorType;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Session{generator=");
        sb.append(this.generator);
        sb.append(", identifier=");

        sb.append(this.identifier);
        sb.append(", appQualitySessionId=");
        sb.append(this.appQualitySessionId);
        sb.append(", startedAt=");
        sb.append(this.startedAt);
        sb.append(", endedAt=");
        sb.append(this.endedAt);
        sb.append(", crashed=");
        sb.append(this.crashed);
        sb.append(", app=");
        sb.append(this.app);
        sb.append(", user=");
        sb.append(this.user);
        sb.append(", os=");

        sb.append(this.os);
        sb.append(", device=");
        sb.append(this.device);
        sb.append(", events=");
        sb.append(this.events);
        sb.append(", generatorType=");
        // The last field and the closing brace go through SqlBuilder.finish, whose result is the
        // returned text.
        return SqlBuilder.finish(this.generatorType, "}", sb);

    }
}
