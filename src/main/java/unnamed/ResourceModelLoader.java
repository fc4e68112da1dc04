/*
 * ModelLoader with two behaviours, chosen by the constructor through kind. Kind 0 passes canHandle
 * and buildLoadData to the wrapped loader and wraps a non-null result in a DrawableResourceWrapper
 * with the given Resources. Kind 1 accepts only android.resource Uris. It loads a drawable through
 * the UriLoader, takes it from the returned future and converts it with the ImageSource at the
 * requested width and height.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;

public final class ResourceModelLoader implements ModelLoader {
    public final Object resources;
    public final ModelLoader loader;
    /**
     * 0 for the Resources wrapper and 1 for the Uri loader; resources holds a Resources or an
     * ImageSource to match.
     */
    public final int kind;

    public ResourceModelLoader(UriLoader imageLoader, ImageSource resources) {
        kind = 1;
        loader = imageLoader;
        this.resources = resources;
    }

    public ResourceModelLoader(Resources resources, ModelLoader loader) {
        kind = 0;
        this.resources = resources;
        this.loader = loader;
    }

    @Override
    public boolean canHandle(Object model, LoadOptions options) throws IOException {
        switch (kind) {
            case 0:
                return this.loader.canHandle(model, options);
            default:
                return "android.resource".equals(((Uri) model).getScheme());
        }
    }

    @Override
    public Resource buildLoadData(Object model, int width, int height, LoadOptions options) throws IOException {
        int kind = this.kind;
        Object resources = this.resources;
        ModelLoader loader = this.loader;

        switch (kind) {
            case 0:
                Resource resource = loader.buildLoadData(model, width, height, options);
                Resources res = (Resources) resources;
                // A null from the wrapped loader is passed on as null instead of being wrapped.
                return resource != null ? new DrawableResourceWrapper(res, resource) : null;
            default:
                Uri uri = (Uri) model;
                resource = ((UriLoader) loader).loadDrawable(uri, options);
                Resource resourceInfos = null;
                // When loadDrawable gives null, the result stays null and no conversion is tried.
                if (resource != null) {
                    Drawable drawable = (Drawable) ((DrawableFuture) resource).get();
                    resourceInfos = DateUtils.toResource((ImageSource) resources, drawable, width, height);
                }

                return resourceInfos;
        }
    }
}
