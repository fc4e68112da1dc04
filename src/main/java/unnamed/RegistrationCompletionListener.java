/*
 * Registration listener that completes a task with the event's result once the event reaches
 * REGISTERED, UNREGISTERED or REGISTER_ERROR, and reports it as handled.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RegistrationCompletionListener implements RegistrationListener {
    public final TaskCompletionSource taskCompletionSource;

    public RegistrationCompletionListener(TaskCompletionSource taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final boolean handleRegistration(RegistrationEvent event) {
        // Any other state returns false and leaves the task untouched.
        if (event.state != RegistrationState.UNREGISTERED && event.state != RegistrationState.REGISTERED && event.state != RegistrationState.REGISTER_ERROR) {
            return false;
        }
        // trySetResult does nothing if the task is already complete, so a repeated final event is
        // harmless.
        this.taskCompletionSource.trySetResult(event.result);
        return true;
    }

    @Override
    public final boolean onException(Exception exception) {
        // Exceptions are not handled here and never complete the task.
        return false;
    }
}
