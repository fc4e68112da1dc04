package fr.fendato.android.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.fendato.android.ND2.R;

import java.util.HashMap;

/**
 * Row adapter for the saved search filters list; each row's "REMOVE" widget asks for confirmation
 * before deleting the current record of the dataset.
 */
public class ListAdapter_SearchFilters extends ListAdapterAncestorSearch_ClientDataSet {

    /**
     * Constructeur de la classe.
     * Tout les paramètres doivent être fourni pour le fonctionnement de cette classe
     *
     * @param pContext               : Le contexte
     * @param pLayout                : Le layout de la ligne (R.layout.act_....);
     * @param pClientDataSet         : Le ClientDataSet associé
     * @param pListFieldNameNotInCDS : La liste des champs non associés aux CDS
     * @param pSearchView : Le SearchView associé à cet ListAdapter
     * @param pFiledToSearch : La liste des champs pour la recherche
     */
    public ListAdapter_SearchFilters(Context pContext, int pLayout, ClientDataSet pClientDataSet,
                           String[] pListFieldNameNotInCDS, SearchView pSearchView, HashMap<String, SearchType> pFiledToSearch) {
        super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS, pSearchView, pFiledToSearch);
    }

    /**
     * Gère l'attachement des widget à la liste à la création de la ligne (listener etc ...)
     *
     * @param pWidget   : L'objet associé au nom de champ
     * @param pRow      : La liste associée au RowCDS
     * @param pFieldName: Le nom du champ ou '&lt;clef&gt;.ViewName' si ce widget n'est pas lié à la CDS (localisation)
     */
    @Override
    protected void ManageWidgetOnCreateRow(final View pWidget, View pRow, String pFieldName) {
        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
        // Only the widget bound to "REMOVE" gets a listener; every other field keeps the behaviour
        // set up by the parent class.
        if ("REMOVE".equals(pFieldName)) {
                pWidget.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
                    @Override
                    protected void onClick(View pView, View pRow) {
                        // Focus is cleared before the dialog opens so that an edit still pending
                        // in the list does not stay attached to a row that may be deleted.
                        clearFocusList();
                        new AlertDialog.Builder(_myContext)
                                .setTitle(R.string.act_filters_delete_title)
                                .setMessage(R.string.act_filters_delete_msg)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Delete acts on the dataset's current record, so this
                                        // relies on the row click listener having made the clicked
                                        // row current before onClick runs. Choosing "no" leaves
                                        // the data unchanged.
                                        _myClientDataSet.Delete();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null).show();
                    }
                });
        }
    }

    /**
     * Cette méthode est appelée lors du changement d'un widget
     * Elle peut-être redéfini pour être personnaliser.
     *
     * @param pWidget   :Le widget ayant été changé
     * @param pRow      : La liste associée au RowCDS
     * @param pFieldName: Le nom du champ ou null si ce widget n'est pas lié à la CDS (localisation)
     * @return : true si la mise à jour de la vue doit être arreter (Dans le cas ou la vue à été mis à jour dans cette méthode)
     */
    @Override
    protected boolean ManageCDSOnChangeWidget(View pWidget, View pRow, String pFieldName) {
        // Returning true for every EditText stops the parent class from writing the text back into
        // the dataset on each change; all other widgets keep the default sync.
        if (pWidget instanceof EditText)
            return true;
        else
            return super.ManageCDSOnChangeWidget(pWidget, pRow, pFieldName);
    }


    private EditText _myCurrentEditText;




}
