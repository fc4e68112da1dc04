/*
 * Decides, per observer class, whether lifecycle callbacks are delivered reflectively (kind 1) or
 * through generated adapter constructors (kind 2), and memoizes the answer. A class gets kind 2 in
 * two cases: a matching "<Name>_LifecycleAdapter" class with a constructor taking it exists, or it
 * has no annotated methods and all its observer-typed supertypes resolve to kind 2, in which case
 * their constructor lists are merged. The resulting collections are kept in callsCache for later
 * construction through instantiate, which passes the observer as the sole constructor argument.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class LifecycleAdapters {
	
	/**
	 * Maps a class to a collection of adapter constructors. It is filled only for classes resolved
	 * to kind 2, and read back when subclasses merge their supertypes' entries.
	 */
	public static final HashMap callsCache = new HashMap<>();
	/**
	 * Maps a class to its resolved kind so that repeated lookups skip reflection.
	 */
	public static final HashMap kindCache = new HashMap<>();
	
	/**
	 * Any reflection failure is rethrown wrapped in RuntimeException; a successful construction
	 * returns the new adapter.
	 */
	public static Object instantiate(Constructor constructor, jv3 observer) {
		// The constructor must accept exactly one parameter to which the observer is assignable.
		try {
			return constructor.newInstance(new Object[]{observer});
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
	
	// 1: reflective callbacks, 2: generated adapters
	public static int resolveAdapterKind(Class klass) {
		Integer cached = (Integer) kindCache.get(klass);
		if (cached != null) {
			return cached.intValue();
		}
		String canonicalName = klass.getCanonicalName();
		int type = 1;
		// A class without a canonical name, such as an anonymous or local class, skips all checks
		// and is cached as kind 1.
		if (canonicalName != null) {
			List interfaceList = null;
			AccessibleObject adapterConstructor;
			try {
				Package classPackage = klass.getPackage();
				String fullName = klass.getCanonicalName();
				String packageName;
				if (classPackage != null) {
					packageName = classPackage.getName();
				} else {
					packageName = "";
				}
				// Strips the package and its dot. For example, a.b.Outer.Inner becomes
				// Outer.Inner, which yields the adapter name a.b.Outer_Inner_LifecycleAdapter.
				if (packageName.length() != 0) {
					fullName = fullName.substring(packageName.length() + 1);
				}
				// the generated adapter is named after the class with '.' replaced by '_'
				String adapterName = lv5.c0(fullName, ".", "_").concat("_LifecycleAdapter");
				adapterConstructor = Class.forName(packageName.length() != 0 ? packageName + "." + adapterName : adapterName).getDeclaredConstructor(klass);
				if (!adapterConstructor.isAccessible()) {
					adapterConstructor.setAccessible(true);
				}
			} catch (ClassNotFoundException e) {
				adapterConstructor = null;
			} catch (NoSuchMethodException e) {
				uf0.i(e);
				return 0;
			}
			
			if (adapterConstructor != null) {
				callsCache.put(klass, r53.z(adapterConstructor));
				type = 2;
			} else {
				qt0 infoCache = qt0.c;
				HashMap hasLifecycleMethodsCache = infoCache.b;
				Boolean cachedHasMethods = (Boolean) hasLifecycleMethodsCache.get(klass);
				boolean hasLifecycleMethods;
				if (cachedHasMethods == null) {
					Method[] declaredMethods;
					try {
						declaredMethods = klass.getDeclaredMethods();
					} catch (NoClassDefFoundError e) {
						throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
								e);
					}
					// One method carrying the lk4 annotation is enough to keep the class
					// reflective, and infoCache.a then records the class's methods. Only a
					// negative result is stored in the cache here.
					hasLifecycleMethods = false;
					for (Method method : declaredMethods) {
						if (method.getAnnotation(lk4.class) != null) {
							infoCache.a(klass, declaredMethods);
							hasLifecycleMethods = true;
							break;
						}
					}
					if (!hasLifecycleMethods) {
						hasLifecycleMethodsCache.put(klass, Boolean.FALSE);
					}
				} else {
					hasLifecycleMethods = cachedHasMethods;
				}
				
				// Without annotated methods of its own, the class inherits the adapters of its
				// observer-typed superclass and interfaces. Any of them resolving to kind 1 forces
				// the whole class to kind 1.
				if (!hasLifecycleMethods) {
					Class superclass = klass.getSuperclass();
					if (superclass != null && jv3.class.isAssignableFrom(superclass)) {
						if (resolveAdapterKind(superclass) == 1) {
							kindCache.put(klass, type);
							return type;
						}
						// Copying the superclass entry keeps the interface additions below from
						// altering the superclass's own cached list.
						interfaceList = new ArrayList((Collection) callsCache.get(superclass));
					}
					
					Class[] interfaceArray = klass.getInterfaces();
					for (Class each : interfaceArray) {
						if (each != null && jv3.class.isAssignableFrom(each)) {
							if (resolveAdapterKind(each) == 1) {
								kindCache.put(klass, type);
								return type;
							}
							if (interfaceList == null) {
								interfaceList = new ArrayList();
							}
							interfaceList.addAll((Collection) callsCache.get(each));
						}
					}
					// With no observer-typed supertype, interfaceList stays null and the class
					// remains kind 1.
					if (interfaceList != null) {
						callsCache.put(klass, interfaceList);
						type = 2;
					}
				}
			}
		}
		kindCache.put(klass, type);
		return type;
	}
}
