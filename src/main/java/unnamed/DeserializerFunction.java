/*
 * A single-argument function whose behaviour is chosen by variant, with captured cast to whatever
 * that variant needs. Variant 0 turns serialized bytes stored under a name into a fully
 * initialised TypeAliasDescriptor, or null. Variant 1 forwards the name to
 * ClassDeserializer.lookup, and variant 2 collects values for a name through an AnnotationLoader.
 * Variants 3 and 4 append or record fixed values and return Unit, and any other variant returns
 * the type of one value parameter.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public final class DeserializerFunction extends BaseFunction implements Callback3 {
    /**
     * Selects the branch in invoke; every value above 4 falls to the default branch.
     */
    public final int variant;
    /**
     * Context object that each branch casts to its own type, so it must match what the chosen
     * variant expects or invoke throws ClassCastException.
     */
    public final Object captured;

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        Object captured = this.captured;
        switch (i) {
            case 0: {
                Name name = (Name) obj;
                DeserializationContext deserializationContext = (DeserializationContext) captured;
                ContextResolver contextResolver = deserializationContext.components.resolver;
                byte[] bytes = (byte[]) deserializationContext.annotations.get(name);
                // Stays null unless every step succeeds: no bytes for the name, a null parse
                // result, or a missing underlying or expanded type all return null.
                TypeAliasDescriptor typeAliasDescriptor = null;
                if (bytes != null) {
                    ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                    // Parsed with the environment's parse options from an in-memory stream over
                    // the stored bytes.
                    TypeAlias typeAlias = (TypeAlias) TypeAlias.PARSER.parseFrom(stream, contextResolver.environment.parseOptions);
                    if (typeAlias != null) {
                        ContextHolder holder = contextResolver.holder;
                        ContextResolver ownerResolver = holder.resolver;
                        NameResolver nameResolver = ownerResolver.nameResolver;
                        ClipDataBuilderApi31 typeTable = ownerResolver.typeTable;
                        List<Argument> list = typeAlias.argumentList;
                        Iterable<Argument> iterable = list;
                        // Each type alias argument is deserialized with the owner's name resolver,
                        // and 10 is passed as the default size for the new list.
                        ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(iterable, 10));
                        for (Argument argument : iterable) {
                            ArgumentDeserializer argumentDeserializer = holder.argumentDeserializer;
                            arrayList.add(argumentDeserializer.deserialize(argument, nameResolver));
                        }
                        // An empty argument list reuses the shared Packages.helper instance
                        // instead of allocating a new AnnotationList.
                        Annotations annotations = arrayList.isEmpty() ? Packages.helper : new AnnotationList(0, arrayList);
                        ProtoVisibility protoVisibility = (ProtoVisibility) ProtoFlags.VISIBILITY.get(typeAlias.flags);
                        Visibility visibility;
                        // A null visibility maps to -1 and takes the default, PRIVATE, as does any
                        // table value outside 1 to 6.
                        switch (protoVisibility == null ? -1 : VisibilityMappings.$SwitchMap$unnamed$ProtoVisibility[protoVisibility.ordinal()]) {
                            case 1:
                                visibility = Visibilities.INTERNAL;
                                break;
                            case 2:
                                visibility = Visibilities.PRIVATE;
                                break;
                            case 3:
                                visibility = Visibilities.PRIVATE_TO_THIS;
                                break;
                            case 4:
                                visibility = Visibilities.PROTECTED;
                                break;
                            case 5:
                                visibility = Visibilities.PUBLIC;
                                break;
                            case 6:
                                visibility = Visibilities.LOCAL;
                                break;
                            default:
                                visibility = Visibilities.PRIVATE;
                                break;
                        }
                        // The descriptor is built before its types because the type deserializer
                        // below is created for this descriptor and its type parameter list.
                        TypeAliasDescriptor descriptor = new TypeAliasDescriptor(ownerResolver.environment.storage, ownerResolver.containingDeclaration, annotations, DialogUtils.nameOf(nameResolver, typeAlias.name), visibility, typeAlias, ownerResolver.nameResolver, typeTable, ownerResolver.versionRequirementTable, ownerResolver.containerSource);
                        List typeParameterList = typeAlias.typeParameterList;
                        TypeDeserializer typeDeserializer = ContextResolver.createDeserializer(ownerResolver, descriptor, typeParameterList).typeDeserializer;
                        List typeParameters = typeDeserializer.getTypeParameters();
                        int bitField = typeAlias.bitField;
                        TypeProto underlyingType;
                        // Bit 4 means the underlying type is stored inline, and bit 8 means it is
                        // an index into the type table; with neither bit set an error is reported
                        // and null returned. For example, flags 0x14 read both types inline, while
                        // 0x28 reads both through the table.
                        if ((bitField & 4) == 4) {
                            underlyingType = typeAlias.underlyingType;
                        } else {
                            if ((bitField & 8) != 8) {
                                ExceptionUtils.reportError("No underlyingType in ProtoBuf.TypeAlias");
                                return typeAliasDescriptor;
                            }
                            underlyingType = typeTable.get(typeAlias.underlyingTypeId);
                        }
                        AnnotatedType type = typeDeserializer.type(underlyingType, false);
                        int expandedBitField = typeAlias.bitField;
                        TypeProto expandedType;
                        // The expanded type makes the same inline-or-table choice, using bits 0x10
                        // and 0x20.
                        if ((expandedBitField & 0x10) == 16) {
                            expandedType = typeAlias.expandedType;
                        } else {
                            if ((expandedBitField & 0x20) != 32) {
                                ExceptionUtils.reportError("No expandedType in ProtoBuf.TypeAlias");
                                return typeAliasDescriptor;
                            }
                            expandedType = typeTable.get(typeAlias.expandedTypeId);
                        }
                        // Called only after both types resolve, so the descriptor is never
                        // returned uninitialised.
                        descriptor.initialize(typeParameters, type, typeDeserializer.type(expandedType, false));
                        typeAliasDescriptor = descriptor;
                    }
                }
                return typeAliasDescriptor;
            }
            case 1: {
                Name name = (Name) obj;
                // Delegates entirely to ClassDeserializer.lookup with the captured deserializer.
                return ClassDeserializer.lookup((ClassDeserializer) captured, name);
            }
            case 2: {
                Name name = (Name) obj;
                ArrayList arrayList = new ArrayList();
                AnnotationLoader annotationLoader = (AnnotationLoader) captured;
                // The loader's own result is added first when it is non-null, and then
                // addAnnotations receives the list for the same name.
                Object loaded = annotationLoader.loadFunction.invoke(name);
                if (loaded != null) {
                    arrayList.add(loaded);
                }
                annotationLoader.addAnnotations(name, arrayList);
                ClassifierDescriptor classifier = annotationLoader.getClassifier();
                // the value read here is not used
                int flags = ClassKinds.flags;
                // For an annotation class the collected list is returned as is; otherwise the
                // container's annotationLoader transforms it first.
                if (ClassKinds.isKind(classifier, ClassKind.ANNOTATION_CLASS)) {
                    return ListUtils.toList(arrayList);
                }
                ComponentContext componentContext = annotationLoader.componentContext;
                return ListUtils.toList(((ComponentContainer) componentContext.container).annotationLoader.apply(componentContext, arrayList));
            }
            case 3: {
                NamedException namedException = (NamedException) obj;
                String text = ((TextHolder) captured).text;
                ArrayList segments = namedException.segments;
                // Appends four segments in this order: the captured text, a START marker, an end
                // segment for the same marker, and a BitFieldEncoder built with 240.
                segments.add(new TextSegment(text));
                Marker marker = Marker.START;
                segments.add(new MarkerSegment(marker));
                segments.add(new EndSegment(marker));
                segments.add(new BitFieldEncoder(240));
                return unit;
            }
            case 4: {
                ResultRecorder resultRecorder = (ResultRecorder) obj;
                String key = (String) captured;
                ResultValue[] values = new ResultValue[2];
                // Both slots hold ResultState.NORMAL and are recorded under the captured key.
                values[1] = values[0] = ResultState.NORMAL;
                resultRecorder.record(key, values);
                return unit;
            }
            default: {
                ErrorInfo2 errorInfo = (ErrorInfo2) obj;
                // The captured descriptor's parameterIndex selects which value parameter's type is
                // returned.
                KotlinType type = ((CopiedPropertyDescriptor) errorInfo.getValueParameters().get(((CopiedPropertyDescriptor) captured).parameterIndex)).getType();
                return type;
            }
        }
    }

    public DeserializerFunction(Object captured, int variant) {
        // Arity 1 is passed to the base function, matching invoke's single argument.
        super(1);
        this.variant = variant;
        this.captured = captured;
    }
}
