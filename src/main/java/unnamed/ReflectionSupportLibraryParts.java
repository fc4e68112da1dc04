/*
 * Keeps an ordered queue of pending timeouts for a background watchdog thread, builds JVM-style
 * member signature strings and name sets, maps read-only collection types to their mutable
 * counterparts, and supplies fixed answers for loader, cache and reporting callbacks. Timeouts are
 * linked behind a sentinel head node; scheduleTimeout inserts a node and wakes the waiter when the
 * earliest deadline changes, and takeNextTimeout, called in a loop, waits on the shared condition
 * and hands back expired nodes one at a time. The signature helpers only concatenate strings, so
 * their output depends entirely on the arguments passed.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

/**
 * Library code that R8 had merged into ReflectionSupport: okio's timeout watchdog, kotlin-reflect's JVM
 * member signatures, built-in collection mapping and error reporter, Glide's byte-array and
 * file-descriptor loaders and empty disk cache, retrofit's platform call-adapter lists. Nothing in the
 * app calls it (the app uses the real libraries); like the other library copies in this package it
 * stays out of the build (build/excluded-sources.txt).
 */
public final class ReflectionSupportLibraryParts {
    public static final ReflectionSupport KIND_1 = new ReflectionSupport(1);
    public static final ReflectionSupport KIND_2 = new ReflectionSupport(2);
    public static final ReflectionSupport KIND_3 = new ReflectionSupport(3);
    public static final ReflectionSupport KIND_5 = new ReflectionSupport(5);
    public static final ReflectionSupport KIND_6 = new ReflectionSupport(6);
    public static final ReflectionSupport KIND_7 = new ReflectionSupport(7);
    /**
     * At least one of a relative timeout or a deadline is required, otherwise AssertionError; the
     * first call creates the sentinel head and starts the daemon watchdog thread.
     */
    public static final void scheduleTimeout(TimeoutNode node, long timeoutNanos, boolean hasDeadline) {
        ReentrantLock lock = TimeoutNode.lock;
        if (TimeoutNode.head == null) {
            TimeoutNode.head = new TimeoutNode();
            Thread thread = new WatchdogThread("Okio Watchdog");
            thread.setDaemon(true);
            thread.start();
        }
        long now = System.nanoTime();
        if (timeoutNanos != 0 && hasDeadline) {
            // The earlier limit wins: a 5 s timeout with a deadline 3 s away gives timeoutAt = now
            // + 3 s.
            node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - now) + now;
        } else if (timeoutNanos != 0) {
            node.timeoutAt = timeoutNanos + now;
        } else if (hasDeadline) {
            node.timeoutAt = node.deadlineNanoTime();
        } else {
            throw new AssertionError();
        }
        // Nodes are compared by time left from the same now, so the order holds even if nanoTime
        // values wrap.
        long remainingNanos = node.timeoutAt - now;
        TimeoutNode prev = TimeoutNode.head;
        prev.getClass();
        // Keeps the list ordered by remaining time
        while (true) {
            TimeoutNode next = prev.next;
            if (next == null) {
                break;
            } else if (remainingNanos < next.timeoutAt - now) {
                break;
            } else {
                prev = next;
            }
        }
        node.next = prev.next;
        prev.next = node;
        // Only a new first node changes how long the watchdog should sleep; inserts further down
        // need no wake-up.
        if (prev == TimeoutNode.head) {
            TimeoutNode.condition.signal();
        }
    }

    /**
     * Returns null to mean "check again", the head itself when the queue stayed empty for the
     * whole idle period, or an expired node unlinked from the queue.
     */
    public static TimeoutNode takeNextTimeout() throws InterruptedException {
        TimeoutNode head = TimeoutNode.head;
        head.getClass();
        TimeoutNode poll = head.next;
        if (poll == null) {
            long startNanos = System.nanoTime();
            TimeoutNode.condition.await(TimeoutNode.idleTimeoutMillis, TimeUnit.MILLISECONDS);
            TimeoutNode head2 = TimeoutNode.head;
            head2.getClass();
            // Something was queued meanwhile, or the wait ended early, so the caller loops rather
            // than treating the watchdog as idle.
            if (head2.next != null || System.nanoTime() - startNanos < TimeoutNode.idleTimeoutNanos) {
                return null;
            }
            return TimeoutNode.head;
        }
        long waitNanos = poll.timeoutAt - System.nanoTime();
        // The first node is not yet due; after waiting the list may have changed, hence null and a
        // fresh check.
        if (waitNanos > 0) {
            TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        head.next = poll.next;
        // Detaching the node keeps it from being returned a second time.
        poll.next = null;
        poll.state = 2;
        return poll;
    }

    /**
     * Each parameter list becomes a constructor signature, e.g. "I" gives "<init>(I)V".
     */
    public static String[] constructorSignatures(String... parameters) {
        ArrayList arrayList = new ArrayList(parameters.length);
        for (String str : parameters) {
            arrayList.add("<init>(".concat(str).concat(")V"));
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    /**
     * For example, owner "java/lang/String", name "length", no params and return "I" give
     * "java/lang/String.length()I".
     */
    public static final MemberSignature memberSignature(String owner, String name, String params, String retType) {
        ArrayList arrayList = SignatureRegistry.signatures;
        return new MemberSignature(Identifier.of(name), owner + "." + (name + "(" + params + ")" + retType));
    }

    /**
     * Insertion order is kept and duplicates collapse; prefix "java/lang/Object" with
     * "hashCode()I" gives "java/lang/Object.hashCode()I".
     */
    public static LinkedHashSet prefixedSet(String prefix, String... elements) {
        LinkedHashSet set = new LinkedHashSet();
        for (String element : elements) {
            set.add(prefix + "." + element);
        }
        return set;
    }

    public static LinkedHashSet javaLangSet(String from, String... elements) {
        return prefixedSet("java/lang/".concat(from), (String[]) Arrays.copyOf(elements, elements.length));
    }

    public static LinkedHashSet javaUtilSet(String from, String... elements) {
        return prefixedSet("java/util/".concat(from), (String[]) Arrays.copyOf(elements, elements.length));
    }

    /**
     * Looks the type's name up in the read-only to mutable table and resolves the mapped class
     * from the same built-ins; unmapped types go to Failures.fail.
     */
    public static TypeDescriptor toMutableCollection(TypeDescriptor type) {
        UnsafeQualifiedName fqName = DescriptorNames.qualifiedNameOf(type);
        String packageName = CollectionMappings.packageName;
        QualifiedName fqName2 = (QualifiedName) CollectionMappings.readOnlyToMutable.get(fqName);
        if (fqName2 != null) {
            TypeDescriptor mappedClass = DescriptorLookup.builtInsOf(type).findClass(fqName2);
            mappedClass.getClass();
            return mappedClass;
        }
        Failures.fail(type, "Given class ", " is not a read-only collection");
        return null;
    }

    @Override
    public Class dataClass() {
        return InputStream.class;
    }

    @Override
    public void accept(Object obj) {
    }

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void collectSupertypes(TypeDescriptor owner, ArrayList fromSupertypes) {
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean isFunctionAvailable(TypeDescriptor descriptor, FunctionDeclaration function) {
        descriptor.getClass();
        return true;
    }

    @Override
    public DataLoader build(LoaderRegistry registry) {
        // Delegates to whatever loader the registry builds for Uri to ParcelFileDescriptor,
        // wrapped with tag 2.
        return new WrappedDataLoader(registry.build(Uri.class, ParcelFileDescriptor.class), 2);
    }

    @Override
    public ResolvedElement resolve(SourceElement element) {
        element.getClass();
        return null;
    }

    @Override
    public Object apply(Object config) {
        return ((ValueHolder) config).getValue();
    }

    /**
     * Nothing is stored, so every lookup misses and the matching put discards its writer.
     */
    @Override
    public File get(CacheKey key) {
        return null;
    }

    @Override
    public void put(CacheKey key, CacheWriter writer) {
    }

    @Override
    public void reportCannotInferVisibility(DescriptorNode descriptor) {
        // A null descriptor is rejected with the @NotNull message; anything else is ignored.
        if (descriptor == null) {
            throw new IllegalArgumentException(
                String.format(
                    "Argument for @NotNull parameter '%s' of %s.%s must not be null", "descriptor", "kotlin/reflect/jvm/internal/impl/serialization/deserialization/ErrorReporter$1", "reportCannotInferVisibility"));
        }
    }

    @Override
    public Object convert(byte[] model) {
        return new ByteArrayInputStream(model);
    }

    /**
     * One call factory running on the given executor; emptyList returns the shared immutable empty
     * list.
     */
    public List singletonList(Executor executor) {
        return Collections.singletonList(new ExecutorCallFactory(executor));
    }

    public List emptyList() {
        return Collections.EMPTY_LIST;
    }
}
