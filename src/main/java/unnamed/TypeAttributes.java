package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Keyed store that holds one entry directly and switches to an array-backed store when a second id
 * appears.
 */
public final class TypeAttributes implements Iterable, ap3 {
  public static final vb6 b = new vb6(13);

  public static final TypeAttributes c = new TypeAttributes(ec2.a);

  public e00 a = zb2.a;

  public TypeAttributes(List list) {
    for (vu element : (List<vu>) list) {

      eo3 type = h85.a.b(element.getClass());
      // The id comes from the element's runtime type, so elements of the same kind share an id,
      // and a later element replaces the one stored.
      int id = TypeAttributes.b.u(type);

      int size = this.a.c();
      if (size == 0) {
        this.a = new wk4(id, element);
      } else if (size == 1) {
        wk4 single = (wk4) this.a;
        int existingId = single.b;
        if (existingId == id) {
          this.a = new wk4(id, element);
        } else {
          // a second id: switch to an array-backed store
          Object[] table = new Object[20];
          // The array-backed store starts with room for 20 slots.
          h00 array = new h00();
          array.a = table;
          array.b = 0;
          this.a = array;
          array.d(existingId, single.a);
          this.a.d(id, element);
        }
      } else
      {
        this.a.d(id, element);
      }
    }
  }

  public final boolean isEmpty() {
    return a.c() == 0;
  }

  @Override
  public final Iterator iterator() {
    return a.iterator();
  }
}
