/*
 * A DescriptorProvider that returns a projection only for members in its component list, built
 * from the member's return type cast to TypeParameterInfo. Any other member gets null.
 */
package unnamed;

import java.util.ArrayList;

public final class ComponentFilter extends DescriptorProvider {
    public final ArrayList components;

    public ComponentFilter(ArrayList components) {
        this.components = components;
    }

    @Override
    public final Argument createDescriptor(ExecutableMember executableMember) {
        Argument argument;
        if (this.components.contains(executableMember)) {
            Classifier returnType = executableMember.getReturnType();
            argument = TypeUtilities.makeProjection((TypeParameterInfo) returnType);
        } else {
            argument = null;
        }
        return argument;
    }
}
