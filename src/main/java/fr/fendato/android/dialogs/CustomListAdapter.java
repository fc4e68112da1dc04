/*
 * Supplies the rows of a sort-choice list. items holds the displayed labels and keys holds the
 * sort keys, matched by position. getView reuses rows through an ItemViewHolder2 tag and shows the
 * label. In GroupLines sort kind, unless mode is 1, it also picks an ascending or descending icon
 * from the key. Every row gets a SortDragListener carrying the sort dialog and its label.
 */
package fr.fendato.android.dialogs;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemViewHolder2;
import unnamed.SortDragListener;

public final class CustomListAdapter extends BaseAdapter {
	public final Context context;

	public final List items;
	public final List keys;

	public final DialogPref_DefaultSort sortType;
	public final int mode;

	public CustomListAdapter(DialogPref_DefaultSort sortType,
	                         Context context,
	                         int mode,
	                         ArrayList items,
	                         ArrayList keys) {
		this.sortType = sortType;
		this.context = context;
		this.items = items;
		this.keys = keys;
		this.mode = mode;
	}

	@Override public final int getCount() {
		return items.size();
	}

	@Override public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Row ids are just positions, so they change whenever items are reordered.
	 */
	@Override public final long getItemId(int position) {
		return position;
	}

	@Override public final View getView(int i, View viewRecycled, ViewGroup viewGroup) {

		// Only a freshly inflated row gets a holder; recycled rows already carry one in their tag,
		// so the cast below relies on every row passing through this branch first.
		if (viewRecycled == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			viewRecycled = inflater.inflate(R.layout.my_dialog_listviewitem, null);
			ItemViewHolder2 holder = new ItemViewHolder2();
			holder.label = (TextView) viewRecycled.findViewById(R.id.preference_text);
			holder.icon = (ImageView) viewRecycled.findViewById(R.id.preference_icon);
			viewRecycled.setTag(holder);
		}
		ItemViewHolder2 holder = (ItemViewHolder2) viewRecycled.getTag();
		holder.label.setText((CharSequence) items.get(i));
		if ((sortType.sortKind == DialogPref_DefaultSort.SortKind.GroupLines) && (mode != 1)) {
			String key = (String) keys.get(i);
      // Keys need at least four characters or substring throws; e.g. "NAME_DESC" gives "DESC" and
      // the descending icon.
      String suffix = key.substring(key.length() - 4);
			if (suffix.equals("DESC")) {
        holder.icon.setBackgroundDrawable(sortType.getContext().getResources().getDrawable(R.drawable.richy_list_descending));
      } else {
        holder.icon.setBackgroundDrawable(sortType.getContext().getResources().getDrawable(R.drawable.richy_list_ascending));
      }
		} else {
      // Cleared because a recycled row may still show an arrow from its previous position.
      holder.icon.setBackgroundDrawable(null);
    }
		viewRecycled.setOnDragListener(new SortDragListener(sortType, (String) items.get(i)));
		return viewRecycled;
	}
}
