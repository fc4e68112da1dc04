package unnamed;

/**
 * Told that a task ended well (CustomerEncoursRef: the store order's send releases the screen).
 */
public interface TaskCallback {
    void onSuccess();
}
