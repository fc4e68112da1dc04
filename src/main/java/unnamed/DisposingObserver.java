/*
 * Forwards completion and errors from an upstream source to a downstream observer, and drops every
 * value passed to l. Disposing goes to the upstream handle received in a.
 */
package unnamed;

public final class DisposingObserver
  implements mj4, v62
{
  public final mj4 downstream;
  public v62 upstream;
  
  public DisposingObserver(mj4 downstream)
  {
    this.downstream = downstream;
  }
  
  @Override
  public final void dispose() {
    upstream.dispose();
  }
  
  @Override
  public final void onComplete() {
    downstream.onComplete();
  }
  
  @Override
  public final void onError(Throwable e) {
    downstream.onError(e);
  }
  
  @Override
  public final void l(Object value) {}
  
  @Override
  public final void a(v62 s) {
    // upstream must be stored before downstream receives this, because downstream may call dispose
    // at once.
    upstream = s;
    downstream.a(this);
  }
}
