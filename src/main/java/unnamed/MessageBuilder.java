/*
 * Base builder that keeps a default instance and a working instance of a datastore protobuf
 * message. The constructor rejects a default whose g() is true and starts the working instance
 * from the default's i(). When the working instance's g() is true, buildPartial runs the schema's
 * makeImmutable and then h() on it before returning it. build checks the result through f and
 * throws UninitializedMessageException when that check fails. clone asks the default for a new
 * builder and gives it this builder's buildPartial result.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.UninitializedMessageException;

public abstract class MessageBuilder implements Cloneable {

    public final androidx.datastore.preferences.protobuf.e defaultInstance;
    public androidx.datastore.preferences.protobuf.e instance;


    public MessageBuilder(androidx.datastore.preferences.protobuf.e defaultInstance) {
        this.defaultInstance = defaultInstance;
        if (defaultInstance.g()) {
            ThrowHelper.throwIllegalArgument("Default instance must be immutable.");
            throw null;
        }
        this.instance = defaultInstance.i();
    }

    public final androidx.datastore.preferences.protobuf.e build() {
        androidx.datastore.preferences.protobuf.e buildPartial = buildPartial();
        buildPartial.getClass();
        if (!androidx.datastore.preferences.protobuf.e.f(buildPartial, true)) {
            throw new UninitializedMessageException();
        }
        return buildPartial;
    }

    public final androidx.datastore.preferences.protobuf.e buildPartial() {
        if (!this.instance.g()) {
            return this.instance;
        }
        androidx.datastore.preferences.protobuf.e message = this.instance;
        message.getClass();
        SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
        schemaRegistry.getClass();
        // The schema is looked up by the message's runtime class, so subclasses get their own
        // schema.
        schemaRegistry.schemaFor(message.getClass()).makeImmutable(message);
        message.h();
        return this.instance;
    }

    @Override // java.lang.Object
    public final Object clone() {
        androidx.datastore.preferences.protobuf.e defaultInstance = this.defaultInstance;
        defaultInstance.getClass();
        MessageBuilder builder = (MessageBuilder) defaultInstance.c(MessageMethod.NEW_BUILDER);
        // The clone's working instance is the same object buildPartial returned here, not a copy
        // of it.
        builder.instance = buildPartial();
        return builder;
    }


    // Copies the current instance into a fresh mutable one once it has been frozen
    public final void ensureMutable() {
        if (!this.instance.g()) {
            androidx.datastore.preferences.protobuf.e old = this.instance;

            androidx.datastore.preferences.protobuf.e newInstance = this.defaultInstance.i();
            SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
            schemaRegistry.getClass();
            // The old instance's contents are merged into the new one taken from the default, and
            // the new one then replaces it.
            schemaRegistry.schemaFor(newInstance.getClass()).mergeFrom(newInstance, old);
            this.instance = newInstance;
        }
    }
}
