/*
 * Builds a DatabaseProvider for a given Context and returns it wrapped by BaseFormatter.create.
 * The provider uses the configured database name, the shared default entries and registry, a
 * schema matcher and a migration handler.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;

public final class ContextProviderFactory implements Callback3 {
  public final DatabaseConfig config;

  public ContextProviderFactory(final DatabaseConfig config) {
    this.config = config;
  }

  @Override
  public Object invoke(Object obj) {
    // The argument must be a Context; any other type throws ClassCastException.
    Context context = (Context) obj;
    String databaseName = this.config.databaseName;
    LinkedHashSet entries = Defaults.entries;
    SchemaMatcher schemaMatcher = new SchemaMatcher(entries, null, 1);
    MigrationHandler migrationHandler = new MigrationHandler(3, null);
    LinkedHashSet registry = SharedRegistry.registry;
    return BaseFormatter.create(
            new DatabaseProvider(
                    context,
                    databaseName,
                    registry,
                    schemaMatcher,
                    migrationHandler
            )
    );
  }
}
