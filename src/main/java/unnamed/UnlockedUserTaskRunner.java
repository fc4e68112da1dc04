/*
 * Runs user-agent and publish work on the given executor only while the device user is unlocked;
 * when the user is locked it uses already-completed tasks instead. The constructor keeps the
 * context, publishers, supplier and executor, and hands the creation of HeartBeatStorage from the
 * context and persistenceKey to a LazyValue.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;

public final class UnlockedUserTaskRunner
        implements
        HeartBeatReporter, HeartBeatPublisher {

    public final LazyValue storage;
    public final Set publishers;
    public final Context context;
    public final ValueSupplier heartBeat;
    public final Executor executor;

    public final Task getUserAgentTask() {

        // While the user is locked, returns a task already completed with an empty string, and
        // nothing runs.
        if (!this.context.getSystemService(UserManager.class).isUserUnlocked()) {

            return Tasks.forResult("");
        }

        UserAgentCallable task = new UserAgentCallable(this);

        return Tasks.call(this.executor, task);
    }

    public final void triggerPublish() {

        Task task;
        int i = this.publishers.size();
        // With no publishers, or while the user is locked, nothing is scheduled; otherwise
        // PublishCallable with argument 1 runs on the executor.
        if (i <= 0) {
            task = Tasks.forResult(null);
        } else if (!this.context.getSystemService(UserManager.class).isUserUnlocked()) {

            task = Tasks.forResult(null);
        } else {
            PublishCallable target = new PublishCallable(this, 1);

            task = Tasks.call(this.executor, target);
        }
    }

    public UnlockedUserTaskRunner(
            final Context context,
            String persistenceKey,
            Set publishers,
            ValueSupplier heartBeat,
            Executor executor) {

        super();
        LazyValue storage = new LazyValue(() -> new HeartBeatStorage(context, persistenceKey));

        this.storage = storage;
        this.publishers = publishers;
        this.executor = executor;
        this.heartBeat = heartBeat;
        this.context = context;
    }
}
