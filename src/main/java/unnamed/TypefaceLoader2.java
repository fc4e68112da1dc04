/*
 * Creates typefaces either from a family font request fetched through FontRequestWorker, or from a
 * resource request through an SDK-specific implementation chosen once in the static initializer.
 * For family requests, a matching installed system font short-circuits everything. Otherwise the
 * font comes from the worker cache, a synchronous fetch, a fetch with a timeout on the worker
 * executor, or an asynchronous fetch in which callers for the same key are queued together.
 * Results reach the callback through the main looper, and non-null typefaces are also stored in
 * the shared cache under a key from createCacheKey.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class TypefaceLoader2 {

    /**
     * Chosen by API level in the static block: 29 and above, 28, or anything older.
     */
    public static NumberFormatter implementation;

    /**
     * Holds non-null typefaces from the paths that reach the end of createTypeface; the
     * system-font shortcut returns before it is updated.
     */
    public static final TypefaceCache cache;

    static {

        // The section opened here is closed by Trace.endSection at the end of the block, so
        // choosing the implementation and creating the cache are both traced.
        ExportHelper.beginTraceSection("TypefaceCompat static init");
        int sdk = Build.VERSION.SDK_INT;

        if (sdk >= 29) {
            implementation = new TypefaceCreator29();
        } else if (sdk >= 28) {
            implementation = new TypefaceCreator();

        } else {
            implementation = new TypefaceCreatorBase();
        }

        cache = new TypefaceCache(16);
        Trace.endSection();
    }


    /**
     * The type of request decides the path. A FamilyFontRequest goes through the fetch logic, and
     * anything else is cast to ResourceFontRequest, which throws ClassCastException for other
     * types. On the queued asynchronous path, and after a timeout, this returns null and the
     * outcome reaches the caller only through the callback.
     */
    public static Typeface createTypeface(Context context, FontRequest request, Resources resources,
                                          int defaultVal, String family, int selected, int strategy,
                                          HexEncoder callback, boolean synchronous) {

        Typeface typeface;
        if (request instanceof FamilyFontRequest ) {
            FamilyFontRequest familyRequest = (FamilyFontRequest)request;
            String familyName = familyRequest.familyName;
            typeface = null;
            Typeface systemTypeface;
            // A family counts as installed only if Typeface.create returns something other than
            // the default typeface. A null or empty name skips the check.
            if (familyName != null && familyName.isEmpty() == false ) {
                // Check system font exists or not.
                systemTypeface = Typeface.create(familyName, Typeface.NORMAL);
                final Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                if (systemTypeface == null || systemTypeface.equals(defaultTypeface)) {
                    systemTypeface = null;
                }

            } else {
                systemTypeface = null;
            }

            if (systemTypeface != null) {
                // The callback is reached by posting to the main looper, not by a direct call on
                // this thread.
                if (callback != null) {
                    (new Handler(Looper.getMainLooper())).post(new TypefaceResultRunnable(4,
                            callback, systemTypeface));
                }

                return systemTypeface;
            }

            // blocking is true when the call is synchronous with fetchMode 0, or when it is not
            // synchronous and has no callback. For example, a synchronous call with fetchMode 1
            // takes the asynchronous path.
            boolean blocking;
            if (synchronous) {
                if (familyRequest.fetchMode == 0) {
                    blocking = true;
                } else {
                    blocking = false;
                }
            } else if (callback == null) {
                blocking = true;
            } else {
                blocking = false;
            }

            // Only synchronous calls use the request's timeout. A value of -1 selects the direct
            // fetchSync call in the blocking branch.
            int timeout;
            if (synchronous) {
                timeout = familyRequest.timeout;
            } else {
                timeout = -1;
            }

            Handler handler = new Handler(Looper.getMainLooper());
            ClickCallback callbackWrapper = new ClickCallback(19);
            callbackWrapper.callback = callback;

            FontItem primaryFont = familyRequest.primaryFont;
            FontItem backupFont = familyRequest.fallbackFont;

            // The list holds the primary font and, when present, the fallback. requireNonNull
            // throws NullPointerException if either is null, and the resulting list is
            // unmodifiable.
            List fontList;
            if (backupFont != null) {
                Object[] items = new Object[]{primaryFont, backupFont};
                ArrayList result = new ArrayList(2);

                for (int i = 0; i < 2; ++i) {
                    Object item = items[i];

                    Objects.requireNonNull(item);

                    result.add(item);
                }

                fontList = Collections.unmodifiableList(result);

            } else {
                Object[] items = new Object[]{primaryFont};
                ArrayList result = new ArrayList(1);

                Object item = items[0];

                Objects.requireNonNull(item);
                result.add(item);

                fontList = Collections.unmodifiableList(result);
            }

            // sender pairs the callback wrapper with the main-thread executor. Its executor and
            // callback fields are read back when a timed fetch fails.
            HandlerExecutor mainExecutor = new HandlerExecutor(handler);
            Polynomial sender = new Polynomial(2,
                    callbackWrapper, mainExecutor);
            label150:
            {
                if (blocking) {
                    // A blocking fetch is rejected when a fallback font is present.
                    if (fontList.size() > 1) {
                        ThrowHelper.throwIllegalArgument("Fallbacks with blocking fetches are not supported for performance reasons");
                        return null;
                    }

                    FontItem font = (FontItem)fontList.get(0);
                    Object[] items = new Object[]{font};
                    ArrayList result = new ArrayList(1);

                    Object item = items[0];

                    Objects.requireNonNull(item);
                    result.add(item);

                    // The key comes from the strategy and a one-element list of the primary font,
                    // built the same way as the non-blocking key is built from its list.
                    String key = FontRequestWorker.createKey(strategy, Collections.unmodifiableList(result));
                    Typeface cached = (Typeface)FontRequestWorker.cache.get(key);
                    // A cache hit is still reported to the callback through the main executor
                    // before the cached typeface is returned.
                    if (cached != null) {
                        mainExecutor.execute(new DispatchRunnable2(1, callbackWrapper, cached));
                        typeface = cached;
                    } else if (timeout == -1) {
                        Object[] items2 = new Object[]{font};
                        ArrayList result2 = new ArrayList(1);

                        Object item2 = items2[0];

                        Objects.requireNonNull(item2);
                        result2.add(item2);

                        // With no timeout the fetch runs on the current thread, and its result is
                        // delivered to sender before the typeface is taken from it.
                        FetchResult futureResult = FontRequestWorker.fetchSync(key, context, Collections.unmodifiableList(result2), strategy);
                        sender.deliver(futureResult);
                        typeface = futureResult.typeface;

                    } else {

                        // With a timeout the fetch runs on the worker executor, and this thread
                        // waits up to timeout milliseconds; for example, 500 means at most half a
                        // second.
                        FetchCallable callable = new FetchCallable(key, context, font, strategy);

                        try {
                            Future future = FontRequestWorker.executor.submit(callable);

                            long timeoutMillis = timeout;
                            Object value;
                            try {
                                // An execution failure is rethrown as RuntimeException. A timeout
                                // is turned into InterruptedException so that it reaches the same
                                // handler below as a real interrupt.
                                value = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
                            } catch (ExecutionException e) {

                                throw new RuntimeException(e);

                            } catch (InterruptedException e) {

                                throw e;

                            } catch (TimeoutException e) {

                                throw new InterruptedException("timeout");
                            }

                            FetchResult fetchResult = (FetchResult)value;

                            sender.deliver(fetchResult);
                            typeface = fetchResult.typeface;
                        } catch (InterruptedException e) {

                            // On a timeout or interrupt, an IndexedRunnable carrying -3 is run on
                            // the sender's executor. typeface stays null, so nothing is cached and
                            // null is returned.
                            HandlerExecutor senderExecutor = (HandlerExecutor)sender.executor;
                            ClickCallback senderCallback = (ClickCallback)sender.callback;
                            senderExecutor.execute(new IndexedRunnable(senderCallback, -3));
                        }
                    }

                } else {

                    // The non-blocking key covers the whole list, so a request with a fallback
                    // font gets a different key from one without.
                    String key = FontRequestWorker.createKey(strategy, fontList);
                    Typeface cached = (Typeface)FontRequestWorker.cache.get(key);
                    if (cached != null) {
                        mainExecutor.execute(new DispatchRunnable2(1, callbackWrapper, cached));
                        typeface = cached;
                    } else {

                        // Callers with the same key share one fetch. Under FontRequestWorker.lock,
                        // a waiter either joins an existing list or starts a new list, and only
                        // the one that starts the list schedules the fetch.
                        ResultWaiter pendingResult = new ResultWaiter(sender);

                        synchronized (FontRequestWorker.lock) {
                            IndexedMap pendingRequests = FontRequestWorker.pendingRequests;

                            ArrayList pendingResultList = (ArrayList)pendingRequests.get(key);
                            if (pendingResultList != null) {
                                pendingResultList.add(pendingResult);
                                // Leaving the block here keeps typeface null, so this caller gets
                                // null and the queued waiter carries its result.
                                break label150;
                            }


                            ArrayList newPendingList = new ArrayList();
                            newPendingList.add(pendingResult);
                            pendingRequests.put(key, newPendingList);

                        }


                        // The fetch is scheduled outside the lock, and FetchCompletion receives
                        // the same key that was used to register the waiters.
                        FetchRunnable fetchRunnable = new FetchRunnable(key, context, fontList, strategy);
                        ThreadPoolExecutor executor = FontRequestWorker.executor;
                        FetchCompletion completion = new FetchCompletion(key);

                        // new Handler() throws on a thread without a Looper, so such threads use
                        // the main looper for the FetchTask handler instead.
                        if (Looper.myLooper() == null) {

                            handler = new Handler(Looper.getMainLooper());
                        } else {

                            handler = new Handler();
                        }

                        FetchTask fetchTask = new FetchTask();
                        fetchTask.work = fetchRunnable;
                        fetchTask.completion = completion;
                        fetchTask.handler = handler;
                        executor.execute(fetchTask);
                    }
                }
            }

        } else {

            // Resource requests go straight to the SDK-specific implementation. The callback then
            // gets the typeface posted to the main looper, or notifyOnMainThread(-3) when the
            // result is null.
            typeface = implementation.createFromResource(context, (ResourceFontRequest) request, resources, strategy);


            if (callback != null) {
                if (typeface != null) {
                    (new Handler(Looper.getMainLooper())).post(new TypefaceResultRunnable(4,
                            callback, typeface));

                } else {
                    callback.notifyOnMainThread(-3);
                }
            }
        }


        // Null results are never cached, and the system-font shortcut returns before reaching this
        // point.
        if (typeface != null) {
            cache.put(createCacheKey(resources, defaultVal, family, selected, strategy), typeface);
        }
        return typeface;
    }

    /**
     * Joins the parts with dashes. For example, if getResourcePackageName returns "pkg", with
     * family "sans", selected 1, defaultVal 7 and strategy 0, the key is "pkg-sans-1-7-0".
     * defaultVal must be a valid resource id, because getResourcePackageName throws
     * Resources.NotFoundException otherwise.
     */
    public static String createCacheKey(Resources resources, int defaultVal, String family, int selected, int strategy) {

        StringBuilder key = new StringBuilder();

        key.append(resources.getResourcePackageName(defaultVal));
        key.append("-");
        key.append(family);
        key.append("-");
        key.append(selected);
        key.append("-");
        key.append(defaultVal);
        key.append("-");
        key.append(strategy);
        return key.toString();
    }
}
