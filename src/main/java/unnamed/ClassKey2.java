package unnamed;

/**
 * Identifies a {@link Class} together with its {@link ClassKeyType}.
 */
public final class ClassKey2 {

  public final Class clazz;
  public final ClassKeyType keyType;

  public ClassKey2(Class clazz, ClassKeyType enumerated) {
    this.clazz = clazz;
    this.keyType = enumerated;
  }

  /**
   * Returns the path of the {@code .class} resource of the class.
   */
  public final String getResourcePath() {

    //The binary name for java classes is in the format of "com.example.package.Outer$Upper$Inner".
    //The resource path uses '/' separators and the ".class" suffix.
    String zipPath = clazz.getName().replace('.', '/');
    // For example, "a.B$C" becomes "a/B$C.class".
    String clazzToken = zipPath.concat(".class");
    return clazzToken;
  }

  /**
   * Equality and hashCode use only clazz. Keys that differ only in keyType are equal.
   */
  @Override public final boolean equals(Object other) {
    if ( ! (other instanceof ClassKey2)) {
      return false;
    }
    Class otherClass = ((ClassKey2) other).clazz;
    return StringUtils3.areEqual(clazz, otherClass);
  }

  @Override public final int hashCode() {
    return clazz.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    SqlBuilder.appendClassName(ClassKey2.class, builder, ": ");
    return builder
      .append(clazz)
      .toString();
  }
}
