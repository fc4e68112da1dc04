/*
 * One function class whose invoke behavior is picked by `kind`, with seven shared instances for
 * kinds 0 to 6. Each branch casts its argument to the type that branch expects, null-checks it and
 * returns a derived value. A wrong argument type throws ClassCastException, and any kind other
 * than 0 to 5 takes the default branch.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class SwitchFunction extends BaseFunction implements Callback3 {
    public static final SwitchFunction ELLIPSIS_LABEL = new SwitchFunction(1, 0);
    public static final SwitchFunction RETURN_TYPE_NAME = new SwitchFunction(1, 1);
    public static final SwitchFunction UNWRAP_DELEGATE = new SwitchFunction(1, 2);
    public static final SwitchFunction RETURN_TYPE_OF = new SwitchFunction(1, 3);
    public static final SwitchFunction SIZE_OF = new SwitchFunction(1, 4);
    public static final SwitchFunction IS_SPECIAL = new SwitchFunction(1, 5);
    public static final SwitchFunction APPEND_SEPARATOR = new SwitchFunction(1, 6);

    public final int kind;

    public SwitchFunction(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                ((CopiedPropertyDescriptor) obj).getClass();
                // The property is only null-checked; the result is the fixed label "...".
                return "...";
            }
            case 1: {
                Class returnType = ((Method) obj).getReturnType();
                returnType.getClass();
                return ClassDescriptors.of(returnType);
            }
            case 2: {
                Field field = (Field) obj;
                field.getClass();
                // Only DeserializedClass fields are resolved, against their own target with true;
                // every other field gives null.
                if (field instanceof DeserializedClass) {
                    DeserializedClass deserializedClass = (DeserializedClass) field;
                    return deserializedClass.resolve(deserializedClass.target, true);
                }
                return null;
            }
            case 3: {
                ContainingDeclaration declaration = (ErrorInfo2) obj;
                declaration.getClass();
                KotlinType returnType = declaration.getReturnType();
                returnType.getClass();
                return returnType;
            }
            case 4: {
                Money money = (Money) obj;
                money.getClass();
                // Returns the item count boxed as an Integer.
                return money.items.size();
            }
            case 5: {
                NamedTypeNode node = (NamedTypeNode) obj;
                node.getClass();
                // Returns a Boolean: true only for nodes that are also ContainingDeclaration
                // instances.
                return node instanceof ContainingDeclaration;
            }
            // Appends, in order, a separator line, two START-mode segments and a bit-field encoder
            // built with 208 to the children list, then returns the unit result.
            default: {
                NamedException ray = (NamedException) obj;
                ray.getClass();
                ArrayList rayList = ray.children;
                rayList.add(new SeparatorSegment("____________________________________"));
                EncodingMode encodingMode = EncodingMode.START;
                encodingMode.getClass();
                rayList.add(new C5Segment(encodingMode));
                rayList.add(new PrefixedValueDescriptor(encodingMode));
                rayList.add(new BitFieldEncoder(208));
                return UnitResult.INSTANCE;
            }
        }
    }
}
