/*
 * Provider that builds a ProcessDataManagerImpl from the context held in contextHolder and the
 * ProcessDataSource given by configProvider.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.sessions.ProcessDataManagerImpl;

public final class ProcessDataManagerFactory implements TaggedMarker {
  public final ContextHolder2 contextHolder;
  public final ConfigProvider2 configProvider;

  public ProcessDataManagerFactory(ContextHolder2 contextHolder, ConfigProvider2 configProvider) {
    this.contextHolder = contextHolder;
    this.configProvider = configProvider;
  }

  @Override
  public final Object get() {
    // Nothing is cached. Each get() creates a new instance and calls configProvider.get() again.
    return new ProcessDataManagerImpl(
        (Context) this.contextHolder.instance, (ProcessDataSource) this.configProvider.get());
  }
}
