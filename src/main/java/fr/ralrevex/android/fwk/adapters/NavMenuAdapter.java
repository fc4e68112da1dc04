/*
 * Fills a single-choice ListView with icon, title and subtitle rows that a subclass supplies
 * through onBuildList. A row click flows from the ListView to performItemClick, which asks the
 * click listener and, if it agrees, calls selectById. selectById then asks the select listener
 * before recording the selected id. getView checks the row whose id equals that recorded id. Items
 * are looked up by their id field rather than by position, so ids should be unique.
 */
package fr.ralrevex.android.fwk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class NavMenuAdapter extends BaseAdapter 
{
	public static class NavMenuItem {

		/**
		 * id is matched by getItemFromId and reported as the row id, while icon, title and
		 * subtitle are resource ids passed to setImageResource and setText.
		 */
		public int id, icon, title, subtitle;
		
		public NavMenuItem(int pId, int pIcon, int pTitle, int pSubtitle) 
		{
			super();
			id = pId;
			icon = pIcon;
			title = pTitle;
			subtitle = pSubtitle;
		}
	}
	
	public interface OnItemClickListener
	{
		/**
		 * Called when an item is clicked.
		 * @param pNavMenuItem The NavMenuItem of the performed event.
		 * @param pArguments An optional Bundle;
		 * @return Return true if selection : default behavior.
		 */
		public boolean onItemClick(NavMenuItem pNavMenuItem, Bundle pArguments);
	}

	public interface OnItemSelectedListener
	{
		/**
		 * Called when an item is selected.
		 * @param pNavMenuItem The NavMenuItem of the performed event.
		 * @return Return true if selection : default behavior.
		 */
		public boolean onItemSelect(NavMenuItem pNavMenuItem);
	}

	/**
	 * When this is null, onItemClick returns false, so clicks never lead to a selection.
	 */
	private OnItemClickListener _myOnItemClickListener;
	private OnItemSelectedListener _myOnItemSelectedListener;
	private final int _myRowBackground;
	private final LayoutInflater _myInflater;
	private final List<NavMenuItem> _myMenuItems;
	private final ListView _myListView;
	/**
	 * Starts at 0, so an item with id 0 shows as checked at first, and selectById(0) returns false
	 * until another id has been selected.
	 */
	private int _mySelectedItemId;

	/**
	 * Receives the list after it has just been cleared and must append the rows to show, in
	 * display order.
	 */
	protected abstract void onBuildList(List<NavMenuItem> pMenuItems);

	private static class ViewHolder
	{
		ImageView lIvIcon;
		TextView lTvTitle, lTvSubTitle;
	}

	public NavMenuAdapter(Context pContext, int pRowBackground, ListView pListView)
	{
		super();

		_myListView = pListView;
		_myInflater = LayoutInflater.from(pContext);
		_myRowBackground = pRowBackground;
		_myMenuItems = new ArrayList<>();

		// Single choice makes each setItemChecked(true) in getView uncheck the previously checked
		// row.
		pListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		pListView.setAdapter(this);

		// This runs inside the superclass constructor, before a subclass's field initializers, so
		// onBuildList cannot rely on subclass fields yet.
		refresh();
	}

	/**
	 * Linear search that returns the first item with a matching id, or null when none matches.
	 */
	public NavMenuItem getItemFromId(int pId)
	{
		NavMenuItem lNavMenuItem;

		lNavMenuItem = null;

		for (Iterator<NavMenuItem> lIterator = _myMenuItems.iterator(); lIterator.hasNext();)
		{
			NavMenuItem lItem;

			lItem = lIterator.next();

			if (lItem.id == pId)
			{
				lNavMenuItem = lItem;
				break;
			}
		}

		return lNavMenuItem;
	}
	
	public void setOnItemClickListener(OnItemClickListener pListener) 
	{
		_myOnItemClickListener = pListener;

		// The id argument comes from getItemId, so it is the NavMenuItem id and not the position,
		// and narrowing it back to int loses nothing.
		_myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, final long id) 
			{
				performItemClick((int)id);
			}
		});
	}

	public void setOnItemSelectedListener(OnItemSelectedListener pListener)
	{
		_myOnItemSelectedListener = pListener;
	}

	/**
	 * Select an item in the NavMenu.
	 *
	 * @param pId
	 * @return Return true if success.
	 */
	public boolean selectById(int pId)
	{
		boolean lSuccess;

		// Reselecting the current id returns false without consulting the listener.
		if (_mySelectedItemId != pId)
		{
			lSuccess = true;

			// lSuccess stays true even when the listener refuses, and in that case the stored id
			// is left unchanged.
			if (onItemSelect(pId))
			{
				_mySelectedItemId = pId;
			}

			// Rebinds the rows so getView moves the checked mark to the new id.
			notifyDataSetChanged();
		}
		else
		{
			lSuccess = false;
		}

		return lSuccess;
	}

	public void performItemClick(int pId)
	{
		performItemClick(pId, null);
	}
	
	public void performItemClick(int pId, Bundle pArguments)
	{
		// A selection only follows an accepted click, so an unknown id or a missing listener never
		// changes the selection.
		if (onItemClick(pId, pArguments))
		{
			selectById(pId);
		}
	}

	public boolean onItemClick(int pId, Bundle pArguments)
	{
		NavMenuItem lNavMenuItem;
		boolean lOnItemClick;

		lNavMenuItem = getItemFromId(pId);

		// Short-circuiting keeps the listener from being called with a null item.
		lOnItemClick = lNavMenuItem != null && _myOnItemClickListener != null && _myOnItemClickListener.onItemClick(lNavMenuItem, pArguments);

		return lOnItemClick;
	}

	public boolean onItemSelect(int pId)
	{
		NavMenuItem lNavMenuItem;
		boolean lOnItemSelect;

		lNavMenuItem = getItemFromId(pId);

		lOnItemSelect = lNavMenuItem != null && _myOnItemSelectedListener != null && _myOnItemSelectedListener.onItemSelect(lNavMenuItem);

		return lOnItemSelect;
	}

	public void refresh()
	{
		// Clearing first stops a rebuild from appending duplicates of the old rows.
		_myMenuItems.clear();
		onBuildList(_myMenuItems);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return _myMenuItems.size();
	}

	@Override
	public NavMenuItem getItem(int position) 
	{
		return _myMenuItems.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return _myMenuItems.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder lViewHolder;

		if (convertView == null)
		{
			lViewHolder = new ViewHolder();

			convertView = _myInflater.inflate(R.layout.navigation_list_item, null);
			convertView.setTag(lViewHolder);
			// The background is set only when a row is first inflated, and recycled rows keep it.
			convertView.setBackgroundResource(_myRowBackground);

			lViewHolder.lIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			lViewHolder.lTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			lViewHolder.lTvSubTitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
		}
		else
		{
			lViewHolder = (ViewHolder) convertView.getTag();
		}

		NavMenuItem lMenuItem = getItem(position);

		lViewHolder.lIvIcon.setImageResource(lMenuItem.icon);
		lViewHolder.lTvTitle.setText(lMenuItem.title);
		lViewHolder.lTvSubTitle.setText(lMenuItem.subtitle);

		// This is re-evaluated for every bind, because a recycled row may still hold the checked
		// state of a different item.
		_myListView.setItemChecked(position, _mySelectedItemId == lMenuItem.id);

		return convertView;
	}
}
