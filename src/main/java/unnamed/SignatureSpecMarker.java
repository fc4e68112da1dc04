/*
 * Interface adding no members of its own to ClassifierDescriptor.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;

public interface SignatureSpecMarker extends ClassifierDescriptor {
}
