/*
 * Gathers several unrelated services that share the three untyped slots primary, secondary and
 * tertiary, whose meaning depends on which constructor or factory filled them. The context
 * constructor's default branch keeps the application context, a set of discovered initializer
 * classes and a map of created components, which initializeComponents and initialize then use; its
 * kind 5 branch keeps the NFC adapter, which startNfcReading later puts into reader mode. getValue
 * and matches take objects from and return them to a pool with a factory fallback, transform
 * converts drawables, and getStartupInstance builds a once-only holder for the scanner session.
 * Each method casts the slots as its own constructor left them, so an instance built another way
 * fails with a ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import androidx.startup.StartupException;
import com.honeywell.barcode.DecodeManager;
import com.honeywell.camera.HSMCameraPreview;
import com.yubico.yubikit.android.transport.nfc.NfcNotAvailable;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Library code that R8 had merged into AppServices: androidx.startup's component initializer, appcompat's
 * overflow popup, YubiKit's NFC reader mode, Glide's factory pools and drawable transcoder, and the
 * Honeywell decoder's start-up holder (ScanSession, ScanReader). Nothing in
 * the app calls it (the app uses the real libraries); like the other library copies in this package it
 * stays out of the build (build/excluded-sources.txt).
 */
public final class AppServicesLibraryParts {
    /**
     * Volatile so that a thread which sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    public static volatile AppServices instance;

    public static final Object lock = new Object();

    /**
     * Double-checked locking: the first check skips the lock once the instance exists; the second,
     * inside the lock, stops two threads that both saw null from each building one. The instance
     * is built with what 0, which takes the default branch.
     */
    public static AppServices getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppServices(ctx, 0);
                }
            }
        }
        return instance;
    }

    public AppServices(Context context, View view) {
        OverflowMenu menuizer = new OverflowMenu(context);
        tertiary = menuizer;
        final ExportFinishedListener parser = new ExportFinishedListener(this);
        menuizer.callback = parser;

        // The popup is anchored on the given view and shows the menu built just above, whose
        // callback is the listener created from this instance.
        OverflowPopup popup = new OverflowPopup(context, menuizer, view, false, 2130969883, 0);
        secondary = popup;
        popup.gravity = 0;
        final OverflowCallback callback = new OverflowCallback();
        popup.presenterCallback = callback;
    }

    /**
     * Any throwable inside, checked or not, is rethrown unchanged through sneakyThrow, so
     * NfcNotAvailable reaches the caller although this constructor declares no throws clause.
     */
    public AppServices(Context context, int what) {
        try {
            switch (what) {
                case 5:
                    primary = null;
                    NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
                    tertiary = adapter;
                    // Kind 5 on a device without NFC throws NfcNotAvailable with its second
                    // argument false, and secondary is never set.
                    if (adapter == null) throw new NfcNotAvailable("NFC unavailable on this device", false);
                    secondary = new ExportFinishedListener(adapter);
                    return;
                default:
                    primary = context.getApplicationContext();
                    secondary = new HashSet<>();
                    tertiary = new HashMap<>();
                    return;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean matches(Object obj) {
        // The object is marked as back in the pool before it is reset and handed over; release's
        // result is returned, so false means the pool did not take it.
        if (obj instanceof Poolable) {
            ((Poolable) obj).getStateVerifier().inPool = true;
        }

        ((PoolResetter) secondary).reset(obj);
        return ((ObjectPool) primary).release(obj);
    }

    @Override
    public Object getValue() {
        // A pooled object is reused when there is one; otherwise the factory creates a new one,
        // logged only when verbose logging (level 2) is on for the tag.
        Object value = ((ObjectPool) primary).acquire();
        if (value == null) {
            value = ((PoolFactory) tertiary).create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + value.getClass());
            }
        }

        if (value instanceof Poolable) {
            ((Poolable) value).getStateVerifier().inPool = false;
        }
        return value;
    }

    /**
     * Each bundle key whose value equals the marker string is taken as a class name and kept only
     * if that class implements Initializer; then every kept class is initialized, all sharing one
     * in-progress set. A null bundle does nothing, and a name that does not load becomes a
     * StartupException.
     */
    public void initializeComponents(Bundle bundle) {
        HashSet components = (HashSet) secondary;
        String metadataToken = ((Context) primary).getString(2132018269);
        if (bundle != null) {
            try {
                HashSet done = new HashSet();
                Iterator keyIterator = bundle.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    String value = bundle.getString(key, null);
                    if (metadataToken.equals(value)) {
                        Class clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            components.add(clazz);
                        }
                    }
                }

                Iterator componentIterator = components.iterator();
                while (componentIterator.hasNext()) {
                    Class component = (Class) componentIterator.next();
                    this.initialize(component, done);
                }
            } catch (ClassNotFoundException err) {
                throw new StartupException(err);
            }
        }
    }

    /**
     * Works depth first: the component enters initializing before its dependencies are built and
     * leaves it only after its create succeeds, so meeting it again while still in progress means
     * a cycle, for example A needs B and B needs A. A component already in services returns its
     * cached result and is never created twice. Any failure while building, a nested
     * StartupException included, is wrapped in a new StartupException.
     */
    public Object initialize(Class<?> component, HashSet initializing) {
        HashMap services = (HashMap) this.tertiary;
        boolean tracing = TraceHelper.isEnabled();
        Object result;

        try {
            if (tracing) {
                TraceHelper.beginSection(component.getSimpleName());
            }
            if (initializing.contains(component)) {
                String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
                throw new IllegalStateException(message);
            } else {
                if (!services.containsKey(component)) {
                    initializing.add(component);

                    try {
                        Initializer instance = (Initializer) component.getDeclaredConstructor().newInstance();
                        List dependency = instance.dependencies();
                        if (!dependency.isEmpty()) {
                            Iterator dependencyIterator = dependency.iterator();

                            while (true) {
                                if (!dependencyIterator.hasNext()) {
                                    break;
                                }

                                Class clazz = (Class) dependencyIterator.next();
                                if (!services.containsKey(clazz)) {
                                    this.initialize(clazz, initializing);
                                }
                            }
                        }

                        Context context = (Context) this.primary;
                        Object created = instance.create(context);
                        initializing.remove(component);
                        services.put(component, created);
                        result = created;
                    } catch (Throwable throwable) {
                        throw new StartupException(throwable);
                    }
                } else {
                    result = services.get(component);
                }
            }

            return result;
        } finally {
            Trace.endSection();
        }
    }

    /**
     * NFC must be switched on, else NfcNotAvailable with true. Reader mode already set on the
     * activity is disabled first, then enabled for NFC-A and NFC-B (flags 1 and 2 make 3) with a
     * presence check every 50 ms; tags go to the dispatcher on a new single-thread executor, kept
     * in primary.
     */
    public void startNfcReading(Activity activity, TagListener tagListener, ErrorListener errorListener) throws NfcNotAvailable {
        if (!((NfcAdapter) tertiary).isEnabled()) {
            throw new NfcNotAvailable("Please activate NFC_TRANSPORT", true);
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            ExportFinishedListener parser = (ExportFinishedListener) this.secondary;
            TagDispatcher dispatcher = new TagDispatcher(errorListener, tagListener, executor);
            ((NfcAdapter) parser.nfcAdapter).disableReaderMode(activity);
            Bundle bundle = new Bundle();
            bundle.putInt("presence", 50);
            ((NfcAdapter) parser.nfcAdapter).enableReaderMode(activity, new ReaderCallbackAdapter(dispatcher), 3, bundle);
            primary = executor;
        }
    }

    /**
     * A bitmap drawable is wrapped as a bitmap resource from the pool in tertiary and passed to
     * the transcoder in secondary; a GIF drawable goes to the transcoder in primary; any other
     * drawable gives null.
     */
    @Override
    public Expression transform(Expression resource, Context2 options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            return ((HttpResponse) secondary).transform(BitmapResource.obtain((BitmapPool) tertiary, ((BitmapDrawable) drawable).getBitmap()), options);
        } else {
            return drawable instanceof GifDrawable ? ((ProfileDiagnostics) primary).transform(resource, options) : null;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static AppServices initInstance;
    public static AppServices startupInstance;

    /**
     * Built once and cached in initInstance. If starting the scanner throws, the error is logged
     * and the holder is cached anyway with only the slots set so far, for example tertiary holding
     * the session while secondary stays null when the decoder start fails.
     */
    public static AppServices getStartupInstance(Context context) {
        if (initInstance == null) {
            AppServices services = new AppServices();
            services.tertiary = null;
            services.secondary = null;
            try {
                Context appCtx = context.getApplicationContext();
                services.primary = appCtx;
                new Intent(context, HSMCameraPreview.class);
                // The session is shared across the process: ScanSession.instance, once set, is
                // reused instead of building a second one.
                ScanSession session = ScanSession.instance;
                if (session == null) {
                    session = new ScanSession();
                    ScanSession.appContext = appCtx;
                    ScanSession.helper = SessionHelper.create(appCtx);
                    ScanSession.instance = session;
                }
                services.tertiary = session;

                DecodeManager.e(appCtx);
                services.secondary = new ScanReader(appCtx);
            } catch (Exception e) {
                StringUtils2.logError(e);
            }
            initInstance = services;
        }
        return initInstance;
    }

    public AppServices() {
    }
}
