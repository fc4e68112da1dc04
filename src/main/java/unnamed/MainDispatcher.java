/*
 * Picks the process-wide MAIN_DISPATCHER once, in the static initializer, so the choice is fixed
 * for the life of the class.
 */
package unnamed;

public abstract class MainDispatcher {
    public static final MainDispatcherBase MAIN_DISPATCHER;

    static {
        int processorCount = ProcessorCount.count;
        String delayProperty = null;
        try {
            delayProperty = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
            // property not readable: keep the fallback
        }
        MainDispatcherBase dispatcher;
        // A missing, unreadable or non-true kotlinx.coroutines.main.delay property selects
        // FallbackExecutor. Only a value of true reads Main.dispatcher, which is used when it is a
        // MainDispatcherBase; otherwise the fallback is used.
        if (delayProperty != null ? !Boolean.parseBoolean(delayProperty) : true) {
            dispatcher = FallbackExecutor.INSTANCE;
        } else {
            SchedulerDispatcher defaultDispatcher = DispatcherHolder.DEFAULT;
            MainDispatcherConfig config = Main.dispatcher;
            HandlerDispatcher immediate = ((HandlerDispatcher) config).immediate;
            dispatcher = !(config instanceof MainDispatcherBase) ? FallbackExecutor.INSTANCE : (MainDispatcherBase) config;
        }
        MAIN_DISPATCHER = dispatcher;
    }
}
