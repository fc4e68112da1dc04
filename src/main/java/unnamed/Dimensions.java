package unnamed;

/**
 * An immutable width and height pair.
 */
public final class Dimensions implements Comparable<Object> {
  public final int width;
  public final int height;

  public Dimensions(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * This 4x3 with 8x8 gives 8x6: width matches, height scaled, the whole inside the bound. A zero
   * width or height in this divides by zero.
   */
  public Dimensions fitWithin(Dimensions other) {
    int otherHeight = other.height;
    int otherWidth = other.width;

    int thisWidth = this.width;
    int thisHeight = this.height;

    if (thisWidth * otherHeight >= otherWidth * thisHeight) {
      // Use the other's width and scale the height to keep this aspect ratio.
      return new Dimensions(otherWidth, otherWidth * thisHeight / thisWidth);
    } else {
      // Use the other's height and scale the width to keep this aspect ratio.
      return new Dimensions(otherHeight * thisWidth / thisHeight, otherHeight);
    }
  }

  /**
   * This 4x3 with 8x8 gives 10x8: height matches, width scaled, the whole bound covered.
   */
  public Dimensions coverWith(Dimensions dimensions) {
    int otherHeight = dimensions.height;
    int otherWidth = dimensions.width;

    int thisWidth = this.width;
    int thisHeight = this.height;

    if (thisWidth * otherHeight <= otherWidth * thisHeight) {
      // Use the other's width and scale the height to keep this aspect ratio.
      return new Dimensions(otherWidth, otherWidth * thisHeight / thisWidth);
    } else {
      // Use the other's height and scale the width to keep this aspect ratio.
      return new Dimensions(otherHeight * thisWidth / thisHeight, otherHeight);
    }
  }

  /**
   * Orders by area only, so 2x6 and 3x4 compare as 0 while equals says they differ.
   */
  @Override
  public int compareTo(Object o) {
    Dimensions other = (Dimensions) o;
    int thisArea = this.height * this.width;
    int otherArea = other.height * other.width;
    if (otherArea < thisArea) {
      return 1;
    } else if (otherArea > thisArea) {
      return -1;
    }

    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Dimensions that = (Dimensions) o;

    return width == that.width && height == that.height;
  }

  @Override
  public int hashCode() {
    int result = width;
    result = 31 * result  + height;
    return result;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
