package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.Executors;

/**
 * Each get returns a new single-thread scheduler whose threads are named "Firebase Scheduler".
 */
public final class SchedulerSupplier implements InstanceProvider
{
    @Override
    public final Object get() {
        // reading the registrar field makes sure the registrar class is initialized
        LazyValue lazyExecutor = ExecutorsRegistrar.a;
        return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Firebase Scheduler", 0, null));
    }
}
