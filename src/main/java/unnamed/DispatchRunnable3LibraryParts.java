package unnamed;

/**
 * Library code that R8 had merged into DispatchRunnable3: appcompat's delegate runnable that
 * invalidates the panel menus marked pending (kind 0). Nothing in the app builds it; like the other
 * library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class DispatchRunnable3LibraryParts implements Runnable {

    public final Object target;

    public DispatchRunnable3LibraryParts(Object obj) {
        this.target = obj;
    }

    @Override
    public final void run() {
        final StoreOrderSheet storeOrderSheet = (StoreOrderSheet) this.target;
        // Bit 1 maps to feature 0 and bit 4096 to feature 108; other pending bits are
        // dropped without invalidation when the mask is cleared below.
        if ((storeOrderSheet.pendingFeatures & 1) != 0) {
            storeOrderSheet.invalidateFeature(0);
        }
        if ((storeOrderSheet.pendingFeatures & 4096) != 0) {
            storeOrderSheet.invalidateFeature(108);
        }
        // Clearing the flag and mask after invalidating lets the next change post a fresh
        // runnable instead of being lost.
        storeOrderSheet.invalidatePosted = false;
        storeOrderSheet.pendingFeatures = 0;
        return;
    }
}
