package fr.fendato.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_OperationDetails;
import fr.fendato.android.nd2.Act_SearchOperation;
import fr.fendato.android.ND2.R;

/**
 * Row adapter for the operation search results; it shows order state labels and opens the details
 * screen when a row is tapped.
 */
public class ListAdapter_SearchOperation extends ListAdapterAncestor_ClientDataSet {
    private int _myCodeResult;

    /**
     * Constructeur de la classe.
     * Tout les paramètres doivent être fourni pour le fonctionnement de cette classe
     *
     * @param pContext               : Le contexte
     * @param pLayout                : Le layout de la ligne (R.layout.act_....);
     * @param pClientDataSet         : Le ClientDataSet associé
     * @param pListFieldNameNotInCDS : La liste des champs non associés aux CDS
     */
    public ListAdapter_SearchOperation(Context pContext, int pLayout, ClientDataSet pClientDataSet,
                           String[] pListFieldNameNotInCDS, int pCodeResult) {
        super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
        _myCodeResult = pCodeResult;
    }

    /**
     * Gère l'attachement de la source de donnée à la liste à l'initialisation (liaisons widget <----> champ)
     *
     * @param pWidget   : L'objet associé au nom de champ
     * @param pRow      : La view de la ligne
     * @param pFieldName: Le nom du champ ou '&lt;clef&gt;.ViewName' si ce widget n'est pas lié à la CDS (localisation)
     * @param pRowCDS   : Le RowCDS associé aux données
     * @param pRowCDS_Position : La position dans le RowCDS
     */
    @Override
    protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {

        // This switch only sets display values; fields not listed here get no special handling in
        // this method.
        switch (pFieldName) {
            case "ORDSTATUS":
                TextView lTvOrdStatus = (TextView)pWidget;
                // Only a status of exactly 1 counts as sent; any other value, including 0, shows
                // "not sent".
                boolean lNotSent = (pRowCDS.fieldByName("ORDSTATUS").asInteger() != 1);
                lTvOrdStatus.setText((lNotSent ? R.string.lab_Order_State_NotSent : R.string.lab_Order_State_Sent));
                break;
            case "ORDINVOICED":
                TextView lTvOrdInvoiced = (TextView)pWidget;
                // Any non-zero value counts as invoiced, so 1 and 2 both show "invoiced".
                boolean lIsInvoiced = (pRowCDS.fieldByName("ORDINVOICED").asInteger() != 0);
                lTvOrdInvoiced.setText((lIsInvoiced ? R.string.lab_Order_Invoiced : R.string.lab_Order_NotInvoiced));
                break;
            case "IMAGE_TYPE_ORDER":
                ImageView lImageView = (ImageView)pWidget;
                String lTypeOrder = pRowCDS.fieldByName("ORDND2TYPE").asString();
                // The type is compared with a localized resource string, so the stored ORDND2TYPE
                // value has to match that string exactly. Any other value, including empty, shows
                // the store icon.
                if (lTypeOrder.equals(_myContext.getString(R.string.Mode_CreateOrder_MobilOrder)))
                    lImageView.setImageResource(R.drawable.ic_mobil_order);
                else
                    lImageView.setImageResource(R.drawable.ic_mobil_store);
                break;
            case "TAG_NumInvoice":
                int lVisibility = View.VISIBLE;
                // This reuses the variable declared in the "ORDINVOICED" case, which is legal
                // because switch cases share one scope; it is always assigned here before use.
                lIsInvoiced = (pRowCDS.fieldByName("ORDINVOICED").asInteger() != 0);
                if (!lIsInvoiced) {
                    lVisibility = View.GONE;
                }
                // GONE rather than INVISIBLE, so the invoice number takes no space on rows that
                // are not invoiced.
                pWidget.setVisibility(lVisibility);
                break;
        }
    }

    /**
     * Gère l'attachement des widget à la liste à la création de la ligne (listener etc ...)
     *
     * @param pWidget   : L'objet associé au nom de champ
     * @param pRow      : La view de la ligne
     * @param pFieldName: Le nom du champ ou '&lt;clef&gt;.ViewName' si ce widget n'est pas lié à la CDS (localisation)
     */
    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);

            // The listener is set on the whole row each time this runs for a widget; the last one
            // set wins, and they all do the same thing.
            pRow.setOnClickListener(new OnClickListener(pRow) {
                @Override
                protected void onClick(View pView, View pRow) {
                    // These values are read from the dataset's current record, not from pRow, so
                    // the parent listener has to move the cursor to the clicked row first.
                    int lNoOrder = _myClientDataSet.fieldByName("ORDNOORDER").asInteger();
                    int lNoCustomer = _myClientDataSet.fieldByName("ORDNOCUSTOMER").asInteger();
                    boolean lIsMobilOrder = _myClientDataSet.fieldByName("ORDND2TYPE").asString().equals(_myContext.getString(R.string.Mode_CreateOrder_MobilOrder));
                    Intent lIntent = new Intent(_myContext, Act_OperationDetails.class);
                    lIntent.putExtra(_myContext.getString(R.string.Extra_NoOrder), lNoOrder);
                    lIntent.putExtra(_myContext.getString(R.string.Extra_NoCustomer), lNoCustomer);
                    lIntent.putExtra(_myContext.getString(R.string.Extra_IsModeMobilOrder), lIsMobilOrder);

                    ((Act_SearchOperation) _myContext).startActivityForResult(lIntent, _myCodeResult);
                    Utils.startTransition(_myContext);
                }
            });
    }

}
