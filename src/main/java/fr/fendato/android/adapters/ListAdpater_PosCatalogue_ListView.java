/*
 * Extends the searchable dataset adapter for the catalogue article list. After the parent binds
 * each row, a QR-code icon and a row-wide button are shown only for articles with a non-empty
 * ARTQRCODEKEY, and the icon's image depends on which application the ND2 context reports. Both
 * widgets share one click handler that opens the article description at a preference-set base URL
 * followed by the QR key, or shows why it cannot. fillListNoArtFromCD returns the article numbers
 * of the row list on top of _myStack.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.clientdataset.RowList;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.dialogs.DialogArticleDescriptif;
import fr.fendato.android.singleton.ContextND2;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdpater_PosCatalogue_ListView extends ListAdapterAncestorSearch_ClientDataSet
{

	/**
	 * Field initializers run after the super constructor returns, so _myContext is already set;
	 * _myRes and lPrefs must stay declared before _myArticleURL, which uses them.
	 */
	private Resources _myRes = _myContext.getResources();
	private SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(_myContext);
	/**
	 * Read once per adapter, with "0" when the preference is missing; later preference changes are
	 * not seen by this instance.
	 */
	String _myArticleURL = lPrefs.getString(_myRes.getString(R.string.pref_Web_key), "0");

	
	public ListAdpater_PosCatalogue_ListView(Context pContext, int pLayout, ClientDataSet pClientDataSet, String[] pListFieldNameNotInCDS, SearchView pSearchView, HashMap<String, SearchType> pFiledToSearch)
	{
		super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS, pSearchView, pFiledToSearch);

	}

	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow,
			String pFieldName, Row pRowCDS, int pPosBuildAdapter)
	{
		// The parent binds the widget first, then visibility is adjusted from the QR key.
		super.ManageWidgetOnFirstBuildAdapter(pWidget,pRow, pFieldName, pRowCDS, pPosBuildAdapter);
		String lContenu = pRowCDS.fieldByName("ARTQRCODEKEY").asString();

		if ("ARTQRCODEKEY".equals(pFieldName))
		{
			ImageView lImageView = (ImageView)pWidget;
			lImageView.setVisibility(lContenu.length() > 0 ? View.VISIBLE : View.GONE);

			// Vinistoria and Amphora share one logo; any other application gets the default image.
			switch (ContextND2.getInstance(_myContext).myApplication) {
			case Vinistoria:
			case Amphora:
				lImageView.setBackgroundResource(R.drawable.logo_vert_vitibook);
				break;

			default:
				lImageView.setBackgroundResource(R.drawable.horti_book_carre);
				break;
			}
		}

		if ("ROW_CLICK".equals(pFieldName))
		{
			Button lTvDes = (Button) pWidget;
			// Alpha runs from 0 to 255, so 100 leaves the background about 39% opaque.
			lTvDes.getBackground().setAlpha(100);
			lTvDes.setVisibility(lContenu.length() > 0 ? View.VISIBLE : View.GONE);

		}
	}

	@Override
	protected void ManageWidgetOnCreateRow(View pWidget, View pRow,
			String pFieldName)
	{
		super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
		// On met un onClick sur le qrcode
		if ("ARTQRCODEKEY".equals(pFieldName))
		{
			//ImageView
			ImageView lImageView = (ImageView) pWidget;
			// Each widget gets its own listener built for its row.
			lImageView.setOnClickListener(onClickForViewDetails(pRow));

		}

		// On met un onClick sur la row
		if ("ROW_CLICK".equals(pFieldName))
		{
			Button lTvDes = (Button) pWidget;
			lTvDes.setOnClickListener(onClickForViewDetails(pRow));

		}
	}

	// /////////////////////////////////////////////////////////////////
	//  METHODS ONCLICK
	// /////////////////////////////////////////////////////////////////

	private ListAdapterAncestor_ClientDataSet.OnClickListener onClickForViewDetails(View pRow)
	{
		return new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow)
		{
			
			@Override
			protected void onClick(View pView, View pRow)
			{
				// Read from the dataset's current row at click time; null is checked before
				// equals.
				String lQrCode = _myClientDataSet.fieldByName("ARTQRCODEKEY").asString();

				if (lQrCode == null || lQrCode.equals("")) {
					Utils.ShowMessage(_myContext, R.string.lab_title_Information, R.string.lab_NoneDescrptifArticle);
					return;
				}

				// Appel de l'url
				if (Utils.isXOLConnexionOK(_myContext)) {
					// The key is appended with no separator, e.g. base "X" and key "ABC" give
					// "XABC".
					new DialogArticleDescriptif(_myContext, _myArticleURL+lQrCode).show();
				}
				else {
					// The error flag picks the network-error message; otherwise the XOL connection
					// message is shown.
					if (Utils.my_IsNetworkError)
						 Utils.ShowMessage(_myRes.getString(R.string.msg_Title_Error_NetworkConnexion), _myRes.getString(R.string.msg_Error_NetworkConnexion), _myContext);
					
					else
						Utils.ShowMessage(_myRes.getString(R.string.pref_NetWork_alert), _myRes.getString(R.string.pref_NetWork_XOL_False), _myContext);

				}



			}
		};
	}

	/** Theme of the catalogue screen the rows are shown in. */
	private int _myThemeId;

	public void setThemeId(int pThemeId) {
		_myThemeId = pThemeId;
	}

	public ArrayList<String> fillListNoArtFromCD(){
		// peek leaves the stack unchanged; article numbers keep the row order, and duplicates are
		// kept.
		RowList lListOfRow = _myStack.peek();
		ArrayList<String> mylistOfVisibleArticles = new ArrayList<String>();
		for(Row row : lListOfRow) {
			String lNoArticle = row.fieldByName("ARTNOARTICLE").asString();
			mylistOfVisibleArticles.add(lNoArticle);
		}
		return mylistOfVisibleArticles;
	}

}
