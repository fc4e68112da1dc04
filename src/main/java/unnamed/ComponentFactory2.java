/*
 * Builds a new ContextComponents on every get call from a Context, a PrimaryComponent and a
 * SecondaryComponent pulled from the three injected providers. Nothing is cached, so each call
 * asks all three providers again.
 */
package unnamed;

import android.content.Context;

public final class ComponentFactory2 implements ContextProvider {
    public final Provider2 contextProvider;
    public final SecondaryComponentProvider secondaryProvider;
    public final Provider2 primaryProvider;

    public ComponentFactory2(final Provider2 contextProvider, final Provider2 primaryProvider, final SecondaryComponentProvider secondaryProvider) {
        this.contextProvider = contextProvider;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    @Override
    public final Object get() {
        // The providers are read in the order context, primary, secondary. A provider that throws
        // stops the build before ContextComponents is created.
        final Context context = (Context) this.contextProvider.get();
        final PrimaryComponent primary = (PrimaryComponent) this.primaryProvider.get();
        final SecondaryComponent secondary = (SecondaryComponent) this.secondaryProvider.get();
        final ContextComponents components = new ContextComponents();
        components.context = context;
        components.primary = primary;
        components.secondary = secondary;
        return components;
    }
}
