/*
 * Callback for a changed name: when the name equals the watched file's name, a unit event is
 * offered to the callback's event channel. If the offer returns a FailedResult2, the code falls
 * back to running ResultSuspendLambda on that callback through a blocking call. The unit value is
 * returned in every case.
 */
package unnamed;

import java.io.File;

public final class FileChangeListener extends BaseFunction implements Callback3 {
    public final File file;
    public final DualCallback state;

    public FileChangeListener(File file, DualCallback state) {
        super(1);
        this.file = file;
        this.state = state;
    }

    @Override
    public final Object invoke(Object changedName) {
        boolean matches = StringUtils3.areEqual((String) changedName, this.file.getName());
        UnitValue unit = UnitValue.INSTANCE;
        if (matches) {
            // state must be a DualCallbackImpl, or this cast fails on the first matching name.
            DualCallbackImpl callback = (DualCallbackImpl) state;
            Object sendResult = callback.events.offer(unit);
            if (!(sendResult instanceof FailedResult2)) {
                UnitValue sent = (UnitValue) sendResult;
                return unit;
            }
            Object value = ((SuccessResult) FileUtils.runBlocking(new ResultSuspendLambda(callback, null, 0))).value;
        }
        return unit;
    }
}
