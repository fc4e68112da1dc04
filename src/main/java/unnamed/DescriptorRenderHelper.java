/*
 * Renders functions and properties as Kotlin-like signature text. Each result has a keyword, the
 * receiver prefix from appendReceiver, the rendered name, a parameter list for functions only, and
 * a type after ": ".
 */
package unnamed;

import java.util.List;

public abstract class DescriptorRenderHelper {
    public static final TypeRenderer renderer = TypeRenderer.INSTANCE;

    public static void appendReceiver(ErrorInfo2 descriptor, StringBuilder sb) {
        ReceiverParameter dispatchReceiver = ReceiverUtils.getDispatchReceiver(descriptor);
        ReceiverParameter extensionReceiver = descriptor.getExtensionReceiver();
        TypeRenderer typeRenderer = renderer;
        // The dispatch receiver type comes first, and each receiver is followed by ".". When both
        // receivers exist, the extension part is wrapped in parentheses, so Foo and String give
        // "Foo.(String.)".
        if (dispatchReceiver != null) {
            sb.append(typeRenderer.renderType(dispatchReceiver.getType()));
            sb.append(".");
        }
        boolean z = false;
        if (!(dispatchReceiver == null || extensionReceiver == null)) {
            z = true;
        }
        if (z) {
            sb.append("(");
        }
        if (extensionReceiver != null) {
            sb.append(typeRenderer.renderType(extensionReceiver.getType()));
            sb.append(".");
        }
        if (z) {
            sb.append(")");
        }
    }

    public static String renderFunction(FunctionModel function) {
        StringBuilder sb = new StringBuilder();
        sb.append("fun ");
        appendReceiver(function, sb);
        Name name = ((NamedDescriptor) function).getName();
        // These getClass() calls only fail fast with a NullPointerException when a value is null.
        name.getClass();
        sb.append(renderer.renderName(name, true));
        List parameters = function.getValueParameters();
        parameters.getClass();
        // Parameters are joined with ", " inside parentheses, and each is rendered by
        // RenderLambdas.PARAMETER. A function therefore yields text such as "fun
        // Foo.(String.)bar(...): Int".
        CollectionsHelper.joinTo(parameters, sb, ", ", "(", ")", RenderLambdas.PARAMETER, 48);
        sb.append(": ");
        KotlinType returnType = function.getReturnType();
        returnType.getClass();
        sb.append(renderer.renderType(returnType));
        return sb.toString();
    }

    public static String renderProperty(PropertyModel property) {
        StringBuilder sb = new StringBuilder();
        // isVar chooses "var " over "val ". A property has no parameter list, so the result reads
        // like "val Foo.count: Int".
        sb.append(property.isVar() ? "var " : "val ");
        appendReceiver(property, sb);
        Name name = property.getName();
        name.getClass();
        sb.append(renderer.renderName(name, true));
        sb.append(": ");
        KotlinType type = property.getType();
        type.getClass();
        sb.append(renderer.renderType(type));
        return sb.toString();
    }
}
