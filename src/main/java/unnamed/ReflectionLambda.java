/*
 * A single no-argument function object that uses caseIndex to choose one computation and applies
 * it to one captured object; most cases are Kotlin reflection helpers, and one is a view lookup.
 * The constructor fixes both values. Each invoke() reruns the chosen case on the captured object
 * and casts that object to the type the case expects, so a mismatched pair fails with
 * ClassCastException. The cases filter top-level class names, build annotation target arguments,
 * merge declared and inherited members, read a property's delegate and find its backing field. Any
 * Throwable, checked or not, leaves invoke() unwrapped.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvevo.designlib.circuitui.components.SumUpNotificationToast;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;

import kotlin.reflect.full.IllegalPropertyDelegateAccessException;

public final class ReflectionLambda extends BaseFunction implements ValueProvider {
  /**
   * Values 0 to 8 each have their own case; any other value falls to the default view lookup.
   */
  public final int caseIndex;
  public final Object captured;

  public ReflectionLambda(Object captured, int caseIndex) {
    super(0);
    this.caseIndex = caseIndex;
    this.captured = captured;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Object invoke() {
    // Every case runs inside this try, so checked exceptions from reflective calls can be rethrown
    // unchanged through rethrowUnchecked.
    try {
      int idx = caseIndex;
      Object data = captured;

      switch (idx) {
        case 0:
          {
            // Walks the keys of the registry's class map and keeps only descriptors whose FQ name
            // has the root package as its parent and that DEFAULT_FILTER does not contain.
            Iterable allDescriptors = ((ClassRegistry) data).index.classMap.keySet();
            Collection filtered = new ArrayList();

            for (Object element : allDescriptors) {
              ClassifierDescriptor descriptor = (ClassifierDescriptor) element;

              if (descriptor.fqName.parent().isRoot()
                  && !RouteDispatcher.DEFAULT_FILTER.contains(descriptor)) {
                filtered.add(element);
              }
            }

            // The capacity comes from sizeOrDefault, with 10 as the fallback; the result keeps the
            // filtered order and holds one FQ name per descriptor.
            Collection result = new ArrayList(CollectionSizes.sizeOrDefault((Iterable) filtered, 10));

            for (Object element : (Iterable) filtered) {
              result.add(((ClassifierDescriptor) element).toFqName());
            }

            return result;
          }

        case 1:
          {
            Map classIds = TargetMappings.ALL;
            ClassDescriptor argument = ((TargetAnnotation) data).argument;
            // Only an enum argument can map to a target; any other argument type ends in the empty
            // map.
            JavaEnumArgument enumArgument =
                argument instanceof JavaEnumArgument ? (JavaEnumArgument) argument : null;

            TargetKind targetKind;
            EnumValue enumValue;
            // The enum entry's name is looked up in BY_NAME: a name found there yields an
            // EnumValue naming that target kind, and a name not found yields null.
            if (enumArgument != null
                && (targetKind = (TargetKind) TargetMappings.BY_NAME.get(
                    Name.identifier(enumArgument.entry.name()).asString())) != null) {
              enumValue = new EnumValue(
                  ClassifierDescriptor.topLevel(KnownNames.TARGET),
                  Name.identifier(targetKind.name()));
            } else {
              enumValue = null;
            }

            Object arguments = null;
            if (enumValue != null) {
              arguments = Collections.singletonMap(ArgumentNames.VALUE, enumValue);
            }

            // Callers always get a map, never null: either EmptyMap.INSTANCE or a single entry
            // under VALUE.
            return arguments == null ? EmptyMap.INSTANCE : arguments;
          }

        case 2:
          {
            TypeDescriptor typeDescriptor = ((TypeHolder) data).source.descriptor;
            return typeDescriptor.getType();
          }

        case 3:
          {
            ValueHolder holder = (ValueHolder) data;
            // Returns the captured holder itself.
            return holder;
          }

        case 4:
          {
            MemberScopeData scope;
            scope = (MemberScopeData) data;
            LazyVal declared = scope.declaredMembers;
            PropertyRef[] properties = MemberScopeData.PROPERTIES;
            PropertyRef declaredProperty = properties[10];
            // Evaluates the declared members before the inherited ones, then combines the two
            // collections with CollectionMerge.plus.
            Collection declaredValues = (Collection) declared.invoke();
            LazyVal inherited = scope.inheritedMembers;
            PropertyRef inheritedProperty = properties[11];
            Object inheritedValues = inherited.invoke();
            return CollectionMerge.plus(declaredValues, (Iterable) (Collection) inheritedValues);
          }

        case 5:
          // Builds new class data on every call; nothing is cached here.
          return new ReflectClassData((ReflectClass) data);

        case 6:
          {
            PropertyGetter property = (NoArgPropertyGetter) data;
            // The delegate member may be a Field or a Method; when it is null, the case returns
            // null.
            Member member = property.getDelegateMember();
            try {
              Object unbound = PropertyGetter.UNBOUND;
              Object boundReceiver;
              // Only a bound property has a receiver, and the UNBOUND sentinel is treated as no
              // receiver, so the reflective calls below get null in that case.
              if (property.isBound()) {
                boundReceiver = property.getBoundReceiver();
              } else {
                boundReceiver = null;
              }
              if (boundReceiver == unbound) {
                boundReceiver = null;
              }
              property.isBound();

              AccessibleObject accessible;
              if (member != null) {
                accessible = (AccessibleObject) member;
              } else {
                accessible = null;
              }
              // Accessibility is set from isAccessible(property) before any read, so the get or
              // invoke below may throw IllegalAccessException for a property that is not
              // accessible.
              if (accessible != null) {
                accessible.setAccessible(HexEncoder.isAccessible(property));
              }

              Object delegate = null;
              if (member != null) {
                // A field is read with the receiver, which is null when there is none.
                if (member instanceof Field) {
                  delegate = ((Field) member).get(boundReceiver);
                } else {
                  if (!(member instanceof Method)) {
                    throw new AssertionError("delegate field/method " + member
                        + " neither field nor method");
                  }
                  // Methods are called as static accessors taking 0, 1 or 2 parameters; for
                  // example, a two-parameter method gets the receiver plus the default value of
                  // its second parameter's type.
                  int length = ((Method) member).getParameterTypes().length;
                  if (length != 0) {
                    if (length != 1) {
                      if (length != 2) {
                        throw new AssertionError("delegate method " + member
                            + " should take 0, 1, or 2 parameters");
                      }
                      Method method = (Method) member;
                      Object[] args = new Object[2];
                      args[0] = boundReceiver;
                      Class parameterType = ((Method) member).getParameterTypes()[1];
                      args[1] = ReflectionUtil.defaultValue(parameterType);
                      delegate = method.invoke(null, args);
                    } else {
                      Method method = (Method) member;
                      // With one parameter and no receiver, the default value of that parameter's
                      // type is passed instead.
                      if (boundReceiver == null) {
                        Class parameterType = ((Method) member).getParameterTypes()[0];
                        boundReceiver = ReflectionUtil.defaultValue(parameterType);
                      }
                      delegate = method.invoke(null, boundReceiver);
                    }
                  } else {
                    // A null argument array is treated by Method.invoke as no arguments.
                    delegate = ((Method) member).invoke(null, null);
                  }
                }
              }
              return delegate;
            } catch (IllegalAccessException e) {
              // Only IllegalAccessException is translated here; the outer catch rethrows this and
              // any other failure unchanged.
              throw new IllegalPropertyDelegateAccessException("Cannot obtain the delegate of a non-accessible property. Use \"isAccessible = true\" to make the property accessible",
                  e);
            }
          }

        case 7:
          {
            ClassifierDescriptor defaultId = SignatureMapper.DEFAULT_ID;
            PropertyGetter getter = (PropertyGetter) data;
            PropertyDesc descriptor = getter.getDescriptor();
            LawOfDemeter receiver = getter.container;
            // The mapped signature decides where the field comes from: a Kotlin property signature
            // is resolved to a declared field, a Java field signature supplies its field directly,
            // and Java method or mapped signatures leave null.
            BaseFormatter signature = SignatureMapper.mapSignature(descriptor);

            Object field = null;
            if (signature instanceof KotlinPropertySignature) {
              KotlinPropertySignature propertySignature = (KotlinPropertySignature) signature;
              PropertyProto proto = propertySignature.proto;
              PropertyDesc property = propertySignature.descriptor;
              ExtensionRegistry registry = JvmProtoUtil.REGISTRY;
              FieldSignature fieldSignature = JvmProtoUtil.getFieldSignature(
                  proto, propertySignature.nameResolver, propertySignature.typeTable, true);
              // Without a JVM field signature in the proto there is no backing field to look up,
              // so the result stays null.
              if (fieldSignature != null) {
                Class enclosingClass;
                // The labeled block picks the class that declares the backing field; every path
                // out of it sets enclosingClass.
                resolve: {
                  // Fake overrides skip the companion checks and go straight to the
                  // moved-from-companion test.
                  if (property.getKind() != DeclarationKind.FAKE_OVERRIDE) {
                    ContainerDescriptor container = property.getContainingDeclaration();
                    if (container == null) {
                      // A null containing declaration is rejected with IllegalArgumentException,
                      // which invoke() rethrows.
                      String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                          "companionObject",
                          "kotlin/reflect/jvm/internal/impl/load/java/DescriptorsJvmAbiUtil",
                          "isClassCompanionObjectWithBackingFieldsInOuter");
                      throw new IllegalArgumentException(message);
                    }
                    // A companion of a class or enum class that is not a mapped intrinsic
                    // companion keeps its fields in the outer class, so the receiver's enclosing
                    // class is used.
                    if (DescriptorUtil.isCompanionObject(container)) {
                      ContainerDescriptor outer = container.getContainingDeclaration();
                      if (DescriptorUtil.isKind(outer, ClassKindType.CLASS)
                          || DescriptorUtil.isKind(outer, ClassKindType.ENUM_CLASS)) {
                        ClassDesc companion = (ClassDesc) container;
                        LinkedHashSet companionIds = CompanionMappings.CLASS_IDS;
                        if (!MappedCompanions.isMappedIntrinsicCompanion(companion)) {
                          enclosingClass = receiver.getJavaClass().getEnclosingClass();
                          break resolve;
                        }
                      }
                    }
                    // For other companions, the field also lives in the outer class when JvmField
                    // annotates the backing field, or, failing that, the property itself.
                    if (DescriptorUtil.isCompanionObject(property.getContainingDeclaration())) {
                      BackingField backingField = property.getBackingField();
                      if (backingField == null
                          || !backingField.getAnnotations().hasAnnotation(JvmAnnotations.JVM_FIELD)
                          ? property.getAnnotations().hasAnnotation(JvmAnnotations.JVM_FIELD)
                          : true) {
                        enclosingClass = receiver.getJavaClass().getEnclosingClass();
                        break resolve;
                      }
                    }
                  }
                  // Otherwise the field is looked up in the containing class, or in the receiver's
                  // class when the container is not a class; properties moved from a companion use
                  // the receiver's enclosing class instead.
                  if (!JvmProtoUtil.isMovedFromCompanion(proto)) {
                    ContainerDescriptor container = property.getContainingDeclaration();
                    if (container instanceof ClassDesc) {
                      enclosingClass = ReflectionUtil.toJavaClass((ClassDesc) container);
                    } else {
                      enclosingClass = receiver.getJavaClass();
                    }
                  } else {
                    enclosingClass = receiver.getJavaClass().getEnclosingClass();
                  }
                }
                // getEnclosingClass returns null for a top-level class, and the result then stays
                // null.
                if (enclosingClass != null) {
                  try {
                    // getDeclaredField searches only fields declared directly on that class, by
                    // the signature's name; inherited fields are not found.
                    field = enclosingClass.getDeclaredField(fieldSignature.name);
                  } catch (NoSuchFieldException e) {
                    // no such field: the result stays null
                  }
                }
              }
            } else if (signature instanceof JavaFieldSignature) {
              field = ((JavaFieldSignature) signature).field;
            } else if (!(signature instanceof JavaMethodSignature) && !(signature instanceof MappedSignature)) {
              WhenChecks.noBranchMatched();
            }

            return field;
          }

        case 8:
          // Returns the captured list itself through a cast.
          return (ArrayList) data;

        default:
          // Default case for any other index: finds the child image view with this id inside the
          // captured toast view.
          SumUpNotificationToast toast = (SumUpNotificationToast) data;
          return (AppCompatImageView) toast.findViewById(2131429185);
      }
    } catch (Throwable thrown) {
      // rethrowUnchecked throws the original Throwable itself, so this throw is never reached and
      // nothing is wrapped.
      throw rethrowUnchecked(thrown);
    }
  }

  // Rethrows checked exceptions from the reflective calls without declaring them.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is erased at runtime, which lets a checked exception escape without a throws
    // clause.
    throw (T) thrown;
  }
}
