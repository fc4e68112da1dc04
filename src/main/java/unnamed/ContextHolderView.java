package unnamed;

import android.content.Context;

public final class ContextHolderView
  extends AppBaseView
{
  public ContextHolderView(Context context)
  {
    super(context);
  }
  
  /**
   * Assigned after construction; null until then.
   */
  public NonLetteredCallback menu;
}
