/*
 * A single class serving several callback interfaces, with kind choosing the registrar that create
 * delegates to. Static helpers always throw: an invalid-wire-type error, an
 * UnsupportedDataTypeException, an IllegalStateException or a RuntimeException, each with a built
 * message. read parses one JSON object into a rollout assignment through RolloutAssignmentBuilder.
 * writeEmpty forwards the result to the callback's onDetach, and setValueSupplier ignores its
 * argument.
 */
package unnamed;

import android.util.JsonReader;

import com.google.android.gms.internal.measurement.zzaeg;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import java.io.IOException;

import javax.activation.UnsupportedDataTypeException;

public final class TypeAdapterHelper implements ObjectConstructor, JsonRecordReader, Transformer2, SupplierConsumer, InstanceFactory {
    /**
     * Read only by create: 4 selects the installations registrar and any other value the sessions
     * registrar.
     */
    public final int kind;
    
    public TypeAdapterHelper(int i) {
        this.kind = i;
    }
    
    public static void throwInvalidWireType() {
        // The exception is raised inside sneakyThrow, so the outer throw is never reached; zzaeg
        // can be thrown whether or not it is a checked type.
        throw sneakyThrow(new zzaeg("Protocol message tag had invalid wire type."));
    }
    
    public static void throwUnsupportedType(Object value, String prefix) throws UnsupportedDataTypeException {
        throw new UnsupportedDataTypeException(prefix + String.valueOf(value));
    }
    
    public static void throwIllegalState(String prefix, Object first, Object second, Object third, Object fourth) {
        // The message is the prefix followed by the four values with no separators, e.g. prefix
        // "x=" with 1, 2, 3, 4 gives "x=1234".
        throw new IllegalStateException(prefix + first + second + third + String.valueOf(fourth));
    }
    
    public static void throwRuntime(Object value, String prefix) {
        throw new RuntimeException(prefix + String.valueOf(value));
    }
    
    @Override
    public final Object construct() {
        return ConstructorConstructor.o();
    }
    
    
    @Override
    public final Object create(RequestData2 container) {
        switch (this.kind) {
            case 4:
                return FirebaseInstallationsRegistrar.a(container);
            default:
                return FirebaseSessionsRegistrar.b(container);
        }
    }
    
    @Override
    public void writeEmpty(Callback4 callback, Result3 result) {
        callback.onDetach(result);
    }
    
    @Override
    public void setValueSupplier(ValueSupplier supplier) {
    }
    
    /**
     * Reads one object field by field and skips unknown names, so extra fields are tolerated. Each
     * string field rejects null through Preconditions.throwNullPointer; the null returned after
     * that call is reached only if it returns.
     */
    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        RolloutAssignmentBuilder builder = new RolloutAssignmentBuilder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                // The nested object needs both rolloutId and variantId, in any order. The missing
                // names are collected with leading spaces and sent in one message to
                // StateErrors.throwIllegalState.
                case "rolloutVariant":
                    jsonReader.beginObject();
                    String rolloutId = null;
                    String variantId = null;
                    while (jsonReader.hasNext()) {
                        String variantField = jsonReader.nextName();
                        if (variantField.equals("variantId")) {
                            variantId = jsonReader.nextString();
                            if (variantId == null) {
                                Preconditions.throwNullPointer("Null variantId");
                                return null;
                            }
                        } else if (variantField.equals("rolloutId")) {
                            rolloutId = jsonReader.nextString();
                            if (rolloutId == null) {
                                Preconditions.throwNullPointer("Null rolloutId");
                                return null;
                            }
                        } else {
                            // Other fields inside rolloutVariant are skipped.
                            jsonReader.skipValue();
                        }
                    }
                    // The nested object must be closed before the outer loop reads its next name.
                    jsonReader.endObject();
                    if (rolloutId == null || variantId == null) {
                        StringBuilder sb = new StringBuilder();
                        if (rolloutId == null) {
                            sb.append(" rolloutId");
                        }
                        if (variantId == null) {
                            sb.append(" variantId");
                        }
                        StateErrors.throwIllegalState(ColumnRegistry.prependBuilder("Missing required properties:", sb));
                        return null;
                    }
                    builder.rolloutVariant = new RolloutVariant(rolloutId, variantId);
                    break;
                case "parameterValue":
                    String value = jsonReader.nextString();
                    if (value != null) {
                        builder.parameterValue = value;
                        break;
                    } else {
                        Preconditions.throwNullPointer("Null parameterValue");
                        return null;
                    }
                case "templateVersion":
                    builder.templateVersion = jsonReader.nextLong();
                    // Bit 1 of setFlags records that templateVersion was present, since a long has
                    // no null to mark absence.
                    builder.setFlags |= 1;
                    break;
                case "parameterKey":
                    String key = jsonReader.nextString();
                    if (key != null) {
                        builder.parameterKey = key;
                        break;
                    } else {
                        Preconditions.throwNullPointer("Null parameterKey");
                        return null;
                    }
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        // Closes the outer object before building, leaving the reader positioned after it.
        jsonReader.endObject();
        return builder.build();
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable passes through unchanged. The
        // method never returns normally, which lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
    
}
