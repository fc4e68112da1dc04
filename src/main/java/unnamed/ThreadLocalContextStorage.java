/*
 * Keeps each thread's current context in a ThreadLocal. attach makes a context current and returns
 * a handle built from the previous and the new context. Attaching null, or the context that is
 * already current, changes nothing and returns the no-op handle.
 */
package unnamed;

import io.opentelemetry.context.Context;

import java.util.logging.Logger;

public enum ThreadLocalContextStorage implements ContextStorage {
  INSTANCE;

  static final Logger logger = Logger.getLogger(ThreadLocalContextStorage.class.getName());
  static final ThreadLocal<Context> THREAD_LOCAL_STORAGE = new ThreadLocal<>();

  @Override
  public ResourceHandle attach(Context toAttach) {
    if (toAttach == null) {
      return NoopScope.INSTANCE;
    }
    Context beforeAttach = current();
    if (toAttach == beforeAttach) {
      return NoopScope.INSTANCE;
    }
    THREAD_LOCAL_STORAGE.set(toAttach);
    return new ScopeImpl(this, beforeAttach, toAttach);
  }

  @Override
  public Context current() {
    // Returns null on a thread where nothing has been attached, unlike root, which returns the
    // empty map.
    return THREAD_LOCAL_STORAGE.get();
  }

  @Override
  public Context root() {
    return ImmutableContextMap.EMPTY;
  }

  public enum NoopScope implements ResourceHandle {
    INSTANCE;

    @Override
    public void close() {}
  }
}
