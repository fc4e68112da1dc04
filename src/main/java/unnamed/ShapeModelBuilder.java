/*
 * Holds the mutable parts of a shape, four corners, four corner sizes and four edges, and copies
 * them into a new ShapeModel in build(). The no-argument constructor fills every part with a
 * default: a DefaultCorner, a 0-pixel PixelCornerSize and a Packages(0). The int constructor
 * leaves all twelve fields null.
 */
package unnamed;

/**
 * Collects the corners, corner sizes and edges of a shape and builds a {@link ShapeModel}.
 */
public final class ShapeModelBuilder {

  public BitmapUtils topLeftCorner;
  public BitmapUtils topRightCorner;
  public BitmapUtils bottomRightCorner;
  public BitmapUtils bottomLeftCorner;

  public CornerSize topLeftCornerSize;
  public CornerSize topRightCornerSize;
  public CornerSize bottomRightCornerSize;
  public CornerSize bottomLeftCornerSize;

  public Packages topEdge;
  public Packages rightEdge;
  public Packages bottomEdge;
  public Packages leftEdge;

  public ShapeModelBuilder() {
    topLeftCorner = new DefaultCorner();
    topRightCorner = new DefaultCorner();
    bottomRightCorner = new DefaultCorner();
    bottomLeftCorner = new DefaultCorner();

    topLeftCornerSize = new PixelCornerSize(0.0F);
    topRightCornerSize = new PixelCornerSize(0.0F);
    bottomRightCornerSize = new PixelCornerSize(0.0F);
    bottomLeftCornerSize = new PixelCornerSize(0.0F);

    topEdge = new Packages(0);
    rightEdge = new Packages(0);
    bottomEdge = new Packages(0);
    leftEdge = new Packages(0);
  }

  /** @return a new ShapeModel built with this builder's data */
  public final ShapeModel build() {
    // build assigns references, not copies, so the model shares each corner, size and edge object
    // with this builder and with any other model built from it.
    ShapeModel model = new ShapeModel(0);
    model.topLeftCorner = topLeftCorner;
    model.topRightCorner = topRightCorner;
    model.bottomRightCorner = bottomRightCorner;
    model.bottomLeftCorner = bottomLeftCorner;
    model.topLeftCornerSize = topLeftCornerSize;
    model.topRightCornerSize = topRightCornerSize;
    model.bottomRightCornerSize = bottomRightCornerSize;
    model.bottomLeftCornerSize = bottomLeftCornerSize;
    model.topEdge = topEdge;
    model.rightEdge = rightEdge;
    model.bottomEdge = bottomEdge;
    model.leftEdge = leftEdge;
    return model;
  }

  /**
   * Gives each corner its own new PixelCornerSize of the same value; for example 8.0F makes four
   * separate 8-pixel sizes, so later replacing one corner's size leaves the others unchanged.
   */
  public final void setAllCornerSizes(float cornerSize) {
    this.topLeftCornerSize = new PixelCornerSize(cornerSize);
    this.topRightCornerSize = new PixelCornerSize(cornerSize);
    this.bottomRightCornerSize = new PixelCornerSize(cornerSize);
    this.bottomLeftCornerSize = new PixelCornerSize(cornerSize);
  }

  // Leaves all corners, sizes and edges unset.
  public ShapeModelBuilder(int unused) {}
}
