/*
 * Binds the rows of a ClientDataSet to a RecyclerView and writes edits made in row widgets back
 * into that data set. getItemCount and getPositionInCDS turn adapter positions into data set
 * positions, applying an optional bounds window and an extra placeholder row while the data set is
 * below its capacity. buildConvertView inflates a row, stores each widget whose tag matches a
 * field name in ViewHolder and attaches listeners. onBindViewHolder copies field values into those
 * widgets, or shows a progress row and calls onLoadMoreItem. The listeners and the edit write-back
 * share the data set cursor, moving it with getItem from the row's TAG_ROWPOSITION tag before
 * reading. They also share _myIsOnGetView, which blocks write-back while rows are being built or
 * bound.
 */
package fr.ralrevex.android.fwk.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Field;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.CustomSpinner;
import fr.ralrevex.android.fwk.graphique.ImageViewLoader;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetAdapterListener;
import fr.ralrevex.android.fwk.utilitaires.CamUtils;
import fr.ralrevex.android.fwk.utilitaires.Utils;

public abstract class RecyclerViewAdapterAncestor_ClientDataSet extends RecyclerView.Adapter<RecyclerViewHolder> implements AdapterAncestor {
	/**
	 * View tag key marking an EditText that already has the shared TextWatcher, so syncEditText
	 * never adds it twice.
	 */
	protected final static int TEXTVIEW_WATCHED        = 33554432;
	/**
	 * View tag key holding the layout id a row view was inflated from; onBindViewHolder compares
	 * it with the layout wanted now to decide whether to rebuild the row.
	 */
	private final static int LAYOUT_TAG              = 33554433;

	/**
	 * When false, onBindViewHolder only updates the row position tag and copies no field values,
	 * so widgets keep whatever they last showed.
	 */
	public boolean               myRefreshData         = true;
	protected ClientDataSet      _myClientDataSet;
	private   LayoutInflater     _myInflater;
	private   int                _myLayout;
	/**
	 * Layout inflated once, on the first load-more placeholder; it must contain a ProgressBar
	 * tagged "PROGRESS".
	 */
	private   int                _myLayoutProgress     = R.layout.rowlv_default_progress;
	private   boolean            _myIsOnGetView;
	protected Context            _myContext;
	private   TextWatcher        _myTextWatcher;
	private   View               _myProgressView;
	/**
	 * When true, rows act as plain clickable items: no per-widget listeners or widget hooks are
	 * set, and the row gets a selector background instead.
	 */
	private   boolean            _myIsEnableClickRow;
	/**
	 * Page size for load-more; 0 disables it, and otherwise a placeholder at a position that is a
	 * multiple of it triggers onLoadMoreItem.
	 */
	private   int                _myLoadedItemsCount;
	/**
	 * Inclusive [first, last] window of data set positions shown by the adapter; null shows the
	 * whole data set.
	 */
	private   int[]              _myCDSItemsBounds;
	private   boolean            _myIsAdapterSpinner;
	private   String             _mySpinnerTag;
	private   int                _myLayoutSpinnerListItem;
	private   View               _myCurrentFocusView;
	private   ViewGroup          _myParent;
	/**
	 * Widget tags that have no field in the data set; these get ViewHolder slots and hooks but no
	 * automatic value copying or write-back.
	 */
	private   String[]           _myListFieldNameNotInCDS;
	/**
	 * Forces every bind to rebuild the row view, even when the layout has not changed.
	 */
	private   boolean            _myReloadConvertView;

	protected View _myRootViewFragment;

	protected ImageFetcher _myImageFetcher;

	private AdapterAncestor.onAfterNotifyDataSetChanged _myOnAfterNotify;

	/**
	 * Each constructor registers this adapter's listener on the data set, so building an adapter
	 * ties the data set's change events to this adapter's notifications.
	 */
	public RecyclerViewAdapterAncestor_ClientDataSet(Context pContext, View pRootViewFragment, int pLayout, ClientDataSet pClientDataSet, String[] pListFieldNameNotInCDS) {
		super();

		_myClientDataSet = pClientDataSet;
		_myLayout = pLayout;
		_myInflater = LayoutInflater.from(pContext);
		if (pListFieldNameNotInCDS != null) {
			_myListFieldNameNotInCDS = pListFieldNameNotInCDS;
		} else {
			_myListFieldNameNotInCDS = new String[0];
		}
		pClientDataSet.putOnClientDataSetAdapterListener(clientDataSetAdapterListner());
		_myContext = pContext;
		_myRootViewFragment = pRootViewFragment;
		_myIsAdapterSpinner = false;
	}

	public RecyclerViewAdapterAncestor_ClientDataSet(Context pContext, int pLayout, ClientDataSet pClientDataSet, String[] pListFieldNameNotInCDS) {
		super();

		_myClientDataSet = pClientDataSet;
		_myLayout = pLayout;
		_myInflater = LayoutInflater.from(pContext);
		if (pListFieldNameNotInCDS != null) {
			_myListFieldNameNotInCDS = pListFieldNameNotInCDS;
		} else {
			_myListFieldNameNotInCDS = new String[0];
		}
		pClientDataSet.putOnClientDataSetAdapterListener(clientDataSetAdapterListner());
		_myContext = pContext;
		_myIsAdapterSpinner = false;
	}

	public RecyclerViewAdapterAncestor_ClientDataSet(Context pContext, int pLayout, ClientDataSet pClientDataSet) {
		super();

		_myClientDataSet = pClientDataSet;
		_myLayout = pLayout;
		_myInflater = LayoutInflater.from(pContext);
		_myIsAdapterSpinner = false;
		pClientDataSet.putOnClientDataSetAdapterListener(clientDataSetAdapterListner());
		_myContext = pContext;
		_myListFieldNameNotInCDS = new String[0];
	}

	/**
	 * Spinner mode: the item layout must contain a TextView tagged "Spinner_Item", which
	 * buildConvertView retags with pSpinnerTag and restyles.
	 */
	public RecyclerViewAdapterAncestor_ClientDataSet(Context pContext, int pLayoutSpinnerItem, int pLayoutSpinnerListItem, ClientDataSet pClientDataSet, String pSpinnerTag) {
		super();

		_myClientDataSet = pClientDataSet;
		_myLayout = pLayoutSpinnerItem;
		_myLayoutSpinnerListItem = pLayoutSpinnerListItem;
		_myIsAdapterSpinner = true;
		_mySpinnerTag = pSpinnerTag;
		_myInflater = LayoutInflater.from(pContext);
		pClientDataSet.putOnClientDataSetAdapterListener(clientDataSetAdapterListner());
		_myContext = pContext;
		_myListFieldNameNotInCDS = new String[0];
	}

	public void setOnAfterNotifyDataSetChanged(onAfterNotifyDataSetChanged pOnAfterNotify) {
		_myOnAfterNotify = pOnAfterNotify;
	}

	public void setEnableRowClickListener(boolean pIsEnableClickRow) {
		_myIsEnableClickRow = pIsEnableClickRow;
	}

	public void setLoadedItemsCount(int pItemsCount) {
		_myLoadedItemsCount = pItemsCount;
	}

	public void setProgressLayout(int pLayout) {
		_myLayoutProgress = pLayout;
	}

	public ViewGroup getParent() {
		return _myParent;
	}

	public void setImageFetcher(ImageFetcher pImageFetcher) {
		_myImageFetcher = pImageFetcher;
	}

	@Override
	protected void finalize() throws Throwable {
		_myContext = null;
		super.finalize();
	}

	/**
	 * Counts rows from the data set size, plus one placeholder row when a nonzero capacity is not
	 * yet reached, then clips to the bounds window. Example: size 20, capacity 50 gives 21; bounds
	 * [5, 14] then give min(15, 21) - max(5, 0) = 10.
	 */
	@Override
	public int getItemCount() {
		int lCount = _myClientDataSet.size();

		// While the data set is being filled the adapter reports no rows, so nothing is bound from
		// a data set that is only partly loaded.
		if (!_myClientDataSet.isInFill()) {
			if (_myClientDataSet.getCapacity() != 0 && lCount < _myClientDataSet.getCapacity()) {
				lCount++;
			}

			// A negative lower bound counts as 0, which matches the offset used by
			// getPositionInCDS.
			if (_myCDSItemsBounds != null) {
				lCount = Math.min(_myCDSItemsBounds[1] + 1, lCount) - Math.max(_myCDSItemsBounds[0], 0);
			}
		} else {
			lCount = 0;
		}

		return lCount;
	}

	public int getCount(){
		return this.getItemCount();
	}

	/**
	 * Returns the data set itself with its cursor moved to the position, not a row copy, so
	 * callers read the row through the cursor; null during fill or when moveTo fails.
	 */
	public Object getItem(int position) {
		if (!_myClientDataSet.isInFill() && _myClientDataSet.moveTo(position)) {
			return _myClientDataSet;
		} else {
			return null;
		}
	}

	/**
	 * Position is used as the id, so ids move with the rows; -1 during fill.
	 */
	@Override
	public long getItemId(int position) {
		if (!_myClientDataSet.isInFill()) {
			return position;
		} else {
			return -1;
		}
	}

	/**
	 * Builds a row for the given position and tags it with its data set position before wrapping
	 * it in a holder; the binding flag stays set for the whole build so that listener callbacks
	 * fired by setup write nothing back.
	 */
	@Override
	public final RecyclerViewHolder onCreateViewHolder(ViewGroup pParent, int pPosition) {
		_myIsOnGetView = true;
		_myParent = pParent;

		final int lRowCDS_Position = getPositionInCDS(pPosition);

		View pConvertView = buildConvertView(pParent, pPosition);

		pConvertView.setTag(R.id.TAG_ROWPOSITION, lRowCDS_Position);

		_myIsOnGetView = false;

		return new RecyclerViewHolder(_myContext, pParent, pConvertView);

	}

	/**
	 * Inflates the layout chosen for the row, records that layout in LAYOUT_TAG, and wires each
	 * tagged widget. Visible data set fields are handled first and then the extra tags. When there
	 * is no Row at the position, as for the placeholder, the default layout is used.
	 */
	private View buildConvertView(ViewGroup pParent, int pPosition) {
		View pConvertView = null;

		final int lRowCDS_Position = getPositionInCDS(pPosition);

		// Reads row data by position without moving the data set cursor, so building a row does
		// not disturb a row being edited elsewhere.
		Row lRowCDS = _myClientDataSet.getInfosOfRowWithoutMovePosition(lRowCDS_Position);

		int lLayout = 0;
		if (lRowCDS != null) {
			lLayout = ManageLayoutOnCreateRow(lRowCDS, lRowCDS_Position);
		} else {
			lLayout = _myLayout;
		}

		pConvertView = _myInflater.inflate(lLayout, pParent, false);

		pConvertView.setTag(LAYOUT_TAG, lLayout);
		// A layout without a "Spinner_Item" view would throw here, since the lookup result is used
		// without a null check.
		if (_myIsAdapterSpinner) {
			TextView lTvSpinner = (TextView) pConvertView.findViewWithTag("Spinner_Item");
			lTvSpinner.setTag(_mySpinnerTag);
			lTvSpinner.setGravity(Gravity.LEFT);
			lTvSpinner.setTextSize(16);
		}

		// One listener of each kind is shared by all widgets of this row; each holds the row view
		// and reads its position tag when an event fires.
		OnFocusChangeListener lOnFocusChangeListener = new SimpleOnFocusChangeListener(pConvertView);
		OnClickListener lOnclickListener = new SimpleOnClickListener(pConvertView);
		OnCheckedChangeListener lOnCheckedChangeListener = new SimpleOnCheckedChangeListener(pConvertView);

		for (FieldDef lFieldDef : _myClientDataSet.myFieldsDef) {
			if (lFieldDef.isVisible()) {
				View lWidget = pConvertView.findViewWithTag(lFieldDef.myFieldName);

				if (lWidget != null) {
					ViewHolder.setViewInHolder(pConvertView, lWidget, lFieldDef.myFieldName);

					// Only an exact TextView is skipped; subclasses such as EditText and CheckBox
					// still get the focus, click and checked listeners, which move the cursor to
					// this row.
					if (!lWidget.getClass().equals(TextView.class)) {
						if (!(lWidget instanceof AdapterView) && !_myIsEnableClickRow) {
							lWidget.setOnFocusChangeListener(lOnFocusChangeListener);
							lWidget.setOnClickListener(lOnclickListener);
						}

						if (lWidget instanceof CheckBox) {
							CheckBox lCheckBox = (CheckBox) lWidget;
							if (!_myIsEnableClickRow) {
								lCheckBox.setOnCheckedChangeListener(lOnCheckedChangeListener);
							}
						}
					}

					// With automatic sync on, EditText and AdapterView widgets get listeners that
					// write their values back into the field; syncEditText replaces the focus
					// listener set just above, since a View keeps only one.
					if (!_myIsEnableClickRow) {
						ManageWidgetOnCreateRow(lWidget, pConvertView, lFieldDef.myFieldName);

						if (ManageCDSOnChangeWidget(lWidget, pConvertView, lFieldDef.myFieldName)) {
							if (lWidget instanceof EditText) {
								EditText lEditText = (EditText) lWidget;

								syncEditText(lEditText, pConvertView, lFieldDef.myFieldName);
							} else if (lWidget instanceof AdapterView) {
								AdapterView lAdapterWidget = (AdapterView) lWidget;

								syncAdapterView(lAdapterWidget, pConvertView, lFieldDef.myFieldName);
							}
						}
					}
				}
			}
		}

		// Extra tags get the same listeners and the create hook, but never automatic write-back.
		for (String lFieldName : _myListFieldNameNotInCDS) {
			View lWidget = pConvertView.findViewWithTag(lFieldName);

			if (lWidget != null) {
				ViewHolder.setViewInHolder(pConvertView, lWidget, lFieldName);

				if (!lWidget.getClass().equals(TextView.class)) {
					if (!(lWidget instanceof AdapterView) && !_myIsEnableClickRow) {
						lWidget.setOnFocusChangeListener(lOnFocusChangeListener);
						lWidget.setOnClickListener(lOnclickListener);
					}

					if (lWidget instanceof CheckBox) {
						CheckBox lCheckBox = (CheckBox) lWidget;
						if (!_myIsEnableClickRow) {
							lCheckBox.setOnCheckedChangeListener(lOnCheckedChangeListener);
						}
					}
				}

				if (!_myIsEnableClickRow) {
					ManageWidgetOnCreateRow(lWidget, pConvertView, lFieldName);
				}
			}
		}

		// In click-row mode the whole-row hook is called once per build, after the widgets have
		// been registered.
		if (_myIsEnableClickRow) {
			pConvertView.setBackgroundResource(R.drawable.selector_button);
			ManageWidgetOnCreateRow(pConvertView);
		}

		return pConvertView;
	}

	/**
	 * Rebinds a holder to a position, rebuilding its view when needed. It then shows either the
	 * load-more progress row or the field values of the row at that position. All widget changes
	 * happen with the binding flag set so their listeners ignore them.
	 */
	@Override
	public final void onBindViewHolder(RecyclerViewHolder pViewHolder, int pPosition) {
		View pConvertView = pViewHolder.getConvertView();
		ViewGroup pParent = pViewHolder.myParent;

		_myIsOnGetView = true;


		final int lRowCDS_Position = getPositionInCDS(pPosition);

		Row lRowCDS = _myClientDataSet.getInfosOfRowWithoutMovePosition(lRowCDS_Position);

		int lLayout = 0;
		if (lRowCDS != null) {
			lLayout = ManageLayoutOnCreateRow(lRowCDS, lRowCDS_Position);
		} else {
			lLayout = _myLayout;
		}

		// A row is rebuilt when reloading is forced, when there is no view, or when the layout
		// chosen for this row differs from the one stored in LAYOUT_TAG, as when
		// ManageLayoutOnCreateRow returns another layout for a different row.
		if (_myReloadConvertView || pConvertView == null || !Integer.valueOf(lLayout).equals(pConvertView.getTag(LAYOUT_TAG))) {
			pConvertView = buildConvertView(pParent, pPosition);
			pViewHolder.setConvertView(pConvertView);
		}
		// The tag is refreshed on every bind, so shared listeners on a reused row move the cursor
		// to the row now shown.
		pConvertView.setTag(R.id.TAG_ROWPOSITION, lRowCDS_Position);

		if (myRefreshData) {
			// Example: with page size 20, the placeholder at position 20 has no Row and 20 % 20 ==
			// 0, so it loads more; a missing row at position 21 falls through to the error log
			// below.
			if (_myLoadedItemsCount != 0 && lRowCDS_Position % _myLoadedItemsCount == 0 && lRowCDS == null) {
				onLoadMoreItem(pConvertView, lRowCDS_Position);

				// One progress view is inflated lazily and then handed to every holder that shows
				// the placeholder.
				if (_myProgressView == null) {
					_myProgressView = _myInflater.inflate(_myLayoutProgress, pParent, false);
				}
				pConvertView = _myProgressView;
				pViewHolder.setConvertView(pConvertView);

				ProgressBar lProgressBar = (ProgressBar) pConvertView.findViewWithTag("PROGRESS");

				lProgressBar.setVisibility(View.VISIBLE);

			} else if (lRowCDS != null) {
				// Values go into widgets by type; CheckBox is tested before TextView because
				// CheckBox is a TextView subclass and would otherwise receive its value as text.
				for (FieldDef lFieldDef : _myClientDataSet.myFieldsDef) {
					if (lFieldDef.isVisible()) {
						View lWidget = ViewHolder.get(pConvertView, lFieldDef.myFieldName);

						if (lWidget != null) {
							// Text and spinner values are set only when they differ, so no
							// text-change or selection callback fires when the value is unchanged.
							if (lWidget instanceof CheckBox) {
								((CheckBox) lWidget).setChecked(lRowCDS.fieldByName(lFieldDef.myFieldName).asBool());
							} else if (lWidget instanceof TextView) {
								TextView lTextView = (TextView) lWidget;

								String lText = lRowCDS.fieldByName(lFieldDef.myFieldName).asString();
								if (!lTextView.getText().toString().equals(lText)) {
									lTextView.setText(lText);
								}
							}
							else if (lWidget instanceof CustomSpinner) {
								CustomSpinner lSpinner_contentdata = (CustomSpinner) lWidget;

								String lText = lRowCDS.fieldByName(lFieldDef.myFieldName).asString();
								if (!lSpinner_contentdata.getTextSelection().equals(lText)) {
									lSpinner_contentdata.setTextSelection(lText);
								}
							}
							else if (lWidget instanceof ImageView) {
								Field lField = lRowCDS.fieldByName(lFieldDef.myFieldName);

								if (lField.getFieldDef().myDataTypeField == FieldDef.DataTypeField.dtfInteger) {
									((ImageView) lWidget).setImageResource(lField.asInteger());
								}
								else {
									String lContent = lField.asString();
			
									if (lContent.isEmpty()) {
										((ImageView) lWidget).setImageDrawable(null);
									}
									else {
										setViewImage((ImageView) lWidget, lContent);
									}
								}
							}
							else if(lWidget instanceof ImageViewLoader) {
								Field lField = lRowCDS.fieldByName(lFieldDef.myFieldName);
								ImageViewLoader lImageViewLoader = (ImageViewLoader) lWidget;

								if (lField.getFieldDef().myDataTypeField == FieldDef.DataTypeField.dtfInteger) {
									lImageViewLoader.getImageView().setImageResource(lField.asInteger());
								}
								else {
									String lContent = lField.asString();
			
									if (_myImageFetcher != null) {
										_myImageFetcher.loadImage(lContent, lImageViewLoader);
									}
									else if (lContent.isEmpty()) {
										lImageViewLoader.getImageView().setImageDrawable(null);
									}
									else {
										setViewImage(lImageViewLoader.getImageView(), lContent);
									}
								}
							}
							
							// The subclass hook runs after the default value copy, so it can
							// override what was just set, and before the AdapterView selection
							// below.
							ManageWidgetOnFirstBuildAdapter(lWidget, pConvertView, lFieldDef.myFieldName, lRowCDS, lRowCDS_Position);

							// Selects the entry whose value matches the field: for an
							// AdapterAncestor adapter through its data set's indexOf on the same
							// field name, for an ArrayAdapter through the string form of each
							// item.
							if (lWidget instanceof AdapterView) {
								int lIndexToSelect = -1;
								String lFieldValue = lRowCDS.fieldByName(lFieldDef.myFieldName).asString();
								AdapterView<?> lAdapterView = (AdapterView<?>) lWidget;

								Adapter lAdapter = lAdapterView.getAdapter();
								if (lAdapter instanceof AdapterAncestor) {
									ClientDataSet lCDS = ((AdapterAncestor) lAdapter).getDataSet();

									lIndexToSelect = lCDS.indexOf(new String[] {lFieldDef.myFieldName}, new String[] {lFieldValue});
								} else if (lAdapter instanceof ArrayAdapter) {
										// Duplicates resolve to the highest matching index, and no
										// match leaves -1.
										int lCount = lAdapter.getCount();

										// Search from the last item towards the first
										while(--lCount >= 0){
											if(lAdapter.getItem(lCount).toString().equals(lFieldValue)){
												lIndexToSelect = lCount;
												break;
											}
										}
								}

								// Selection changes only when it differs, so an unchanged row
								// fires no selection callback.
								if (lIndexToSelect != lAdapterView.getSelectedItemPosition()) {
									lAdapterView.setSelection(lIndexToSelect);
								}
							}
						}
					}
				}

				// Extra tags get only the hook, with the Row passed in so the subclass can fill
				// them itself.
				for (String lFieldName : _myListFieldNameNotInCDS) {
					View lWidget = ViewHolder.get(pConvertView, lFieldName);

					if (lWidget != null) {
						ManageWidgetOnFirstBuildAdapter(lWidget, pConvertView, lFieldName, lRowCDS, lRowCDS_Position);
					}
				}

			} else {
				Utils.Loge("ERROR ListAdapterAncestor_ClientDataSet", "getAdapterViewHolder: lRowCDS est null");
			}
		}

		_myIsOnGetView = false;
	}

	public boolean isOnGetView() {
		return _myIsOnGetView;
	}

	public ClientDataSet getDataSet() {
		return _myClientDataSet;
	}

	/**
	 * Empties the data set and redraws every row.
	 */
	public void clear() {
		_myClientDataSet.clear();

		notifyDataSetChanged();
	}

	/**
	 * Maps an adapter position to a data set position by adding the window's lower bound, clamped
	 * at 0. Example: bounds [5, 14] map position 0 to 5.
	 */
	public int getPositionInCDS(int pPosition) {
		int lOffset = 0;

		if (_myCDSItemsBounds != null) {
			lOffset = Math.max(_myCDSItemsBounds[0], 0);
		}

		return pPosition + lOffset;
	}

	/**
	 * Required per-bind hook that receives each registered widget with its row values; used to
	 * fill extra widgets or adjust the default display.
	 */
	protected abstract void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position);

	protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
	}

	protected void ManageWidgetOnCreateRow(View pRow) {
	}

	/**
	 * Override to choose a layout per row; a different result for a reused holder forces
	 * onBindViewHolder to rebuild its view.
	 */
	protected int ManageLayoutOnCreateRow(Row pRowCDS, int pRowCDS_Position) {
		return _myLayout;
	}

	/**
	 * Return true to enable automatic write-back for an EditText or AdapterView field; the default
	 * false leaves widgets display-only.
	 */
	protected boolean ManageCDSOnChangeWidget(View pWidget, View pRow, String pFieldName) {
		return false;
	}

	/**
	 * Called when a load-more placeholder is bound, before the progress row replaces the holder's
	 * view.
	 */
	protected void onLoadMoreItem(View pRow, int pRowCDS_Position) {
	}

	protected int getCDSPosition() {
		return _myClientDataSet.getPosition();
	}

	/**
	 * Resolves the string first as a drawable name, then as a numeric resource id, and otherwise
	 * as a file path.
	 */
	public void setViewImage(ImageView pImageView, String pImagePath) {

		try {
			int lImRes = _myContext.getResources().getIdentifier(pImagePath, "drawable", _myContext.getPackageName());

			// An unknown drawable name gives 0, so the string is then parsed as an integer id; a
			// name such as "icon" resolves directly, while a numeric string becomes the id.
			if (lImRes == 0) {
				lImRes = Integer.parseInt(pImagePath);
			}

			pImageView.setImageResource(lImRes);
		} catch (NumberFormatException e) {
			// A non-numeric string that is not a drawable name is decoded as an image file, then
			// oriented from the photo's metadata.
			pImageView.setImageBitmap(BitmapFactory.decodeFile(pImagePath));
			CamUtils.setCameraPhotoOrientation(_myContext, pImagePath, pImageView);
		}
	}

	/**
	 * Hook called on every row change event before any notification is sent.
	 */
	protected void onCDSChange() {
	}

	/**
	 * Turns data set events into RecyclerView notifications, first stopping any scroll in progress
	 * when the last parent is a RecyclerView.
	 */
	private OnClientDataSetAdapterListener clientDataSetAdapterListner() {
		return new OnClientDataSetAdapterListener() {
			@Override
			public void onRowCDSChange(final ClientDataSet pClientDataSet) {
				super.onRowCDSChange(pClientDataSet);

				onCDSChange();

				if (_myParent instanceof RecyclerView) {
					RecyclerView lRecyclerView = (RecyclerView) _myParent;

					lRecyclerView.stopScroll();
				}

				// The changed row is taken from the data set cursor, so the notification assumes
				// the cursor still points at the row that changed; it is shifted by the lower bound.
				final int lPosition = pClientDataSet.getPosition() - getPositionInCDS(0);

				// Insert, edit and delete states map to single-item notifications at the cursor's
				// adapter position. Example: bounds [5, 14] with the cursor at 7 notify position
				// 2. Any other state redraws only when the data set is empty.
				switch (pClientDataSet.getState()) {
					case INSERT:
						notifyItemInserted(lPosition);
						break;
					case EDIT:
						notifyItemChanged(lPosition);
						break;
					case DELETE:
						notifyItemRemoved(lPosition);
						break;
					default:
						if (pClientDataSet.isEmpty()) {
							notifyDataSetChanged();
						}
						break;
				}
			}

			@Override
			public void onValueCDSChanged(final ClientDataSet pClientDataSet, String pValue, String pFieldName) {
				super.onValueCDSChanged(pClientDataSet, pValue, pFieldName);

				if (_myParent instanceof RecyclerView) {
					RecyclerView lRecyclerView = (RecyclerView) _myParent;

					lRecyclerView.stopScroll();
				}

				// The change notification is posted to the UI thread, and only when the context is
				// an Activity; for any other context no notification is sent.
				if (_myContext instanceof Activity) {
					Activity lActivity = (Activity) _myContext;

					lActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							notifyItemChanged(pClientDataSet.getPosition() - getPositionInCDS(0));
						}
					});
				}

			}

			@Override
			public void onCDSLoaded(ClientDataSet pClientDataSet) {
				super.onCDSLoaded(pClientDataSet);

				if (_myParent instanceof RecyclerView) {
					RecyclerView lRecyclerView = (RecyclerView) _myParent;

					lRecyclerView.stopScroll();
				}

				// A completed load redraws every row, since getItemCount changes once fill ends.
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Setting this makes every later bind rebuild its row until it is reset.
	 */
	public void setReloadConvertView(boolean pReloadConvertView) {
		_myReloadConvertView = pReloadConvertView;
	}

	/**
	 * Veto hook for EditText write-back; returning false keeps the old field value.
	 */
	protected boolean onWidgetBeforeValueChanged(View pWidget, View pRow, String pFieldName, String pNewFieldValue, String pOldFieldValue) {
		return true;
	}

	protected void onWidgetAfterValueChanged(View pWidget, View pRow, String pFieldName, String pNewFieldValue, String pOldFieldValue) {
	}

	/**
	 * Gives the EditText a focus listener that writes its text into the field when focus is lost,
	 * plus a shared TextWatcher that puts the data set into edit mode as soon as the text is
	 * typed.
	 */
	protected void syncEditText(final EditText pEditText, View pRow, final String pFieldName) {
		pEditText.setOnFocusChangeListener(new OnFocusChangeListener(pRow) {
			@Override
			protected void onFocusChange(View pView, boolean pHasFocus, View pRow) {
				// Focus gain selects all text and records the view so clearFocusList can release
				// it later.
				if (pHasFocus) {
					_myCurrentFocusView = pView;
					pEditText.setSelectAllOnFocus(true);
					pEditText.selectAll();
				} else if (!isOnGetView()) {
					// Moves the cursor to this row first, since the field is read and written
					// through the data set cursor.
					getItem((Integer) pRow.getTag(R.id.TAG_ROWPOSITION));
					String lOldFieldValue = _myClientDataSet.fieldByName(pFieldName).asString();
					String lNewFieldValue = String.valueOf(pEditText.getText());

					// Writes only when the text really changed, so leaving an unchanged field
					// neither calls the hooks nor enters edit mode.
					if (!lNewFieldValue.equals(lOldFieldValue)) {
						boolean lCanChange = onWidgetBeforeValueChanged(pView, pRow, pFieldName, lNewFieldValue, lOldFieldValue);

						if (lCanChange) {
							// The data set is switched to edit mode only from browse, so an insert
							// or edit already under way is kept.
							if (_myClientDataSet.getState() == ClientDataSet.CDS_State.BROWSE) {
								_myClientDataSet.Edit();
							}

							_myClientDataSet.fieldByName(pFieldName).set_StringValue(lNewFieldValue);

							onWidgetAfterValueChanged(pView, pRow, pFieldName, lNewFieldValue, lOldFieldValue);
						}
					}
				}
			}
		});

		// One watcher instance serves every EditText handled by this adapter.
		if (_myTextWatcher == null) {

			_myTextWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Changes made during binding are ignored, so setText in onBindViewHolder does
					// not put the data set into edit mode.
					if (!isOnGetView() && _myClientDataSet.getState() == ClientDataSet.CDS_State.BROWSE) {
						_myClientDataSet.Edit();
					}
				}
			};
		}

		// Reused views keep this tag, which stops the watcher from being added again on a rebuild.
		if (pEditText.getTag(TEXTVIEW_WATCHED) == null) {
			pEditText.addTextChangedListener(_myTextWatcher);
			pEditText.setTag(TEXTVIEW_WATCHED, true);
		}


	}


	/**
	 * Writes the newly selected value into the field whenever OnItemSelectedListener reports a
	 * change, entering edit mode from browse first.
	 */
	protected void syncAdapterView(AdapterView pWidget, View pRow, final String pFieldName) {
		pWidget.setOnItemSelectedListener(new OnItemSelectedListener(pRow, pFieldName) {
			@Override
			protected void onItemSelected(View pWidget, int pPosition, View pRow, String pFieldName, String pNewFieldValue, String pOldFieldValue) {
				if (_myClientDataSet.getState() == ClientDataSet.CDS_State.BROWSE) {
					_myClientDataSet.Edit();
				}

				_myClientDataSet.fieldByName(pFieldName).set_StringValue(pNewFieldValue);

				onWidgetAfterValueChanged(pWidget, pRow, pFieldName, pNewFieldValue, pOldFieldValue);
			}
		});
	}

	/**
	 * Drops focus from the last focused EditText and hides the keyboard; safe to call when nothing
	 * was focused.
	 */
	public void clearFocusList() {
		if (_myCurrentFocusView != null) {
			if (_myCurrentFocusView.hasFocus()) {
				_myCurrentFocusView.clearFocus();
			}
			Utils.hideKeyBoard(_myContext, _myCurrentFocusView);
		}

		_myCurrentFocusView = null;
	}

	/**
	 * Both bounds are inclusive data set positions; the whole list redraws because counts and
	 * offsets change.
	 */
	public void setCDSItemsBounds(int pFirstPos, int pLastPos) {
		_myCDSItemsBounds = new int[]{pFirstPos, pLastPos};

		notifyDataSetChanged();
	}

	/**
	 * Base for row listeners: on focus gain it moves the data set cursor to the row before the
	 * subclass callback runs, while focus loss leaves the cursor where it is.
	 */
	protected abstract class OnFocusChangeListener implements View.OnFocusChangeListener {
		private View _myRow;

		public OnFocusChangeListener(View pRow) {
			_myRow = pRow;
		}

		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// The position is read at event time, so a reused row reports the row it shows
				// now.
				int lPosition = (Integer) _myRow.getTag(R.id.TAG_ROWPOSITION);

				getItem(lPosition);
			}

			onFocusChange(v, hasFocus, _myRow);
		}

		protected abstract void onFocusChange(View pView, boolean pHasFocus, View pRow);
	}

	/**
	 * No-op focus listener, used so that giving focus to a widget still moves the cursor.
	 */
	protected class SimpleOnFocusChangeListener extends OnFocusChangeListener {
		public SimpleOnFocusChangeListener(View pRow) {
			super(pRow);
		}

		@Override
		protected void onFocusChange(View v, boolean hasFocus, View pRow) {
		}
	}

	/**
	 * Base click listener that always moves the cursor to the clicked row before calling the
	 * subclass.
	 */
	protected abstract class OnClickListener implements View.OnClickListener {
		private View _myRow;

		public OnClickListener(View pRow) {
			_myRow = pRow;
		}

		@Override
		public final void onClick(View v) {
			int lPosition = (Integer) _myRow.getTag(R.id.TAG_ROWPOSITION);

			getItem(lPosition);

			onClick(v, _myRow);
		}

		protected abstract void onClick(View pView, View pRow);
	}

	protected class SimpleOnClickListener extends OnClickListener {
		public SimpleOnClickListener(View pRow) {
			super(pRow);
		}

		@Override
		protected void onClick(View v, View pRow) {}
	}

	/**
	 * Base long-click listener; the subclass result is returned as whether the long click was
	 * consumed.
	 */
	protected abstract class OnLongClickListener implements View.OnLongClickListener {
		private View _myRow;

		public OnLongClickListener(View pRow) {
			_myRow = pRow;
		}

		@Override
		public final boolean onLongClick(View v) {
			int lPosition = (Integer) _myRow.getTag(R.id.TAG_ROWPOSITION);

			getItem(lPosition);

			return onLongClick(v, _myRow);
		}

		protected abstract boolean onLongClick(View pView, View pRow);
	}

	protected class SimpleOnLongClickListener extends OnLongClickListener {
		public SimpleOnLongClickListener(View pRow) {
			super(pRow);
		}

		@Override
		protected boolean onLongClick(View pView, View pRow) {
			return false;
		}
	}

	/**
	 * Base checked-change listener that moves the cursor to the row first; it does not check the
	 * binding flag.
	 */
	protected abstract class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private View _myRow;

		public OnCheckedChangeListener(View pRow) {
			_myRow = pRow;
		}

		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int lPosition = (Integer) _myRow.getTag(R.id.TAG_ROWPOSITION);

			getItem(lPosition);

			onCheckedChanged(buttonView, isChecked, _myRow);
		}

		protected abstract void onCheckedChanged(CompoundButton pButtonView, boolean pIsChecked, View pRow);
	}

	protected class SimpleOnCheckedChangeListener extends OnCheckedChangeListener {
		public SimpleOnCheckedChangeListener(View pRow) {
			super(pRow);
		}

		@Override
		protected void onCheckedChanged(CompoundButton buttonView, boolean isChecked, View pRow) {
		}
	}

	/**
	 * Base selection listener: moves the cursor to the row and, outside binding, compares the
	 * selection with the field value, calling the subclass only on a change.
	 */
	protected abstract class OnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		private final View   _myRow;
		private final String _myFieldName;

		public OnItemSelectedListener(View pRow, String pFieldName) {
			_myRow = pRow;
			_myFieldName = pFieldName;
		}

		@Override
		public final void onItemSelected(AdapterView<?> pWidget, View pView, int pPosition, long pId) {
			int lPosition = (Integer) _myRow.getTag(R.id.TAG_ROWPOSITION);

			getItem(lPosition);

			if (!isOnGetView()) {
				// Old and new values are compared as strings taken from the field with the same
				// name.
				String lOldFieldValue = _myClientDataSet.fieldByName(_myFieldName).asString();
				String lNewFieldValue = null;

				Adapter lAdapter = pWidget.getAdapter();

				// For a data set backed adapter, this moves that adapter's own cursor to the
				// selected item and reads the field with the same name there.
				if(lAdapter instanceof AdapterAncestor){
					ClientDataSet lCDS = ((AdapterAncestor) lAdapter).getDataSet();
					lCDS.moveTo(pPosition);
					lNewFieldValue = lCDS.fieldByName(_myFieldName).asString();
				}
				else if(lAdapter instanceof ArrayAdapter) {
						// For an ArrayAdapter, the selected item's string form is the new value;
						// other adapter types leave it null.
						lNewFieldValue = String.valueOf(lAdapter.getItem(pPosition));
				}

				// A null old value always counts as a change.
				if (lOldFieldValue == null || !lOldFieldValue.equals(lNewFieldValue)) {
					onItemSelected(pWidget, pPosition, _myRow, _myFieldName, lNewFieldValue, lOldFieldValue);
				}
			}
		}

		@Override
		public final void onNothingSelected(AdapterView<?> pWidget) {
		}

		protected abstract void onItemSelected(View pWidget, int pPosition, View pRow, String pFieldName, String pNewFieldValue, String pOldFieldValue);
	}

	/**
	 * No-op selection listener that only moves the cursor and compares the values.
	 */
	protected class SimpleOnItemSelectedListener extends OnItemSelectedListener {
		public SimpleOnItemSelectedListener(View pRow, String pFieldName) {
			super(pRow, pFieldName);
		}

		@Override
		protected void onItemSelected(View pWidget, int pPosition, View pRow, String pFieldName, String pNewFieldValue, String pOldFieldValue) {
		}
	}
}
