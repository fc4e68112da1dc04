/*
 * Keeps a map from string keys to ViewModelStore objects for as long as this view model lives.
 * When the view model is cleared, every store is cleared first and the map is then emptied.
 * toString lists the keys in insertion order; for keys a and b it gives
 * NavControllerViewModel{<hex identity>} ViewModelStores (a, b).
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class NavViewModel extends ViewModel {
    public static final IndexedFactory cacheSpec = new IndexedFactory(13);
    public final LinkedHashMap viewModelStores = new LinkedHashMap();

    @Override
    public final void onCleared() {
        LinkedHashMap stores = this.viewModelStores;
        Iterator it = stores.values().iterator();
        while (it.hasNext()) {
            ((ViewModelStore) it.next()).clear();
        }
        stores.clear();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("NavControllerViewModel{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append("} ViewModelStores (");
        LinkedHashMap stores = this.viewModelStores;
        Iterator it = stores.keySet().iterator();
        while (it.hasNext()) {
            sb.append((String) it.next());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append(')');
        String string = sb.toString();
        return string;
    }
}
