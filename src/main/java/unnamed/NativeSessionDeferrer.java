/*
 * Stands in for a native session component that arrives later through a DeferredProvider. Queries
 * go to the delegate held in delegateRef and, while that is empty, return a no-op session or
 * false. openSession doesn't open anything at once; it queues a NativeSessionFileProvider task
 * that the registry runs when the component becomes available.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeSessionDeferrer {
   public static final ByteBuffer2 NO_OP_SESSION = new ByteBuffer2(8);
   public final DeferredProvider registry;
   public final AtomicReference<NativeSessionDeferrer> delegateRef;

   public NativeSessionDeferrer(DeferredProvider registry) {
      this.registry = registry;
      this.delegateRef = new AtomicReference<>(null);
      // A callback tied to this object is registered with the registry as soon as the object is
      // built.
      this.registry.whenAvailable(new ProxyCallbackLibraryParts(this, 5));
   }

   public final ByteBuffer2 getSession() {
      NativeSessionDeferrer delegate = (NativeSessionDeferrer)this.delegateRef.get();
      // The reference is read once into a local, so a concurrent change can't make it null between
      // the check and the call.
      if (delegate == null) {
         return NO_OP_SESSION;
      }
      return delegate.getSession();
   }

   public final boolean hasCrashData() {
      NativeSessionDeferrer delegate = (NativeSessionDeferrer)this.delegateRef.get();
      return delegate != null && delegate.hasCrashData();
   }

   public final boolean hasSessionData() {
      NativeSessionDeferrer delegate = (NativeSessionDeferrer)this.delegateRef.get();
      return delegate != null && delegate.hasSessionData();
   }

   // The session is opened once the native component becomes available.
   public final void openSession(String sessionId, long timestamp, StaticSessionData sessionData) {
      String msg = "Deferring native open session: " + sessionId;
      // The message is logged at verbose level only when that level is enabled for the tag.
      if (Log.isLoggable("FirebaseCrashlytics", 2)) {
         Log.v("FirebaseCrashlytics", msg, null);
      }
      NativeSessionFileProvider openTask = new NativeSessionFileProvider(sessionId, timestamp, sessionData);
      this.registry.whenAvailable(openTask);
   }
}
