/*
 * Builds an insertion-ordered set of TypeNames once, at class load. It starts with each
 * NUMBER_TYPES name placed under PackagePath.ROOT, then adds the BUILT_INS, COLLECTIONS and EXTRA
 * name groups. The LinkedHashSet drops duplicates and keeps their first position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class NumericTypes {
   public static final LinkedHashSet numericTypeNames;

   static {
      Iterable types = PrimitiveType.NUMBER_TYPES;
      ArrayList typeNames = new ArrayList<>(CollectionsHelper.sizeOrDefault(types, 10));

      for (PrimitiveType type : (Iterable<PrimitiveType>) types) {
         typeNames.add(PackagePath.ROOT.child(type.getTypeName()));
      }

      ArrayList allNames = ListsHelper.plus(ListsHelper.plus(ListsHelper.plus(typeNames, NameGroup.BUILT_INS.names()), NameGroup.COLLECTIONS.names()), NameGroup.EXTRA.names());
      LinkedHashSet names = new LinkedHashSet<>();

      for (FqName name : (ArrayList<FqName>) allNames) {
         names.add(TypeNames.of(name));
      }

      numericTypeNames = names;
   }
}
