/*
 * A DialogOption whose isPositive always returns true.
 */
package unnamed;

public final class ConfirmOption extends DialogOption {
  public ConfirmOption(String label, String key)
  {
    super(label, key);
  }

  @Override
  public boolean isPositive()
  {
    return true;
  }
}
