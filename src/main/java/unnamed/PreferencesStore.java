/*
 * MessageBuilder subclass that only forwards the given protobuf message upward.
 */
package unnamed;

public final class PreferencesStore extends MessageBuilder {
    public PreferencesStore(androidx.datastore.preferences.protobuf.e message) {
        super(message);
    }
}
