/*
 * Exposes one stored target through several interfaces, and each method casts it to the type it
 * needs: a Context to build a datatransport component graph, a Type, Resources for a resource-id
 * loader, a converter whose result is wrapped in Optional, or a PackageFragment for toString. kind
 * affects only toString. A target of the wrong type surfaces as a ClassCastException only when the
 * matching method runs.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Library code that R8 had merged into CsvImporter: the component graph of Google's datatransport
 * runtime (here a static taking what was the importer's target), retrofit's type and Optional
 * converter, Glide's resource-id loader factory, a coroutine request emitter and a property
 * delegate's text. The app never calls it; it stays out of the build
 * (build/excluded-sources.txt) like the other library copies.
 */
public final class CsvImporterLibraryParts implements TypeSource, LoaderFactory, FutureResolver, ResponseConverter, ComponentSource {
    public final int kind;
    /**
     * Mutable and untyped; which cast succeeds depends on which interface method the caller uses.
     */
    public Object target;

    public CsvImporterLibraryParts(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object generatedComponent() {
        return buildTransportComponent(this.target);
    }

    /**
     * Wires the graph around one shared ContextProvider. The order matters: eventStore feeds the
     * scheduler, and the runtime is built last from clock, backends, schedulerProvider and
     * scheduler. The same scheduler provider fills several constructor slots of EventScheduler,
     * EventUploader and WorkInitializer.
     */
    public static DeviceInfoClickListener buildTransportComponent(Object target) {
        Context context = (Context) target;
        if (context != null) {
            DeviceInfoClickListener deviceInfoClickListener = new DeviceInfoClickListener();
            deviceInfoClickListener.clock = Providers.cached(ClockFactory.INSTANCE);
            deviceInfoClickListener.store = new ContextProvider(context);
            deviceInfoClickListener.backends = Providers.cached(new com.google.android.datatransport.runtime.backends.b(deviceInfoClickListener.store, new com.google.android.datatransport.runtime.backends.a(deviceInfoClickListener.store)));
            deviceInfoClickListener.eventStore =
                    new com.google.android.datatransport.runtime.scheduling.persistence.i(
                            deviceInfoClickListener.store);
            ObjectProvider storeSettings = Providers.cached(
                    new StoreSettingsProvider(deviceInfoClickListener.store));
            ObjectProvider scheduler = Providers.cached(
                    new com.google.android.datatransport.runtime.scheduling.persistence.a(
                            deviceInfoClickListener.eventStore, storeSettings));
            deviceInfoClickListener.scheduler = scheduler;
            SchedulerProvider schedulerProvider = new SchedulerProvider(
                    deviceInfoClickListener.store, scheduler, new DefaultClock());
            ObjectProvider clock = deviceInfoClickListener.clock;
            ObjectProvider backends = deviceInfoClickListener.backends;
            deviceInfoClickListener.transportRuntime = Providers.cached(
                    new RuntimeProvider(
                            new EventScheduler(clock, backends, schedulerProvider, scheduler,
                                    scheduler),
                            new EventUploader(deviceInfoClickListener.store, backends,
                                    scheduler, schedulerProvider, clock, scheduler, scheduler),
                            new WorkInitializer(clock, scheduler, schedulerProvider, scheduler)));
            return deviceInfoClickListener;
        }
        // A null target reaches Checks.fail with the two message parts; if that call returns, null
        // is returned.
        Checks.fail(Context.class.getCanonicalName(), " must be set");
        return null;
    }

    @Override
    public Type getType() {
        return (Type) this.target;
    }

    @Override
    public ResourceDecoder createResourceLoader(LoaderRegistry registry) {
        return new ResourceIdUriLoader((Resources) this.target, UriMapper.DEFAULT);
    }

    @Override
    public Object createEmitter(RequestData downloadOptions) {
        // A CancelListener of kind 7 wrapping the pending request is registered on the request
        // data before the pending request is returned.
        PendingRequest pendingRequest = new PendingRequest(downloadOptions);
        downloadOptions.addListener(new CancelListener(pendingRequest, 7));
        return pendingRequest;
    }

    @Override
    public Object findOptional(Object obj) {
        Payload payload = (Payload) obj;
        final var result = ((ResponseConverter) this.target).findOptional(payload);
        // A null from the wrapped converter becomes Optional.empty rather than null.
        return Optional.ofNullable(result);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 8:
                // Kind 8 prints the fragment followed by the key set of the map that
                // IconLoader.getValue reads from its delegate for properties[0]; every other kind
                // falls back to Object.toString.
                return ((PackageFragment) this.target) + ": " + ((Map) IconLoader.getValue(((PackageFragment) this.target).delegate, PackageFragment.properties[0])).keySet();
            default:
                return super.toString();
        }
    }
}
