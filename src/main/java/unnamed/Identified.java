/*
 * Contract for items that expose an integer id and a text label.
 */
package unnamed;

public interface Identified {
    int getId();

    String getLabel();
}
