package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Library code that R8 had merged into DeferredTask2: Firebase's optional provider set once
 * (kind 0), Crashlytics clearing a report flag (kind 1), a report dispatch (kind 2) and a device
 * channel opened for a callback (other kinds). Nothing in the app builds the task with those
 * kinds; like the other library copies in this package it stays out of the build
 * (build/excluded-sources.txt).
 */
public final class DeferredTask2LibraryParts implements Runnable {
    public final Object argument;

    public final Object target;
    public final int kind;

    public DeferredTask2LibraryParts(int n, Object object, Object object2) {
        this.kind = n;
        this.argument = object;
        this.target = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LazyProviderSlot slot = (LazyProviderSlot) this.argument;
                ValueProvider provider = (ValueProvider) this.target;
                // A provider can be set only once. The handler is read and cleared under the
                // slot's lock, and the handler call is made outside the lock.
                if (slot.delegate == LazyProviderSlot.EMPTY) {
                    ProviderHandler handler;
                    synchronized (slot) {
                        handler = slot.handler;
                        slot.handler = null;
                        slot.delegate = provider;
                    }
                    handler.handle(provider);
                } else {
                    ExceptionUtils.illegalState("provide() can be called only once.");
                }
                return;
            }
            case 1: {
                ((CrashReport) this.argument).setFlag((String) this.target, Boolean.FALSE);
                return;
            }
            case 2: {
                ((ReportDispatcher) this.argument).dispatch((ReportEvent) this.target);
                return;
            }
            default: {
                DeviceAccessor accessor = (DeviceAccessor) this.argument;
                OutcomeCallback callback = (OutcomeCallback) this.target;
                try {
                    // The channel is closed on both paths. If the callback throws, a failing close
                    // is attached as suppressed and the first error is rethrown.
                    Closeable closeable = accessor.connector.open(DeviceChannel.class);
                    try {
                        callback.invoke(new OutcomeResult(closeable, null));
                    } catch (Throwable throwable) {
                        try {
                            closeable.close();
                        } catch (Throwable closeError) {
                            throwable.addSuppressed(closeError);
                        }
                        throw throwable;
                    }
                    closeable.close();
                } catch (IOException iOException) {
                    // An open failure is reported through the callback, not thrown.
                    callback.invoke(OutcomeResult.failure(iOException));
                }
                return;
            }
        }
    }
}
