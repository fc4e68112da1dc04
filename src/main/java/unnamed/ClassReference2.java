/*
 * Wraps a Java Class as a class reference whose equality, hash code and text all come from that
 * Class alone; toString adds a note that Kotlin reflection is not available.
 */
package unnamed;

public final class ClassReference2
        implements JavaClassHolder {
    public final Class jClass;

    public ClassReference2(Class jClass, String kotlinFqName) {
        this.jClass = jClass;
    }

    @Override
    public final Class getJClass() {
        return jClass;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only to another ClassReference2 holding an equal Class, which keeps equals in line
        // with hashCode, since both read only jClass.
        return (other instanceof ClassReference2) && KotlinHelpers.areEqual(jClass, ((ClassReference2) other).jClass);
    }

    @Override
    public final int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public final String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
