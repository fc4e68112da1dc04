/*
 * Builds the data store backing a named preference file and keeps it in dataStore. The constructor
 * wires a resolver, migrations from ContextProviderFactory and a coroutine scope on the default
 * dispatcher into a StoreHolder. It then builds the store under that holder's lock unless the
 * holder already has one cached. delegates$ holds a reflected property description of the
 * dataStore getter, built in the static block.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class DataStoreProvider {

    public final String fileName;
    public final AsyncDataProvider dataStore;
    public final ThreadLocal threadLocal;
    public final static ScopeContext[] delegates$;

    public DataStoreProvider(Context context, String str) {
        context.getClass();
        this.fileName = str;
        this.threadLocal = new ThreadLocal();
        LambdaFunction func0 = new LambdaFunction(this, 0);
        BaseJavaModuleResolver resolver = new BaseJavaModuleResolver(func0, 22);
        CallbackWriter migrations = new ContextProviderFactory(this);
        SchedulerDispatcher defaultDispatcher = DispatcherRegistry.DEFAULT;
        ScopeHandle scope = ExportHelperLibraryParts.createScope(DispatcherPool.Default.plus(new SupervisingJob()));
        StoreHolder holder = new StoreHolder(str, resolver, migrations, scope);
        DataStoreProvider.delegates$[0].getClass();
        DelegatingSource dataStore = holder.cached;
        if (dataStore == null) {
            // The store is created only once per holder
            synchronized (holder.lock) {
                if (holder.cached == null) {
                    // The store is built from the application context, not the context passed in.
                    Context applicationContext = context.getApplicationContext();
                    applicationContext.getClass();
                    List list = (List) migrations.invoke(applicationContext);
                    StoreInitializer initializer = new StoreInitializer(3, applicationContext, holder);
                    list.getClass();
                    Object objectValue = ValueCache.EMPTY_VALUE;
                    DefaultStrategy defaultStrategy = DefaultStrategy.INSTANCE;
                    MapperFunction f1 = new MapperFunction(initializer, 9);
                    StoreDefaults storeDefaults = StoreDefaults.INSTANCE;
                    ValueCache valueCache = new ValueCache(defaultStrategy, storeDefaults, f1);
                    // The migration list is wrapped into a single list and handed to the
                    // PreferenceStore with the value cache, resolver and scope. The store is then
                    // wrapped twice in DelegatingSource before it is cached.
                    ListWrapper list3 = new ListWrapper(list, null, 1);
                    List singleList = CollectionHelpers.toSingleList(list3);
                    PreferenceStore dataStore2 = new PreferenceStore(valueCache, singleList, resolver, scope);
                    DelegatingSource source = new DelegatingSource(dataStore2);
                    holder.cached = new DelegatingSource(source);
                }
                dataStore = holder.cached;
                dataStore.getClass();
            }
        }
        this.dataStore = dataStore;
    }

    static {
        // Describes a property named dataStore with no receiver, whose getter takes a Context and
        // returns an androidx DataStore.
        ReflectedInvoker tmp = new ReflectedInvoker(
                ReceiverSentinel.NO_RECEIVER,
                DataStoreProvider.class,
                "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;",
                0
                );
        delegates$ = new ScopeContext[] {
                ReflectionHolder.factory.createProperty(tmp)
        };
    }

}
