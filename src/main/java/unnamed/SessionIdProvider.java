/*
 * A Supplier whose invoke passes the manager's field a to CoroutineUtils.awaitResult and returns
 * that result on each call.
 */
package unnamed;

import com.google.firebase.sessions.ProcessDataManagerImpl;

public final class SessionIdProvider implements Supplier {
  public final ProcessDataManagerImpl manager;

  public SessionIdProvider(ProcessDataManagerImpl manager) {
    this.manager = manager;
  }

  @Override
  public final Object invoke() {
    return CoroutineUtils.awaitResult(manager.a);
  }
}
