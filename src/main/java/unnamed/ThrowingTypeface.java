/*
 * Singleton font loader whose loadFont uses getClass to reject null arguments with
 * NullPointerException, and otherwise always throws UnsupportedOperationException.
 */
package unnamed;

public final class ThrowingTypeface extends ResponseCallback {
    public static final ThrowingTypeface INSTANCE = new ThrowingTypeface();

    @Override
    public final TypefaceResult loadFont(TaskQueueManager context, FontRequest request) {
        context.getClass();
        request.getClass();
        throw new UnsupportedOperationException("Should not be called");
    }
}
