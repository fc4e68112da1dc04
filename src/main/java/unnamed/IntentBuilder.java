/*
 * Contract for assembling an Item3 from a data URI, extras and flags.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface IntentBuilder {
    Item3 build();
    void setData(Uri uri);
    void setExtras(Bundle bundle);
    void setFlags(int i);
}
