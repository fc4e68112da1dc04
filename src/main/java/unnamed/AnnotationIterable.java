/*
 * Exposes an owner's annotations as an Annotations view for the component context env. Raw
 * annotations become Annotated values through a cache built from the container's cache factory
 * around an AnnotationMapper for this object. Iteration chains those mapped values with one extra
 * entry, resolved by AnnotationLookup for KnownNames.DEFAULT_NAME, and filters the result through
 * SourcePredicate. find tries the owner's own annotation through the cache and falls back to the
 * same lookup.
 */
package unnamed;

import java.util.Iterator;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public final class AnnotationIterable implements Annotations {

    @Override
    public final boolean hasAnnotation(FqName fqname) {
        return BitmapUtils.hasAnnotation(this, fqname);
    }

    @Override
    public final boolean isEmpty() {
        // Checks only the owner's raw annotations, not the extra resolved entry that iterator
        // adds.
        return owner.getAnnotations().isEmpty();
    }

    @Override
    public final Iterator iterator() {
        AnnotationHolder holder = owner;
        MappedSource mapped = new MappedSource(Sources.fromIterable((Iterable) holder.getAnnotations()), cache);
        LookupConfig config = AnnotationLookup.DEFAULT;
        SingleSource extra = new SingleSource(AnnotationLookup.resolve(KnownNames.DEFAULT_NAME, holder, env));
        CombinedSource combined = SourceUtils.concat(ArrayUtils.toSource(new ItemSource[] {
            mapped, extra
        }));
        return new FilteringIterator(new FilteringSource(combined, false, new SourcePredicate()));
    }

    @Override
    public final Annotated find(FqName fqname) {
        Object obj = owner.getAnnotation(fqname);
        Annotated find;
        // Falls through to AnnotationLookup when the owner lacks the annotation or the cache maps
        // it to null.
        if (obj != null) {
            obj = cache.invoke(obj);
            if (obj != null) {
                find = (Annotated)obj;
                return find;
            }
        }
        LookupConfig config = AnnotationLookup.DEFAULT;
        find = AnnotationLookup.resolve(fqname, owner, env);
        return find;
    }

    public AnnotationIterable(ComponentContext componentcontext, AnnotationHolder annotationholder, boolean flag) {
        super();

        env = componentcontext;
        owner = annotationholder;
        applicable = flag;
        // Created last, after env and owner are assigned, and handed this object through
        // AnnotationMapper.
        cache = ((ComponentContainer)componentcontext.container).cacheFactory.createCache(new AnnotationMapper(this, 0));
    }

    public final boolean applicable;

    public final CacheInvoker cache;

    public final ComponentContext env;

    public final AnnotationHolder owner;

}
