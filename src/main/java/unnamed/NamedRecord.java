/*
 * Pairs a label with a value; toString returns label.name, so it needs a non-null label.
 */
package unnamed;

public final class NamedRecord {
  public ResourceNode label;

  public ImageData value;

  @Override
  public final String toString() {
    return label.name;
  }
}
