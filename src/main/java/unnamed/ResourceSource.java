/*
 * Plain enum of three values, SOURCE, TRANSFORMED and NONE, with no fields.
 */
package unnamed;

public enum ResourceSource {
    SOURCE,
    TRANSFORMED,
    NONE
}
