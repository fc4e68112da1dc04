/*
 * A singleton that resolves a font request by passing it to the task queue manager's scheduler and
 * returning its result.
 */
package unnamed;

public final class TypefaceLoader extends HexEncoder {
    public static final TypefaceLoader INSTANCE = new TypefaceLoader();

    @Override
    public final TypefaceResult loadFont(TaskQueueManager taskQueueManager, FontRequest fontRequest) {
        // These getClass calls throw NullPointerException at once on null arguments.
        taskQueueManager.getClass();
        fontRequest.getClass();
        return taskQueueManager.scheduler.resolve(fontRequest);
    }
}
