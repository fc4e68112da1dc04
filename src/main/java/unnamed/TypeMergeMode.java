/*
 * The two ways types can be merged: into a common supertype or into an intersection type.
 */
package unnamed;

public enum TypeMergeMode {
   COMMON_SUPER_TYPE,
   INTERSECTION_TYPE;
}
