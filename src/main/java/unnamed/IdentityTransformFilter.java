/*
 * TransformFilter that returns the same reference it is given, including null.
 */
package unnamed;

public final class IdentityTransformFilter
implements TransformFilter
{
  @Override
  public final Item3 transform(Item3 data) {
    return data;
  }
}
