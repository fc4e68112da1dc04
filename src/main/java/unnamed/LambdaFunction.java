/*
 * One callback whose behaviour depends on kind. Kind 0 logs a DataStore corruption with the
 * store's name and the process id, then returns ScopeValue(true). Kind 1 closes the result channel
 * with no cause and returns UnitValue. Any other kind turns an element index into "name:
 * description" from the GeneratedDescriptor.
 */
package unnamed;

import android.util.Log;

import androidx.datastore.core.CorruptionException;

public final class LambdaFunction implements Callback3 {
    public final int kind;
    public final Object target;

    public LambdaFunction(Object param, int kind) {
        this.kind = kind;
        this.target = param;
    }

    public LambdaFunction(ResultChannel channel, ChannelOptions options) {
        this.kind = 1;
        this.target = channel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                DataStoreInfo dataStoreInfo = (DataStoreInfo) target;
                CorruptionException corruptionException = (CorruptionException) obj;
                corruptionException.getClass();
                String string = ReflectionHolder.factory.kotlinClass(DataStoreInfo.class).tag();
                Log.w(string, "CorruptionException in " + dataStoreInfo.name + " DataStore running in process " + android.os.Process.myPid(), corruptionException);
                return new ScopeValue(true);
            case 1:
                ResultChannel resultChannel = (ResultChannel) target;
                resultChannel.close(null);
                return UnitValue.INSTANCE;
            default:
                GeneratedDescriptor descriptor = (GeneratedDescriptor) target;
                int intValue = ((Integer) obj).intValue();
                // Index 2, for example, gives names[2], a colon and a space, then element 2's
                // describe() text.
                return descriptor.names[intValue] + ": " + descriptor.element(intValue).describe();
        }
    }
}
