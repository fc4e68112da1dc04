/*
 * Binds each line of an order to its row widgets, choosing which price, discount, free-of-charge
 * and image widgets appear, and opens an edit dialog when a line is tapped. The ancestor adapter
 * calls ManageWidgetOnCreateRow to wire the tap button and ManageWidgetOnFirstBuildAdapter to set
 * visibility and text from each line's fields, passing the widget's field name. Lines with article
 * number 9999 keep only their designation and tap button, while 9996 lines hide image, discount
 * and price containers and open a designation editor on tap. A nonzero ORDINVOICED in the order
 * dataset blocks editing, and the flag set by setIsCategoryDET picks the TTC price fields over the
 * HT ones.
 */
package fr.fendato.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.ImageViewLoader;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.dialogs.DialogFactory;
import unnamed.NumberEntryMode;
import unnamed.UnitMode;
import fr.fendato.android.singleton.ContextND2;

import java.util.Locale;

public class ListAdapter_StoreOrder extends ListAdapterAncestor_ClientDataSet {

	/**
	 * Order header dataset; ORDINVOICED is read from it at tap time, not at bind time.
	 */
	private ClientDataSet _myCDS_Order;
	/**
	 * Lookup of free-of-charge reasons, searched by PARCODEPARAM to get PARDESIGNATION.
	 */
	private ClientDataSet _myCDS_WhyFree;
	private Resources _myRes;
	/**
	 * Defaults to false, so the HT fields show until setIsCategoryDET(true) is called.
	 */
	private boolean _myIsCustCategoryDET;

	public ListAdapter_StoreOrder(Context context, int viewResourceId,
			ClientDataSet CDS, String[] customColumns, ClientDataSet Cds_Order,
			ClientDataSet cds_WhyFree) {
		super(context, viewResourceId, CDS, customColumns);
		_myCDS_Order = Cds_Order;
		_myCDS_WhyFree = cds_WhyFree;
		_myRes = context.getResources();
	}

	/**
	 * Must be set before rows are bound, since ManageWidgetOnFirstBuildAdapter reads it for every
	 * price widget.
	 */
	public void setIsCategoryDET(boolean pIsCatDET) {
		_myIsCustCategoryDET = pIsCatDET;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void ManageWidgetOnCreateRow(View pWidget, final View pRow,
			final String pFieldName) {
		// Manage click on line (QTE Modify)
		if ("ROW_CLICK".equals(pFieldName)) {
			Button myTVDes = (Button) pWidget;
			// Alpha 100 out of 255 lets the row content show through the full-row button.
			myTVDes.getBackground().setAlpha(100); // semi-transparent background
			myTVDes.setOnClickListener(new OnClickListener(pRow) {

				@Override
				protected void onClick(View pView, View pRow) {
					// If not validate, we want to know lines details
					boolean lOrderIsValidate = _myCDS_Order
							.fieldByName("ORDINVOICED").asFloat() != 0;
					// Any nonzero ORDINVOICED value counts as invoiced, and the tap then does
					// nothing.
					if (!lOrderIsValidate) {
						// Articles 9996 and 9999 get the designation dialog on the current dataset
						// row instead of the quantity dialog.
						if (_myClientDataSet.fieldByName("ODLNOARTICLE")
								.asInteger() == 9996
								|| _myClientDataSet.fieldByName("ODLNOARTICLE")
										.asInteger() == 9999)

							DialogFactory.showDialogModifyDesignation(
									_myContext, _myClientDataSet);
						else {
							// Keys come from string resources, so the dialog shown with id 18 must
							// read the same resource keys; the entry mode is always UPDATE here.
							Bundle lBundle = new Bundle();
							lBundle.putSerializable(_myRes
									.getString(R.string.Extra_DialogEntryMode),
									NumberEntryMode.UPDATE);
							lBundle.putString(
									_myRes.getString(R.string.Extra_DialogCart_DesArticle),
									_myClientDataSet.fieldByName(
											"ODLARTDESIGN").asString());
							lBundle.putInt(
									_myRes.getString(R.string.Extra_DialogCart_NoArticle),
									_myClientDataSet.fieldByName(
											"ODLNOARTICLE").asInteger());
							lBundle.putFloat(_myRes
									.getString(R.string.Extra_DialogCart_UnitPrice),
									_myClientDataSet.fieldByName(
											"ODLHTCURUPRICE").asFloat());
							lBundle.putFloat(
									_myRes.getString(R.string.Extra_DialogCart_QtyEmb),
									_myClientDataSet.fieldByName(
											"QteEmbArticle")
											.asFloat());
							lBundle.putFloat(
									_myRes.getString(R.string.Extra_DialogCart_QtyUnit),
									_myClientDataSet.fieldByName(
											"ODLQUANTITYORDER")
											.asFloat());
							lBundle.putString(
									_myRes.getString(R.string.Extra_DialogCart_CodePack),
									_myClientDataSet.fieldByName(
											"CodePackaging").asString());
							// UNIT when the global myIsQteEntryInUnit flag is set, PACKAGE
							// otherwise.
							lBundle.putSerializable(_myRes
									.getString(R.string.Extra_DialogCart_QteMode),
									ContextND2.getInstance(_myContext).myIsQteEntryInUnit ? UnitMode.UNIT
											: UnitMode.PACKAGE);
							((Activity) _myContext).showDialog(
									18,
									lBundle);
						}
					}
				}
			});
		}

		// Set both ways, so a 9999 line gets GONE and every other line VISIBLE.
		if (pFieldName.equals("DetailsQtPrice")) {
			// UnRegister display price property on Zero designation
			if (_myClientDataSet.fieldByName("ODLNOARTICLE").asInteger() == 9999)
				pWidget.setVisibility(View.GONE);
			else
				pWidget.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow,
			String pFieldName, Row pRowCDS, int pRowCDS_Position) {
		// Read once; every branch below keys off this article number.
		int lNoArticle = pRowCDS.fieldByName("ODLNOARTICLE").asInteger();
		// If pas entete de client
		if (lNoArticle != 9999) {
			// Made visible first; only the matching branches below may hide it again, so a widget
			// with no matching field name stays visible.
			pWidget.setVisibility(View.VISIBLE);
			if (pWidget instanceof TextView) {
				TextView lLabel = (TextView) pWidget;

				// Display or not cross error for document error
				if (pFieldName.equals("Tag_Cross")) {
					if (lNoArticle == 9996)
						lLabel.setVisibility(View.GONE);
					else
						lLabel.setVisibility(View.VISIBLE);
					// Affichage différent suivant si prix HT ou TTC
				} else if (pFieldName.equals("ODLHTCURUPRICE")) {
					// Each HT/TTC pair shows exactly one member: TTC when the flag is true, HT
					// when false.
					if (_myIsCustCategoryDET)
						lLabel.setVisibility(View.GONE);
					else
						lLabel.setVisibility(View.VISIBLE);
				} else if (pFieldName.equals("ODLTTCCURUPRICE")) {
					if (_myIsCustCategoryDET)
						lLabel.setVisibility(View.VISIBLE);
					else
						lLabel.setVisibility(View.GONE);
				} else if (pFieldName.equals("ODLHTCURPRICE")) {
					if (_myIsCustCategoryDET)
						lLabel.setVisibility(View.GONE);
					else
						lLabel.setVisibility(View.VISIBLE);
				} else if (pFieldName.equals("ODLTTCCURPRICE")) {
					if (_myIsCustCategoryDET)
						lLabel.setVisibility(View.VISIBLE);
					else
						lLabel.setVisibility(View.GONE);
				} else if (pFieldName.equals("PRICEWithoutDiscount")) {
					// An empty ODLWHYFREE means the line is not free; any other code shows
					// lab_Free instead of a price.
					String lCodeFree = pRowCDS.fieldByName("ODLWHYFREE")
							.asString();
					// If No free of charge, display product price, else display
					// gift label
					if (lNoArticle == 9996 || lCodeFree.equals("")) {
						float lValeurPrice = 0;
						// 9996 lines use the line total field as is, with no multiplication by
						// quantity.
						if (lNoArticle==9996){
							lValeurPrice = pRowCDS
							.fieldByName("ODLTTCCURPRICE").asFloat();
							
							if (!_myIsCustCategoryDET) {
								lValeurPrice = pRowCDS
										.fieldByName("ODLHTCURPRICE").asFloat();
							}
						}else{
							// Other lines multiply the unit price by ODLQUANTITYORDER; for example
							// HT mode with unit price 2.5 and quantity 4 gives 10.00.
							lValeurPrice = pRowCDS
							.fieldByName("ODLTTCCURUPRICE").asFloat();
							if (!_myIsCustCategoryDET) {
								lValeurPrice = pRowCDS
										.fieldByName("ODLHTCURUPRICE").asFloat()*pRowCDS
										.fieldByName("ODLQUANTITYORDER").asFloat();
							}else
								lValeurPrice *= pRowCDS
								.fieldByName("ODLQUANTITYORDER").asFloat();
						}
						
						
						// Locale.US forces a dot separator; the value is rounded to two decimals,
						// printed with two digits and a space, then the singleton's currency
						// symbol is appended.
						lLabel.setText(String.format(Locale.US, "%.2f ",Utils.roundFloat(lValeurPrice, 2))
								+ ContextND2.getInstance(_myContext).myCurrencySymbol);
					} else
						lLabel.setText(R.string.lab_Free);
				} else if (pFieldName.equals("DESFree")) {

					String lCodeFree = pRowCDS.fieldByName("ODLWHYFREE")
							.asString();
					// If No free of charge, hide the label, else display
					// the free reason designation
					if (lNoArticle == 9996 || lCodeFree.equals("")) {
						lLabel.setVisibility(View.GONE);
					} else {
						lLabel.setVisibility(View.VISIBLE);
						String lDesFree = "";

						// locate moves the reasons dataset's cursor; when the code is not found
						// the label is set to the empty string.
						if (_myCDS_WhyFree.locate(
								new String[] { "PARCODEPARAM" },
								new String[] { lCodeFree })) {
							lDesFree = _myCDS_WhyFree.fieldByName(
									"PARDESIGNATION")
									.asString();
						}
						lLabel.setText(lDesFree);
					}
				}
			} else if (pWidget instanceof ImageViewLoader) {
				ImageViewLoader lImageViewLoader = (ImageViewLoader) pWidget;
				if (pFieldName.equals("IMAPATH")) {
					// The image is hidden for 9996 lines and for an empty IMAPATH.
					if (lNoArticle == 9996
							|| pRowCDS.fieldByName(pFieldName).asString()
									.equals(""))
						lImageViewLoader.setVisibility(View.GONE);
					else
						lImageViewLoader.setVisibility(View.VISIBLE);
				}

			} else if (pWidget instanceof RelativeLayout) {
				RelativeLayout lLayout = (RelativeLayout) pWidget;
				if (pFieldName.equals("RStore_LLRemise")) {

					// The discount layout shows only when ODLDISCOUNT is nonzero, the line is not
					// free and it is not a 9996 line.
					if (lNoArticle == 9996
							|| pRowCDS.fieldByName("ODLDISCOUNT").asFloat() == 0
							|| !pRowCDS.fieldByName("ODLWHYFREE").asString()
									.isEmpty())
						lLayout.setVisibility(View.GONE);
					else
						lLayout.setVisibility(View.VISIBLE);
				}

			} else if (pWidget instanceof FrameLayout) {
				FrameLayout lLayout = (FrameLayout) pWidget;
				if (pFieldName.equals("PriceContainer")) {

					// Hidden for 9996 lines and for any line with a free code.
					if (lNoArticle == 9996
							|| !pRowCDS.fieldByName("ODLWHYFREE").asString()
									.isEmpty())
						lLayout.setVisibility(View.GONE);
					else
						lLayout.setVisibility(View.VISIBLE);
				}

			}

		} else {
			// For 9999 lines, every widget except the designation and the tap button is hidden;
			// those two keep their current visibility.
			if (!pFieldName.equals("ODLARTDESIGN")
					&& !pFieldName.equals("ROW_CLICK"))
				pWidget.setVisibility(View.GONE);
		}

	}
}
