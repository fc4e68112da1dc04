/*
 * Supplier whose id chooses one of ten lazy computations on the receiver. They give container
 * data, declared plus inherited members, a class's simple name, a caller for a reflected function,
 * a package's member scope and a created type. The rest give a type parameter's classifier short
 * name, a view-model factory, a call on the receiver returning Unit, and a lower and upper bound
 * pair. The id and receiver must match, since each case casts the receiver and a mismatch throws
 * ClassCastException. Ids 0 to 8 have their own case; every other id takes the last case.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class LazyReflectionComputer extends ArityLambda implements Supplier {
    // selects which value invoke() computes from the receiver
    public final int id;
    public final Object receiver;

    public LazyReflectionComputer(Object obj, int i) {
        super(0);
        this.id = i;
        this.receiver = obj;
    }

    @Override // unnamed.Supplier
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return new ContainerData((ContainerOwner) this.receiver);
            case 1:
                ClassDataHolder transformAT = (ClassDataHolder) this.receiver;
                // The result combines the declared members with the inherited members.
                Collection collection = (Collection) transformAT.declaredMembers.invoke();
                return CollectionUtil.plus(collection, (Iterable) (Collection) transformAT.inheritedMembers.invoke());
            case 2:
                ClassReflectionData classData = (ClassReflectionData) this.receiver;
                // Anonymous classes have no simple name, so null is returned.
                if (classData.javaClass.isAnonymousClass()) {
                    return null;
                }
                ClassIdentifier classId = classData.getClassId();
                // Non-local classes take the short name from their class id; local classes fall
                // back to ClassReference's simple name.
                if (!classId.isLocal) {
                    return classId.getShortName().asString();
                }
                return new ClassReference(classData.javaClass).getSimpleName();
            case 3:
                ClassIdentifier baseClassId = SignatureMapper.baseClassId;
                ReflectedFunction functionReference = (ReflectedFunction) this.receiver;
                Object boundReceiver = functionReference.boundReceiver;
                FunctionDescriptor descriptor = functionReference.getDescriptor();
                DeclarationContainer container = functionReference.container;
                // The signature kind decides how the Java member is found; both
                // annotation-constructor kinds return their caller at once and skip the caller
                // selection below.
                FunctionSignature signature = SignatureMapper.mapSignature(descriptor);
                Executable member;
                if (signature instanceof KotlinConstructorSignature) {
                    // For an annotation class built in Kotlin, the caller keeps the parameter
                    // names in declaration order and calls positionally.
                    if (functionReference.isAnnotationConstructor()) {
                        Class<?> cls = container.getJClass();
                        Iterable iterable = (Iterable) functionReference.getParameters();
                        ArrayList parameterNames = new ArrayList(IterableExt.collectionSizeOrDefault(iterable, 10));
                        for (ReflectedParameter parameter : (Iterable<ReflectedParameter>) iterable) {
                            String name = parameter.getName();
                            name.getClass();
                            parameterNames.add(name);
                        }
                        return new AnnotationConstructorCaller(cls, parameterNames, CallMode.POSITIONAL_CALL, AnnotationOrigin.KOTLIN);
                    }
                    String x = ((KotlinConstructorSignature) signature).signature.descriptor;
                    container.getClass();
                    x.getClass();
                    // The constructor is looked up by parameter types parsed from the JVM
                    // descriptor string.
                    member = DeclarationContainer.findConstructor(container.getJClass(), container.loadParameterTypes(x));
                } else if (signature instanceof KotlinFunctionSignature) {
                    MethodSignature methodSignature = ((KotlinFunctionSignature) signature).signature;
                    // Kotlin functions are looked up in the container by JVM name and descriptor.
                    member = container.findMethod(methodSignature.name, methodSignature.descriptor);
                } else if (signature instanceof JavaMethodSignature) {
                    member = ((JavaMethodSignature) signature).method;
                } else if (signature instanceof JavaConstructorSignature) {
                    member = ((JavaConstructorSignature) signature).constructor;
                } else if (signature instanceof JavaAnnotationConstructorSignature) {
                    List list = ((JavaAnnotationConstructorSignature) signature).methods;
                    Class<?> cls2 = container.getJClass();
                    ArrayList methodNames = new ArrayList(IterableExt.collectionSizeOrDefault((Iterable) list, 10));
                    for (Method method : (Iterable<Method>) list) {
                        methodNames.add(method.getName());
                    }
                    // Java annotation constructors use the element method names and also pass the
                    // method list itself.
                    return new AnnotationConstructorCaller(cls2, methodNames, CallMode.POSITIONAL_CALL, AnnotationOrigin.JAVA, list);
                } else {
                    FailureHelper.noBranchMatched();
                    return null;
                }
                Caller caller;
                // Caller choice: constructors get a constructor caller; non-static methods get a
                // bound or unbound instance caller; static methods with the JvmStatic annotation
                // get JvmStatic callers; other static methods get a bound or unbound static
                // caller.
                if (member instanceof Constructor) {
                    caller = ReflectedFunction.createConstructorCaller(functionReference, (Constructor) member, functionReference.getDescriptor(), false);
                } else if (member instanceof Method) {
                    Method method2 = (Method) member;
                    if (!Modifier.isStatic(method2.getModifiers())) {
                        if (functionReference.isBound()) {
                            // A bound reference stores its receiver, derived from boundReceiver
                            // and the descriptor, inside the caller.
                            caller = new BoundInstanceMethodCaller(method2, BaseFormatter.boundReceiverOf(boundReceiver, functionReference.getDescriptor()));
                        } else {
                            caller = new InstanceMethodCaller(6, method2, false);
                        }
                    } else if (((Result) functionReference.getDescriptor()).getAnnotations().findAnnotation(AnnotationNames.jvmStatic) != null) {
                        caller = functionReference.isBound() ? new BoundJvmStaticCaller(4, method2, false) : new JvmStaticCaller(4, method2, true);
                    } else if (functionReference.isBound()) {
                        caller = new BoundStaticMethodCaller(method2, BaseFormatter.boundReceiverOf(boundReceiver, functionReference.getDescriptor()));
                    } else {
                        caller = new StaticMethodCaller(6, method2, false);
                    }
                } else {
                    // This branch also catches a null member, since instanceof is false for null;
                    // a failed lookup would give a message ending "(member = null)".
                    StringBuilder messageBuilder = new StringBuilder();
                    messageBuilder.append("Could not compute caller for function: ");
                    messageBuilder.append(functionReference.getDescriptor());
                    messageBuilder.append(" (member = ");
                    messageBuilder.append(member);
                    messageBuilder.append(')');
                    throw new ReflectionError(messageBuilder.toString());
                }
                // Every caller is wrapped using the same descriptor before it is returned.
                return BaseFormatter.wrapCaller(functionReference.getDescriptor(), caller, false);
            case 4:
                // Package member scopes are cached per class id in a concurrent map and computed
                // only on a cache miss.
                PackageDataHolder packageData = (PackageDataHolder) this.receiver;
                ReflectKotlinClass kotlinClass = (ReflectKotlinClass) packageData.kotlinClass.invoke();
                if (kotlinClass != null) {
                    Object obj3 = packageData.moduleData.invoke();
                    obj3.getClass();
                    RuntimeModuleData packageFragments = (RuntimeModuleData) obj3;
                    PartScopeCache scopeCache = packageFragments.partScopeCache;
                    DeserializedDescriptorResolver resolver = (DeserializedDescriptorResolver) scopeCache.resolver;
                    ConcurrentHashMap cache = (ConcurrentHashMap) scopeCache.cache;
                    Class<?> cls3 = kotlinClass.klass;
                    ClassIdentifier it = ReflectClassUtil.classIdOf(cls3);
                    Object obj4 = cache.get(it);
                    if (obj4 == null) {
                        FqName fqName = ReflectClassUtil.classIdOf(cls3).getPackageFqName();
                        fqName.getClass();
                        KotlinClassHeader header = kotlinClass.header;
                        List containers;
                        // a multifile facade is made of several part classes
                        if (header.kind == ClassKind.MULTIFILE_CLASS) {
                            String[] strArr = header.kind == ClassKind.MULTIFILE_CLASS ? header.partNames : null;
                            Object parts = strArr != null ? Arrays.asList(strArr) : null;
                            // Missing part names yield an empty list, so the chained scope has no
                            // members.
                            Iterable<String> partIterable = (Iterable) (parts == null ? EmptyCollections.emptyList : parts);
                            containers = new ArrayList();
                            for (String str : partIterable) {
                                JvmClassName className = JvmClassName.byInternalName(str);
                                // An internal name such as "a/b/C" becomes the top-level id for
                                // "a.b.C".
                                ClassIdentifier partClassId = ClassIdentifier.topLevel(new FqName(className.internalName.replace('/', '.')));
                                ClassFinder classFinder = (ClassFinder) scopeCache.classFinder;
                                resolver.getComponents().configuration.getClass();
                                ReflectKotlinClass part = KotlinClassLookup.findKotlinClass(classFinder, partClassId, MetadataVersion.current);
                                if (part != null) {
                                    containers.add(part);
                                }
                            }
                        } else {
                            // A single-file class is its own only container.
                            containers = BaseFormatter.singletonList(kotlinClass);
                        }
                        ItemRepository moduleDescriptor = resolver.getComponents().moduleDescriptor;
                        PackageFragment fragment = new PackageFragment(moduleDescriptor, fqName);
                        ArrayList scopes = new ArrayList();
                        for (ReflectKotlinClass container2 : (Iterable<ReflectKotlinClass>) containers) {
                            MemberScope scope = resolver.createScope(fragment, container2);
                            if (scope != null) {
                                scopes.add(scope);
                            }
                        }
                        // The chained scope is labelled "package <fqName> (<class>)", and
                        // containers whose scope is null add nothing to it.
                        ErrorType chained = FileUtils.createChainedScope("package " + fqName + " (" + kotlinClass + ')', (Iterable) CollectionUtil.toList(scopes));
                        Object putIfAbsent = cache.putIfAbsent(it, chained);
                        // If two threads miss together, the first putIfAbsent stores its scope and
                        // returns null; the second gets that stored scope and drops its own, so
                        // both return the same object.
                        obj4 = putIfAbsent == null ? chained : putIfAbsent;
                    }
                    obj4.getClass();
                    return (ErrorType) obj4;
                }
                // Without a Kotlin class for the package, the empty scope is returned and nothing
                // is cached.
                return EmptyScope.INSTANCE;
            case 5:
                return StringUtils3.createType((TypeSource) this.receiver, true);
            case 6:
                return ReflectClassUtil.classIdOf(ExportHelper.toObjectType(ExportHelper.toJavaClass(((TypeParameterData) this.receiver).type.classifier))).getShortName();
            case 7:
                StateEntry entry = (StateEntry) this.receiver;
                Context applicationContext = entry.context.getApplicationContext();
                // The application argument is null when the application context is not an
                // Application.
                Application application = applicationContext instanceof Application ? (Application) applicationContext : null;
                Bundle bundle = entry.arguments;
                return new StateViewModelFactory(application, entry, bundle);
            case 8:
                ((androidx.activity.b) this.receiver).c();
                return Unit.INSTANCE;
            default:
                BoundsHolder boundsHolder = (BoundsHolder) this.receiver;
                // The list holds the lower bound first, then the upper bound.
                return ListUtil.listOf(new TypeBound[]{ViewUtils2.lowerBound(boundsHolder.source), ViewUtils2.upperBound(boundsHolder.source)});
        }
    }
}
