/*
 * Supplies package fragments for a module by name. It builds each fragment on request through a
 * StorageCache that the constructor creates once and every call shares. Collecting fragments and
 * listing sub-packages both go through getPackageFragment, so they reuse the same cached fragment
 * for a given FqName.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class LazyPackageFragmentProvider implements PackageFragmentProvider {
    public final ComponentContext components;
    public final StorageCache fragmentCache;

    public LazyPackageFragmentProvider(ComponentContainer components1) {
        ComponentContext context = new ComponentContext(
                components1, ReflectionSupport.DEFAULT, new ClassFinder());
        this.components = context;
        ModuleContext moduleContext = components1.moduleContext;
        // Calling getClass() dereferences moduleContext, so a null context throws
        // NullPointerException before the cache is built.
        moduleContext.getClass();
        // The backing ConcurrentHashMap has initial capacity 3, load factor 1.0 and concurrency
        // level 2.
        this.fragmentCache = new StorageCache(
                moduleContext, new ConcurrentHashMap<Object, Object>(3, 1.0f, 2), new CacheFactory());
    }

    @Override
    public final boolean isEmptyPackage(FqName fqName) {
        fqName.getClass();
        ((ComponentContainer) this.components.container).resolver.getClass();
        // Every package is reported as non-empty, whatever the name.
        return false;
    }

    @Override
    public final void collectPackageFragments(FqName fqName, ArrayList list) {
        fqName.getClass();
        list.add(this.getPackageFragment(fqName));
    }

    public final PackageFragment getPackageFragment(FqName fqName) {
        ((ComponentContainer) this.components.container).resolver.getClass();
        fqName.getClass();
        JavaPackage javaPackage = new JavaPackage(fqName);
        LazyClassLoaderSupplier computation = new LazyClassLoaderSupplier(3, this, javaPackage);
        StorageCache cacheWrapper = this.fragmentCache;
        cacheWrapper.getClass();
        // The cache receives a key that pairs the name with the supplier that builds the fragment
        // for that JavaPackage, and its result is cast to PackageFragment.
        Object result = cacheWrapper.invoke(new CacheKey2(fqName, computation));
        if ((result != null)) {
            return (PackageFragment)result;
        } else {
            // the cache must never yield null
            StorageCache.reportMissing(3);
            throw null;
        }
    }

    @Override
    public final Collection getSubPackagesOf(FqName fqName, Callback3 nameFilter)
    {
        fqName.getClass();
        List subPkg = (List)(this.getPackageFragment(fqName).subPackages.invoke());
        // A null sub-package list becomes the shared empty collection, so callers never get null
        // back.
        return subPkg != null ? (Collection)subPkg : (Collection)EmptyCollections.EMPTY;
    }

    @Override
    public final String toString() {
        return "LazyJavaPackageFragmentProvider of module " + ((ComponentContainer) this.components.container).moduleName;
    }
}
