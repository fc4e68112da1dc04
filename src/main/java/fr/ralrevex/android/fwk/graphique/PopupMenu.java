/*
 * Shows a list of choices in a translucent, title-less dialog placed at screen coordinates. It
 * works either from plain text items, with optional icons and numeric IDs kept as maps in _myData,
 * or from an adapter backed by a ClientDataSet. In item mode the constructor attaches a
 * SimpleAdapter at once; in adapter mode the adapter is attached only in show, after the optional
 * OnLoadListener has run in a task, with a footer progress bar visible meanwhile. Position setters
 * and setAlignView fill _mPt and the margin offsets, which onAttachedToWindow turns into the
 * window's layout. A tap records the selection, moving the dataset cursor in adapter mode, then
 * notifies the listener and dismisses the dialog.
 */
package fr.ralrevex.android.fwk.graphique;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupMenu extends Dialog implements AdapterView.OnItemClickListener {
	private ListView _myItemsList;
	private ProgressBar _myProgressBar;
	/**
	 * _mX and _mY are margin offsets added to _mPt when the window attaches; each setMargin call
	 * adds to or subtracts from them, so repeated calls accumulate.
	 */
	private int _mX;
	private int _mY;
	/**
	 * Set only by the two-argument setPositionOnScreen; it makes onAttachedToWindow align the
	 * window's right edge with an anchor of width _myViewWidth.
	 */
	private boolean _myIsRigthtView;
	private int _myViewWidth;
	private Object _mSelection;
	private String _mTextSelection = "";
	/**
	 * Index among the data rows, not counting header rows; 0 until set or tapped.
	 */
	private int _mPositionSelection = 0;
	private Point _mPt;
	/**
	 * 0 means no limit, and the height is computed from the list's own row count.
	 */
	private int _mMaxItems;
	private int _mHeight;
	private int _myWidth;
	private int _mDividerColor;
	private int _mTextViewColor;
	private int _mBackgroundColor;
	private Context _mContext;

	/**
	 * One map per item, with key "TXT" for the label and "IM" for the icon resource id as a
	 * string; null in adapter mode.
	 */
	private ArrayList<HashMap<String, String>> _myData;
	private boolean _myPopUphasDrawable;
	private long[] _myItemsIDs;
	private String _mySpinnerFiledName;
	private onPopupMenuItemClickListener _mPopupMenuItemClickListener;
	ListAdapterAncestor_ClientDataSet _myAdapterAncestor;
	private int _myHeaderLayout;
	private PopUpMenuTYPE _myPopupType;
	private int lViewY;
	private int lViewX;
	/**
	 * _myMaxWidth and _myMaxHeight, when non-zero, replace the window's width and height outright
	 * rather than capping them.
	 */
	int _myMaxWidth = 0;
	int _myMaxHeight = 0;
	private OnLoadListener _myOnLoadListener;

	public enum UIPopUpMenu_ALIGN {
		TOP, BOTTOM, RIGHT, LEFT, LEFT_BOTTOM
	}
	
	/**
	 * INFO disables the list, so rows cannot be tapped; ACTION, the default set in
	 * initPopupDialog, records the tap and notifies the listener.
	 */
	public enum PopUpMenuTYPE{
		ACTION,
		INFO
	}

	public interface onPopupMenuItemClickListener {
		/**
		 * position is the data row index with headers removed; id comes from the itemIDs array cut
		 * to an int, or 0 when there is none for that row.
		 */
		void onPopupMenuItemClick(View v, int position, int id);
	}

	public PopupMenu(Context context, Point point, String[] items) {
		super(context, android.R.style.Theme_Translucent);
		initPopupDialog(context, point, items, null, null, null, null);
	}

	public PopupMenu(Context context, Point point, String[] items, int[] drawable) {
		super(context, android.R.style.Theme_Translucent);
		initPopupDialog(context, point, items, drawable, null, null, null);
	}

	public PopupMenu(Context context, ListAdapterAncestor_ClientDataSet adapterAncestor) {
		super(context, android.R.style.Theme_Translucent);
		initPopupDialog(context, null, null, null, null, adapterAncestor, null);
	}

	public PopupMenu(Context context, ListAdapterAncestor_ClientDataSet adapterAncestor, int headerLayout) {
		super(context, android.R.style.Theme_Translucent);
		// The header layout must be stored before initPopupDialog, because setListViewWithAdapter
		// inflates it during that call.
		_myHeaderLayout = headerLayout;
		initPopupDialog(context, null, null, null, null, adapterAncestor, null);
	}

	public PopupMenu(Context context, String spinnerFieldName, Point point, ListAdapterAncestor_ClientDataSet adapterAncestor) {
		super(context, android.R.style.Theme_Translucent);
		// With a field name, the text selection and getPosFromText read and search that dataset
		// field; without one, adapter mode leaves the text selection unchanged.
		_mySpinnerFiledName = spinnerFieldName;
		initPopupDialog(context, point, null, null, null, adapterAncestor, null);
	}

	public PopupMenu(Context context, String spinnerFieldName, ListAdapterAncestor_ClientDataSet adapterAncestor) {
		super(context, android.R.style.Theme_Translucent);
		_mySpinnerFiledName = spinnerFieldName;
		initPopupDialog(context, null, null, null, null, adapterAncestor, null);
	}

	public PopupMenu(Context context, String[] items) {
		super(context, android.R.style.Theme_Translucent);
		initPopupDialog(context, null, items, null, null, null, null);
	}

	public PopupMenu(Context context, String[] items, String headerText) {
		super(context, android.R.style.Theme_Translucent);
		initPopupDialog(context, null, items, null, null, null, headerText);
	}

	public PopupMenu(Context context, String[] items, int[] drawable) {
		super(context, android.R.style.Theme_Translucent);
		initPopupDialog(context, null, items, drawable, null, null, null);
	}

	public PopupMenu(Context context, String[] items, int[] drawable, String headerText) {
		super(context, android.R.style.Theme_Translucent);
		initPopupDialog(context, null, items, drawable, null, null, headerText);
	}

	public PopupMenu(Context context, String[] items, int[] drawable, long[] itemIDs) {
		super(context, android.R.style.Theme_Translucent);
		initPopupDialog(context, null, items, drawable, itemIDs, null, null);
	}

	public PopupMenu(Context context, String[] items, long[] itemIDs) {
		super(context, android.R.style.Theme_Translucent);
		initPopupDialog(context, null, items, null, itemIDs, null, null);
	}

	public void setOnPopupMenuItemClickListener(onPopupMenuItemClickListener popupMenuItemClickListener) {
		_mPopupMenuItemClickListener = popupMenuItemClickListener;
	}

	public boolean isUseAdapter() {
		return _myAdapterAncestor != null;
	}

	public void setX(int x) {
		// Changes _mPt in place, which is the Point object given to the constructor or
		// setPositionOnScreen when one was passed.
		_mPt.x = x;
	}
	
	public void setPopupMenuType(PopUpMenuTYPE popUpMenuType){
		_myPopupType = popUpMenuType;
		// Disabling the list blocks taps on its rows, so in INFO mode onItemClick is not reached
		// from a tap.
		_myItemsList.setEnabled(popUpMenuType == PopUpMenuTYPE.INFO ? false : true);
	}

	public void setY(int y) {
		_mPt.y = y;
	}

	public void setMarginTop(int margin) {
		_mY += margin;
	}

	public void setMarginBottom(int margin) {
		_mY -= margin;
	}

	public void setMarginLeft(int margin) {
		_mX += margin;
	}

	public void setMarginRigth(int margin) {
		_mX -= margin;
	}

	public int getMaxItems() {
		return _mMaxItems;
	}

	public int getMaxHeight() {
		return _myMaxHeight;
	}

	public int getMaxWidth() {
		return _myMaxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		_myMaxHeight = maxHeight;
	}

	public void setMaxWidth(int maxWidth) {
		_myMaxWidth = maxWidth;
	}

	public void setMaxItems(int maxItems) {
		_mMaxItems = maxItems;
		// Recomputes the height at once, so the list must already have an adapter: set in the
		// constructor in item mode, but only after show's background load in adapter mode.
		_mHeight = getItemHightofListView(_myItemsList);
	}

	public Object getSelection() {
		return _mSelection;
	}

	public int getSelectionPosition() {
		return _mPositionSelection;
	}

	public void setSelectionPosition(int position) {
		_mPositionSelection = position;
		// In adapter mode the dataset cursor follows the new position; the cached text is not
		// refreshed until getTextSelection is called.
		if (isUseAdapter()) {
			ClientDataSet dataSet = _myAdapterAncestor.getDataSet();
			dataSet.moveTo(position);
		}
	}

	public String getTextSelection() {
		// Adapter mode bounds the index by the list's count, item mode by the number of items; out
		// of range, the text from the last valid selection is returned.
		if ((isUseAdapter() ? _myItemsList.getCount() : _myData.size()) > _mPositionSelection) {
			if (!isUseAdapter()) {
				_mSelection = _myItemsList.getItemAtPosition(_mPositionSelection);
				_mTextSelection = _myData.get(_mPositionSelection).get("TXT");
			} else {
				if (_mySpinnerFiledName != null) {
					ClientDataSet dataSet = _myAdapterAncestor.getDataSet();
					// Moving the cursor here is a side effect: later reads of the dataset, such as
					// getValueFieldNameSelection, see this row.
					if (_mPositionSelection != dataSet.getPosition()) {
						dataSet.moveTo(_mPositionSelection);
					}
					_mTextSelection = dataSet.fieldByName(_mySpinnerFiledName).asString();
				}
			}
		}
		return _mTextSelection;
	}

	public void setDividerItemsColor(int dividerColor) {
		_mDividerColor = dividerColor;
		// Applies at once to the list, with a 1-pixel divider.
		_myItemsList.setDivider(new ColorDrawable(_mDividerColor));
		_myItemsList.setDividerHeight(1);
	}

	public void setBackgroundColor(int color) {
		_mBackgroundColor = color;
	}

	public void setTextItemColor(int textViewColor) {
		// Read in getView each time a row is bound, so it affects rows bound after the call.
		_mTextViewColor = textViewColor;
	}

	public void setPositionOnScreen(Point ptPopup) {
		_mPt = ptPopup;
	}

	public void setPositionOnScreen(Point ptPopup, int viewWidth) {
		_mPt = ptPopup;
		// The right-alignment flag stays on for the life of the dialog; the one-argument overload
		// does not clear it.
		_myIsRigthtView = true;
		_myViewWidth = viewWidth;
	}

	public void setAlignView(View view, UIPopUpMenu_ALIGN align) {
		// lViewX and lViewY are fields, so an axis the chosen alignment does not set keeps its
		// value from an earlier call, 0 at first.
		int[] lLocationView = { 0, 0 };
		view.getLocationOnScreen(lLocationView);
		switch (align) {
		case TOP:
			// TOP shifts up by the popup height, which is _mHeight from setHeigth or setMaxItems
			// and 0 until one of them is called.
			lViewY = -getHeight();
			break;
		case BOTTOM:
			lViewY = view.getHeight();
			break;
		case RIGHT:
			lViewX = view.getWidth();
			break;
		case LEFT:
			// The popup width is _myWidth, taken from a dimension resource in item mode and 0 in
			// adapter mode unless setWidth was called.
			lViewX = -getWidth();
			break;
		case LEFT_BOTTOM:
			lViewX = -getWidth();
			lViewY = view.getHeight();
			break;
		default:
			break;
		}
		// For example, a view at screen (100, 400) with height 50 and BOTTOM, on a first call,
		// gives the point (100, 450).
		setPositionOnScreen(new Point(lViewX + lLocationView[0], lViewY + lLocationView[1]));
	}

	private void initPopupDialog(Context context, Point point, String[] items, int[] drawable, long[] itemIDs, ListAdapterAncestor_ClientDataSet adapterAncestor, String headerText) {
		// The window feature must be requested before setContentView; Android refuses feature
		// requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_popup_menu);
		setCanceledOnTouchOutside(true);
		
		_mContext = context;

		_mDividerColor = Color.GRAY;
		_mTextViewColor = Color.BLACK;
		_mBackgroundColor = context.getResources().getColor(R.color.holo_gray_lev0);
		_mPt = new Point(0, 0);
		
		_myPopupType = PopUpMenuTYPE.ACTION;

		_myItemsList = (ListView) findViewById(R.id.MyList);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		
		LinearLayout linearLayout = new LinearLayout(context);
		_myProgressBar = new ProgressBar(context);

		linearLayout.addView(_myProgressBar, params);
		// The footer holds the progress bar and is added before any adapter, so it is wrapped with
		// the rows; show hides it in item mode and after loading in adapter mode.
		_myItemsList.addFooterView(linearLayout);

		// The default point (0, 0) is kept when none is given.
		if (point != null)
			_mPt = point;
		_myItemsIDs = itemIDs;
		// The choice of mode is fixed here: a non-null adapter makes isUseAdapter true for the
		// dialog's lifetime.
		if (adapterAncestor == null) {
			setListView(context, items, drawable, headerText);
		} else {
			setListViewWithAdapter(adapterAncestor);
		}
	}

	public void setHeigth(int heigth) {
		_mHeight = heigth;
	}

	public int getWidth() {
		return _myWidth;
	}

	public void setWidth(int width) {
		_myWidth = width;
	}

	public int getHeight() {
		return _mHeight;
	}

	public int getPosFromText(String text) {
		int posFound = -1;
		if (!isUseAdapter()) {
			for (int i = 0; i < _myData.size(); i++) {
				// Linear scan returning the first match; -1 when no label is equal.
				if (_myData.get(i).get("TXT").equals(text)) {
					posFound = i;
					break;
				}
			}
		} else {
			if (_mySpinnerFiledName != null) {
				ClientDataSet dataSet = _myAdapterAncestor.getDataSet();
				// In adapter mode the position comes from the dataset after a successful locate;
				// with no field name the result stays -1.
				if (dataSet.locate(new String[] { _mySpinnerFiledName }, new String[] { text })) {
					posFound = dataSet.getPosition();
				}
			}
		}
		return posFound;
	}

	private void setListView(Context context, String[] items, int[] img, String headerText) {
		_myData = new ArrayList<HashMap<String, String>>();
		// Icons are used when an array is given; if it is shorter than the items, the later rows
		// get no "IM" entry.
		_myPopUphasDrawable = img != null;
		HashMap<String, String> item;
		for (int i = 0; i < items.length; i++) {
			item = new HashMap<String, String>();
			item.put("TXT", items[i]);
			if (_myPopUphasDrawable && img.length > i)
				item.put("IM", img[i] + "");
			_myData.add(item);
		}

		// The second key and view pair stays an empty key and id 0 unless icons are given.
		String[] from = { "TXT", "" };
		int[] to = { R.id.popup_Text, 0 };

		if (_myPopUphasDrawable) {
			from[1] = "IM";
			to[1] = R.id.popup_Image;
		}

		SimpleAdapter adapter = new SimpleAdapter(context, _myData, R.layout.popupmenu_rowlv, from, to) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// Background and text colour are set on every bind, because rows are recycled and
				// must not keep another row's state.
				v.setBackgroundResource(R.drawable.selector_button);
				TextView tv = (TextView) v.findViewById(R.id.popup_Text);
				tv.setTextColor(_mTextViewColor);

				if (_myPopUphasDrawable) {
					// Each icon is forced to a square whose side is the dimension resource in
					// pixels, cut to an int.
					float dimensionSize = getContext().getResources().getDimension(R.dimen.icon_PopupMenuItem);
					int pxSizeItemIcon = (int) dimensionSize;
					ImageView iv = (ImageView) v.findViewById(R.id.popup_Image);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxSizeItemIcon, pxSizeItemIcon);
					iv.setLayoutParams(params);
				}
				return v;
			}
		};

		// Header views are added before setAdapter, the order older ListView versions require;
		// they shift the positions reported to onItemClick, and cannot be tapped.
		if(_myHeaderLayout != 0){
			_myItemsList.addHeaderView(View.inflate(_mContext, _myHeaderLayout, null), null, false);
		}
		
		if(headerText != null){
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View header = inflater.inflate(R.layout.header_popupmenu, null, false);
			TextView TvHeader = (TextView) header.findViewById(R.id.HeaderPopupTv);
			TvHeader.setText(headerText);
			_myItemsList.addHeaderView(header, null, false);
		}
		
		
		_myItemsList.setAdapter(adapter);
		// The index is checked against _myData, not getCount, which also counts the headers and the
		// footer (1 for an empty items array).
		if (_myData.size() > _mPositionSelection) {
			_mSelection = _myItemsList.getItemAtPosition(_mPositionSelection);
			_mTextSelection = _myData.get(_mPositionSelection).get("TXT");
		}
		_myItemsList.setOnItemClickListener(this);
		_myItemsList.setDivider(new ColorDrawable(_mDividerColor));
		_myItemsList.setDividerHeight(1);
		_myItemsList.setVerticalFadingEdgeEnabled(false);

		// The fixed width is used for the window only in item mode; adapter mode wraps its content
		// unless a maximum width is set.
		_myWidth = (int) _mContext.getResources().getDimension(R.dimen.WidthPopUpMenu);
	}

	public void setListViewWithAdapter(ListAdapterAncestor_ClientDataSet adapterAncestor) {
		// The adapter is not attached here; show attaches it after the load task, so the list is
		// empty until then.
		if(_myHeaderLayout != 0){
			_myItemsList.addHeaderView(View.inflate(_mContext, _myHeaderLayout, null), null, false);
		}
		_myItemsList.setDivider(new ColorDrawable(_mDividerColor));
		_myItemsList.setDividerHeight(1);
		_myItemsList.setOnItemClickListener(this);
		_myAdapterAncestor = adapterAncestor;

		if (_myItemsList.getCount() > _mPositionSelection) {
			_mSelection = _myItemsList.getItemAtPosition(_mPositionSelection);
		}
	}

	private int getItemHightofListView(ListView listView) {
		// The list's adapter wraps the rows with any header and footer views, so this count
		// includes them; a non-zero _mMaxItems replaces it.
		int totalCount = listView.getAdapter().getCount();

		if (_mMaxItems != 0) {
			totalCount = _mMaxItems;
		}

		int rowHeightPx = (int) _mContext.getResources().getDimension(R.dimen.heightPopUpItem);

		// For example, 4 rows with a row dimension of 48 px give 4 × 48 + 10 = 202 px.
		return totalCount * rowHeightPx + 10;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		View decorView = window.getDecorView();
		WindowManager.LayoutParams l = (WindowManager.LayoutParams) decorView.getLayoutParams();
		// Gravity LEFT | TOP makes x and y offsets from the screen's top-left, so the anchor point
		// plus the margin offsets is the window's corner.
		l.x = _mPt.x + _mX;
		l.y = _mPt.y + _mY;
		l.gravity = Gravity.LEFT | Gravity.TOP;
		l.height = WindowManager.LayoutParams.WRAP_CONTENT;

		if (!isUseAdapter()) {
			l.width = _myWidth;
		} else {
			l.width = WindowManager.LayoutParams.WRAP_CONTENT;
		}

		if (_myMaxWidth != 0)
			l.width = _myMaxWidth;

		if (_myMaxHeight != 0)
			l.height = _myMaxHeight;

		// Right alignment moves the window left by its width minus the anchor view width, so its
		// right edge lines up with the anchor. The width is the one set above, since the decor view
		// is not measured yet when the window attaches; a wrapped width falls back to its measure.
		if (_myIsRigthtView) {
			int xPos = l.width > 0 ? l.width : decorView.getMeasuredWidth();
			int largeur = xPos - _myViewWidth;
			// For example, with a width of 300 and an anchor width of 100, the window moves 200 px
			// to the left.
			l.x = l.x - largeur;
		}

		// The context must be an Activity, because the cast here needs its window manager.
		WindowManager wm = ((Activity)_mContext).getWindowManager();
		wm.updateViewLayout(decorView, l);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if(_myPopupType == PopUpMenuTYPE.ACTION){
		
			// The position counts the header rows; the selection is the data row's.
			_mPositionSelection = position - _myItemsList.getHeaderViewsCount();
	
			if (isUseAdapter()) {
				ClientDataSet dataSet = _myAdapterAncestor.getDataSet();
				dataSet.moveTo(_mPositionSelection);
				if (_mySpinnerFiledName != null) {
					_mTextSelection = _myAdapterAncestor.getDataSet().fieldByName(_mySpinnerFiledName).asString();
				}
			} else if (_myData != null) {
				// Item mode reads the label straight from the maps; _myData is null in adapter
				// mode.
				_mTextSelection = _myData.get(_mPositionSelection).get("TXT");
			}
	
			int id2 = 0;
			if (_myItemsIDs != null && _myItemsIDs.length > _mPositionSelection)
				id2 = (int) _myItemsIDs[_mPositionSelection];
	
			if (_mPopupMenuItemClickListener != null) {
				_mPopupMenuItemClickListener.onPopupMenuItemClick(view, _mPositionSelection, id2);
			}
		}
		// The dialog closes on every call, including INFO mode, where no selection is recorded.
		this.dismiss();
	}

	public String getValueFieldNameSelection(String fieldName) {
		String result = "";
		// Reads the dataset's current row, which a tap or setSelectionPosition has moved; item
		// mode always returns an empty string.
		if (isUseAdapter()) {
			result = _myAdapterAncestor.getDataSet().fieldByName(fieldName).asString();
		}
		return result;
	}
	
	@Override
	public void show() {
		super.show();
		if (_myAdapterAncestor != null) {
			new AsyncTaskAncestor(_mContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_OFF) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					_myProgressBar.setVisibility(View.VISIBLE);
				}
				@Override
				protected String doInBackground(Object... params) {
					if(_myOnLoadListener != null){
						// onLoad runs in doInBackground, ahead of onPostExecute, so data it
						// prepares is in place before the adapter is attached and rows are bound.
						_myOnLoadListener.onLoad();
					}
					return super.doInBackground(params);
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// Attaching the adapter only now keeps the list empty, with the progress
					// footer showing, until loading ends.
					_myItemsList.setAdapter(_myAdapterAncestor);
					_myProgressBar.setVisibility(View.GONE);
				}
			}.execute();
		} else {
			_myProgressBar.setVisibility(View.GONE);
		}
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		_myOnLoadListener = loadListener;
	}

	public static interface OnLoadListener {
		public void onLoad();
	}
}
