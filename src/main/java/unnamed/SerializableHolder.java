/*
 * Marks a BaseHolder as Serializable, adding no fields or methods.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableHolder extends BaseHolder implements Serializable {
}
