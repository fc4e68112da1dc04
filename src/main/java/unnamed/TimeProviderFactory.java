/*
 * Provider that returns the TimeProvider from the Firebase sessions main-module companion, and
 * raises a null-pointer error with a fixed message when that value is null.
 */
package unnamed;

import com.google.firebase.sessions.FirebaseSessionsComponent$MainModule$Companion;

public final class TimeProviderFactory implements TaggedMarker {
    @Override
    public final Object get() {
        TimeProvider timeProvider = FirebaseSessionsComponent$MainModule$Companion.INSTANCE.timeProvider();
        if (timeProvider != null) {
            return timeProvider;
        }
        Preconditions.throwNullPointer("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }
}
