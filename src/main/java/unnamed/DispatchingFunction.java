/*
 * Zero-argument function whose behavior is picked by caseId, with each case casting the payload to
 * its own type. The cases return a list unchanged, build a reflective caller for a function model,
 * wrap a property, pick a getter, resolve a Java annotation's type, convert a type, fetch a class
 * member, dispose a resource, get a back-stack entry's saved-state handle, list supertypes, or
 * find a child view. Both fields are set at construction, and no case shares state with another.
 */
package unnamed;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenvevo.designlib.circuitui.components.SumUpTextField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class DispatchingFunction extends BaseFunction implements NullaryFunction {
   /**
    * Values 0 to 9 each have their own case; any other value, negatives included, falls to the
    * default view lookup.
    */
   public final int caseId;
   public final Object payload;

   /**
    * Payload must match the type the chosen case casts it to; a mismatch shows up as
    * ClassCastException only when invoke runs.
    */
   public DispatchingFunction(Object payload, int caseId) {
      super(0);
      this.caseId = caseId;
      this.payload = payload;
   }

   @Override
   public final Object invoke() {
      try {
         int caseId = this.caseId;
         Object result = null;
         Object payload = this.payload;
         switch (caseId) {
            case 0:
               return (ArrayList) payload;
            // Builds a caller for the function model from its mapped JVM signature: a $default
            // method, a constructor or an annotation caller; it returns null when no executable is
            // found.
            case 1:
               {
                  ClassIdentifier baseClassId = SignatureMapper.BASE_CLASS_ID;
                  ReflectedFunction function = (ReflectedFunction) payload;
                  FunctionDescriptorRef descriptor = function.descriptor();
                  DeclarationContainer container = function.container;
                  JvmSignatureModel signature = SignatureMapper.mapSignature(descriptor);
                  Executable executable;
                  if (signature instanceof KotlinFunctionSignature) {
                     MethodSignature methodSignature = ((KotlinFunctionSignature) signature).signature;
                     String name = methodSignature.name;
                     String desc = methodSignature.desc;
                     Member member = function.caller().member();
                     // The getClass() calls in this routine only check for null: they throw
                     // NullPointerException on a null value and their result is ignored.
                     member.getClass();
                     boolean isStatic = Modifier.isStatic(member.getModifiers());
                     boolean isMember = !isStatic;
                     container.getClass();
                     name.getClass();
                     desc.getClass();
                     if (!name.equals("<init>")) {
                        ArrayList list = new ArrayList<>();
                        // For a non-static member the container's class goes first in the
                        // parameter list, ahead of the types parsed from desc.
                        if (!isStatic) {
                           list.add(container.javaClass());
                        }
                        // The return type is parsed from just past the closing parenthesis to the
                        // end of desc; for (ILjava/lang/String;)V the ')' is at index 20, so
                        // indices 21 to 22 yield V.
                        container.addParameterTypes(list, desc, false);
                        // the "$default" variant carries the default-argument handling
                        executable = DeclarationContainer.lookupMethod(container.methodOwner(), name.concat("$default"), (Class[]) list.toArray(new Class[0]),
                              container.loadReturnType(TextSearch.indexOfChar(desc, ')', 0, 6) + 1, desc.length(), desc), isMember);
                     } else {
                        executable = null;
                     }
                  } else if (signature instanceof ConstructorSignature) {
                     // Annotation constructors skip reflective lookup and get a call-by-name
                     // caller of Kotlin origin, built from the parameter names in order.
                     if (function.isAnnotationConstructor()) {
                        Class declaringClass = container.javaClass();
                        Iterable parameters = (Iterable) function.getParameters();
                        int capacity = CollectionSizes.sizeOrDefault(parameters, 10);
                        ArrayList list = new ArrayList<>(capacity);
                        for (ParameterModel parameter : (Iterable<ParameterModel>) parameters) {
                           String parameterName = parameter.getName();
                           parameterName.getClass();
                           list.add(parameterName);
                        }
                        CallMode callMode = CallMode.CALL_BY_NAME;
                        AnnotationOrigin origin = AnnotationOrigin.KOTLIN;
                        return new AnnotationCaller(declaringClass, list, callMode, origin);
                     }
                     String desc = ((ConstructorSignature) signature).signature.desc;
                     container.getClass();
                     desc.getClass();
                     Class declaringClass = container.javaClass();
                     ArrayList list = new ArrayList<>();
                     // Constructor parameter types come from desc with no receiver class
                     // prepended, then are matched against the declaring class's constructors.
                     container.addParameterTypes(list, desc, true);
                     executable = DeclarationContainer.lookupConstructor(declaringClass, list);
                  } else {
                     if (signature instanceof JavaAnnotationSignature) {
                        // A Java annotation signature uses the annotation's methods: their names
                        // become the argument names, and the method list itself is also passed to
                        // the caller.
                        List methods = ((JavaAnnotationSignature) signature).methods;
                        Class declaringClass = container.javaClass();
                        Iterable iterable = (Iterable) methods;
                        int capacity = CollectionSizes.sizeOrDefault(iterable, 10);
                        ArrayList list = new ArrayList<>(capacity);
                        for (Method method : (Iterable<Method>) iterable) {
                           list.add(method.getName());
                        }
                        CallMode callMode = CallMode.CALL_BY_NAME;
                        AnnotationOrigin origin = AnnotationOrigin.JAVA;
                        return new AnnotationCaller(declaringClass, list, callMode, origin, methods);
                     }
                     executable = null;
                  }
                  CallerModel caller;
                  pickCaller: {
                     if (executable instanceof Constructor) {
                        caller = ReflectedFunction.createConstructorCaller(function, (Constructor) executable, function.descriptor(), true);
                     } else if (executable instanceof Method) {
                        // A method carrying STATIC_MARKER whose containing declaration is a
                        // non-companion class gets a static caller; that declaration must be a
                        // ClassModel or the cast fails.
                        if (((AnnotatedModel) function.descriptor()).getAnnotations().findAnnotation(JvmNames.STATIC_MARKER) != null) {
                           DeclarationModel declaration = function.descriptor().containingDeclaration();
                           declaration.getClass();
                           if (!((ClassModel) declaration).isCompanion()) {
                              Method method = (Method) executable;
                              caller = function.isBound() ? new BoundStaticCaller(4, method, false) : new StaticCaller(4, method, true);
                              break pickCaller;
                           }
                        }
                        Method method = (Method) executable;
                        if (function.isBound()) {
                           Object receiver = CallerUtils.boundReceiver(function.boundReceiverValue, function.descriptor());
                           caller = new BoundInstanceCaller(method, receiver);
                        } else {
                           caller = new InstanceCaller(6, method, false);
                        }
                     } else {
                        caller = null;
                     }
                  }
                  // Only a found caller is wrapped; otherwise result stays null and is returned as
                  // is.
                  if (caller != null) {
                     result = CallerUtils.wrapCaller(function.descriptor(), caller, true);
                  }
                  return result;
               }
            case 2:
               return new PropertyView((PropertyBase) payload);
            case 3:
               {
                  AccessorBase accessor = (PropertyAccessor) payload;
                  AccessorModel getter = accessor.getProperty().descriptor().getter();
                  // Uses the property's declared getter, or, when it has none, a default getter
                  // built for the property descriptor with an empty annotation list.
                  return getter == null ? DescriptorFactory.createDefaultGetter(accessor.getProperty().descriptor(), AnnotationList.EMPTY) : getter;
               }
            case 4:
               {
                  // Resolution order: an error type when the annotation has no qualified name,
                  // else the mapped built-in class, then the Java class resolver, then a lookup by
                  // top-level class id.
                  JavaAnnotationModel annotationModel = (JavaAnnotationModel) payload;
                  QualifiedName fqName = annotationModel.fqName();
                  JavaAnnotationSource javaAnnotation = annotationModel.javaAnnotation;
                  ResolutionContext context = annotationModel.context;
                  SimpleTypeRef type;
                  if (fqName == null) {
                     type = ErrorTypes.createErrorType(ErrorKind.NOT_FOUND_FQNAME_FOR_JAVA_ANNOTATION, javaAnnotation.toString());
                  } else {
                     ResolverComponents components = (ResolverComponents) context.components;
                     ResolverComponents resolverComponents = (ResolverComponents) context.components;
                     BuiltInsModel builtIns = components.module.builtIns();
                     builtIns.getClass();
                     String mapName = JavaToKotlinMap.NAME;
                     // When mapping gives no class id, or the built-ins have no class for it,
                     // resolution falls through to the Java class path below.
                     ClassIdentifier classId = JavaToKotlinMap.mapJavaToKotlin(fqName);
                     ClassModel classModel;
                     if (classId != null) {
                        classModel = builtIns.getBuiltInClass(classId.asQualifiedName());
                     } else {
                        classModel = null;
                     }
                     if (classModel == null) {
                        Class annotationClass = ExportHelper.javaClassOf(ExportHelper.classModelOf(javaAnnotation.annotation));
                        ReflectedJavaClass javaClass = new ReflectedJavaClass(annotationClass);
                        LazyResolverHolder holder = resolverComponents.resolverHolder;
                        holder.getClass();
                        JavaClassResolver resolver = (JavaClassResolver) holder.value;
                        // The holder's resolver must already be set; otherwise throwUninitialized
                        // is called, and the throw null that follows raises NullPointerException
                        // should that call return.
                        if (resolver == null) {
                           Checks.throwUninitialized("resolver");
                           throw null;
                        }
                        classModel = resolver.resolveClass(javaClass);
                        if (classModel == null) {
                           // Last resort: look the class up in the module by a top-level id built
                           // from fqName, using the storage's not-found classes.
                           classModel = ClassLookup.findClass(resolverComponents.module, ClassIdentifier.topLevel(fqName), resolverComponents.storage.components().notFoundClasses);
                        }
                     }
                     type = classModel.defaultType();
                  }
                  return type;
               }
            case 5:
               return ((TypeConverter) payload).convert(ConversionFlags.DEFAULT);
            case 6:
               {
                  ClassPartModel part = (ClassPartModel) payload;
                  ResolvedClass classDescriptor = part.classDescriptor;
                  // The class descriptor is resolved before its member list is read, and the
                  // element at part.index is returned.
                  classDescriptor.ensureResolved();
                  return ElementLists.elementAt((MemberList) classDescriptor.members.getValue(), part.index);
               }
            // Disposes the payload, then returns the unit value as this case's result.
            case 7:
               ((Releasable) payload).dispose();
               return UnitValue.INSTANCE;
            case 8:
               {
                  BackStackEntry entry = (BackStackEntry) payload;
                  // The handle is produced only while the entry is attached and its registry's d
                  // is not DESTROYED; otherwise reportIllegalState gets a message and result stays
                  // null if that call returns.
                  if (entry.attached) {
                     androidx.lifecycle.a lifecycleRegistry = entry.lifecycleRegistry;
                     if (lifecycleRegistry.d != LifecycleStage.DESTROYED) {
                        // The factory gets the entry's saved-state registry and lifecycle, and a
                        // view-model lookup on the entry supplies the handle.
                        SavedStateFactory factory = new SavedStateFactory();
                        factory.registry = entry.stateController.registry;
                        factory.lifecycle = lifecycleRegistry;
                        result = ((SavedStateViewModel) new ViewModelLookup(entry, factory).get(SavedStateViewModel.class)).handle;
                     } else {
                        Errors.reportIllegalState("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.");
                     }
                  } else {
                     Errors.reportIllegalState("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).");
                  }
                  return result;
               }
            case 9:
               return ListUtils.asList(DescriptorFactory.supertypesOf(((TypeParameterModel) payload).descriptor));
            default:
               // Every other caseId finds a child view by a fixed resource id inside the text
               // field payload and casts it to LinearLayoutCompat.
               return (LinearLayoutCompat) ((SumUpTextField) payload).findViewById(2131428783);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown as is; the return type only
      // lets callers write throw.
      throw (T) thrown;
   }
}
