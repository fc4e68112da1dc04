/*
 * View holder that passes its constructor arguments to ViewHolderBase and ignores position
 * updates.
 */
package unnamed;

import android.view.View;

public final class ItemViewHolder
  extends ViewHolderBase
{
  public ItemViewHolder(BaseRowAdapter adapter, View view, int type)
  {
    super(adapter, view, type);
  }
  
  @Override
  public final void setPosition(int position) {}
}
