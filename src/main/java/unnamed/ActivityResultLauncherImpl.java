/*
 * Launches an activity-result request for a key that is already registered. launch2 looks up the
 * request code stored under key in registry.b, adds the key to registry.d, and passes the code,
 * contract and input to registry.b(...). unregister releases the key through registry.f.
 */
package unnamed;

public final class ActivityResultLauncherImpl extends ResultCallback3 {
    public final androidx.activity.result.a registry;
    public final String key;
    public final ResultContract contract;

    public ActivityResultLauncherImpl(androidx.activity.result.a registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override // unnamed.ResultCallback3
    public final void launch2(Object obj) {
        androidx.activity.result.a registry = this.registry;
        String str = this.key;
        Integer num = (Integer) registry.b.get(str);
        ResultContract contract = this.contract;
        // A null code means nothing is registered under key, so launching reports an error naming
        // the contract and the input.
        if (num != null) {
            registry.d.add(str);
            try {
                registry.b(num, contract, obj);
                return;
            } catch (Exception e) {
                registry.d.remove(str);
                throw e;
            }
        } else {
            ErrorHelper.fail("Attempting to launch an unregistered ActivityResultLauncher with contract ", contract, " and input ", obj, ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
    }

    @Override // unnamed.ResultCallback3
    public final void unregister() {
        this.registry.f(this.key);
    }
}
