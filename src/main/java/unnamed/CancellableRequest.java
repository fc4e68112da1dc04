/*
 * Startable, cancellable request run at a priority, reporting through a callback and a result
 * source.
 */
package unnamed;

public interface CancellableRequest {
    Class getTargetClass();

    void start();

    void execute(RequestPriority priority, RequestCallback callback);

    void cancel();

    ResultSource getResult();
}
