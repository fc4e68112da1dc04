/*
 * Computes one common type for a list of types, folding intersections, nullability, attributes and
 * integer literal types. commonSupertype first replaces each intersection type by its member
 * supertypes, then folds a nullability verdict over them. If that verdict is NOT_NULL, it makes
 * every type not-null, then collects the distinct types in order. The attribute sets of the input
 * types are intersected and applied to the result. removeRedundant is the shared filter that drops
 * types another type covers, first with an intersector predicate and then with the default type
 * checker.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorScopeKind;

public final class CommonSupertypes {
   public static final CommonSupertypes INSTANCE = new CommonSupertypes();

   // Drops every type for which another type of the collection satisfies the predicate.
   public static ArrayList removeRedundant(AbstractCollection types, SuspendFunction predicate) {
      ArrayList result = new ArrayList<>(types);
      Iterator iterator = result.iterator();

      while(iterator.hasNext()) {
         AnnotatedType type = (AnnotatedType)iterator.next();
         if (result.isEmpty()) {
            continue;
         }

         // Runs over the live copy, so types removed on earlier passes cannot remove later ones.
         // The break right after the removal keeps this inner iteration from going on over the
         // changed list.
         for (AnnotatedType other : (ArrayList<AnnotatedType>)result) {
            if (other != type) {
               if ((Boolean)predicate.invoke(other, type)) {
                  iterator.remove();
                  break;
               }
            }
         }
      }

      return result;
   }

   /**
    * Returns null after Failures.unsupported when the list is empty. Otherwise the result carries
    * only the attributes that every input type shares.
    */
   public final AnnotatedType commonSupertype(ArrayList types) {
      types.size();
      ArrayList newTypes = new ArrayList<>();
      Iterator iterator = types.iterator();

      while(iterator.hasNext()) {
         AnnotatedType type = (AnnotatedType)iterator.next();
         // Each intersection member is converted to a simple type. If the intersection was marked
         // nullable, every member becomes nullable too, so that flag is not lost when the
         // intersection is taken apart.
         if (type.getConstructor() instanceof IntersectionConstructor) {
            Collection supertypes = type.getConstructor().getSupertypes();
            Iterable iterable = (Iterable)supertypes;
            ArrayList flattened = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));

            for (KotlinType supertype : (Iterable<KotlinType>)iterable) {
               AnnotatedType simpleType = TypeUnwrapping.toSimpleType(supertype);
               if (type.isMarkedNullable()) {
                  simpleType = simpleType.withNullable(true);
               }

               flattened.add(simpleType);
            }

            newTypes.addAll(flattened);
            continue;
         }

         newTypes.add(type);
      }

      // Starts from START and combines each flattened type in turn. Only the final verdict
      // matters, and it is checked against NOT_NULL below.
      NullabilityResult nullability = NullabilityResult.START;
      for (TypeBuilder type : (ArrayList<TypeBuilder>)newTypes) {
         nullability = nullability.combine(type);
      }

      LinkedHashSet distinctTypes = new LinkedHashSet<>();
      for (AnnotatedType type : (ArrayList<AnnotatedType>)newTypes) {
         if (nullability == NullabilityResult.NOT_NULL) {
            // A captured type is rebuilt from its own fields with the last flag set to true before
            // it is made not-null.
            if (type instanceof CapturedSimpleType) {
               CapturedSimpleType captured = (CapturedSimpleType)type;
               InferenceSource source = captured.source;
               CapturedConstructor constructor = captured.capturedConstructor;
               TypeBuilder lowerType = captured.lowerType;
               TypeAttributeSet attributes = captured.attributes;
               boolean isMarkedNullable = captured.markedNullable;
               type = new CapturedSimpleType(source, constructor, lowerType, attributes, isMarkedNullable, true);
            }

            // Tries three ways in order: a definitely-not-null form, then a not-null intersection,
            // and only if both give null, the plain non-nullable copy.
            AnnotatedType notNullType = NotNullTypes.makeDefinitelyNotNull(type, false);
            if (notNullType == null) {
               notNullType = FidelityQuery.makeIntersectionNotNull(type);
               if (notNullType == null) {
                  type = type.withNullable(false);
               } else {
                  type = notNullType;
               }
            } else {
               type = notNullType;
            }
         }

         // The LinkedHashSet drops duplicates that appear after the not-null step but keeps
         // first-seen order, which the literal fold below depends on.
         distinctTypes.add(type);
      }

      // Attributes come from the original types, not the flattened ones, so an intersection's own
      // attributes count once.
      ArrayList attributeSets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
      Iterator typeIterator = types.iterator();
      while(typeIterator.hasNext()) {
         attributeSets.add(((AnnotatedType)typeIterator.next()).getAttributes());
      }

      Iterator attributeIterator = attributeSets.iterator();
      AnnotatedType singleType = null;
      if (attributeIterator.hasNext()) {
         Object accumulated = attributeIterator.next();

         // Keeps only the attributes that both sets hold with equal values.
         while(attributeIterator.hasNext()) {
            TypeAttributeSet next = (TypeAttributeSet)attributeIterator.next();
            TypeAttributeSet current = (TypeAttributeSet)accumulated;
            AttributeRegistry registry = TypeAttributeSet.REGISTRY;
            // When both sets are empty the accumulated set is kept as is, skipping the registry
            // scan.
            if (current.isEmpty() && next.isEmpty()) {
               continue;
            }

            ArrayList commonAttributes = new ArrayList<>();
            Collection ids = ((ConcurrentHashMap)registry.idPerType).values();
            for (Number number : (Collection<Number>)ids) {
               int index = number.intValue();
               AttributeEntry left = (AttributeEntry)current.entries.get(index);
               AttributeEntry right = (AttributeEntry)next.entries.get(index);
               // An entry survives only when both sides hold it and the two are equal. A missing
               // left entry always yields null. If the left entry is present but differs from the
               // right one, it is nulled before being copied to right.
               if (left == null) {
                  if (right == null || !StringUtils3.areEqual(left, right)) {
                     right = null;
                  }
               } else {
                  if (!StringUtils3.areEqual(right, left)) {
                     left = null;
                  }

                  right = left;
               }

               if (right != null) {
                  commonAttributes.add(right);
               }
            }

            accumulated = AttributeRegistry.create(commonAttributes);
         }

         TypeAttributeSet scope = (TypeAttributeSet)accumulated;
         // A single distinct type is used directly, with no redundancy check and no literal
         // folding.
         if (distinctTypes.size() == 1) {
            singleType = (AnnotatedType)CollectionsKt.single(distinctTypes);
         } else {
            ArrayList filtered = removeRedundant(distinctTypes, new IntersectorPredicate(2, this));
            filtered.isEmpty();
            LiteralTypeMode mode = LiteralTypeMode.INTERSECTION_TYPE;
            // Folds the remaining types from left to right. Once a step yields null, every later
            // step stays null, because the null check below sends it straight to folded = null.
            if (!filtered.isEmpty()) {
               Iterator filteredIterator = filtered.iterator();
               if (!filteredIterator.hasNext()) {
                  Failures.unsupported("Empty collection can't be reduced.");
                  return null;
               }

               Object folded = filteredIterator.next();
               while(filteredIterator.hasNext()) {
                  AnnotatedType other = (AnnotatedType)filteredIterator.next();
                  AnnotatedType current = (AnnotatedType)folded;
                  folded = current;
                  if (folded != null && other != null) {
                     TypeConstructorInfo currentConstructor = current.getConstructor();
                     TypeConstructorInfo otherConstructor = other.getConstructor();
                     boolean currentIsLiteral = currentConstructor instanceof IntegerLiteralConstructor;
                     // Two integer literal types merge into a new literal type. Because mode is
                     // fixed to INTERSECTION_TYPE, the union branch runs: {Int, Long} with {Long,
                     // Byte} gives {Int, Long, Byte}.
                     if (currentIsLiteral && otherConstructor instanceof IntegerLiteralConstructor) {
                        Set currentTypes = ((IntegerLiteralConstructor)currentConstructor).possibleTypes;
                        Set otherTypes = ((IntegerLiteralConstructor)otherConstructor).possibleTypes;
                        Set mergedTypes;
                        switch (mode) {
                           case COMMON_SUPER_TYPE:
                              mergedTypes = CollectionsKt.intersect(currentTypes, otherTypes);
                              break;
                           case INTERSECTION_TYPE:
                              mergedTypes = CollectionsKt.toMutableSet(currentTypes);
                              CollectionsKt.addAll(mergedTypes, otherTypes);
                              break;
                           default:
                              Branches.noWhenBranchMatched();
                              return null;
                        }

                        IntegerLiteralConstructor literalConstructor = new IntegerLiteralConstructor(mergedTypes);
                        TypeAttributeSet emptyAttributes = TypeAttributeSet.EMPTY;
                        folded = TypeFactory.simpleType(ErrorScopes.create(ErrorScopeKind.INTEGER_LITERAL_TYPE_SCOPE, true, "unknown integer literal type"),
                              emptyAttributes, literalConstructor, EmptyArguments.INSTANCE, false);
                        continue;
                     }

                     // A literal whose possible types include the other type gives way to that
                     // type. Say the current literal allows Int and the other type is Int: the
                     // fold continues with Int.
                     if (currentIsLiteral) {
                        if (((IntegerLiteralConstructor)currentConstructor).possibleTypes.contains(other)) {
                           folded = other;
                           continue;
                        }
                     } else if (otherConstructor instanceof IntegerLiteralConstructor && ((IntegerLiteralConstructor)otherConstructor).possibleTypes.contains(folded)) {
                        continue;
                     }
                  }

                  // Any other pair, such as two unrelated non-literal types, cannot be folded into
                  // one type.
                  folded = null;
               }

               singleType = (AnnotatedType)folded;
            }

            // The fallback filters with the default checker. With fewer than two types left,
            // CollectionsKt.single returns the only one and throws on none. Otherwise a new
            // intersection is built from distinctTypes.
            if (singleType == null) {
               DefaultTypeChecker checker = TypeCheckers.DEFAULT;
               ArrayList remaining = removeRedundant(filtered, new CheckerPredicate(2, checker));
               remaining.isEmpty();
               singleType = remaining.size() < 2 ? (AnnotatedType)CollectionsKt.single(remaining) : new IntersectionConstructor(distinctTypes).createType();
            }
         }

         // The intersected attributes replace whatever attributes the chosen type had.
         return singleType.withAttributes(scope);
      }

      Failures.unsupported("Empty collection can't be reduced.");
      return null;
   }
}
