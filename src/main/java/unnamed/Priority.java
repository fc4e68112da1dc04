/*
 * Three priority levels whose declaration order fixes their ordinals, DEFAULT being 0.
 */
package unnamed;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
