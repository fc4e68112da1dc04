/*
 * NumberFormatter subclass built from an integer; DEFAULT_FONT is built with 19.
 */
package unnamed;

public final class FontCache
  extends NumberFormatter
{
  public static final FontCache DEFAULT_FONT = new FontCache(19);
  


  public FontCache(int identifier)
  {
    super(identifier);
  }
}
