/*
 * Item click listener for a multi-choice dialog list: it copies the list's checked state for the
 * clicked row into the dialog parameters' checkedItems array, then tells the dialog's click
 * listener the position and the new state.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
   public final DialogParams owner;
   public final AlertController.RecycleListView listView;
   public final AlertHolder holder;

   public ListItemClickListener(DialogParams owner, AlertController.RecycleListView listView, AlertHolder holder) {
      this.owner = owner;
      this.listView = listView;
      this.holder = holder;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      DialogParams params = this.owner;
      boolean[] checkedItems = params.checkedItems;
      AbsListView list = this.listView;
      // checkedItems may be null, in which case only the listener is told; when it is set,
      // position must lie inside the array.
      if (checkedItems != null) {
         checkedItems[position] = list.isItemChecked(position);
      }

      // isItemChecked is read after the list has toggled the row, so the listener sees the state
      // after the click; onClickListener must not be null.
      params.onClickListener.onClick(this.holder.dialog, position, list.isItemChecked(position));
   }
}
