/*
 * An Annotations view whose list is produced lazily. isEmpty and iterator fetch the list from the
 * lazy delegate on each call, while contains and find pass this object to shared lookup helpers.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class AnnotationsList implements Annotations {
    /**
     * Property metadata used as the key when reading the delegate; index 0 is its only entry.
     */
    public static final ScopeContext[] $$delegatedProperties = {Reflection.factory.property(new PropertyReference(Reflection.factory.createKotlinClass(AnnotationsList.class), "annotations", "getAnnotations()Ljava/util/List;"))};
    public final LazyStorage annotations$delegate;

    public AnnotationsList(ModuleContext moduleContext, Supplier supplier) {
        this.annotations$delegate = new LazyStorage(moduleContext, supplier);
    }

    @Override
    public boolean isEmpty() {
        return ((List) Item.getValue(this.annotations$delegate, $$delegatedProperties[0])).isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return ((List) Item.getValue(this.annotations$delegate, $$delegatedProperties[0])).iterator();
    }

    @Override
    public final boolean contains(FqName fqName) {
        return BitmapUtils.containsAnnotation(this, fqName);
    }

    @Override
    public final AnnotationDescriptor find(FqName fqName) {
        return BitmapUtils.findAnnotation(this, fqName);
    }
}
