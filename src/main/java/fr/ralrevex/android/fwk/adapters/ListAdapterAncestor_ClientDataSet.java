/*
 * Adapts a ClientDataSet to a ListView or Spinner, one dataset record per row, and can add one
 * extra loading row when paging. The constructors register a dataset listener, so loads, inserts
 * and deletes trigger notifyDataSetChanged, and value changes patch the visible row in place.
 * getView and getDropDownView both go through getAdapterView. It inflates a row only when no
 * matching recycled view exists and wires its tagged widgets once. On every call it copies the
 * Row's field values into those widgets. Each row stores its list position in a tag, and every row
 * listener calls getItem with it to move the shared dataset cursor before calling its subclass
 * hook. The _myIsOnGetView flag lets listeners ignore changes made by binding.
 */
package fr.ralrevex.android.fwk.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Field;
import fr.ralrevex.android.fwk.graphique.CustomSpinner;
import fr.ralrevex.android.fwk.graphique.ImageViewLoader;
import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;
import fr.ralrevex.android.fwk.utilitaires.ImageDisplayUtility;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetAdapterListener;

public abstract class ListAdapterAncestor_ClientDataSet extends BaseAdapter implements AdapterAncestor {

    /**
     * Called by swapElements after the dataset has moved a line, with the drag flag that
     * swapElements has just set to true.
     */
    public static interface DragListener {
        public void onElementsSwapped(int oldPosition, int newPosition, boolean isDragAndDropChange);
    }

    /**
     * Page size used to detect the loading row. Zero turns the progress row off, and because
     * getAdapterView tests it before the modulo, no division by zero occurs.
     */
    private int _myLoadedItemsCount;
    /**
     * Inflated lazily for the first loading row; the same instance is returned for every later
     * loading slot.
     */
    private View _myProgressView;
    private int _myLayoutProgress = R.layout.rowlv_default_progress;
    private onAfterNotifyDataSetChanged _myOnAfterNotify;
    // Utilisé lors de la construction de la liste
    private boolean _myIsOnGetView;
    /**
     * Set to true by swapElements and cleared only through setIsDragAndDropChanged.
     */
    private boolean _myIsDragAndDropChanged;
    /**
     * When false, rows are still inflated and wired, but both the progress row and the copy of Row
     * values into widgets are skipped.
     */
    public boolean myRefreshData = true;
    /**
     * Its cursor is moved by getItem and by every row listener, so after a listener fires, the
     * current record is the row of that listener.
     */
    public ClientDataSet _myClientDataSet;
    private int _myLayout;
    private int _myLayoutSpinnerListItem;
    /**
     * True only with the spinner constructor. Drop-down rows then use _myLayoutSpinnerListItem,
     * and closed rows get _mySpinnerTag on their Spinner_Item view.
     */
    private boolean _myIsAdapterSpinner;
    private String _mySpinnerTag;
    private boolean _myIsEnableLongClickRow;
    /**
     * When true, widgets get no focus, click or checked listeners during wiring. The row gets the
     * selector background and the root-level creation hook instead.
     */
    private boolean _myIsEnableClickRow;
    private LayoutInflater _myInflater;
    public Context _myContext;
    /**
     * Last parent given to getAdapterView; onValueCDSChanged uses it to find the visible row to
     * update.
     */
    private ViewGroup _myParent;
    /**
     * When true, every getAdapterView call inflates a fresh row and ignores the recycled view.
     */
    private boolean _myReloadConvertView;
    private View _myCurrentFocusView;
    private DragListener _myOnDragListener;
    /**
     * A single watcher, created by the first syncEditText call, shared by every EditText of every
     * row.
     */
    private TextWatcher _myTextWatcher;
    /**
     * Never null after construction, because every constructor stores an empty array when no list
     * is given. getAdapterView can therefore loop over it without a check.
     */
    private String[] _myListFieldNameNotInCDS;
    protected ImageFetcher _myImageFetcher;
    protected View _myRootViewFragment;
    /**
     * Key under which each inflated row keeps its layout id, so a recycled view is reused only
     * when the row needs the same layout.
     */
    private static final int LAYOUT_TAG = 0x2000001;
    /**
     * Key marking an EditText that already carries the shared watcher.
     */
    protected static final int TEXTVIEW_WATCHED = 0x2000000;

    /**
     * Package-level setter returning the view it stores, so a caller can record and use the
     * focused view in one expression. clearFocusList later reads it.
     */
    static View setCurrentFocusView(ListAdapterAncestor_ClientDataSet adapter, View view) {
        adapter._myCurrentFocusView = view;
        return view;
    }

    /**
     * Constructeur
     * 
     * @param applicationContext
     *            Frame
     * @param lLayout
     *            Mise en page à utiliser pour chaque ligne
     * @param layoutSpinnerListItem
     *            Mise en page des éléments de la liste déroulante
     * @param clientdataset
     *            Données à afficher
     * @param spinnerTag
     *            Tag appliqué à la vue "Spinner_Item"
     */
    public ListAdapterAncestor_ClientDataSet(Context applicationContext,
            int lLayout,
            int layoutSpinnerListItem,
            ClientDataSet clientdataset,
            String spinnerTag) {
        // The dataset is stored first because the listener registration below dereferences it; a
        // null dataset throws NullPointerException there.
        _myClientDataSet = clientdataset;
        _myLayout = lLayout;
        _myLayoutSpinnerListItem = layoutSpinnerListItem;
        _myIsAdapterSpinner = true;
        _mySpinnerTag = spinnerTag;
        _myInflater = LayoutInflater.from(applicationContext);
        // Connects dataset events to this adapter: row changes, value changes and loads all reach
        // the listener built below.
        _myClientDataSet.putOnClientDataSetAdapterListener(clientDataSetAdapterListner());
        _myContext = applicationContext;
        // This constructor takes no exclusion list, so every field-name loop in getAdapterView
        // runs over an empty array.
        _myListFieldNameNotInCDS = new String[0];
    }

    /**
     * Constructeur
     * 
     * @param applicationContext
     *            Frame
     * @param lLayout
     *            Mise en page à utiliser pour chaque ligne
     * @param clientdataset
     *            Données à afficher
     */
    public ListAdapterAncestor_ClientDataSet(Context applicationContext,
            int lLayout,
            ClientDataSet clientdataset) {
        _myClientDataSet = clientdataset;
        _myLayout = lLayout;
        _myInflater = LayoutInflater.from(applicationContext);
        _myIsAdapterSpinner = false;
        _myClientDataSet.putOnClientDataSetAdapterListener(clientDataSetAdapterListner());
        _myContext = applicationContext;
        _myListFieldNameNotInCDS = new String[0];
    }

    /**
     * Constructeur
     * 
     * @param applicationContext
     *            Frame
     * @param lLayout
     *            Mise en page à utiliser pour chaque ligne
     * @param clientdataset
     *            Données à afficher
     * @param lFieldToExclude
     *            Liste des champs à exclure de la lecture des champs du CDS
     */
    public ListAdapterAncestor_ClientDataSet(Context applicationContext,
            int lLayout,
            ClientDataSet clientdataset,
            String[] lFieldToExclude) {
        _myClientDataSet = clientdataset;
        _myLayout = lLayout;
        _myInflater = LayoutInflater.from(applicationContext);
        // A null exclusion list is replaced by an empty array so later loops need no null check.
        if (lFieldToExclude != null) {
            _myListFieldNameNotInCDS = lFieldToExclude;
        } else {
            _myListFieldNameNotInCDS = new String[0];
        }
        _myClientDataSet.putOnClientDataSetAdapterListener(clientDataSetAdapterListner());
        _myContext = applicationContext;
        _myIsAdapterSpinner = false;
    }

    /**
     * Constructeur
     * 
     * @param applicationContext
     *            Frame
     * @param aRoot
     *            La vue principale en cas de fragment.
     * @param lLayout
     *            Mise en page à utiliser pour chaque ligne
     * @param clientdataset
     *            Données à afficher
     * @param lFieldToExclude
     *            Liste des champs à exclure de la lecture des champs du CDS
     */
    public ListAdapterAncestor_ClientDataSet(Context applicationContext,
            View aRoot,
            int lLayout,
            ClientDataSet clientdataset,
            String[] lFieldToExclude) {
        _myClientDataSet = clientdataset;
        _myLayout = lLayout;
        _myInflater = LayoutInflater.from(applicationContext);
        if (lFieldToExclude != null) {
            _myListFieldNameNotInCDS = lFieldToExclude;
        } else {
            _myListFieldNameNotInCDS = new String[0];
        }
        _myClientDataSet.putOnClientDataSetAdapterListener(clientDataSetAdapterListner());
        _myContext = applicationContext;
        // Kept for subclasses; nothing else in this class reads it.
        _myRootViewFragment = aRoot;
        _myIsAdapterSpinner = false;
    }

    /**
     * Permet d'indiquer une méthode à exectuer après l'appel du notifyDataSetChanged
     */
    public void setOnAfterNotifyDataSetChanged(onAfterNotifyDataSetChanged l) {
        // Runs after every notifyDataSetChanged, including those started by dataset events, clear
        // and swapElements.
        _myOnAfterNotify = l;
    }

    public void setEnableRowClickListener(boolean enable) {
        _myIsEnableClickRow = enable;
    }

    public void setEnableLongClickRowListner(boolean enable) {
        _myIsEnableLongClickRow = enable;
    }

    public void setLoadedItemsCount(int aCount) {
        _myLoadedItemsCount = aCount;
    }

    public void setProgressLayout(int aLayoutId) {
        _myLayoutProgress = aLayoutId;
    }

    public ViewGroup getParent() {
        return _myParent;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base call goes first, so observers have been told of the change before the
        // after-notify callback runs.
        super.notifyDataSetChanged();
        if (_myOnAfterNotify != null) {
            _myOnAfterNotify.onAfterNotify();
        }
    }

    public void setImageFetcher(ImageFetcher aFetcher) {
        _myImageFetcher = aFetcher;
    }

    @Override
    protected void finalize() throws Throwable {
        _myContext = null;
        super.finalize();
    }

    @Override
    public int getCount() {
        // When the dataset's capacity (the total of rows to load) is above the loaded rows, one
        // extra slot holds the loading row. For example, 20 loaded out of 50 gives a count of 21.
        if (_myClientDataSet.getCapacity() != 0
                && _myClientDataSet.getRowCount() < _myClientDataSet.getCapacity()) {
            return _myClientDataSet.getRowCount() + 1;
        }
        // With a capacity of zero, or once every row is loaded (50 of 50), no loading slot is
        // added.
        return _myClientDataSet.getRowCount();
    }

    @Override
    public Object getItem(int aPosition) {

        // Moves the dataset cursor as a side effect and returns the dataset itself rather than a
        // row, so callers read fields through the cursor. Every row listener depends on this move.
        // A failed move returns null.
        if (_myClientDataSet.moveTo(aPosition)) {
            return _myClientDataSet;
        }
        return null;
    }

    @Override
    public long getItemId(int aposition) {
        // Ids come from the record's hashCode, and -1 is returned for out-of-range positions.
        if (aposition < 0 || aposition >= _myClientDataSet.size()) {
            return -1;
        }
        return _myClientDataSet.get(aposition).hashCode();
    }

    @Override
    public View getView(int aposition, View aconvertView, ViewGroup aparent) {
        // The drop-down flag changes the layout only for spinner adapters.
        return getAdapterView(aposition, aconvertView, aparent, false);
    }

    @Override
    public View getDropDownView(int aposition, View aconvertView, ViewGroup aparent) {
        return getAdapterView(aposition, aconvertView, aparent, true);
    }

    /**
     * Builds or reuses the row view, wires its widgets once at inflation, then copies the current
     * Row values into them. The _myIsOnGetView flag is set for the whole call so that widget
     * listeners fired by this programmatic binding can tell it apart from user edits.
     */
    private View getAdapterView(int aposition, View aconvertView, ViewGroup aparent, boolean aIsDropDown) {
        _myIsOnGetView = true;
        _myParent = aparent;
        // The subclass may map the list position to a dataset index. The Row is read without
        // moving the cursor, so binding leaves the current record unchanged.
        int lRowPosition = getPositionInCDS(aposition);
        Row lRowCDS = _myClientDataSet.getInfosOfRowWithoutMovePosition(lRowPosition);
        int lLayout;
        // Layout priority: the spinner item layout for drop-downs, then the per-Row choice of the
        // overridable hook, then the default layout for a slot with no Row, such as the loading
        // slot.
        if (_myIsAdapterSpinner && aIsDropDown) {
            lLayout = _myLayoutSpinnerListItem;
        } else if (lRowCDS != null) {
            lLayout = ManageLayoutOnCreateRow(lRowCDS, lRowPosition);
        } else {
            lLayout = _myLayout;
        }
        View lRetour = aconvertView;
        // La vue de chargement recyclée ne porte pas de tag de mise en page
        if (_myReloadConvertView || aconvertView == null
                || !Integer.valueOf(lLayout).equals(aconvertView.getTag(LAYOUT_TAG))) {
            // Passing the parent without attaching lets its layout params apply, while the list
            // itself adds the view.
            lRetour = _myInflater.inflate(lLayout, aparent, false);
            lRetour.setTag(LAYOUT_TAG, Integer.valueOf(lLayout));

            // The returned view is ignored, so this hook can only change the inflated row in
            // place.
            ManageLayoutOnCreateRow(lRetour, lRowCDS, lRowPosition);

            if (_myIsAdapterSpinner) {
                if (!aIsDropDown) {
                    // The closed spinner layout must contain a view tagged Spinner_Item; otherwise
                    // findViewWithTag returns null and setTag throws.
                    TextView lTV = (TextView) lRetour.findViewWithTag("Spinner_Item");
                    lTV.setTag(_mySpinnerTag);
                }
            }

            // One listener of each kind per row, shared by all its widgets. They read the row's
            // position tag when an event fires, so they stay correct after the view is recycled
            // for another position.
            View.OnFocusChangeListener lFocus = new DefaultRowFocusChangeListener(lRetour);
            View.OnClickListener lWatcher = new RowClickListener(lRetour);
            CompoundButton.OnCheckedChangeListener lChecked = new DefaultRowCheckedChangeListener(lRetour);

            // A widget is matched to a field when its view tag equals the field name; fields that
            // are not visible get no wiring and no binding.
            for (FieldDef lField : _myClientDataSet.myFieldsDef) {
                if (lField.isVisible()) {
                    View lView = lRetour.findViewWithTag(lField.myFieldName);
                    if (lView != null) {
                        // Registering each widget here lets the bind pass below and onValueCDSChanged
                        // find it through RowViews.find.
                        ViewHolder.setViewInHolder(lRetour, lView, lField.myFieldName);

                        // The exact-class test excludes only plain TextViews. Subclasses such as
                        // EditText, Button and CheckBox still get listeners.
                        if (!lView.getClass().equals(TextView.class)) {
                            // AdapterViews are skipped because Android's AdapterView throws when
                            // setOnClickListener is called on it.
                            if (!(lView instanceof AdapterView) && !_myIsEnableClickRow) {
                                lView.setOnFocusChangeListener(lFocus);
                                lView.setOnClickListener(lWatcher);
                            }
                            if (lView instanceof CheckBox) {
                                CheckBox lChk = (CheckBox) lView;
                                if (!_myIsEnableClickRow) {
                                    lChk.setOnCheckedChangeListener(lChecked);
                                }
                            }
                        }
                        // The creation hook runs before the link test. For linked fields, the sync
                        // methods below replace any focus, item-selected or checked listener it
                        // set.
                        ManageWidgetOnCreateRow(lView, lRetour, lField.myFieldName);

                        boolean lIsLinkWithCDS = ManageCDSOnChangeWidget(lView, lRetour, lField.myFieldName);

                        // Only when the subclass returns true. The sync method then replaces the
                        // default focus listener (EditText), sets an item-selected listener
                        // (AdapterView) or replaces the checked listener (CheckBox) set above.
                        if (lIsLinkWithCDS) {
                            if (lView instanceof EditText) {
                                syncEditText((EditText) lView, lRetour, lField.myFieldName);
                            } else if (lView instanceof AdapterView) {
                                syncAdapterView((AdapterView) lView, lRetour, lField.myFieldName);
                            } else if (lView instanceof CheckBox) {
                                syncCheckBox((CheckBox) lView, lRetour, lField.myFieldName);
                            }
                        }
                    }
                }
            }
            // Fields in the exclusion list are tagged views with no dataset field. They get
            // listeners and creation hooks but are never filled from the Row below.
            for (String lField : _myListFieldNameNotInCDS) {
                View lView = lRetour.findViewWithTag(lField);
                if (lView != null) {
                    ViewHolder.setViewInHolder(lRetour, lView, lField);
                    if (!lView.getClass().equals(TextView.class)) {
                        if (!(lView instanceof AdapterView) && !_myIsEnableClickRow) {
                            lView.setOnFocusChangeListener(lFocus);
                            lView.setOnClickListener(lWatcher);
                        }
                        if (lView instanceof CheckBox) {
                            CheckBox lChk = (CheckBox) lView;
                            if (!_myIsEnableClickRow) {
                                lChk.setOnCheckedChangeListener(lChecked);
                            }
                        }
                    }

                    ManageWidgetOnCreateRow(lView, lRetour, lField);

                }
            }

            if (_myIsEnableClickRow || _myIsEnableLongClickRow) {
                lRetour.setBackgroundResource(R.drawable.selector_button);
                // The root-level hook is where a subclass attaches row click or long-click
                // handling.
                ManageWidgetOnCreateRow(lRetour);
            }
        }

        // Refreshed on every call, new or recycled, so listeners act on the row shown now. It
        // holds the list position, and listeners pass it straight to getItem without
        // getPositionInCDS.
        lRetour.setTag(R.id.TAG_ROWPOSITION, Integer.valueOf(aposition));
        if (myRefreshData) {
            // The loading row appears at a page boundary past the loaded data. With a page size of
            // 20 and 20 loaded rows, position 20 has no Row and 20 % 20 == 0, so the progress
            // view is shown and onLoadMoreItem is called.
            if (_myLoadedItemsCount != 0
                    && lRowPosition % _myLoadedItemsCount == 0
                    && lRowCDS == null) {
                // The hook receives the row view just built, before it is swapped for the progress
                // view.
                onLoadMoreItem(lRetour, lRowPosition);
                if (_myProgressView == null) {
                    _myProgressView = this._myInflater.inflate(_myLayoutProgress, aparent, false);
                }
                lRetour = _myProgressView;
                // The progress layout must contain a ProgressBar tagged PROGRESS.
                ProgressBar lProgress = (ProgressBar) lRetour.findViewWithTag("PROGRESS");
                lProgress.setVisibility(View.VISIBLE);
            } else if (lRowCDS != null) {
                // Reads the widgets registered in the wiring pass. CheckBox is tested before
                // TextView because CheckBox is a TextView subclass and would otherwise get text
                // instead of a checked state.
                for (FieldDef lField : _myClientDataSet.myFieldsDef) {
                    if (lField.isVisible()) {
                        View lView = ViewHolder.get(lRetour, lField.myFieldName);
                        if (lView != null) {
                            if (lView instanceof CheckBox) {
                                CheckBox lChk = (CheckBox) lView;
                                // setChecked notifies the row's checked listener when the state
                                // changes, and that listener moves the dataset cursor to this row.
                                lChk.setChecked(lRowCDS.fieldByName(lField.myFieldName).asBool());
                            } else if (lView instanceof TextView) {
                                TextView lLbl = (TextView) lView;
                                String s = lRowCDS.fieldByName(lField.myFieldName).asString();
                                // Skipping an unchanged value avoids firing text watchers and
                                // keeps the cursor position of an EditText being edited.
                                if (!lLbl.getText().toString().equals(s)) {
                                    lLbl.setText(s);
                                }
                            } else if (lView instanceof CustomSpinner) {
                                CustomSpinner lSpinner = (CustomSpinner) lView;
                                String s = lRowCDS.fieldByName(lField.myFieldName).asString();
                                if (!lSpinner.getTextSelection().equals(s)) {
                                    lSpinner.setTextSelection(s);
                                }
                            } else if (lView instanceof ImageView) {
                                Field lRowField = lRowCDS.fieldByName(lField.myFieldName);
                                // Integer fields hold a drawable resource id; other types are
                                // resolved from their string by setViewImage.
                                if (lRowField.getFieldDef().myDataTypeField == FieldDef.DataTypeField.dtfInteger) {
                                    ((ImageView) lView).setImageResource(lRowField.asInteger());
                                } else {
                                    String s = lRowField.asString();
                                    // An empty string clears the image rather than trying to
                                    // resolve it.
                                    if (s.isEmpty()) {
                                        ((ImageView) lView).setImageDrawable(null);
                                    } else {
                                        setViewImage((ImageView) lView, s);
                                    }
                                }
                            } else if (lView instanceof ImageViewLoader) {
                                Field lRowField = lRowCDS.fieldByName(lField.myFieldName);
                                ImageViewLoader lImage = (ImageViewLoader) lView;
                                if (lRowField.getFieldDef().myDataTypeField == FieldDef.DataTypeField.dtfInteger) {
                                    lImage.getImageView().setImageResource(lRowField.asInteger());
                                } else {
                                    String s = lRowField.asString();
                                    // With an ImageFetcher, the string is handed over as is, empty
                                    // or not; without one, the same rules as for a plain ImageView
                                    // apply.
                                    if (_myImageFetcher != null) {
                                        _myImageFetcher.loadImage(s, lImage);
                                    } else {
                                        if (s.isEmpty()) {
                                            lImage.getImageView().setImageDrawable(null);
                                        } else {
                                            setViewImage((ImageView) lImage.getImageView(), s);
                                        }
                                    }
                                }
                            }
                            // Runs after the type-specific copy and before the selection step
                            // below. An adapter the subclass sets on the widget here is the one
                            // searched next.
                            ManageWidgetOnFirstBuildAdapter(lView, lRetour, lField.myFieldName, lRowCDS, lRowPosition);
                            if (lView instanceof AdapterView) {
                                String s = lRowCDS.fieldByName(lField.myFieldName).asString();
                                int lSelection = -1;
                                AdapterView lAdapterView = (AdapterView) lView;
                                Adapter lAdapter = lAdapterView.getAdapter();
                                if (lAdapter instanceof AdapterAncestor) {
                                    AdapterAncestor lAncestor = (AdapterAncestor) lAdapter;
                                    // Finds the nested dataset row whose field of the same name
                                    // equals the value. For example, if field CITY holds Paris,
                                    // the selection becomes the index of the row whose CITY is
                                    // Paris.
                                    lSelection = lAncestor.getDataSet().indexOf(new String[] { lField.myFieldName },
                                            new String[] { s });
                                } else if (lAdapter instanceof ArrayAdapter) {
                                    // Scans from the last item to the first, comparing toString
                                    // values. With items A, B, A and value A, the selection is 2.
                                    int lIndex = lAdapter.getCount();
                                    while (--lIndex >= 0) {
                                        if (lAdapter.getItem(lIndex).toString().equals(s)) {
                                            lSelection = lIndex;
                                            break;
                                        }
                                    }
                                }
                                // setSelection is called only when the found index differs from
                                // the current selection, including the -1 kept when nothing
                                // matched.
                                if (lSelection != lAdapterView.getSelectedItemPosition()) {
                                    lAdapterView.setSelection(lSelection);
                                }
                            }
                        }
                    }
                }

                // Excluded fields get only the subclass hook, which also receives the Row.
                for (String lField : _myListFieldNameNotInCDS) {
                    View lView = ViewHolder.get(lRetour, lField);
                    if (lView != null) {
                        ManageWidgetOnFirstBuildAdapter(lView, lRetour, lField, lRowCDS, lRowPosition);
                    }
                }
            } else {
                // Reached only when data refresh is on and the position has no Row but is not
                // a page boundary.
                DisplayUtils.logError("ERROR ListAdapterAncestor_ClientDataSet", "getAdapterView: lRowCDS est null");
            }
        }

        _myIsOnGetView = false;
        return lRetour;
    }

    /**
     * Row listeners check this to ignore changes made by getAdapterView itself rather than by the
     * user.
     */
    public boolean isOnGetView() {
        return _myIsOnGetView;
    }

    @Override
    public ClientDataSet getDataSet() {
        return _myClientDataSet;
    }

    public void clear() {
        // The dataset is emptied before the explicit refresh, so the list redraws with a count of
        // zero, or one if a loading slot remains.
        _myClientDataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the same layout for every row. Override it to vary layouts per Row; LAYOUT_TAG makes
     * sure recycled rows of another layout are reinflated.
     */
    protected int ManageLayoutOnCreateRow(Row aRow, int aRowPosition) {
        return _myLayout;
    }

    protected int getCDSPosition() {
        return _myClientDataSet.getPosition();
    }

    /**
     * Resolves the value in order: first as a drawable name in the app package; if none is found
     * (id 0), as a numeric resource id; if parsing fails, as a file path, decoded and then passed
     * to ImageDisplayUtility.
     */
    public void setViewImage(ImageView aImageView, String aValue) {
        try {
            int lResourceID = _myContext.getResources().getIdentifier(aValue, "drawable",
                    _myContext.getPackageName());
            aImageView.setImageResource((lResourceID == 0) ? (Integer.parseInt(aValue)) : lResourceID);
        } catch (NumberFormatException e) {
            aImageView.setImageBitmap(BitmapFactory.decodeFile(aValue));
            ImageDisplayUtility.displayImage(_myContext, aValue, aImageView);
        }
    }

    /**
     * Builds a new listener on each call; each constructor calls it once.
     */
    private OnClientDataSetAdapterListener clientDataSetAdapterListner() {
        return new OnClientDataSetAdapterListener() {
            @Override
            public void onRowCDSChange(ClientDataSet cds) {
                super.onRowCDSChange(cds);

                // The subclass hook runs on every row-change event, before any refresh is decided.
                ListAdapterAncestor_ClientDataSet.this.onCDSChange();

                // Only inserts and deletes change the row count and need a full refresh; other
                // changes are left to onValueCDSChanged.
                if (cds.getState() == ClientDataSet.CDS_State.INSERT
                        || cds.getState() == ClientDataSet.CDS_State.DELETE) {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onValueCDSChanged(ClientDataSet cds, String aValue, String aFieldname) {
                super.onValueCDSChanged(cds, aValue, aFieldname);

                // Updates the on-screen child in place. The child index is the cursor position
                // minus the first visible position: cursor 12 with 10 first visible gives child 2.
                // Off-screen rows give null and are skipped.
                if (_myParent instanceof AdapterView) {
                    AdapterView parent = (AdapterView) _myParent;
                    View lView = parent.getChildAt(_myClientDataSet.getPosition()
                            - parent.getFirstVisiblePosition());
                    if (lView != null) {
                        View lViewToUpdate = ViewHolder.get(lView, aFieldname);
                        // Only CheckBoxes and TextView subclasses are updated here; spinners and
                        // images wait for the next getView.
                        if (lViewToUpdate instanceof CheckBox) {
                            CheckBox lChk = (CheckBox) lViewToUpdate;
                            lChk.setChecked(cds.fieldByName(aFieldname).asBool());
                        } else if (lViewToUpdate instanceof TextView) {
                            TextView lLbl = (TextView) lViewToUpdate;
                            // Unlike the bind pass, the text is set without comparing, so watchers
                            // fire even for an unchanged value.
                            lLbl.setText(cds.fieldByName(aFieldname).asString());
                        }
                    }
                }
            }

            @Override
            public void onCDSLoaded(ClientDataSet cds) {
                super.onCDSLoaded(cds);
                // A completed load always forces a full redraw.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Redéfinissez cette méthode pour mettre à jour le ClientDataSet en cas de modification des View dans la ligne.
     * 
     * @param aWidget
     *            La vue à synchroniser
     * @param aConvertView
     *            La vue de la ligne
     * @param aFieldname
     *            Le champ de la vue
     * @return True pour synchroniser la vue avec le ClientDataSet, false sinon
     */
    protected boolean ManageCDSOnChangeWidget(View aWidget, View aConvertView, String aFieldname) {
        // Returning false links no widget, so the sync methods are not installed.
        return false;
    }

    protected View ManageLayoutOnCreateRow(View aRetour, Row aRow, int aRowPosition) {
        return aRetour;
    }

    /**
     * Runs once per inflated widget, not when a row is recycled.
     */
    protected void ManageWidgetOnCreateRow(View aWidget, View aConvertView, String aFieldname) {
        // RAS
    }

    /**
     * Appelée à la création de la ligne, sur l'élément créé en sommet d'arborescence.
     * 
     * @param aRow
     *            La ligne xml.
     */
    protected void ManageWidgetOnCreateRow(View aRow) {
        // RAS
    }

    /**
     * Appelé dans getView apres l'appel de la remonté sur le ClientDataSet.
     * 
     * @param aView
     *            La view à mettre à jour
     * @param aConvertView
     *            La view en cours de mise à jour (la ligne), qui contient aView
     * @param aFieldname
     *            Le champ de la view
     * @param aRow
     *            La ligne de DataSet en cours d'utilisation
     * @param aRowPosition
     *            La position de la ligne de DataSet
     */
    protected abstract void ManageWidgetOnFirstBuildAdapter(View aView,
            View aConvertView,
            String aFieldname,
            Row aRow,
            int aRowPosition);

    /**
     * Retire le focus de la vue courante et masque le clavier.
     */
    public void clearFocusList() {
        // The keyboard is hidden even when the stored view no longer has focus, and the reference
        // is always dropped.
        if (_myCurrentFocusView != null) {
            if (_myCurrentFocusView.hasFocus()) {
                _myCurrentFocusView.clearFocus();
            }
            Utils.hideKeyBoard(_myContext, _myCurrentFocusView);
        }
        _myCurrentFocusView = null;
    }

    /**
     * Moves the dataset line, sets the drag flag, notifies the listener, then redraws. The redraw
     * also happens when both positions are equal.
     */
    public void swapElements(int oldPosition, int newPosition) {
        // Vérifier que les positions ne sont pas les mêmes
        if (oldPosition != newPosition) {

            _myClientDataSet.moveLinesCDS(oldPosition, newPosition);
            _myIsDragAndDropChanged = true;

            if (_myOnDragListener != null) {
                _myOnDragListener.onElementsSwapped(oldPosition, newPosition, _myIsDragAndDropChanged);
            }
        }

        notifyDataSetChanged();

    }

    public boolean getIsDragAndDropChanged() {
        return _myIsDragAndDropChanged;
    }

    public void setIsDragAndDropChanged(boolean isDragAndDropChanged) {
        _myIsDragAndDropChanged = isDragAndDropChanged;
    }

    public void setOnDragListener(DragListener onDragListener) {
        _myOnDragListener = onDragListener;
    }

    /**
     * Moves the cursor to its row, ignores selections made during getView, and calls the hook only
     * when the selected value differs from the field's current value.
     */
    protected abstract class RowItemSelectedListener implements AdapterView.OnItemSelectedListener {

        private final View row;
        private final String fieldName;

        public RowItemSelectedListener(View aRow, String aFieldname) {
            super();
            row = aRow;
            fieldName = aFieldname;
        }

        @Override
        public final void onItemSelected(AdapterView<?> aParent, View aView, int aPosition, long aId) {
            // The tag is always set by getAdapterView before the row is returned, so unboxing does
            // not meet a null for rows built here.
            int lRowPosition = (Integer) row.getTag(R.id.TAG_ROWPOSITION);
            getItem(lRowPosition);
            if (!isOnGetView()) {
                // Read after getItem has moved the cursor, so this is the value of the listener's
                // own row.
                String lCurrentValue = _myClientDataSet.fieldByName(fieldName).asString();
                Adapter lAdapter = aParent.getAdapter();
                String lNewValue = null;
                if (lAdapter instanceof AdapterAncestor) {
                    AdapterAncestor lAdapterLgi = (AdapterAncestor) lAdapter;
                    ClientDataSet lDataset = lAdapterLgi.getDataSet();

                    // Moves the nested dataset's cursor to the chosen index. That dataset must
                    // have a field with the same name.
                    lDataset.moveTo(aPosition);
                    lNewValue = lDataset.fieldByName(fieldName).asString();
                } else if (lAdapter instanceof ArrayAdapter) {
                    // With any other adapter, lNewValue stays null and the hook fires on every
                    // selection.
                    lNewValue = String.valueOf(lAdapter.getItem(aPosition));
                }
                // A null current value always counts as a change.
                if ((lCurrentValue == null) || !lCurrentValue.equals(lNewValue)) {
                    onRowItemSelected(aParent, aPosition, row, fieldName, lNewValue, lCurrentValue);
                }
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> aSpinner) {
            // Do nothing
        }

        protected abstract void onRowItemSelected(View aSpinner,
                int aNewSelectionPosition,
                View aRow,
                String aFieldName,
                String aNewValue,
                String aOldValue);
    }

    /**
     * Its only effect comes from the base class: each check change moves the dataset cursor to the
     * row.
     */
    protected class DefaultRowCheckedChangeListener extends RowCheckedChangeListener {

        public DefaultRowCheckedChangeListener(View aRow) {
            super(aRow);
        }

        @Override
        protected void onRowCheckedChanged(CompoundButton aSender, boolean aValue, View aRow) {
            // RAS
        }
    }

    /**
     * Does not test isOnGetView, so a setChecked during binding also reaches the hook. Hooks that
     * must react only to the user should test isOnGetView themselves.
     */
    public abstract class RowCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final View row;

        public RowCheckedChangeListener(View aRow) {
            super();
            row = aRow;
        }

        @Override
        public final void onCheckedChanged(CompoundButton aButton, boolean isChecked) {
            int lRowPosition = (Integer) row.getTag(R.id.TAG_ROWPOSITION);
            getItem(lRowPosition);
            onRowCheckedChanged(aButton, isChecked, row);
        }

        protected abstract void onRowCheckedChanged(CompoundButton aButton, boolean isChecked, View aRow);
    }

    /**
     * Like the default checked listener, its only effect is moving the dataset cursor to the row
     * when focus changes.
     */
    protected class DefaultRowFocusChangeListener extends RowFocusChangeListener {

        public DefaultRowFocusChangeListener(View aRow) {
            super(aRow);
        }

        @Override
        protected void onRowFocusChanged(View aView, boolean hasFocus, View aRow) {
            // Do nothing
        }
    }

    /**
     * Also ignores isOnGetView: focus changes caused while binding still move the cursor and call
     * the hook.
     */
    protected abstract class RowFocusChangeListener implements View.OnFocusChangeListener {
        private View row;

        public RowFocusChangeListener(View aRow) {
            super();
            row = aRow;
        }

        @Override
        public final void onFocusChange(View aView, boolean hasFocus) {
            int lRowPosition = (Integer) row.getTag(R.id.TAG_ROWPOSITION);
            getItem(lRowPosition);
            onRowFocusChanged(aView, hasFocus, row);
        }

        protected abstract void onRowFocusChanged(View aView, boolean hasFocus, View row);
    }

    /**
     * getAdapterView never attaches it. A subclass attaches it, typically from the root-level
     * creation hook, and must enable long clicks with setEnableLongClickRowListner.
     */
    public abstract class RowLongClickListener implements View.OnLongClickListener {
        private View row;

        /**
         * Constructeur
         * 
         * @param aRow
         *            La ligne
         */
        public RowLongClickListener(View aRow) {
            super();
            row = aRow;
        }

        @Override
        public final boolean onLongClick(View aView) {
            int lRowPosition = (Integer) row.getTag(R.id.TAG_ROWPOSITION);
            getItem(lRowPosition);

            return onRowLongClick(aView, row);
        }

        /**
         * Surchargez cette méthode si vous difinissez une action lors du longclick de la ligne.
         * <code>
         * <br>Vous devez appeler <strong>setEnableLongClickRowListner</strong> dans votre constructeur surchargé.
         * </code>
         * 
         * @param aWidget
         *            La vue cliquée
         * @param row
         *            La ligne
         * @return true si le longclick est consommé
         */
        protected abstract boolean onRowLongClick(View aWidget, View row);
    }

    /**
     * Final dispatch: buttons first drop list focus and hide the keyboard, then the cursor moves
     * to the row, then the hook runs.
     */
    public abstract class OnClickListener implements View.OnClickListener {

        private View _myRow;

        /**
         * Constructeur
         * 
         * @param aRow
         *            La ligne
         */
        public OnClickListener(View aRow) {
            super();
            _myRow = aRow;
        }

        @Override
        public final void onClick(View aView) {
            // ImageButton extends ImageView rather than Button, so it is tested separately.
            if (aView instanceof Button || aView instanceof ImageButton) {
                clearFocusList();
            }

            int lRowPosition = (Integer) _myRow.getTag(R.id.TAG_ROWPOSITION);
            getItem(lRowPosition);

            onClick(aView, _myRow);
        }

        /**
         * Surchargez cette méthode si vous difinissez une action lors du click de la ligne.
         * <code>
         * <br>Vous devez appeler <strong>setEnableRowClickListener</strong> dans votre constructeur surchargé.
         * </code>
         * 
         * @param aView
         *            La vue cliquée
         * @param aRow
         *            La ligne
         */
        protected abstract void onClick(View aView, View aRow);

    }

    /**
     * Installed on every wired widget when row clicks are off. Its only effect is clearing focus
     * for buttons and moving the cursor.
     */
    protected class RowClickListener extends OnClickListener {

        /**
         * Constructeur
         * 
         * @param aRow
         *            La ligne
         */
        public RowClickListener(View aRow) {
            super(aRow);
        }

        @Override
        protected void onClick(View aView, View aRow) {
            // RAS
        }
    }

    protected boolean onWidgetBeforeValueChanged(View sender, View aRow, String fiedlName, String oldValue,
            String newValue) {
        // By default it accepts every change by returning true.
        return true;
    }

    protected void onWidgetAfterValueChanged(View sender, View aRow, String fiedlName, String oldValue,
            String newValue) {
        // RAS
    }

    public void setReloadConvertView(boolean aReload) {
        // See the reload field: when true, getAdapterView ignores recycled views.
        _myReloadConvertView = aReload;
    }

    protected void syncEditText(final EditText lView, final View aConvertView, final String aFieldname) {
        // Replaces the default focus listener set during wiring for this EditText.
        lView.setOnFocusChangeListener(new ListAdapterAncestorClientDataSetClosure2(this, aConvertView, lView,
                aFieldname));

        if (_myTextWatcher == null) {
            _myTextWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Binding is excluded by the flag. Only a browsing dataset is switched to
                    // Edit, so later keystrokes in the edit or insert state do nothing.
                    if (!isOnGetView() && _myClientDataSet.getState() == ClientDataSet.CDS_State.BROWSE) {
                        _myClientDataSet.Edit();
                    }
                }
            };
        }
        // Stops the shared watcher from being added twice if syncEditText runs again on the same
        // EditText.
        if (lView.getTag(TEXTVIEW_WATCHED) == null) {
            lView.addTextChangedListener(_myTextWatcher);
            lView.setTag(TEXTVIEW_WATCHED, Boolean.valueOf(true));
        }

    }

    protected void syncAdapterView(final AdapterView lView, final View aConvertView, final String aFieldname) {
        // Installs the item-selected listener for this AdapterView, replacing any set earlier.
        lView.setOnItemSelectedListener(new ListAdapterAncestorClientDataSetClosure4(this, aConvertView, aFieldname));
    }

    protected void syncCheckBox(final CheckBox lView, final View aConvertView, final String aFieldname) {
        // Replaces the default checked listener installed during wiring.
        lView.setOnCheckedChangeListener(new ListAdapterAncestorClientDataSetClosure5(this, aConvertView, aFieldname));
    }

    /**
     * Surcharger cette méthode pour renvoyer la position de l'élément dans le CDS (lors du MAJ.click...).
     * 
     * @param aPosition
     *            La position
     * @return La position dans le CDS.
     */
    public int getPositionInCDS(int aPosition) {
        // Identity by default. It is applied only to choose the Row and layout in getAdapterView,
        // not to the position tag or the listeners.
        return aPosition;
    }

    /**
     * Called on every row-change event before the insert/delete refresh test.
     */
    protected void onCDSChange() {
    }

    /**
     * Called when the loading slot is bound, with the list position of that slot; a subclass can
     * request the next page from here.
     */
    protected void onLoadMoreItem(View view, int lRowPosition) {
    }
}
