/*
 * Memberless annotation; default CLASS retention hides it from run-time reflection.
 */
package unnamed;

public @interface MarkerAnnotation {
}
