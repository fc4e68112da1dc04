/*
 * MessageBuilder subclass that only passes its protobuf message to the super constructor and adds
 * no behaviour.
 */
package unnamed;

public final class PreferencesMessageAdapter extends MessageBuilder {
   public PreferencesMessageAdapter(androidx.datastore.preferences.protobuf.e message) {
      super(message);
   }
}
