package unnamed;

import java.util.Arrays;

/**
 * Library code that R8 had merged into ValuePair: the no-argument pair built from the image
 * decoder's defaults (ImageDecodeHelper, a library copy). Nothing in the app builds it; like the
 * other library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class ValuePairLibraryParts {
  public Object primary;
  public Object secondary;

  public ValuePairLibraryParts() {
      this.primary = new ImageDecodeHelper((ImageDecodeHelper)BitmapUtils.defaults.primary);
      // Arrays.copyOf always yields ten longs. A shorter source is padded with zeros, for example
      // 4 entries plus 6 zeros, and a longer one is truncated.
      this.secondary = Arrays.copyOf((long[])BitmapUtils.defaults.secondary, 10);
  }
}
