/*
 * Mutable state tied to a FrameScheduler. It holds an entry map, a callback list, start and end
 * callback objects built with this instance, a running flag, a listener and a speed that starts at
 * 1.
 */
package unnamed;

import java.util.ArrayList;

public final class TransitionState {

  public static final ThreadLocal CURRENT = new ThreadLocal<>();

  public final IndexedMap entries = new IndexedMap(0);
  public final ArrayList callbacks = new ArrayList<>();
  /**
   * Both callbacks are made in field initializers, which run before the constructor body, so
   * parent is still null while they are built.
   */
  public final GattListener startCallback = new GattListener(this, 1);
  public final Callback2 endCallback = new Callback2(this, 3);
  public final FrameScheduler parent;
  public boolean running = false;
  public TransitionListener listener;
  public float speed = 1;

  public TransitionState(FrameScheduler parent) {
    this.parent = parent;
  }

}
