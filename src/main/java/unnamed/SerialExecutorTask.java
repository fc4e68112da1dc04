/*
 * Executor for a single submission that hands the task to a delegate executor and runs it itself
 * as the delegate's Runnable. Its AtomicReference value holds the task state. delegate and
 * sequencer must be set before execute, and they are cleared once used. If execute is called on
 * the thread currently draining the sequencer's queue state, the task is stored there, not nested.
 * That thread's run loop then executes it after the current task returns, keeping the call stack
 * flat.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class SerialExecutorTask extends AtomicReference implements Executor, Runnable {
   public static final int NO_FLAGS = 0;
   public Executor delegate;
   public TaskSequencer sequencer;
   public Runnable task;
   public Thread submitting;

   public SerialExecutorTask(Object initialState) {
      super(initialState);
   }

   @Override
   public void execute(Runnable runnable) {
      // A cancelled task is dropped: its references are cleared and the runnable never runs.
      if (this.get() == TaskState.CANCELLED) {
         this.delegate = null;
         this.sequencer = null;
      } else {
         this.submitting = Thread.currentThread();

         try {
            TaskSequencer sequencer = this.sequencer;
            Objects.requireNonNull(sequencer);
            ThreadQueueState state = sequencer.queueState;
            // running on the thread that drains the queue: hand the task over instead of executing it
            if (state.thread == this.submitting) {
               this.sequencer = null;
               // Only one handed-over task may wait at a time; a second one arriving before the
               // drain loop collects the first throws IllegalStateException.
               if (state.nextTask != null) {
                  throw new IllegalStateException();
               }

               state.nextTask = runnable;
               Executor executor = this.delegate;
               Objects.requireNonNull(executor);
               state.nextExecutor = executor;
               this.delegate = null;
            } else {
               Executor executor = this.delegate;
               Objects.requireNonNull(executor);
               this.delegate = null;
               this.task = runnable;
               // If the delegate runs this synchronously, run sees submitting equal to the current
               // thread and becomes the drain loop.
               executor.execute(this);
            }
         } finally {
            // Clearing submitting means a later run of this task on the same thread, after execute
            // returns, takes the plain branch.
            this.submitting = null;
         }
      }
   }

   @Override
   public void run() {
      Thread current = Thread.currentThread();
      if (current != this.submitting) {
         Runnable pending = this.task;
         Objects.requireNonNull(pending);
         Runnable runnable = (Runnable)pending;
         this.task = null;
         runnable.run();
      } else {
         ThreadQueueState state = new ThreadQueueState();
         state.thread = current;
         TaskSequencer sequencer = this.sequencer;
         Objects.requireNonNull(sequencer);
         // Publishes this thread as the drainer, so execute calls made from inside the task take
         // the hand-off branch.
         sequencer.queueState = state;
         this.sequencer = null;

         try {
            Runnable pending = this.task;
            Objects.requireNonNull(pending);
            Runnable runnable = (Runnable)pending;
            this.task = null;
            runnable.run();

            // Runs handed-over tasks one after another; each of them may in turn hand off one
            // more.
            while (true) {
               Runnable next = (Runnable)state.nextTask;
               if (next == null) {
                  break;
               }

               Executor executor = (Executor)state.nextExecutor;
               if (executor == null) {
                  break;
               }

               state.nextTask = null;
               state.nextExecutor = null;
               executor.execute(next);
            }
         } finally {
            // Cleared even when a task throws, so later submissions do not treat this thread as
            // draining.
            state.thread = null;
         }
      }
   }
}
