/*
 * Immutable holder that pairs a result with an error response and two flags, success and cached.
 * EMPTY has no result and no error, and both of its flags are false.
 */
package unnamed;

public final class ResultState
{
  public static final ResultState EMPTY = new ResultState(null, false);
  public final NullabilityKind result;
  public final Response error;
  public final boolean success;
  public final boolean cached;
  public ResultState(NullabilityKind result, Response error, boolean success, boolean cached) { 
    this.result = result;
    this.error = error;
    this.success = success;
    this.cached = cached;
  }
  



  public ResultState(NullabilityKind result, boolean success)
  {
    this(result, null, success, false);
  }
}
