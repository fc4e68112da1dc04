/*
 * Bundles four one-argument functions in one class, chosen by kind through the shared constants.
 * Kind 0 checks a declaration against the equals rule and returns null when it passes or an error
 * message when it fails. Kind 1 returns a parameterized type's owner when that owner is itself
 * parameterized. Kind 2 renders a property's type as text, and any other kind maps a descriptor
 * through ClassMapper and converts the result.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public final class ErrorMessageFunction
        extends BaseFunction implements Callback3 {

    public static final ErrorMessageFunction EQUALS_CHECK = new ErrorMessageFunction(1,0);
    public static final ErrorMessageFunction PARAMETERIZED_OWNER = new ErrorMessageFunction(1,1);
    public static final ErrorMessageFunction TYPE_CHECK = new ErrorMessageFunction(1,2);
    public static final ErrorMessageFunction KOTLIN_TYPE = new ErrorMessageFunction(1,3);
    /**
     * Selects the branch in invoke; any value other than 0, 1 and 2 takes the default branch.
     */
    public final int kind;

    public ErrorMessageFunction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object a) {
        switch (kind) {
            case 0: {
                Item x = (Item) a;
                // A null argument fails with NullPointerException before any check.
                x.getClass();
                List checks = OperatorChecks.checks;

                // Passes when the declaration sits directly in the class named by
                // BuiltinFqNames.any, or when any declaration it overrides does.
                if (x.getContainingDeclaration() instanceof TypeDescriptor
                        && ElementRef.classHasFqName((TypeDescriptor) x.getContainingDeclaration(), BuiltinFqNames.any)) {

                    return null;
                }

                if (!x.getOverriddenDescriptors().isEmpty()) {
                    Iterator it = x.getOverriddenDescriptors().iterator();

                    while (it.hasNext()) {
                        Item y = (Item) it.next();
                        if (y.getContainingDeclaration() instanceof TypeDescriptor
                                && ElementRef.classHasFqName((TypeDescriptor) y.getContainingDeclaration(), BuiltinFqNames.any)) {
                            return null;
                        }
                    }
                }

                // A containing class counts only if it is an inline class or has a multi-field
                // value class representation. Otherwise y is set to null, so the own-equals test
                // below is skipped.
                TypeDescriptor y = (TypeDescriptor) (x.getContainingDeclaration() instanceof TypeDescriptor
                        ? x.getContainingDeclaration() : null);
                if (y != null) {
                    if (!InlineClassUtils.isInlineClass(y)
                            && !(y.getValueClassRepresentation() instanceof MultiFieldValueClassRepresentation)) {
                        y = null;
                    }
                    if (y != null) {
                        AnnotatedType annotatedtype = y.getDefaultType();

                        if (annotatedtype != null) {
                            TypeBuilder type_ = CloseUtil.unwrap(annotatedtype);

                            if (type_ != null) {
                                KotlinType kotlintype = x.getReturnType();

                                if (kotlintype != null) {
                                    Name name = ((NamedDeclaration) x).getName();

                                    // Also passes for an equals whose return type is Boolean or
                                    // Boolean-like and which has exactly one parameter whose
                                    // unwrapped type equals the class's default type, with no type
                                    // parameters and no extension receiver.
                                    if (StringUtils2.areEqual(name, OperatorNames.equalsName)
                                            && (ElementRef.typeHasFqName(kotlintype, BuiltinFqNames.bool)
                                            || ElementRef.isBooleanLike(kotlintype))
                                            && x.getValueParameters().size() == 1) {

                                        KotlinType k3 = ((CopiedPropertyDescriptor) x.getValueParameters().get(0)).getType();
                                        k3.getClass();
                                        if (StringUtils2.areEqual(CloseUtil.unwrap(k3), type_)
                                                && x.getTypeParameters().isEmpty()
                                                && x.getExtensionReceiverParameter() == null) {

                                            return  null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // A failing declaration gets the base message. For inline or multi-field value
                // classes the message also names the typed equals form, with the class's default
                // type rendered by the default renderer.
                StringBuilder sb = new StringBuilder();
                sb.append("must override ''equals()'' in Any");

                if (InlineClassUtils.isInlineClass(x.getContainingDeclaration())
                        || x.getContainingDeclaration() instanceof TypeDescriptor
                        && ((TypeDescriptor) x.getContainingDeclaration()).getValueClassRepresentation() instanceof

                        MultiFieldValueClassRepresentation) {
                    TypeRenderer name = TypeRenderer.defaultRenderer;
                    TypeDescriptor d = (TypeDescriptor) x.getContainingDeclaration();
                    AnnotatedType defaultType = d.getDefaultType();
                    defaultType.getClass();

                    TypeBuilder builder = CloseUtil.unwrap(defaultType);

                    sb.append(" or define ''equals(other: " + name.renderType(builder) + "): Boolean''");
                }

                String result;
                result = sb.toString();
                return result;
            }

            // Returns null both for an owner that is not parameterized and for a top-level type,
            // which has no owner.
            case 1: {
                ParameterizedType quad = (ParameterizedType) a;
                quad.getClass();
                Type owner = quad.getOwnerType();
                return owner instanceof ParameterizedType ? (ParameterizedType) owner : null;
            }

            // The argument is cast to CopiedPropertyDescriptor, so other argument types fail with
            // ClassCastException. The type is rendered with DescriptorRenderHelper's shared
            // renderer.
            case 2: {
                VariableDescriptor prp = (CopiedPropertyDescriptor) a;
                TypeRenderer renderer = DescriptorRenderHelper.renderer;
                KotlinType type = prp.getType();
                type.getClass();
                return DescriptorRenderHelper.renderer.renderType((KotlinType) type);
            }

          // Kind 3 and any unlisted kind take this branch, which expects an ErrorInfo2.
          default: {
                ErrorInfo2 info = (ErrorInfo2) a;
                info.getClass();
                return SheetStateCallbackBase.convert(ClassMapper.mapDescriptor(info));
            }
        }
    }
}
