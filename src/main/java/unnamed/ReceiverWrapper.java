/*
 * Final subclass of TimeChangeReceiver that only forwards the context and class to its parent
 * constructor.
 */
package unnamed;

import android.content.Context;

public final class ReceiverWrapper extends TimeChangeReceiver {

    public ReceiverWrapper(Context context, Class clazz) {super(context, clazz);}
}
