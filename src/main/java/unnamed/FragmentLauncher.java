/*
 * Registers an activity-result contract for a fragment when launch runs, and publishes the
 * resulting launcher through a shared AtomicReference.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicReference;

public final class FragmentLauncher extends LauncherCallback {

    public FragmentLauncher(Fragment fragment, RegistryProvider launcherProvider,
            AtomicReference launcherReference,
            ActivityResultContract contract,
            ActivityResultOptions options) {
        this.fragment = fragment;
        this.launcherProvider = launcherProvider;
        this.resultHolder = launcherReference;
        this.contract = contract;
        this.options = options;
    }

    @Override
    public final void launch() {
        Fragment fragment = this.fragment;
        // The key comes from the fragment itself, and the registry is fetched from the provider on
        // each launch call, so each call registers again.
        String generateActivityResultKey = fragment.generateActivityResultKey();
        ActivityResultLauncher launcher = this.launcherProvider.apply().register(generateActivityResultKey, fragment, this.contract, this.options);
        // Code holding the same AtomicReference sees a launcher from here only after launch has
        // run.
        this.resultHolder.set(launcher);
    }

    public final Fragment fragment;
    public final RegistryProvider launcherProvider;
    public final AtomicReference resultHolder;
    public final ActivityResultContract contract;
    public final ActivityResultOptions options;
}
