/*
 * Contract for a request task that can run, fail or be cancelled.
 */
package unnamed;

import java.io.IOException;

public interface HttpCall {
    md5 getRequest();

    void run();

    void fail(r45 call, IOException iOException);

    void cancel();
}
