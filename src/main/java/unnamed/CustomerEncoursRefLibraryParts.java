package unnamed;

import org.json.JSONObject;

/**
 * Library code that R8 had merged into CustomerEncoursRef: a JSON message's "handle" handed to its
 * holder (a CommandHandler of JsonMessage). Nothing in the app builds it; like the other library
 * copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class CustomerEncoursRefLibraryParts implements CommandHandler<JsonMessage> {
    public final Object value;

    public CustomerEncoursRefLibraryParts(final Object value) {
        this.value = value;
    }

    @Override
    public void dispatch(final JsonMessage message) {

        try {
            final JSONObject d = message.payload;
            // A missing payload is ignored. A holder that has been released keeps its handle and
            // is not updated.
            if (d != null) {
                final HandleHolder holder = (HandleHolder) this.value;
                final int int1 = d.getInt("handle");
                if (!holder.released) {
                    holder.handle = int1;
                    holder.update();
                }

            }
        }
        catch (Throwable t) {

            // Rethrows the original throwable unchanged, including checked exceptions such as
            // JSONException.
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
