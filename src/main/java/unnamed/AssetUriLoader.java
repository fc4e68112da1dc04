/*
 * Resolves Uri models that point at bundled assets into load data. canDecode accepts only
 * file-scheme Uris whose first path segment is android_asset. decode then pairs a UriFetcher keyed
 * by the full Uri with a fetcher that the factory builds from the AssetManager and the remaining
 * asset path.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;

/**
 * Loads data from {@link Uri}s pointing to local assets.
 */
public final class AssetUriLoader implements SourceLoader {
    public final AssetManager assetManager;
    public final AssetFetcherFactory fetcher;

    public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory fetcher) {
        this.assetManager = assetManager;
        this.fetcher = fetcher;
    }

    @Override
    public final boolean canDecode(Object model) {
        // The model is cast without a check, so a non-Uri model throws ClassCastException instead
        // of returning false.
        Uri source = (Uri) model;
        // The isEmpty check comes first so that get(0) is never called on a Uri with no path
        // segments.
        return ContentResolver.SCHEME_FILE.equals(source.getScheme()) && !source.getPathSegments().isEmpty()
                && "android_asset".equals(source.getPathSegments().get(0));
    }

    @Override
    public final LoadData decode(Object model, int width, int height, Context2 options) {
        Uri uri = (Uri) model;
        // skips the "file:///android_asset/" prefix
        final String assetPath = uri.toString().substring(22);
        // The Uri is used unchanged as the key, while the factory receives only the trimmed path.
        return new LoadData(new UriFetcher(uri), fetcher.buildFetcher(assetManager, assetPath));
    }
}
