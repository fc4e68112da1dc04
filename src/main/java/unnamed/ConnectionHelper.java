/*
 * Wraps a call object and its route so that a Connection2 can be attached to the call, and exposes
 * the call's cancel flag, connection, socket and listener list. Attaching works only once: it
 * fills an empty slot on the call and records a CallRef in the connection's calls list. It can
 * report whether the route's request method is something other than "GET". Most event callbacks do
 * nothing or only null-check their arguments.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.TimeZone;

public final class ConnectionHelper
{
  public final r45 connection;
  public final v45 route;
  
  /**
   * The request argument is accepted but not stored.
   */
  public ConnectionHelper(r45 connection, MediaLoaderFactory request, v45 route)
  {
    this.connection = connection;
    this.route = route;
  }
  
  /**
   * Precondition: the call has no connection yet. On success, the connection is stored on the call
   * and a CallRef built from the call and its f value is added to the connection's calls list.
   */
  public final void attachConnection(Connection2 connection)
  {
    // getClass() acts as a null check and throws NullPointerException when connection is null.
    connection.getClass();
    // Read only to make sure the time zone holder is initialized
    TimeZone utc = TimeZones.UTC;
    r45 call = this.connection;
    if (call.h == null) {
      call.h = connection;
      connection.calls.add(new CallRef(call, call.f));
      return;
    }
    // Reached only when a connection is already attached, so a second attach fails here.
    Checks.fail("Check failed.");
  }
  
  public final boolean isNonGetRequest() {
    // Returns true for any value the helper does not treat as equal to "GET".
    return !StringUtils3.areEqual(route.e.b, "GET");

  }
  
  public final boolean isCanceled()
  {
    return connection.r;
  }
  
  public final void addListener(EventListener2 listener) {
    connection.x.add(listener);
  }
  
  public final void connectionOpened(Connection2 connection) {}
  
  public final Connection2 getConnection() {
    return connection.h;
  }
  
  public final Socket getSocket() {
    return connection.j();
  }
  
  public final void connectionClosed(Connection2 connection) {}
  
  public final void connectionIdle(Connection2 connection) {}
  
  public final void lookupEnd(String name, List routes) {}
  
  public final void lookupStart(String name) {}
  
  public final void connectionReused(Connection2 connection) {}
  
  public final void connectFailed(FailedRequest failedRequest, IOException e)
  {
    // Both calls are null checks on the request and its address; the exception itself is ignored.
    failedRequest.getClass();
    failedRequest.address.getClass();
  }
  
  public final void connectionAcquired(Connection2 connection)
  {
    connection.getClass();
  }
  
  public final void connectionReleased(Connection2 connection)
  {
    connection.getClass();
  }
  
  public final void beforeConnect() {}
  
  public final void afterConnect() {}
  
  public final void removeListener(EventListener2 listener)
  {
    connection.x.remove(listener);
  }
}
