/*
 * Exposes the default view-model factory and creation extras this owner supplies.
 */
package unnamed;

public interface DefaultViewModelOwner {
    ViewModelFactory getDefaultViewModelProviderFactory();

    OptionsBase getDefaultViewModelCreationExtras();
}
