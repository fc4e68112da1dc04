/*
 * Supplier whose invoke picks its result by kind over the stored source. Kind 0 turns an object
 * array into a list through FidelityQuery. Kind 1 resolves the sessions config data-store file
 * under the given Context and passes it to the companion's b before returning it. Kind 2 reads the
 * holder's configs, and any other kind returns the source unchanged.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.sessions.FirebaseSessionsComponent$MainModule$Companion;

import java.io.File;

public final class LazyProvider implements Supplier {
    public final int kind;
    public final Object source;

    public LazyProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        Object target = this.source;
        switch (kind) {
            case 0:
                return FidelityQuery.listOf((Object[]) target);
            case 1:
                File file = DataStoreFiles.resolve((Context) target, "firebaseSessions/sessionConfigsDataStore.data");
                FirebaseSessionsComponent$MainModule$Companion.b(file);
                return file;
            case 2:
                return ((SessionConfigsHolder) target).configs.get();
            default:
                return target;
        }
    }
}
