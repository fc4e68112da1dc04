/*
 * Supplies the application's package name by taking a Context from the wrapped provider and asking
 * EventStoreModule for it.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule;

public final class ContextPackageNameProvider implements ContextProvider {
   public final Provider2 contextProvider;

   public ContextPackageNameProvider(Provider2 contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public final Object get() {
      String packageName = EventStoreModule.packageName((Context)this.contextProvider.get());
      // A null package name is never returned directly; it goes to the null-pointer check with the
      // provider-contract message instead.
      if (packageName != null) {
         return packageName;
      } else {
         ProvisionChecks.throwNullPointer("Cannot return null from a non-@Nullable @Provides method");
         return null;
      }
   }
}
