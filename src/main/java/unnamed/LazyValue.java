/*
 * Computes one of several values on request from a single source object, chosen by the integer
 * kind fixed at construction. invoke() casts source to the type each branch expects, so a kind
 * paired with the wrong source fails with ClassCastException. Kind 0 builds the value-class
 * representation of a declaration from its metadata proto, falling back to the primary constructor
 * for older metadata. Kinds 2 to 5 read declared members, resolved type parameters, nested class
 * names and all descriptors of a scope. Kinds 1 and 6 return stored values; kind 7 and any other
 * kind find a child view by resource id.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvevo.designlib.circuitui.components.SumUpNotificationToast;
import com.fenvevo.designlib.circuitui.components.SumUpTextField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class LazyValue extends BaseFunction implements Supplier {
    /**
     * Selects the branch in invoke(): 0 to 7 have their own case, and every other value reaches
     * the default branch.
     */
    public final int kind;
    public final Object source;

    public LazyValue(Object source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int n = kind;
        Object object = source;
        switch (n) {

            case 0: {
                DeclarationContext declaration = (DeclarationContext) object;
                ContextBundle receiver = declaration.bundle;
                // Only inline or value declarations get a representation; every other declaration
                // returns null below.
                if (declaration.isInline() || declaration.isValue()) {
                    ClassProto proto = declaration.classProto;
                    VisibilityHolder nameResolver = receiver.nameResolver;
                    GattListener typeTable = receiver.typeTable;
                    ResolveTypeFunction resolver = new ResolveTypeFunction(1, receiver.typeResolver);
                    UnderlyingPropertyFunction underlyingPropertyOfInlineClass = new UnderlyingPropertyFunction(1, declaration);

                    // getClass() here and in similar lines only forces a NullPointerException on a
                    // null reference.
                    proto.getClass();
                    nameResolver.getClass();
                    ClassRepresentation classValueClassRepresentation = null;
                    ClassRepresentation classRepresentation;
                    // Three sources are tried in order: a non-empty list of underlying names gives
                    // a multi-field representation, flag bit 8 gives a single inline property, and
                    // otherwise the older-metadata fallback runs.
                    if (proto.underlyingNames.size() > 0) {
                        List list = proto.underlyingNames;
                        list.getClass();
                        Iterable items = (Iterable) list;
                        Collection mapped = new ArrayList(CollectionUtils.sizeOrDefault(items, 10));
                        for (Object item : items) {
                            Integer p1 = (Integer) item;
                            // Each entry is an index into the name resolver's string table, turned
                            // into a Name.
                            String string = nameResolver.getString(p1.intValue());
                            Name name = Name.of(string);
                            mapped.add(name);
                        }
                        List propertyNames = (List) mapped;
                        // Types must come from exactly one of two lists, each as long as the name
                        // list. For example, 2 names with 2 type ids and 0 inline types match (2,
                        // 0) and are looked up by id; 0 ids and 2 types match (0, 2) and are used
                        // directly; 1 id and 1 type match neither and throw.
                        IndexPair key = new IndexPair(proto.underlyingTypeIds.size(), proto.underlyingTypes.size());
                        IndexPair pair = new IndexPair(propertyNames.size(), 0);
                        List types;
                        if (key.equals(pair)) {
                            list = proto.underlyingTypeIds;
                            list.getClass();
                            items = (Iterable) list;
                            mapped = new ArrayList(CollectionUtils.sizeOrDefault(items, 10));
                            for (Object item : items) {
                                Integer p2 = (Integer) item;
                                int n2 = p2.intValue();
                                Money type2 = typeTable.typeAt(n2);
                                mapped.add(type2);
                            }
                            types = (List) mapped;
                        } else {
                            if (key.equals(new IndexPair(0, propertyNames.size()))) {
                                types = proto.underlyingTypes;
                            } else {
                                Name className = Name.of(nameResolver.getString(proto.nameId));
                                throw new IllegalStateException(("class " + className + " has illegal multi-field value class representation").toString());
                            }
                        }

                        // Each type is passed through the resolver and paired with the name at the
                        // same position.
                        types.getClass();
                        items = (Iterable) types;
                        mapped = new ArrayList(CollectionUtils.sizeOrDefault(items, 10));
                        for (Object item : items) {
                            mapped.add(resolver.invoke(item));
                        }
                        types = (List) mapped;
                        classValueClassRepresentation = new MultiFieldValueClassRepresentation(ListUtils.zip(propertyNames, types));
                    } else if ((proto.flags & 8) == 8) {
                        Name name = Name.of(nameResolver.getString(proto.inlinePropertyName));
                        Money type;
                        int n2 = proto.flags;
                        if ((n2 & 16) == 16) {
                            type = proto.inlineType;
                        } else if ((n2 & 32) == 32) {
                            int typeId = proto.inlineTypeId;
                            type = typeTable.typeAt(typeId);
                        } else {
                            type = null;
                        }
                        // When neither type bit is set or the resolver yields null, the underlying
                        // property is looked up by name; only if that also fails does it throw.
                        AnnotatedType underlyingType = type != null ? (AnnotatedType) resolver.invoke(type) : null;
                        if (underlyingType == null) {
                            underlyingType = (AnnotatedType) underlyingPropertyOfInlineClass.invoke(name);
                            if (underlyingType == null) {
                                Name className = Name.of(nameResolver.getString(proto.nameId));
                                throw new IllegalStateException(("cannot determine underlying type for value class " + className + " with property " + name).toString());
                            }
                        }

                        classValueClassRepresentation = new InlineClassRepresentation(name, underlyingType);
                    }

                    classRepresentation = classValueClassRepresentation;
                    if (classValueClassRepresentation == null) {

                        // From metadata version 1.5.1 on, a missing representation means none
                        // exists, so null is returned without the constructor fallback.
                        if (declaration.version.isAtLeast(1, 5, 1)) {
                            return null;
                        }

                        // Older metadata: derive the representation from the primary constructor
                        ItemSource callableDescriptor = declaration.getPrimaryConstructor();
                        if (callableDescriptor != null) {

                            List valueParameters = callableDescriptor.getValueParameters();
                            valueParameters.getClass();
                            // The constructor's single value parameter supplies the property name
                            // used to find the underlying type.
                            CopiedPropertyDescriptor info = (CopiedPropertyDescriptor) ListUtils.single(valueParameters);
                            Name name = info.getName();
                            name.getClass();

                            ResolvedType underlyingType = declaration.underlyingTypeOf(name);
                            if (underlyingType != null) {
                                classValueClassRepresentation = new InlineClassRepresentation(name, underlyingType);
                            } else {
                                // Logs the error and leaves the representation null, so null is
                                // returned.
                                MessageLogger.error(declaration, "Value class has no underlying property: ");
                            }

                        } else {
                            MessageLogger.error(declaration, "Inline class has no primary constructor: ");
                        }

                        classRepresentation = classValueClassRepresentation;
                    }

                    return classRepresentation;
                }

                return null;
            }

            case 1: {
                // Returns the source itself, cast to StoredValue.
                return (StoredValue) object;
            }

            case 2: {
                ReflectedClass key = (ReflectedClass) object;
                // Members come from the default type's member scope, kept only when their origin
                // is DECLARED.
                return key.getMembers(key.getDescriptor().getDefaultType().getMemberScope(), MemberOrigin.DECLARED);
            }

            case 3: {
                NodeTarget typeResolver = (NodeTarget) object;
                // Every type parameter of the owner class is resolved in list order; one that
                // cannot be resolved raises AssertionError instead of being skipped.
                LessThanNode contextOfType = typeResolver.ownerClass;
                List typeParameters = contextOfType.getTypeParameters();
                Iterable items = (Iterable) typeParameters;
                List mapped = new ArrayList(CollectionUtils.sizeOrDefault(items, 10));
                for (Object item : items) {
                    TypeParameterDescriptor p3 = (TypeParameterDescriptor) item;
                    TypeParameterRef tParam = ((TypeParameterResolver) typeResolver.components.typeParameters).resolve(p3);
                    if (tParam == null) {
                        throw new AssertionError("Parameter " + p3 + " surely belongs to class " + contextOfType + ", so it must be resolved");
                    }

                    mapped.add(tParam);
                }

                return mapped;
            }

            case 4: {
                ClassMembersScope key = (ClassMembersScope) object;
                // Nested classes of the backing Java class pass through FilteredIterable and are
                // mapped to their simple names before being collected into a list.
                Class[] declaredClasses = key.classHolder.jClass.getDeclaredClasses();
                declaredClasses.getClass();
                IterableSource iterable = ArrayUtils.asSequence(declaredClasses);
                ValueConverter prefix = ValueConverter.PREFIX_RAW;
                Collection contentDestination = (Collection) SequenceOps.toList(SequenceOps.map(new FilteredIterable(iterable, false, prefix), ReflectionFunction.SIMPLE_NAME));

                return ListUtils.toList((Iterable) contentDestination);
            }

            case 5: {
                DeclarationScope key = (DeclarationScope) object;

                // Fixed filters are used: kind filter ALL and name filter ANY, so each accepts
                // check below is made against ALL.
                DescriptorKindFilter key2 = DescriptorKindFilter.ALL;
                ContextElement.defaultSource.getClass();
                LookupContext nameFilter2 = LookupContext.ANY;
                key2.getClass();
                List excludes = key2.excludes;
                LookupLocation retrieveClasses = LookupLocation.WHEN_GET_ALL_DESCRIPTORS;

                // LinkedHashSet drops duplicates and keeps insertion order: classifiers first,
                // then functions, then variables.
                LinkedHashSet result = new LinkedHashSet();

                if (key2.accepts(DescriptorKindFilter.CLASSIFIERS)) {
                    Iterable classifierNames = key.getClassifierNames(key2, nameFilter2);

                    Iterator classifierIterator = classifierNames.iterator();

                    while (classifierIterator.hasNext()) {
                        Name name = (Name) classifierIterator.next();
                        nameFilter2.invoke(name);
                        ClassifierDescriptor classifier = key.getClassifier(name, retrieveClasses);
                        // Names with no classifier for this lookup are skipped.
                        if (classifier != null) {
                            result.add(classifier);
                        }
                    }
                }

                // Functions and variables are both skipped when the filter's excludes contain
                // KindExclusion.INSTANCE.
                if (key2.accepts(DescriptorKindFilter.FUNCTIONS) && !excludes.contains(KindExclusion.INSTANCE)) {
                    Iterable staticFunctionNames = key.getFunctionNames(key2, nameFilter2);

                    Iterator functionIterator = staticFunctionNames.iterator();

                    while (functionIterator.hasNext()) {
                        Name name = (Name) functionIterator.next();
                        nameFilter2.invoke(name);
                        result.addAll(key.getFunctions(name, retrieveClasses));
                    }
                }

                if (key2.accepts(DescriptorKindFilter.VARIABLES) && !excludes.contains(KindExclusion.INSTANCE)) {
                    // Unlike classifiers and functions, variable names are requested without the
                    // name filter.
                    Iterable staticPropertyNames = key.getVariableNames(key2);

                    Iterator propertyIterator = staticPropertyNames.iterator();

                    while (propertyIterator.hasNext()) {
                        Name name = (Name) propertyIterator.next();
                        nameFilter2.invoke(name);
                        result.addAll(key.getVariables(name, retrieveClasses));
                    }
                }

                return (Collection) ListUtils.toCollection(result);
            }

            case 6: {
                ValueStore receiver = (ValueStore) object;
                // Returns the value of the store's entry for the MAIN key.
                return receiver.entryFor(StoreKey.MAIN).value;
            }

            case 7: {
                SumUpNotificationToast dialogView = (SumUpNotificationToast)object;
                // findViewById returns null when no descendant has that id, so the result may be
                // null.
                AppCompatImageView iconView = (AppCompatImageView) dialogView.findViewById(2131429186);

                return iconView;
            }

            default: {
                // Reached for any kind outside 0 to 7, so source must then be a text field view.
                SumUpTextField view = (SumUpTextField)object;
                EditText editText = (EditText) view.findViewById(2131429151);

                return editText;
            }
        }
    }
}
