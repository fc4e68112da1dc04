/*
 * Function descriptor for an operator function named INVOKE that is never tailrec, external or
 * inline and keeps its suspend flag through copies. After the usual substitution it renames value
 * parameters after names read from their types, then substitutes once more through the base class
 * with the renamed list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class DescriptorSubstitutor extends FunctionDescriptorBase {

    public DescriptorSubstitutor(NamedTypeNode container, DescriptorSubstitutor original, DeclarationKind kind, boolean suspend) {
        super(container, original, Packages.helper, OperatorNames.INVOKE, kind, SourceFile.DEFAULT_VALUES);
        this.operatorFunction = true;
        this.suspendFunction = suspend;
        this.stableParameterNames = false;
    }

    @Override
    public final boolean isTailrec() {
        return false;
    }

    @Override
    public final boolean isExternal() {
        return false;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final ItemSource createCopy(Annotations annotations, DeclarationKind kind, NamedTypeNode container, Item original, Name name, SourceFile source) {
        // Each getClass call here only throws NullPointerException when its argument is null.
        kind.getClass();
        container.getClass();
        annotations.getClass();
        // The copy ignores the given annotations, name and source, keeps this suspend flag and
        // needs original to be null or another DescriptorSubstitutor, as it is cast.
        return new DescriptorSubstitutor(container, (DescriptorSubstitutor) original, kind, this.suspendFunction);
    }

    // Substitutes as usual, then renames the value parameters after the names carried by their types.
    @Override
    public final ItemSource substitute(CopyConfig config) {
        DescriptorSubstitutor substituted = (DescriptorSubstitutor) super.substitute(config);
        ItemSource result = substituted;
        // A null base result is passed on unchanged.
        if (result == null) {
            return null;
        }
        List parameters = result.getValueParameters();
        parameters.getClass();
        Iterable iterable = (Iterable) parameters;
        // An empty parameter list skips the renaming and returns the base result.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator iterator = iterable.iterator();
            KotlinType type;
            // Scans for the first parameter whose type yields a name; if none does, the base
            // result is returned without renaming.
            do {
                if (!iterator.hasNext()) {
                    return result;
                }
                type = ((CopiedPropertyDescriptor) iterator.next()).getType();
                type.getClass();
            } while (BaseFormatter.extractParameterName(type) == null);
            List typedParameters = result.getValueParameters();
            typedParameters.getClass();
            ArrayList parameterNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) typedParameters, 10));
            for (CopiedPropertyDescriptor parameter : (Iterable<CopiedPropertyDescriptor>) typedParameters) {
                KotlinType parameterType = parameter.getType();
                parameterType.getClass();
                parameterNames.add(BaseFormatter.extractParameterName(parameterType));
            }
            // The shift is the gap between the parameter count and the name count; the zero-shift
            // branch below returns early when every parameter already has its type's name.
            int indexShift = result.getValueParameters().size() - parameterNames.size();
            if (indexShift == 0) {
                List pairedParameters = result.getValueParameters();
                pairedParameters.getClass();
                ArrayList pairs = IterableUtils.zip(parameterNames, (Iterable) pairedParameters);
                if (pairs.isEmpty()) {
                    return result;
                }
                Iterator pairIterator = pairs.iterator();
                IndexPair pair;
                do {
                    if (!pairIterator.hasNext()) {
                        return result;
                    }
                    pair = (IndexPair) pairIterator.next();
                } while (StringUtils3.areEqual((Name) pair.first, ((CopiedPropertyDescriptor) pair.second).getName()));
            }
            List currentParameters = result.getValueParameters();
            currentParameters.getClass();
            ArrayList renamedParameters = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) currentParameters, 10));
            for (CopiedPropertyDescriptor parameter : (Iterable<CopiedPropertyDescriptor>) currentParameters) {
                Name name = parameter.getName();
                name.getClass();
                int index = parameter.index;
                // With shift zero, the parameter at index 2 takes the name at index 2; a negative
                // slot or a null name keeps the current name.
                int nameIndex = index - indexShift;
                if (nameIndex >= 0) {
                    Name newName = (Name) parameterNames.get(nameIndex);
                    if (newName != null) {
                        name = newName;
                    }
                }
                renamedParameters.add(parameter.copy(substituted, name, index));
            }
            CopyConfig copyConfig = result.newCopyBuilder(ItemContext.EMPTY);
            boolean hasMissingName = false;
            for (Object parameterName : parameterNames) {
                if (parameterName == null) {
                    hasMissingName = true;
                    break;
                }
            }
            // Names are flagged as synthesized when any type gave no name.
            copyConfig.synthesizedParameterNames = hasMissingName;
            copyConfig.valueParameters = renamedParameters;
            copyConfig.original = substituted.getOriginal();
            // Goes through substituteAsBase so the base substitution runs without this override's
            // renaming again.
            result = ((DescriptorSubstitutor) result).substituteAsBase(copyConfig);
            result.getClass();
        }
        return result;
    }

    private ItemSource substituteAsBase(CopyConfig config) {
        // Calls the superclass substitute directly, skipping the override above.
        return super.substitute(config);
    }
}
