package fr.ralrevex.android.fwk.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Field;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.graphique.CustomSpinner;
import fr.ralrevex.android.fwk.graphique.ImageViewLoader;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetAdapterListener;

/**
 * Ancestor of adapters that need to have a link with a ClientDataSet
 * This ancestor manage the synchronisation between the widgets et the ClientDataSet.
 * For others widgets (like ListView), we just need to override the method ManageWidgetOnFirstBuildAdapter or ManageWidgetOnCreateRow
 * @see AdapterAncestor
 */
public abstract class AdapterAncestor_ClientDataSet extends OnClientDataSetAdapterListener implements AdapterAncestor {

    /**
     * Key for View.setTag(int, Object) marking an EditText that already has the shared TextWatcher
     * attached, so repeated syncEditText calls never add it twice.
     */
    protected static final int TEXTVIEW_WATCHED = 1 << 25;
    /**
     * Set by the TextWatcher once typing has put the dataset into edit or append, and cleared when
     * the EditText loses focus; while set, row-change notifications do not redisplay, so the text
     * being typed is not overwritten.
     */
    private boolean _myIsOnTextChange = false;
    /**
     * Indicate whether the adapter refreshes its display according to the ClientDataSet
     */
    public Boolean myIsConnected = true;

    protected View _myParent;
    protected ClientDataSet _myClientDataSet;
    protected Context _myContext;

    private View _myCurrentFocusView;
    private boolean _myIsAdapterPrepared;
    private boolean _myInConnectedOrDisconnected;

    private String[] _myListFieldNameNotInCDS;
    private ImageFetcher _myImageFetcher;

    /**
     * Create an instance of Adapter_Ancestor_ClientDataSet
     *
     * @param pContext       The context in which the adapter is instanciated
     * @param pCDS_Data      The Clientdataset from which data will be displayed in the adapter
     * @param pViewContent   The parent view from which the widgets will be searched.
     */
    public AdapterAncestor_ClientDataSet(Context pContext, ClientDataSet pCDS_Data, View pViewContent) {
        this(pContext, pCDS_Data, pViewContent, null);
    }

    /**
     * Create an instance of Adapter_Ancestor_ClientDataSet
     *
     * @param pContext       The context in which the adapter is instanciated
     * @param pCDS_Data      The Clientdataset from which data will be displayed in the adapter
     * @param pViewContent   The parent view from which the widgets will be searched.
     * @param pListFieldNameNotInCDS  String list which designe the widgets name in pViewContent which are not in the ClientDataSet
     */
    public AdapterAncestor_ClientDataSet(Context pContext, ClientDataSet pCDS_Data, View pViewContent, String[] pListFieldNameNotInCDS) {
        _myParent = pViewContent;
        _myClientDataSet = pCDS_Data;
        // Registers this adapter as the dataset's listener, so value, row and load notifications
        // from the dataset reach the methods below.
        _myClientDataSet.putOnClientDataSetAdapterListener(this);
        _myContext = pContext;
        // A null list becomes an empty array, so the loops over extra widget names need no null
        // check.
        _myListFieldNameNotInCDS = ( pListFieldNameNotInCDS == null ? new String[0] : pListFieldNameNotInCDS );
    }

    /**
     * Return an indicator to know if the data are displayed by the adapter (so the other widgets may not know of these updates)
     * @return boolean : true if the data are in the make process of connect/disconnect, false otherwise
     */
    public boolean isInConnectedOrDisconnected() {
        return _myInConnectedOrDisconnected;
    } // isInConnectedOrDisconnected

    /**
     * Set the imageFetcher to be used with the ImageViewLoader
     * @param pImageFetcher The object handling the image loading
     */
    public void setImageFetcher(ImageFetcher pImageFetcher) {
        _myImageFetcher = pImageFetcher;
    }

    @Override
    public void onValueCDSChanged(ClientDataSet pClientDataSet, String pValue, String pFieldName) {
        super.onValueCDSChanged(pClientDataSet, pValue, pFieldName);
        if (myIsConnected && _myParent != null) {
            // Widgets are looked up through the ViewHolder cache filled in prepareAdapter, so a
            // field whose widget was never found yields null and matches none of the branches.
            View lWidget = ViewHolder.get(_myParent, pFieldName);
            // CheckBox is tested before TextView because CheckBox is a TextView subclass; swapping
            // the order would set the box's label instead of its checked state.
            if (lWidget instanceof CheckBox) {
                ((CheckBox) lWidget).setChecked(pClientDataSet.fieldByName(pFieldName).asBool());
            } else if (lWidget instanceof TextView) {
                ((TextView) lWidget).setText(pClientDataSet.fieldByName(pFieldName).asString());
            } else if (lWidget instanceof CustomSpinner) {
                ((CustomSpinner) lWidget).setTextSelection(pClientDataSet.fieldByName(pFieldName).asString());
            } else if (lWidget instanceof AdapterView) {
                int lIndexToSelect = -1;
                String lFieldValue = pClientDataSet.fieldByName(pFieldName).asString();
                AdapterView<?> lAdapterView = (AdapterView<?>) lWidget;
                Adapter lAdapter = lAdapterView.getAdapter();
                if (lAdapter instanceof AdapterAncestor) {
                    ClientDataSet lCDS = ((AdapterAncestor) lAdapter).getDataSet();
                    // With a dataset-backed adapter, the selection is the row of that dataset
                    // whose field of the same name holds the value; an unmatched value leaves the
                    // result to indexOf.
                    lIndexToSelect = lCDS.indexOf(new String[]{pFieldName}, new String[]{lFieldValue});
                } else if (lAdapter instanceof ArrayAdapter<?>) {
                    // Scans from the last item down and stops at the first match, so with
                    // duplicate labels the highest index wins; no match leaves -1.
                    int i = lAdapter.getCount();
                    while (--i >= 0) {
                        if (lAdapter.getItem(i).toString().equals(lFieldValue)) {
                            lIndexToSelect = i;
                            break;
                        }
                    }
                }
                // Only changes the selection when it differs, which avoids firing the
                // item-selected listener again for an unchanged value.
                if (lIndexToSelect != lAdapterView.getSelectedItemPosition()) {
                    lAdapterView.setSelection(lIndexToSelect);
                }
            }
        }
    } // OnValueCDSChanged

    @Override
    public void onRowCDSChange(ClientDataSet pClientDataSet) {
        super.onRowCDSChange(pClientDataSet);
        // Skips redisplay while the user is typing in a synced EditText, see _myIsOnTextChange.
        if (myIsConnected && !_myIsOnTextChange) {
            displayData();
        }
    } // onRowCDSChange

    @Override
    public void onCDSLoaded(ClientDataSet pClientDataSet) {
        super.onCDSLoaded(pClientDataSet);
        if (myIsConnected) {
            displayData();
        }
    } // OnCDSLoaded


    /**
     * Method use to intitilize the Adapter
     * It will associate the CDS's fields to widgets (using their tag property), and then call ManageWidgetOnCreateRow and ManageCDSOnChangeWidget
     */
    private void prepareAdapter() {
        View lWidget;

        /* initialise and load the widgets */
        for (FieldDef lFieldDef : _myClientDataSet.myFieldsDef) {
            if (lFieldDef.isVisible()) {
                lWidget = _myParent.findViewWithTag(lFieldDef.myFieldName);
                if (lWidget != null) {
                    ViewHolder.setViewInHolder(_myParent, lWidget, lFieldDef.myFieldName);
                    ManageWidgetOnCreateRow(lWidget, _myParent, lFieldDef.myFieldName);
                    if (ManageCDSOnChangeWidget(lWidget, lFieldDef.myFieldName)) {
                        if (lWidget instanceof EditText) {
                            syncEditText((EditText)lWidget, lFieldDef.myFieldName);
                        } else if (lWidget instanceof AdapterView) {
                            syncAdapterView((AdapterView<?>)lWidget, lFieldDef.myFieldName);
                        }
                    }
                }
            }
        }

        // Extra widget names get cached and set up but are never synced to the dataset, since no
        // field backs them.
        for (String lFieldName : _myListFieldNameNotInCDS) {
            lWidget = _myParent.findViewWithTag(lFieldName);
            if (lWidget != null) {
                ViewHolder.setViewInHolder(_myParent, lWidget, lFieldName);
                ManageWidgetOnCreateRow(lWidget, _myParent, lFieldName);
            }
        }

        _myIsAdapterPrepared = true;
    } // prepareAdapter

    /**
     * Set the views to the values of the ClientDataSet and call the method ManageWidgetOnFirstBuildAdapter
     */
    protected void displayData() {

        // Lazy preparation means the widget cache exists before any lookup below; the parent view
        // must already hold its tagged children at this point.
        if (!_myIsAdapterPrepared) {
            prepareAdapter();
        }

        View lWidget;

        // Raised for the whole refresh so the focus, text and selection listeners ignore the
        // changes made here and do not write them back into the dataset.
        _myInConnectedOrDisconnected = true;
        for (FieldDef lFieldDef : _myClientDataSet.myFieldsDef) {
            if (lFieldDef.isVisible()) {
                lWidget = ViewHolder.get(_myParent, lFieldDef.myFieldName);
                if (lWidget instanceof CheckBox) {
                    CheckBox lCheckBox = (CheckBox) lWidget;
                    lCheckBox.setChecked(_myClientDataSet.fieldByName(lFieldDef.myFieldName).asBool());
                } else if (lWidget instanceof TextView) {
                    TextView ltv_contentdata = (TextView) lWidget;
                    String lText = _myClientDataSet.fieldByName(lFieldDef.myFieldName).asString();
                    /* Only update the text when it differs */
                    if (!ltv_contentdata.getText().toString().equals(lText)) {
                        ltv_contentdata.setText(lText);
                    }
                } else if (lWidget instanceof CustomSpinner) {
                    CustomSpinner lSpinner_contentdata = (CustomSpinner) lWidget;
                    String lText = _myClientDataSet.fieldByName(lFieldDef.myFieldName).asString();
                    if (!lSpinner_contentdata.getTextSelection().equals(lText)) {
                        lSpinner_contentdata.setTextSelection(lText);
                    }
                } else if (lWidget instanceof ImageView) {
                    Field lField = _myClientDataSet.fieldByName(lFieldDef.myFieldName);
                    // Integer fields hold a drawable resource id directly; other types hold a
                    // resource name or a file path, resolved by setViewImage.
                    if (lField.getFieldDef().myDataTypeField == FieldDef.DataTypeField.dtfInteger) {
                        ((ImageView) lWidget).setImageResource(lField.asInteger());
                    } else {
                        String lContent = lField.asString();
                        if (!lContent.isEmpty()) {
                            setViewImage((ImageView) lWidget, lContent);
                        } else {
                            ((ImageView) lWidget).setImageDrawable(null);
                        }
                    }
                } else if (lWidget instanceof ImageViewLoader) {
                    Field lField = _myClientDataSet.fieldByName(lFieldDef.myFieldName);
                    ImageViewLoader lImageViewLoader = (ImageViewLoader) lWidget;
                    if (lField.getFieldDef().myDataTypeField == FieldDef.DataTypeField.dtfInteger) {
                        lImageViewLoader.getImageView().setImageResource(lField.asInteger());
                    } else {
                        String lContent = lField.asString();
                        // When a fetcher is set, it gets the content even if empty, and the
                        // loading is left to it.
                        if (_myImageFetcher != null) {
                            _myImageFetcher.loadImage(lContent, lImageViewLoader);
                        } else {
                            if (!lContent.isEmpty()) {
                                setViewImage(lImageViewLoader.getImageView(), lContent);
                            } else {
                                lImageViewLoader.getImageView().setImageDrawable(null);
                            }
                        }
                    }
                } else if (lWidget instanceof AdapterView) {
                    int lIndexToSelect = -1;
                    String lFieldValue = _myClientDataSet.fieldByName(lFieldDef.myFieldName).asString();
                    AdapterView<?> lAdapterView = (AdapterView<?>) lWidget;
                    Adapter lAdapter = lAdapterView.getAdapter();
                    if (lAdapter instanceof AdapterAncestor) {
                        ClientDataSet lCDS = ((AdapterAncestor) lAdapter).getDataSet();
                        lIndexToSelect = lCDS.indexOf(new String[]{lFieldDef.myFieldName}, new String[]{lFieldValue});
                    } else if (lAdapter instanceof ArrayAdapter<?>) {
                        int i = lAdapter.getCount();
                        while (--i >= 0) {
                            if (lAdapter.getItem(i).toString().equals(lFieldValue)) {
                                lIndexToSelect = i;
                                break;
                            }
                        }
                    }
                    if (lIndexToSelect != lAdapterView.getSelectedItemPosition()) {
                        lAdapterView.setSelection(lIndexToSelect);
                    }
                }
                // The hook runs for every visible field that has a cached widget, whatever its
                // type, after its value is shown.
                if (lWidget != null) {
                    ManageWidgetOnFirstBuildAdapter(lWidget, lFieldDef.myFieldName);
                }
            }
        }

        for (String lFieldName : _myListFieldNameNotInCDS) {
            lWidget = ViewHolder.get(_myParent, lFieldName);
            if (lWidget != null) {
                ManageWidgetOnFirstBuildAdapter(lWidget, lFieldName);
            }
        }
        // Not reset in a finally block, so an exception above leaves the flag raised and the sync
        // listeners stay muted.
        _myInConnectedOrDisconnected = false;
    } // displayData


    /**
     * Give the image from its name
     * @param view
     *            the image view which display the image
     * @param nameImg
     *            the logical name or the full path to the data
     *
     * @see android.content.res.Resources#getIdentifier(String, String, String)
     */
    public void setViewImage(ImageView view, String nameImg) {
        try {
            int imRes = 0;
            imRes = _myContext.getResources().getIdentifier(nameImg,
                    "drawable", _myContext.getPackageName());
            // getIdentifier returns 0 when no resource has that name; for example "12" with no
            // drawable named so is used as resource id 12.
            if (imRes == 0)
                imRes = Integer.parseInt(nameImg);
            view.setImageResource(imRes);
        }
        catch (NumberFormatException e) {
            // Reached only when the name is neither a drawable nor a number, so it is treated as a
            // file path.
            view.setImageBitmap(BitmapFactory.decodeFile(nameImg));
        }
    }

    @Override
    public ClientDataSet getDataSet() {
        return _myClientDataSet;
    }

    /**
     * Registers on the new dataset and redisplays; widgets stay cached from the first preparation,
     * so the new dataset is expected to use the same field names.
     */
    public void setDataSet(ClientDataSet pCDS) {
        _myClientDataSet = pCDS;
        _myClientDataSet.putOnClientDataSetAdapterListener(this);
        displayData();
    }

    public void clear() {
        _myClientDataSet.clear();
    }

    /**
     * Clears every cached TextView, EditText and CheckBox labels included, inside the guard flag
     * so the sync listeners do not copy the empty text into the dataset.
     */
    public void disconnect() {
        if (myIsConnected) {
            _myInConnectedOrDisconnected = true;

            myIsConnected = false;
            for (FieldDef lFieldDef : _myClientDataSet.myFieldsDef) {
                View lWidget = ViewHolder.get(_myParent, lFieldDef.myFieldName);
                if (lWidget instanceof TextView) {
                    ((TextView) lWidget).setText("");
                }
            }

            _myInConnectedOrDisconnected = false;
        }
    }

    /**
     * Refreshes at once because notifications that arrived while disconnected were ignored.
     */
    public void connect() {
        if (!myIsConnected) {
            myIsConnected = true;
            displayData();
        }
    }

    /**
     * 	Method called while building the adapter. It gives the opportunity of modifying the view for each field definition
     *  when it was created for the first time (following the creation of a new line of the adapter).
     *  This method is called each time that a new widget is being created and mapped with the adapter.
     *  For example, it can be used to set the "onSelectedItemChange" event on a listView (pWidget)
     *  @param pWidget the required view of the field definition (from the View passed to the adapter constructor)
     *  @param pRow the parent row
     *  @param pFieldName the fields definition name
     */
    protected void ManageWidgetOnCreateRow (View pWidget, View pRow, String pFieldName) {
    }

    /**
     * 	Method called while building the adapter. It allows/disables the observation of a CDS by a specific widget through a specific event
     *  @param pWidget the required view of the field definition (from the View passed to the adapter constructor)
     *  @param pFieldName the object name with which the view and/or the data is saved
     *  @return Boolean. True allow the observation of the widget. False disables it.
     */
    protected boolean ManageCDSOnChangeWidget(View pWidget, String pFieldName) {
        return false;
    }

    /**
     *  Method called every times that the adapter is updated. If it's necessary to modify the behavior of a
     *  widget each time that the adapter is updated, this is where it's possible to do it.
     *  Some examples : enabling/disabling a button, making some itentifiers visible or not, etc.
     *  @param pWidget the required view of a field definition after being initiliazed and set and before being updated
     *  @param pFieldName the fields definition name
     */
    public abstract void ManageWidgetOnFirstBuildAdapter(View pWidget, String pFieldName);

    public void clearFocus() {
        _myParent.clearFocus();
    }

    /**
     * Refresh the adapter
     */
    public void RefreshAdapter() {
        displayData();
    }

    protected void onWidgetValueChanged(View pWidget, String pFieldName, String pNewFieldValue) {}

    public ImageFetcher getImageFetcher() {
        return _myImageFetcher;
    }

    /**
     * On focus loss, a changed text is written into the field, first opening edit mode or, on an
     * empty dataset, appending a row. It is skipped while a refresh is running.
     */
    protected void syncEditText(final EditText pEditText, final String pFieldName){
        pEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View pView, boolean pHasFocus) {
                if (pHasFocus) {
                    _myCurrentFocusView = pView;
                    pEditText.setSelectAllOnFocus(true);
                    pEditText.selectAll();
                } else {
                    // Leaving the field ends the typing phase, so later row changes redisplay
                    // again.
                    _myIsOnTextChange = false;
                    if (!isInConnectedOrDisconnected()) {
                        String lOldFieldValue = _myClientDataSet.fieldByName(pFieldName).asString();
                        String lNewFieldValue = String.valueOf(pEditText.getText());
                        if (!lNewFieldValue.equals(lOldFieldValue)) {
                            if (_myClientDataSet.getState() == ClientDataSet.CDS_State.BROWSE) {
                                if (_myClientDataSet.getRowCount() != 0) {
                                    _myClientDataSet.Edit();
                                } else {
                                    _myClientDataSet.Append();
                                }
                            }
                            _myClientDataSet.fieldByName(pFieldName).set_StringValue(lNewFieldValue);

                            onWidgetValueChanged(pView, pFieldName, lNewFieldValue);
                        }
                    }
                }

            }
        });

        // One TextWatcher instance is shared by all synced EditTexts of this adapter.
        if (_myTextWatcher == null) {
            _myTextWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The first keystroke in browse state puts the dataset into edit, or append
                    // when it has no rows; the value itself is written on focus loss.
                    if (!isInConnectedOrDisconnected() && _myClientDataSet.getState() == ClientDataSet.CDS_State.BROWSE) {
                        _myIsOnTextChange = true;
                        if (_myClientDataSet.getRowCount() != 0) {
                            _myClientDataSet.Edit();
                        } else {
                            _myClientDataSet.Append();
                        }
                    }
                }
            };
        }
        if (pEditText.getTag(TEXTVIEW_WATCHED) == null) {
            pEditText.addTextChangedListener(_myTextWatcher);
            pEditText.setTag(TEXTVIEW_WATCHED, true);
        }
    }
    private TextWatcher _myTextWatcher;

    protected void syncAdapterView(final AdapterView pWidget, final String pFieldName) {
        pWidget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> pWidget, View pView, int pPosition, long pId) {
                if (!isInConnectedOrDisconnected()) {
                    String lOldFieldValue = _myClientDataSet.fieldByName(pFieldName).asString();
                    String lNewFieldValue = null;

                    Adapter lAdapter = pWidget.getAdapter();
                    if (lAdapter instanceof AdapterAncestor) {
                        ClientDataSet lCDS = ((AdapterAncestor) lAdapter).getDataSet();
                        // Moves the dataset behind the list to the selected row so the value can
                        // be read from it; this changes that dataset's current row.
                        lCDS.moveTo(pPosition);
                        lNewFieldValue = lCDS.fieldByName(pFieldName).asString();
                    } else if (lAdapter instanceof ArrayAdapter<?>) {
                        lNewFieldValue = String.valueOf(lAdapter.getItem(pPosition));
                    }
                    // lNewFieldValue stays null when the adapter is neither kind, so the field is
                    // then set to null.
                    if (lOldFieldValue == null || !lOldFieldValue.equals(lNewFieldValue)) {
                        if (_myClientDataSet.getState() == ClientDataSet.CDS_State.BROWSE) {
                            if (_myClientDataSet.getRowCount() != 0) {
                                _myClientDataSet.Edit();
                            } else {
                                _myClientDataSet.Append();
                            }
                        }
                        _myClientDataSet.fieldByName(pFieldName).set_StringValue(lNewFieldValue);
                        onWidgetValueChanged(pWidget, pFieldName, lNewFieldValue);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
