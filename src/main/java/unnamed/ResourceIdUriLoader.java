/*
 * Turns an integer resource id into an android.resource URI and passes it to the wrapped URI
 * decoder, returning that decoder's load data.
 */
package unnamed;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

public final class ResourceIdUriLoader implements ResourceDecoder<Integer> {
    public final Resources resources;
    public final ResourceDecoder uriLoader;

    public ResourceIdUriLoader(Resources resources, ResourceDecoder uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public final boolean canDecode(Integer num) {
        return true;
    }

    @Override
    public final LoadData decode(Integer num, int i, int i2, Options options) {
        Integer num2 = num;
        Uri uri = null;
        try {
            uri = Uri.parse("android.resource://" + this.resources.getResourcePackageName(num2.intValue()) + '/' + num2);
        } catch (Resources.NotFoundException e) {
            if (Log.isLoggable("ResourceLoader", 5)) {
                Log.w("ResourceLoader", "Received invalid resource id: " + num2, e);
            }
        }
        if (uri != null) {
            return this.uriLoader.decode(uri, i, i2, options);
        }
        // Null means the id matched no resource.
        return null;
    }
}
