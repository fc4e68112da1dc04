/*
 * Runs one of two locale jobs, chosen by the mode passed at construction. Mode 0 runs on API 33
 * and later. It checks whether the app-locales metadata service component is already enabled. If
 * not, it reads the current application locales through the first live delegate. When that list is
 * empty, it pushes the locale tags returned by BitmapUtils.readLocaleTags to the platform locale
 * service. It then enables the component. Mode 0 ends by setting AppLocalesStorage.initialized.
 * Any other mode hands a DeferredLocaleTask with code 5 to a new background executor.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppLocalesTask implements Runnable {
    public final Context context;
    public final int mode;

    public AppLocalesTask(Context context, int i) {
        this.mode = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        Context context = this.context;
        switch (i) {
            case 0:
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // 1 is PackageManager.COMPONENT_ENABLED_STATE_ENABLED. The component is
                    // enabled at the end of this block, so later runs skip the block once it is
                    // enabled.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        AppLocaleList localeList;
                        // The labeled block lets the loop leave with a result as soon as a locale
                        // service is found. Every other path falls through to the EMPTY assignment
                        // after the loop.
                        findLocales:
                        {
                            if (Build.VERSION.SDK_INT >= 33) {
                                WeakReferenceSet delegates = AppLocalesStorage.activeDelegates;
                                ArrayIterator iterator = new WeakReferenceSetIterator(delegates);
                                // Uses the locale service of the first live delegate that still has a context
                                while (iterator.hasNext()) {
                                    AppLocalesStorage delegate = (AppLocalesStorage) ((WeakReference) iterator.next()).get();
                                    if (delegate == null) {
                                        continue;
                                    }
                                    Context delegateContext = ((AppLocalesDelegate) delegate).context;
                                    if (delegateContext == null) {
                                        continue;
                                    }
                                    Object localeManager = delegateContext.getSystemService("locale");
                                    if (localeManager != null) {
                                        LocaleList systemLocales = ApplicationLocalesHelper.getApplicationLocales2(localeManager);
                                        localeList = new AppLocaleList(new PlatformLocaleList(systemLocales));
                                        break findLocales;
                                    }
                                    // A delegate whose context has no locale service ends the
                                    // search instead of moving on to the next delegate, which
                                    // leaves the list EMPTY.
                                    break;
                                }
                                localeList = AppLocaleList.EMPTY;
                            } else {
                                localeList = AppLocalesStorage.defaultLocales;
                                if (localeList == null) {
                                    localeList = AppLocaleList.EMPTY;
                                }
                            }
                        }
                        // Only an empty platform list is overwritten, so locales the system
                        // already holds take precedence over the stored tags.
                        if (localeList.wrapper.list.isEmpty()) {
                            String localeTags = BitmapUtils.readLocaleTags(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                ApplicationLocalesHelper.setApplicationLocales2(systemService, LocaleListFactory.forLanguageTags(localeTags));
                            }
                        }
                        // The flags value 1 is PackageManager.DONT_KILL_APP, so enabling the
                        // component does not restart the app.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every mode-0 run, including below API 33 and when the component was
                // already enabled.
                AppLocalesStorage.initialized = true;
                return;
            default:
                // With core size 0 and a zero keep-alive, the single worker thread ends once the
                // queue is empty, so the executor needs no shutdown call.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()).execute(new DeferredLocaleTask(context, 5));
                return;
        }
    }
}
