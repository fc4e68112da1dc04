/*
 * AlertDialog builder that also carries a public, mutable menu callback field.
 */
package unnamed;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

public final class ContextHolderView
  extends AlertDialog.Builder
{
  public ContextHolderView(Context context)
  {
    super(context);
  }
  
  public NonLetteredCallback menu;
}
