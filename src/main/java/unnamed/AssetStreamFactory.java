/*
 * An AssetDataFetcher that opens the asset at the given path as an InputStream, reports
 * InputStream as its data class, and closes that stream when the data is released.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetStreamFactory extends AssetDataFetcher {
    public AssetStreamFactory(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final void closeData(Object data) throws IOException {
        ((InputStream) data).close();
    }

    @Override
    public final Object loadData(AssetManager assetManager, String path) throws IOException {
        return assetManager.open(path);
    }
}
