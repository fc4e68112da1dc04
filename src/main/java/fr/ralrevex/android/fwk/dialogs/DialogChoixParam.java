/*
 * Shows a searchable list of rows from a named table, lets the user pick one, and reports the
 * picked row's field values to a listener. Each factory overload fills in defaults and ends in the
 * fullest overload, which stores the settings straight on the new instance. When the view is
 * created, onViewCreated sets the title and the visibility of the "Aucun" button, loads the data
 * through DM_DialogChoixParam, and attaches a search adapter whose row button reports that row's
 * values and dismisses. onClick handles the close button and the "Aucun" button, which reports
 * empty values.
 */
package fr.ralrevex.android.fwk.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.datamodules.DM_DialogChoixParam;
import fr.ralrevex.android.fwk.fragments.DialogFragmentFWK;
import fr.ralrevex.android.fwk.singleton.ContextLGI;

import java.util.Arrays;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class DialogChoixParam extends DialogFragmentFWK implements View.OnClickListener
{

    //region ATTRIBUTS
    private String _myTableName;
    /**
     * Keys are the field names to show, search on and return, each with its search type. The
     * values handed to the listener follow this map's iteration order, which for a HashMap is not
     * insertion order.
     */
    private HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> _myFieldsNames;
    /**
     * The fullest factory always overwrites this, and the overloads that do not take it pass true,
     * so the false default is never what the dialog shows.
     */
    private boolean _myIsAucunButtonVisible = false;
    private String _myFilter;
    private String _myTitle;
    /**
     * Row layout for the list; the overloads that do not take it pass
     * R.layout.rowlv_dialog_selected_repcode.
     */
    private int _myLayout;
    /**
     * When null, a choice still dismisses the dialog but nothing is reported.
     */
    private OnSelectParamListener _mySelectParamListener;
    //endregion

    //region CONSTRUCTEUR

    /**
     * @return une nouvelle instance de la boite de dialogue
     */
    public static DialogChoixParam newInstance(
            Context pContext,
            String pTableName,
            HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> pFieldsNames,
            String pTitle )
    {
        // Uses the dialog display mode and the default row layout.
        return newInstance(
                pContext,
                true,
                pTableName,
                pFieldsNames,
                R.layout.rowlv_dialog_selected_repcode,
                pTitle);
    }

    /**
     * @return une nouvelle instance de la boite de dialogue. La boite de dialogue est une boîte de
     * dialogue ou une vue en fonction de la valeur de pIsShowAsDialog
     */
    public static DialogChoixParam newInstance(
            Context pContext,
            boolean pIsShowAsDialog,
            String pTableName,
            HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> pFieldsNames,
            String pTitle )
    {
        return newInstance(
                pContext,
                pIsShowAsDialog,
                pTableName,
                pFieldsNames,
                R.layout.rowlv_dialog_selected_repcode,
                pTitle );
    }

    /**
     * @return une nouvelle instance de la boite de dialogue
     */
    public static DialogChoixParam newInstance(
            Context pContext,
            String pTableName,
            HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> pFieldsNames,
            int pLayout,
            String pTitle )
    {
        return newInstance(
                pContext,
                true,
                pTableName,
                pFieldsNames,
                pLayout,
                pTitle,
                null,
                true );
    }

    /**
     * @return une nouvelle instance de la boite de dialogue
     */
    public static DialogChoixParam newInstance(
            Context pContext,
            String pTableName,
            HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> pFieldsNames,
            int pLayout,
            String pTitle,
            boolean pIsAucunButtonVisible )
    {
        return newInstance(
                pContext,
                true,
                pTableName,
                pFieldsNames,
                pLayout,
                pTitle,
                null,
                pIsAucunButtonVisible );
    }

    /**
     * @return une nouvelle instance de la boite de dialogue. La boite de dialogue est une boîte de
     * dialogue ou une vue en fonction de la valeur de pIsShowAsDialog
     */
    public static DialogChoixParam newInstance(
            Context pContext,
            boolean pIsShowAsDialog,
            String pTableName,
            HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> pFieldsNames,
            int pLayout,
            String pTitle )
    {
        return newInstance(
                pContext,
                pIsShowAsDialog,
                pTableName,
                pFieldsNames,
                pLayout,
                pTitle,
                null,
                true );
    }

    /**
     * @return une nouvelle instance de la boite de dialogue
     */
    public static DialogChoixParam newInstance(
            Context pContext,
            String pTableName,
            HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> pFieldsNames,
            int pLayout,
            String pTitle,
            String pFilter )
    {
        return newInstance(
                pContext,
                true,
                pTableName,
                pFieldsNames,
                pLayout,
                pTitle,
                pFilter,
                true );
    }

    /**
     * @return une nouvelle instance de la boite de dialogue. La boite de dialogue est une boîte de
     * dialogue ou une vue en fonction de la valeur de pIsShowAsDialog
     */
    public static DialogChoixParam newInstance(
            Context pContext,
            boolean pIsShowAsDialog,
            String pTableName,
            HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> pFieldsNames,
            int pLayout,
            String pTitle,
            String pFilter,
            boolean pIsAucunButtonVisible )
    {
        // The base class's generic factory creates the instance and applies the dialog-or-view
        // mode; the fields below are then set on that instance.
        DialogChoixParam lDialog = DialogChoixParam.newInstance( pContext,DialogChoixParam.class, pIsShowAsDialog );
        lDialog._myTableName = pTableName;
        lDialog._myFieldsNames = pFieldsNames;
        lDialog._myLayout = pLayout;
        lDialog._myTitle = pTitle;
        // Overloads without a filter pass null here, and it is handed unchanged to activateCDS.
        lDialog._myFilter = pFilter;
        lDialog._myIsAucunButtonVisible = pIsAucunButtonVisible;
        return lDialog;
    }

    //endregion

    //region SURCHARGE

    @Override
    protected boolean hasMenu() {
        return false;
    }

    @Override
    protected int[] getFixedSize() { return null; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout holding every view that onViewCreated and manageLoseFocus later look
        // up by id.
        return inflater.inflate(R.layout.dialog_choix_param, container, false);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Android requires requestWindowFeature before the dialog's content is added, so it is
        // called on the fresh dialog before it is returned.
        Dialog lDialog = super.onCreateDialog(savedInstanceState);
        // on n'affiche pas le titre
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the window cancels the dialog without calling the listener.
        lDialog.setCanceledOnTouchOutside(true);
        return lDialog;
    }

    @Override
    public void onViewCreated(View pView, Bundle savedInstanceState) {
        super.onViewCreated(pView, savedInstanceState);

        // gestion du TextView
        View lAucunButton = findViewById(R.id.DSelectParamCode_BtnAucun);
        // GONE also removes the button from the layout, so it takes no space.
        lAucunButton.setVisibility(_myIsAucunButtonVisible ? View.VISIBLE : View.GONE);
        TextView lTvSelectedParamTitle = (TextView) findViewById(R.id.DSelectParamCode_TvTitleParamCode );
        lTvSelectedParamTitle.setText( _myTitle );

        // The data module is built from the table and field map, and activateCDS opens its client
        // data set with the filter. The adapter below reads from that data set, so this must come
        // first.
        final DM_DialogChoixParam lDM_ChoixParam = new DM_DialogChoixParam( _myContext, _myTableName, _myFieldsNames);
        lDM_ChoixParam.activateCDS(_myFilter);

        // On créer l'adapter
        ListAdapterAncestorSearch_ClientDataSet lAdapter = new ListAdapterAncestorSearch_ClientDataSet(
                _myContext,
                _myLayout,
                lDM_ChoixParam.myClientDataSet,
                new String[]{"ROW_CLICK"},
                (SearchView)findViewById(R.id.DSelectParamCode_EdSearch),
                _myFieldsNames)
        {
            // "ROW_CLICK" is passed as the adapter's only widget field name, so each row gets a
            // widget by that name; this override turns it into a clickable button covering the
            // row.
            @Override
            protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
                super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
                if( "ROW_CLICK".equals(pFieldName))
                {
                    Button lTvCode = (Button) pWidget;
                    // Alpha 100 out of 255 leaves the button background partly transparent.
                    lTvCode.getBackground().setAlpha(100);
                    // The listener is built with pRow, so onClick receives the row that owns the
                    // button.
                    lTvCode.setOnClickListener( new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
                        @Override
                        public void onClick(View v, View pRow) {
                            // One slot per field, filled in entry-set order from the adapter's
                            // client data set via fieldByName. With the fields CODE and LIBELLE
                            // the listener gets two strings, in whatever order the map iterates
                            // them.
                            String[] lValues = new String[_myFieldsNames.size()];
                            int i = 0;
                            for (HashMap.Entry<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lEntry : _myFieldsNames.entrySet() )
                                lValues[i++] = _myClientDataSet.fieldByName(lEntry.getKey()).asString();

                            if( _mySelectParamListener != null )
                                _mySelectParamListener.onSelect( lValues );

                            // Dismisses even when no listener is set.
                            dismiss();
                        }
                    });
                }
            }
        };
        // Takes the theme from the shared ContextLGI singleton so the rows match the application.
        int lTheme = ContextLGI.getInstance().myAppTheme;
        lAdapter.setTheme(lTheme);

        ListView lListOfCode = (ListView) findViewById(R.id.DSelectParamCode_ListOfCode);
        lListOfCode.setAdapter( lAdapter );

        // Runs last so focus lands on the ll_LoseFocus view after every other view is set up,
        // rather than on the search field.
        manageLoseFocus();
    }

    /**
     * gestion de la perte de focus des zones de saisie
     */
    private void manageLoseFocus() {

        // gestion de la perte de focus des edit texts
        View lLoseFocusView = findViewById(R.id.ll_LoseFocus);
        // A view that is not focusable in touch mode cannot take focus while the device is in
        // touch mode, so requestFocus would do nothing without this.
        lLoseFocusView.setFocusableInTouchMode(true);
        lLoseFocusView.requestFocus();

    }

    @Override
    public void onClick(View pView) {
        int lId = pView.getId();
        // Closing only dismisses; the listener is not called.
        if( lId == R.id.DSelectParamCode_BtnCLose )
            dismiss();

        else if( lId == R.id.DSelectParamCode_BtnAucun )
        {
            if( _mySelectParamListener != null )
            {
                // Reports the same number of values as a real choice, all empty. With three fields
                // the listener receives {"", "", ""}, so the caller can handle "Aucun" like any
                // other selection.
                String[] lValues = new String[_myFieldsNames.size()];
                Arrays.fill( lValues, "");
                _mySelectParamListener.onSelect( lValues );
            }
            dismiss();
        }
    }

    //endregion

    public void setOnSelectParamListener(OnSelectParamListener pOnSelectParamListener)
    {
        // Replaces any earlier listener; only one is kept.
        _mySelectParamListener = pOnSelectParamListener;
    }

    public interface OnSelectParamListener
    {
        /**
         * pValues holds one string per field in the order of the field map, or only empty strings
         * when "Aucun" is chosen.
         */
        void onSelect(String[] pValues);
    }
}
