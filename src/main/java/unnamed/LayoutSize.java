/*
 * Two sizes, each holding a pair of ints given to the constructor and returned unchanged by
 * getMargin and getCornerRadius.
 */
package unnamed;

public enum LayoutSize {
  GIGA(2131165304, 2131165322),
  KILO(2131165305, 2131165323);

  private LayoutSize(final int margin, final int cornerRadius) {
    this.margin = margin;
    this.cornerRadius = cornerRadius;
  }

  public final int getCornerRadius() {
    return this.cornerRadius;
  }

  public final int getMargin() {
    return this.margin;
  }

  private final int cornerRadius;
  private final int margin;
}
