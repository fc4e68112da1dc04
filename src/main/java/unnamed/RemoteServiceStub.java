/*
 * Abstract Binder base implementing Event2, with VERSION_CODE fixed at 0.
 */
package unnamed;

import android.os.Binder;

public abstract class RemoteServiceStub extends Binder implements Event2 {
   public static final int VERSION_CODE;

   static {
      VERSION_CODE = 0;
   }
}
