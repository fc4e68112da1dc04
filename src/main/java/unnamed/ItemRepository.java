/*
 * Declares how items are listed, looked up, queried by name, counted and filtered, plus a
 * comparison with another repository.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface ItemRepository extends DeclarationNode {

    List getItems();

    Object findItem(CapabilityKey classId);

    PackageView queryItems(QualifiedName lambdaName);

    ItemCount getCount();

    Collection collectItems(QualifiedName lambdaName, Callback3 filter);

    boolean matches(ItemRepository repository);
}
