/*
 * Implements ClassVisitor by forwarding most visits to a ComponentContainer and, at visitEnd,
 * storing the collected values into another container. The five Object slots hold different types
 * depending on the constructor, so every method casts them back. With the first constructor,
 * container and source are the same object. The second constructor instead holds a registry, a
 * resolver and a lazy value, and builds a ContextBinding that refers back to this context.
 */
package unnamed;

import java.util.ArrayList;

// The visitor methods expect the layout set up by the first constructor.
public final class ComponentContext implements ClassVisitor {
    public final Object container;
    public final Object source;
    public final Object target;
    public final Object key;
    public final Object values;

    /**
     * Because container is set to source, the forwarded visits and visitEnd all reach the same
     * ComponentContainer.
     */
    public ComponentContext(ComponentContainer source, ComponentContainer target, Name key, ArrayList values) {
        this.source = source;
        this.target = target;
        this.key = key;
        this.values = values;
        this.container = source;
    }

    public ComponentContext(ComponentRegistry container, TypeResolver source, LazyValue target) {

        this.container = container;
        this.source = source;
        this.target = target;
        this.key = target;
        // The binding is filled in before it is stored in values, and it points back to this
        // context and to the resolver.
        ContextBinding binding = new ContextBinding(0);
        binding.context = this;
        binding.resolver = source;
        ValueFactory factory = new ValueFactory(8);
        binding.cache = new LazyCache(factory);
        this.values = binding;
    }


    @Override
    public void visitEnd() {
        ((ComponentContainer)this.source).visitEnd();
        // The source is finished first. Then the values list is turned into one constant by
        // CollectionUtils.toValue, wrapped in a TypeWrapper and put into the target's arguments
        // under key.
        ComponentContainer owner = (ComponentContainer)this.target;
        Name name = (Name)this.key;
        TypeWrapper wrapper = new TypeWrapper((ConstantValue)CollectionUtils.toValue((ArrayList)this.values));
        owner.arguments.put(name, wrapper);
    }

    @Override
    public void visitValue(Name name, Object value) {
        ((ComponentContainer)this.container).visitValue(name, value);
    }

    @Override
    public void visitAnnotation(Name name, ArrayType value) {
        ((ComponentContainer)this.container).visitAnnotation(name, value);
    }

    @Override
    public MemberCollector visitClass(Name name) {
        return ((ComponentContainer)this.container).visitClass(name);
    }

    @Override
    public void visitInnerClass(Name name, ClassId classId, Name typeParameterId) {
        ((ComponentContainer)this.container).visitInnerClass(name, classId, typeParameterId);
    }

    @Override
    public ClassVisitor visitNested(ClassId classId, Name name) {
        return ((ComponentContainer)this.container).visitNested(classId, name);
    }
}
