/*
 * Drives a list view over a catalog dataset whose rows form a three-level tree: LEVEL 2 is a
 * family header, LEVEL 1 an under-family header and LEVEL 0 an article, and each header row comes
 * before the rows it groups. Two position lists translate list indexes into dataset positions. One
 * holds the visible rows in dataset order; the other holds rows hidden under a collapsed header,
 * and collapseOrExpand, clearCollapse and initListOfMoreCDSPos move positions between the two.
 * Binding callbacks from the ancestor adapter set each widget's color, size and visibility from
 * the row level, the article type and the order lines already in the cart. They also wire clicks
 * to folding, the article screen and the quantity entry dialog. Two AsyncTasks reload the catalog
 * or append more rows off the UI thread, then rebuild the position lists and redraw the list.
 */
package fr.fendato.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_Article;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_OrderEntry;
import fr.fendato.android.fragments.Frag_OrderLeftMenu;
import fr.fendato.android.objects.CatalogFilter;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends the dataset-backed ancestor adapter but replaces its count and item lookup with the
 * visible-position list, so the list shows only the dataset rows listed in _myListOfCDSPos, in
 * that order.
 */
@SuppressWarnings("unused")
public class ListAdapter_OrderCenterMenu extends ListAdapterAncestor_ClientDataSet {

	/**
	 * Dataset positions hidden because a header above them is collapsed, kept in ascending order.
	 * Each insertion searches for the slot that keeps this order, and getDiffCount, getLastCDSPos
	 * and initListOfMoreCDSPos read the list assuming it is sorted. A collapsed header's own
	 * position is stored here too, while the header itself stays visible.
	 */
	private ArrayList<Integer> _myListOfPosCollapse = new ArrayList<>();
    private Resources _myRes;
    private ContextND2 _myContextND2;

    private LoadMoreAsyncTask _myLoadMoreAsyncTask;

	/**
	 * Maps each list index to a dataset position. Its size is the item count, and it stays in
	 * ascending dataset order, so rows shown again by an expand are reinserted just after their
	 * header.
	 */
	final ArrayList<Integer> _myListOfCDSPos;
	final CatalogFilter _myFilter;

    private Act_OrderEntry _myAct_OrderEntry;
    private DM_OrderEntry _myDMOrderEntry;
    View _mySyncCatalog;
    ArrayList<Integer> _myListArticleHorsCadencier;

    /**
     * True from onPreExecute of a refresh until it finishes or is cancelled; exposed through
     * isRefreshing.
     */
    private boolean _myIsRefreshing;
    /**
     * _myIsSearchArticle turns on keyword highlighting in article details; the family and
     * category-type flags are only stored, reported and reset by the clear methods here.
     */
    private boolean _myIsSearchFamily;
    private boolean _myIsSearchArticle;
    private boolean _myIsCategoryTypeSelected;
    private Frag_OrderLeftMenu _myFrag_OrderleftMenu;

    // -----------------------------------
    // -------------- Methodes -----------
    // -----------------------------------

	public ListAdapter_OrderCenterMenu(Context pContext, int pLayout, ClientDataSet pClientDataSet,
			String[] pListFieldNameNotInCDS, CatalogFilter pFilter) {
		// The context must be the Act_OrderEntry activity. It is cast both to find the left menu
		// fragment and to reach the order data module, so any other context fails with
		// ClassCastException.
		super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
        _myRes = pContext.getResources();
        _myContextND2 = ContextND2.getInstance(_myContext);
        _myFrag_OrderleftMenu = (Frag_OrderLeftMenu) ( (Act_OrderEntry) _myContext).getSupportFragmentManager().findFragmentById(R.id.titles);
        _myListOfCDSPos = new ArrayList<>();
        _myListOfPosCollapse = new ArrayList<>();
		_myFilter = pFilter;
		// Every dataset row starts visible and nothing is collapsed; this needs the dataset handed
		// to the ancestor constructor, which runs first.
		initListOfCDSPos();

        _myAct_OrderEntry = (Act_OrderEntry) pContext;
        _myDMOrderEntry = _myAct_OrderEntry.getDMOrderEntry();
        _myIsCategoryTypeSelected = pFilter.isFitlerTypeActivated();

        // Wait indicator shown while a catalog refresh runs.
        _mySyncCatalog = _myAct_OrderEntry.findViewById(R.id.llWaitToSyncCatalog);

	}


	/**
	 * Binds one named widget of a row to the dataset row it shows, choosing visibility, colors and
	 * icons from LEVEL, TYPE and the current order lines; field names not listed leave the widget
	 * untouched.
	 */
	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS,
			int pRowCDS_Position) {
        int lColor;
		// Every row needs a LEVEL: 0 for an article, 1 for an under-family header, 2 for a family
		// header.
		int lLevel = pRowCDS.fieldByName("LEVEL").asInteger();

		switch (pFieldName) {
			case "llTitle" :
				// Articles have no title bar. Headers get one whose color and height come from the
				// under-family or family settings. A LEVEL above 2 keeps color 0 and height 0, so
				// its bar takes no space.
				if (lLevel == 0) {
					pWidget.setVisibility(View.GONE);
				} else {
					int lBackgroundColor = 0;
					int lHight = 0;
                    int lTitleVisibility = View.VISIBLE;
                    if (lLevel == 1) {
                        lBackgroundColor = Utils.getPrefColor(_myContext, R.string.pref_ColorUnderFamily_Key, _myContextND2.get_ResDefaultColorOrderUnderFamily());
                        lHight = (int) _myRes.getDimension(R.dimen.order_under_family);
                    } else if (lLevel == 2) {
						lTitleVisibility = View.VISIBLE;
                        lBackgroundColor = Utils.getPrefColor(_myContext, R.string.pref_ColorFamily_Key, _myContextND2.get_ResDefaultColorOrderFamily());
                        lHight = (int) _myRes.getDimension(R.dimen.order_family);
					}
					pWidget.setVisibility(lTitleVisibility);
					pWidget.setBackgroundColor(lBackgroundColor);
					LinearLayout.LayoutParams	lParamsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lHight);
					pWidget.setLayoutParams(lParamsTitle);

					// Clicking the title only redraws the list; folding is wired to the indicator
					// and the designation in ManageWidgetOnCreateRow.
					pWidget.setOnClickListener(new OnClickListener(pRow) {
                        @Override
                        protected void onClick(View pView, View pRow) {
                            notifyDataSetChanged();
                        }
					});
				}
				break;

            case "ll_Details":
                if (lLevel == 0) {

                    String lType = pRowCDS.fieldByName("TYPE").asString();
                    // Each article TYPE has its own preference color with a theme default; an
                    // unknown type gets color 0, a fully transparent background.
                    switch (lType) {
                        case "TELEVENTE" :
                            lColor = Utils.getPrefColor(_myContext, R.string.pref_ColorTelevente_Key, _myContextND2.get_ResDefaultColorArtTelevente());
                            break;
                        case "RESERVATION":
                            lColor = Utils.getPrefColor(_myContext, R.string.pref_ColorReservation_Key, _myContextND2.get_ResDefaultColorArtCusRes());
                            break;
                        case "GROUPRESERVATION":
                            lColor = Utils.getPrefColor(_myContext, R.string.pref_ColorReservationGroup_Key, _myContextND2.get_ResDefaultColorArtGroupRes());
                            break;
                        case "ESTIMATION":
                            lColor = Utils.getPrefColor(_myContext, R.string.pref_ColorEstimation_Key, _myContextND2.get_ResDefaultColorArtCusEst());
                            break;
                        case "GROUPESTIMATION":
                            lColor = Utils.getPrefColor(_myContext, R.string.pref_ColorEstimationGroup_Key, _myContextND2.get_ResDefaultColorArtGroupEst());
                            break;
                        case "PROMOTION":
                            lColor = Utils.getPrefColor(_myContext, R.string.pref_ColorPromotion_Key, _myContextND2.get_ResDefaultColorArtCusProm());
                            break;
                        case "GROUPPROMOTION":
                            lColor = Utils.getPrefColor(_myContext, R.string.pref_ColorPromotionGroup_Key, _myContextND2.get_ResDefaultColorArtGroupProm());
                            break;
                        case "ARTICLE":
                            lColor = Utils.getPrefColor(_myContext, R.string.pref_ColorArticle_Key, _myContextND2.get_ResDefaultColorArtArticle());
                            break;
                        default:
                            lColor = 0;
                            break;
                    }
                    pWidget.setBackgroundColor(lColor);

                    // While an article search is active, the keyword is highlighted in the
                    // designation and article number, which are found by tag inside the details
                    // block. A missing tag yields null, which colorTextSelection skips.
                    if (_myIsSearchArticle)
                    {
                        TextView lTvDesignation = (TextView) pWidget.findViewWithTag("ARTICLEDESIGNATION");
                        colorTextSelection(lTvDesignation);
                        TextView lTvNoArticle = (TextView) pWidget.findViewWithTag("TELNOARTICLE");
                        colorTextSelection(lTvNoArticle);
                    }

                    pWidget.setVisibility(View.VISIBLE);
                } else {
                    pWidget.setVisibility(View.GONE);
                }
                break;

			case "ll_MarginLeftUnderFamily":
				// Only under-family rows are indented.
				pWidget.setVisibility((lLevel == 1 ? View.VISIBLE : View.GONE));
				break;

			case "INDICATOR":
                pWidget.setBackgroundResource(pRowCDS.fieldByName("EXPANDED").asBool() ? R.drawable.ic_navigation_expand : R.drawable.ic_navigation_collapse);
                break;
            case "IconCart":
                // Order lines are only looked up while their dataset is in BROWSE state; in any
                // other state the icon is left as it is.
                if (_myDMOrderEntry.myCDS_OrderLine.getState() == ClientDataSet.CDS_State.BROWSE) {
                    // A cart icon means an order line already exists for this TYPE and article
                    // number. Otherwise a warning icon flags an article in stock mode 1 with no
                    // available stock, for example STOSTOCKDISPO 0 or -2.
                    if (_myDMOrderEntry.myCDS_OrderLine.locate(new String[]{"ODLPTUTILISATEURSAFRAN", "ODLNOARTICLE"}, new String[]{pRowCDS.fieldByName("TYPE").asString(), pRowCDS.fieldByName("TELNOARTICLE").asString()} )) {
                        pWidget.setBackgroundResource(R.drawable.ic_action_panier);
                        pWidget.setVisibility(View.VISIBLE);
                    } else {
                        //En rupture de stock
                        if (pRowCDS.fieldByName("ARTSTOCKMODE").asInteger() == 1 && pRowCDS.fieldByName("STOSTOCKDISPO").asFloat() <= 0) {
                            pWidget.setVisibility(View.VISIBLE);
                            pWidget.setBackgroundResource(R.drawable.ic_action_warning);
                        } else {
                            pWidget.setVisibility(View.GONE);
                        }
                    }
                }
                break;

            case "QtyInCart":
                TextView lTVvQtyInCart = (TextView) pWidget;
                // Same lookup as the cart icon, with the key fields in the other order. INVISIBLE
                // rather than GONE keeps the badge's space in the row layout.
                if (_myDMOrderEntry.myCDS_OrderLine.getState() == ClientDataSet.CDS_State.BROWSE) {
                    String lTelNoArticle = pRowCDS.fieldByName("TELNOARTICLE").asString();
                    String lType = pRowCDS.fieldByName("TYPE").asString();
                    if (_myDMOrderEntry.myCDS_OrderLine.locate(new String[]{"ODLNOARTICLE", "ODLPTUTILISATEURSAFRAN"}, new String[]{lTelNoArticle, lType})) {
                        lTVvQtyInCart.setVisibility(View.VISIBLE);
                        // getTotalArticleQty sums from the order-line dataset's current row
                        // onward, so it runs right after locate.
                        lTVvQtyInCart.setText(getTotalArticleQty(lTelNoArticle, lType));
                    } else {
                        lTVvQtyInCart.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case "Designation" :
                TextView lTvDesignation = (TextView) pWidget;
                // Headers show their under-family or family label in its own text color; article
                // rows are not changed here.
                if (lLevel == 1) {
                    String lDes = pRowCDS.fieldByName("DESARTICLEUNDERFAMILY").asString();
                    lTvDesignation.setText(lDes);
                    lTvDesignation.setTextColor(Utils.getPrefColor(_myContext, R.string.pref_ColorUnderFamilyText_Key, R.color.text_underfamily));
                } else if (lLevel == 2) {
                    String lDes = pRowCDS.fieldByName("DESARTICLEFAMILY").asString();
                    lTvDesignation.setText(lDes);
                    lTvDesignation.setTextColor(Utils.getPrefColor(_myContext, R.string.pref_ColorFamilyText_Key, R.color.text_family));
                }
                break;
            case "PRICE":
                lTvDesignation = (TextView) pWidget;
                lTvDesignation.setTextColor(Utils.getPrefColor(_myContext, R.string.pref_ColorArticleText_Key, R.color.text_article));

                TextView lTvPrice = (TextView) pWidget;
                String lArticleType = pRowCDS.fieldByName("TYPE").asString();
                // The price is shown only when tariff calculation is on and the row's TYPE is
                // anything other than ARTICLE.
                if (ContextND2.getInstance(_myContext).myIsCalcTarifs) {
                    if (!lArticleType.equals("ARTICLE")) {
                        lTvPrice.setVisibility(View.VISIBLE);
                    } else {
                        lTvPrice.setVisibility(View.GONE);
                    }
                } else {
                    lTvPrice.setVisibility(View.GONE);
                }
                break;

            // These article fields only take the article text color.
            case "ARTICLEDESIGNATION":
            case "TELNOARTICLE":
            case"Separator":
            case "QUANTITY":
            case "TELQUANTITY0":
            case "TELQUANTITY1":
            case "TELQUANTITY2":
            case "TELQUANTITY3":
            case "TELQUANTITY4":
            case "TELQUANTITY5":
            case "TELQUANTITY6":
            case "TELQUANTITY7":
            case "TELQUANTITY8":
            case "CALCULATEDPRICEVALUE":
                lTvDesignation = (TextView) pWidget;
                lTvDesignation.setTextColor(Utils.getPrefColor(_myContext, R.string.pref_ColorArticleText_Key, R.color.text_article));
                break;

			default :

		}
	}

    /**
     * Runs when a row view is created, after the ancestor's handling, and attaches click behavior
     * by field name and widget class; the handlers read the dataset's current row when they fire.
     */
    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
        if (pWidget instanceof Button) {
            switch (pFieldName) {
                case "BtnArticleInfos" :

                    pWidget.setOnClickListener(new OnClickListener(pRow) {
                        @Override
                        protected void onClick(View lNoArticle, View pRow) {
                            if (_myContext instanceof Activity) {
                                Intent lIntent = new Intent(_myContext, Act_Article.class);
                                // Article number and designation come from the dataset's current
                                // row at click time, not from the view.
                                int lArticleID = _myClientDataSet.fieldByName("TELNOARTICLE").asInteger();
                                String lDesArticle = _myClientDataSet.fieldByName("ARTICLEDESIGNATION").asString();
                                Act_Article.DisplayArticleMode lMode = Act_Article.DisplayArticleMode.MODE_ORDER;
                                lIntent.putExtra(_myRes.getString(R.string.Extra_ArticleMode), lMode);
                                lIntent.putExtra(_myRes.getString(R.string.Extra_ArticleDesc), lDesArticle);
                                lIntent.putExtra(_myRes.getString(R.string.Extra_ArticleId), lArticleID);

                                _myContext.startActivity(lIntent);
                                Utils.startTransition(_myContext);
                            }
                        }
                    });
                    break;

                case "ROW_CLICK":
                    // Alpha 100 out of 255 makes the row's background partly transparent; the
                    // widget must have a background, since a null from getBackground would throw.
                    pWidget.getBackground().setAlpha(100);
                    pWidget.setOnClickListener(new OnClickListener(pRow) {
                        @Override
                        protected void onClick(View pView, View pRow) {

                            // Vérification si aucune tarification n'a été trouvé dans le catalogue de l'application
                            if ((_myDMOrderEntry.myCDS_OrderLine.getRowCount() == 0)
                                    && (_myDMOrderEntry.myCDS_Order.fieldByName("ORDNATURE").asInteger() >= 2)
                                    && (_myDMOrderEntry.myCDS_Order.fieldByName("ORDCUSCAT").asString().equals("DET"))) {

                                Toast.makeText(_myContext, R.string.Toast_ErrorTarif, Toast.LENGTH_SHORT).show();
                            }
                            // Sinon on affiche la fenêtre de saisie des Qty / Article
                            else {
                                displayDialogNumberEnty();
                            }
                        }
                    });
                    break;

                // Both the indicator button and a header's designation text toggle folding of the
                // dataset's current row, then redraw.
                case "INDICATOR" :
                    pWidget.setOnClickListener(new OnClickListener(pRow) {
                        @Override
                        protected void onClick(View pView, View pRow) {
                            collapseOrExpand();
                            notifyDataSetChanged();
                        }
                    });
                    break;

                default: break;
            }

            // Soit c'est un TextView
    } else if (pWidget instanceof TextView) {
        if (pFieldName.equals("Designation")) {
            pWidget.setOnClickListener(new OnClickListener(pRow) {
                @Override
                protected void onClick(View pView, View pRow) {
                    collapseOrExpand();
                    notifyDataSetChanged();
                }
            });
        }

            // Soit c'est un LinearLayout
        } else if (pWidget instanceof LinearLayout){
            if (pFieldName.equals("LLTVQteWithTags")) {
                ViewGroup llTags = (ViewGroup) pWidget;
                int lNbrPeriode = _myContextND2.myNbPeriodInOpe;
                // Shows the first myNbPeriodInOpe child views; that count must not exceed the
                // layout's child count, because getChildAt returns null past the end.
                for (int i = 0; i < lNbrPeriode; i++) {
                    llTags.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Counts LEVEL 0 rows across the whole dataset, including collapsed ones, and stops at the
     * second; the result is true for exactly one article.
     */
    private boolean isHasOneArticle() {
        boolean lHasOneArticle = false;
            int lNbrArticle = 0;
            for (Row row : _myClientDataSet) {
                int lLevel = row.fieldByName("LEVEL").asInteger();
                if (lLevel == 0) {
                    ++lNbrArticle;
                    if (lNbrArticle > 1) {
                        break;
                    }
                }
            }
        lHasOneArticle = lNbrArticle == 1;
        return lHasOneArticle;
    }

    /**
     * Prices the dataset's current row, then opens the quantity entry dialog for it.
     */
    private void displayDialogNumberEnty() {
        if (_myContext instanceof Activity) {
            // On calcule le prix de l'article
            _myDMOrderEntry.calculatePriceCatalog(_myClientDataSet.getPosition());
            // Read right after calculatePriceCatalog for the same position.
            float lUnitPrice = _myClientDataSet.fieldByName("CALCULATEDPRICEVALUE").asFloat();
            // Si le prix calculé est 0 on prévient l'utilisateur
            if ((lUnitPrice == 0) && (!_myContextND2.myIsAutorisedArticleNotTarif)) {
                Utils.ShowMessage(_myContext, R.string.alert_ArtNotTarif, R.string.alert_ArtNotTarif_msg);
                _myDMOrderEntry.myCDS_OrderLine.Cancel();
            } else {
                int lNoArticle = _myClientDataSet.fieldByName("TELNOARTICLE").asInteger();
                Bundle lArgs = new Bundle();
                lArgs.putInt(_myRes.getString(R.string.Extra_DialogCart_NoArticle), lNoArticle);
                lArgs.putFloat(_myRes.getString(R.string.Extra_DialogCart_UnitPrice), lUnitPrice);
                lArgs.putString(_myRes.getString(R.string.Extra_DialogCart_DesArticle), _myClientDataSet.fieldByName("ARTICLEDESIGNATION").asString());
                // This is the raw dataset position, not the list index.
                lArgs.putInt(_myRes.getString(R.string.Extra_DialogCart_CDSPosition), _myClientDataSet.getPosition());
                _myAct_OrderEntry.showDialogNumberEntry(lArgs);
            }
        }
    }

    /**
     * Latest refresh task; refreshAdapter replaces it and getRefreshAsynTask exposes it.
     */
    protected RefreshAsyncTask myRefreshAsyncTask;
    /**
     * Cancels a running refresh and load-more before starting a new refresh. A cancelled load-more
     * clears its reference only in onCancelled, and the new refresh's background loop waits for
     * that.
     */
    public void refreshAdapter() {
        if (myRefreshAsyncTask != null && !myRefreshAsyncTask.isCancelled()) {
            myRefreshAsyncTask.cancel(true);
        }
        if (_myLoadMoreAsyncTask != null && !_myLoadMoreAsyncTask.isCancelled()){
            _myLoadMoreAsyncTask.cancel(true);
        }
        myRefreshAsyncTask = new RefreshAsyncTask();
        myRefreshAsyncTask.execute();
    }

    public RefreshAsyncTask getRefreshAsynTask() {
        return myRefreshAsyncTask;
    }

    /**
     * Makes every dataset row visible again but leaves the collapse list and EXPANDED flags as
     * they are.
     */
    public void clearFilterArticle()  {
        clearStack();
    }

    /**
     * Rebuilds the visible list as every position from 0 to size-1; for 3 rows it becomes [0, 1,
     * 2].
     */
    private void clearStack() {
        _myListOfCDSPos.clear();
        int lSize = _myClientDataSet.size();
        for (int i = 0; i < lSize; i++) {
            _myListOfCDSPos.add(i);
        }
    }

    /**
     * Resets only when pNewSearch is false. clearStack runs first, so clearCollapse finds every
     * position already visible; it then only sets EXPANDED back to true on headers and empties the
     * collapse list.
     */
    public void clearFamilyFilter(boolean pNewSearch) {
        if (!pNewSearch) {
            _myIsSearchFamily = false;
            clearStack();
            clearCollapse();
        }
    }

    /**
     * Resets all search flags and the left menu's hidden rows, then shows every row expanded, as
     * clearFamilyFilter does.
     */
    public void clearArticleCategoryTypeFilter()  {
        _myIsSearchFamily = false;
        _myIsSearchArticle = false;
        _myFrag_OrderleftMenu.clearListOfHiddenRows();
        _myIsCategoryTypeSelected = false;
        clearStack();
        clearCollapse();
    }

    public boolean isSearchFamily() {
        return _myIsSearchFamily;
    }

    public void setIsSearchFamily(boolean pIsSearchFamily) {
        this._myIsSearchFamily = pIsSearchFamily;
    }

    public boolean isSearchArticle() {
        return _myIsSearchArticle;
    }

    public void setIsSearchArticle(boolean pIsSearchArticle) {
        this._myIsSearchArticle = pIsSearchArticle;
    }

    public boolean isIsCategoryTypeSelected() {
        return _myIsCategoryTypeSelected;
    }

    public void setIsCategoryTypeSelected(boolean pIsCategoryTypeSelected) {
        this._myIsCategoryTypeSelected = pIsCategoryTypeSelected;
    }

    /**
     * Highlights, in the theme's fillColor, the first case-insensitive match in pTV of each
     * space-separated word of the search keyword. Nothing happens when the keyword or the view is
     * null.
     */
    private void colorTextSelection(TextView pTV) {
        String lFullFilter = _myFilter.getSearchKeyword();
        if ((lFullFilter != null) && (pTV != null)) {
            Resources lRes = _myContext.getResources();
            CharSequence lTxtValue = pTV.getText();
            SpannableString ltextColored = new SpannableString(lTxtValue);
            // Splitting on single spaces yields empty words for an empty keyword or for doubled
            // spaces; an empty word colors the whole text black instead of marking a match.
            final String[] lFilters = lFullFilter.split(" ");
            for (String lFilter : lFilters) {
                if (lFilter != null) {
                    if (lFilter.equals("")) {
                        ltextColored.setSpan(new ForegroundColorSpan(lRes.getColor(R.color.Black)), 0, lTxtValue.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        // Only the first occurrence is colored: for text "Pomme rouge" and word
                        // "ROUGE", the match starts at 6 and the span covers 6 to 11.
                        int lIndexStart = StringUtils.indexOfIgnoreCase(lTxtValue, lFilter);
                        if (lIndexStart != -1) {
                            int lIndexEnd = lIndexStart + lFilter.length();
                            int lTheme = _myContextND2.myAppTheme;
                            int lTextColor = Utils.getAttrForTheme(_myContext, lTheme, R.attr.fillColor);
                            ltextColored.setSpan(new ForegroundColorSpan(lTextColor), lIndexStart, lIndexEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
            pTV.setText(ltextColored);
        }
    }

    /**
     * Methode qui retourne la différence entre le nombre d'élément caché si la catégorie est déréplié et la quantité d'élément caché si la catégorie est replié.
     */
    public int getDiffCount(int pPosition) {
        // pPosition must be a valid list index; the range check guards the resulting dataset
        // position, not pPosition.
        int lCdsPos = getPositionInCDS(pPosition);
        if (lCdsPos >= 0 && lCdsPos < _myClientDataSet.size()) {
            Row lRow = _myClientDataSet.get(lCdsPos);
            int lLevel = lRow.fieldByName("LEVEL").asInteger();
            boolean lIsExpanded = lRow.fieldByName("EXPANDED").asBool();
            // Only a collapsed header has hidden rows; articles and expanded headers give 0.
            if (lLevel != 0 && !lIsExpanded) {
                int i = _myListOfPosCollapse.size();
                // Scans the collapse list backwards for the last entry at or before the header,
                // then subtracts how many entries lie from there to the end. With collapsed [3, 4,
                // 5, 6], a header at 3 and NBARTICLES 5, the scan stops at index 0 and returns 5 -
                // 4 = 1.
                while (--i >= 0) {
                    int lPos = _myListOfPosCollapse.get(i);
                    if (lPos <= lCdsPos) {
                        return lRow.fieldByName("NBARTICLES").asInteger() - (_myListOfPosCollapse.size() - i);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Sums the quantities of the order lines matching the article number and TYPE, in units or
     * packages depending on the unit-entry setting. The sum is formatted with the preferred number
     * of decimals.
     */
    private String getTotalArticleQty(String pTelNoArticle, String pType) {
        String lFieldName;
        if (_myContextND2.myIsQteEntryInUnit) {
            lFieldName = "ODLQUANTITYORDER";
        } else {
            lFieldName = "QteEmbArticle";
        }
        float lFloatValue = 0f;
        // Walks from the order-line cursor's current row to the end and leaves the cursor after
        // the last row; rows before the current one are not counted.
        while (!_myDMOrderEntry.myCDS_OrderLine.isAfterLast) {
            if (pTelNoArticle.equals(_myDMOrderEntry.myCDS_OrderLine.fieldByName("ODLNOARTICLE").asString()) && pType.equals(_myDMOrderEntry.myCDS_OrderLine.fieldByName("ODLPTUTILISATEURSAFRAN").asString())) {
                lFloatValue += _myDMOrderEntry.myCDS_OrderLine.fieldByName(lFieldName).asFloat();
            }
            _myDMOrderEntry.myCDS_OrderLine.nextRow();
        }
        return Utils.formatFloat(lFloatValue, PreferenceUtils.getQtyFloatNumber(_myContext));
    }

	/**
	 * Only visible positions are counted, so collapsed rows and rows not yet mapped are left out.
	 */
	@Override
	public int getCount() {
		return _myListOfCDSPos.size();
	}

	@Override
	public Object getItem(int position) {
		// Moves the dataset cursor to the mapped row and returns the dataset itself, or null if
		// the move fails, so callers read fields from the cursor.
		int lNewPosition = _myListOfCDSPos.get(position);
		return (_myClientDataSet.moveTo(lNewPosition) ? _myClientDataSet : null);
	}

	public int getPositionInCDS(int pPosition) {
		return _myListOfCDSPos.get(pPosition);
	}

	/**
	 * Reverse mapping from the cursor's dataset position to the list index; gives -1 when the
	 * current row is hidden.
	 */
	protected int getCDSPosition() {
		// Il faut renvoyer la position dans la listOfPos
		return _myListOfCDSPos.indexOf(_myClientDataSet.getPosition());
	}

	/**
	 * Highest dataset position already placed in either list, or -1 when both are empty; since
	 * both lists are ascending, their last entries are their maxima. initListOfMoreCDSPos starts
	 * mapping new rows just after this position.
	 */
	private int getLastCDSPos() {
		int lLastPos = -1;
		int lSize = _myListOfCDSPos.size();
		if (lSize > 0) {
			lLastPos = _myListOfCDSPos.get(lSize - 1);
		}
		lSize = _myListOfPosCollapse.size();
		if (lSize > 0) {
			int lPos = _myListOfPosCollapse.get(lSize - 1);
			if (lPos > lLastPos) {
				lLastPos = lPos;
			}
		}
		return lLastPos;
	}

	/**
	 * Full reset for a freshly loaded dataset: every row becomes visible and nothing stays
	 * collapsed. EXPANDED flags are not touched.
	 */
	public void initListOfCDSPos() {
		_myListOfCDSPos.clear();
		_myListOfPosCollapse.clear();
		int lSize = _myClientDataSet.size();
		for (int i = 0; i < lSize; i++) {
			_myListOfCDSPos.add(i);
		}
	}

    /**
     * After more rows are appended, decides whether the first new rows continue a collapsed group
     * and must stay hidden, and makes the rest visible.
     */
    public void initListOfMoreCDSPos() {
        String lTempFamily = null;
        String lFamily = null;
        String lUnderFamily = null;
        // Walks the collapse list backwards. The first under-family header met gives the family
        // and under-family codes, and a later row of another family ends the walk. A family header
        // ends it too, keeping the family code only on a match.
        int i = _myListOfPosCollapse.size();
        while (--i >= 0) {
            int lPos = _myListOfPosCollapse.get(i);
            Row lRow = _myClientDataSet.get(lPos);
            int lLevel = lRow.fieldByName("LEVEL").asInteger();
            if (lLevel == 2) {
                // The family code is kept only when an under-family header of that same family was
                // met first. Otherwise lFamily stays null, and only the under-family code, if any,
                // is used.
                if (lTempFamily == null || lTempFamily.equals(lRow.fieldByName("CODEARTICLEFAMILY").asString())) {
                    lFamily = lTempFamily;
                }
                break;
            } else {
                if (lTempFamily == null) {
                    if (lLevel == 1) {
                        lTempFamily = lRow.fieldByName("CODEARTICLEFAMILY").asString();
                        lUnderFamily = lRow.fieldByName("CODEARTICLEUNDERFAMILY").asString();
                    }
                } else if (!lTempFamily.equals(lRow.fieldByName("CODEARTICLEFAMILY").asString())) {
                    break;
                }
            }
        }

        // New rows begin just after the highest position already mapped.
        int lPos = getLastCDSPos() + 1;
        int lSize = _myClientDataSet.size();
        if (lFamily != null || lUnderFamily != null) {
            boolean lNeedToBeCollapsed = true;
            Row lRow;
            // Rows matching the family code, or the under-family code when no family is known,
            // join the collapse list until the first row that does not match. For example, with
            // family F collapsed, new rows F, F, G put the two F rows in the collapse list and G
            // onward in the visible list.
            while (lPos < lSize && lNeedToBeCollapsed) {
                lRow = _myClientDataSet.get(lPos);
                String lCurrentFamily = lRow.fieldByName("CODEARTICLEFAMILY").asString();
                String lCurrentUnderFamily = lRow.fieldByName("CODEARTICLEUNDERFAMILY").asString();
                if (lFamily != null) {
                    lNeedToBeCollapsed = lFamily.equals(lCurrentFamily);
                } else {
                    lNeedToBeCollapsed = lUnderFamily.equals(lCurrentUnderFamily);
                }
                if (lNeedToBeCollapsed) {
                    _myListOfPosCollapse.add(lPos);
                    lPos++;
                }
            }
        }
        // All remaining rows are appended as visible, in dataset order.
        while (lPos < lSize) {
            _myListOfCDSPos.add(lPos);
            lPos++;
        }
    }

	/**
	 * Toggles EXPANDED on the dataset's current row and moves the rows under it between the
	 * visible and collapse lists. The cursor must be on the clicked row when this is called, and
	 * it is moved while scanning.
	 */
	void collapseOrExpand() {
		// Holds the old EXPANDED value: true means the row was expanded and is now being
		// collapsed.
		boolean lIsCollapes = _myClientDataSet.fieldByName("EXPANDED").asBool();
		_myClientDataSet.Edit();
		_myClientDataSet.fieldByName("EXPANDED").set_BoolValue(!lIsCollapes);
		_myClientDataSet.Post();

		int lLevelClick = _myClientDataSet.fieldByName("LEVEL").asInteger();
		String lCodeUnderFamilyClick = _myClientDataSet.fieldByName("CODEARTICLEUNDERFAMILY").asString();
		String lCodeFamilyClick = _myClientDataSet.fieldByName("CODEARTICLEFAMILY").asString();
		int lCdsPosClick = _myClientDataSet.getPosition();

		if (lIsCollapes) {

			// On l'ajoute dans la ListPosCollapse à l'endroit où il faudra
			int lIdxToAdd = 0;
			// Counts the entries below the clicked position, which gives the slot that keeps the
			// collapse list ascending.
			for (int lPos : _myListOfPosCollapse) {
				if (lPos < lCdsPosClick) {
					lIdxToAdd++;
				} else {
					break;
				}
			}

			// Scanning starts at the visible row just after the clicked header.
			int i = _myListOfCDSPos.indexOf(lCdsPosClick) + 1;
			int lMax = _myListOfCDSPos.size();

			if (lIdxToAdd > _myListOfPosCollapse.size()) {
				_myListOfPosCollapse.add(_myListOfPosCollapse.size(), lCdsPosClick);
			} else {
				_myListOfPosCollapse.add(lIdxToAdd, lCdsPosClick);
			}
			lIdxToAdd++;

			// Under-family: following visible rows with the same under-family code are hidden and
			// inserted after the header in the collapse list. The scan stops at the first row of
			// another under-family.
			if (lLevelClick == 1) {
				while (i < lMax) {
					int lPosInCDS = _myListOfCDSPos.get(i);
					_myClientDataSet.moveTo(lPosInCDS);
					String lCodeUnderFamily = _myClientDataSet.fieldByName("CODEARTICLEUNDERFAMILY").asString();
					if (lCodeUnderFamilyClick.equals(lCodeUnderFamily)) {
						// Removing at i shifts the next row into slot i, so i stays put and lMax
						// shrinks instead.
						_myListOfCDSPos.remove(i);
						lMax--;
						if (lIdxToAdd > _myListOfPosCollapse.size()) {
							_myListOfPosCollapse.add(_myListOfPosCollapse.size(), lPosInCDS);
						} else {
							_myListOfPosCollapse.add(lIdxToAdd, lPosInCDS);
						}
						lIdxToAdd++;
					} else {
						break;
					}
				}
			} else if (lLevelClick == 2) {
				// Family: following visible rows of the same family, both under-family headers and
				// articles, are hidden. Articles of an under-family that is already collapsed are
				// not visible, so this scan skips them and they stay in the collapse list.
				while (i < lMax) {
					int lPosInCDS = _myListOfCDSPos.get(i);
					_myClientDataSet.moveTo(lPosInCDS);
					String lCodeFamily = _myClientDataSet.fieldByName("CODEARTICLEFAMILY").asString();
					if (lCodeFamilyClick.equals(lCodeFamily)) {
						_myListOfCDSPos.remove(i);
						lMax--;
						// A position already in the collapse list is not added twice. Otherwise
						// lIdxToAdd first moves past smaller entries, such as articles of an
						// already collapsed under-family, to keep the list ascending.
						if (!_myListOfPosCollapse.contains(lPosInCDS)) {
							while (lIdxToAdd < _myListOfPosCollapse.size()) {
								if (_myListOfPosCollapse.get(lIdxToAdd) < lPosInCDS) {
									lIdxToAdd++;
								} else {
									break;
								}
							}
							if (lIdxToAdd > _myListOfPosCollapse.size()) {
								_myListOfPosCollapse.add(_myListOfPosCollapse.size(), lPosInCDS);
							} else {
								_myListOfPosCollapse.add(lIdxToAdd, lPosInCDS);
							}
						}
						lIdxToAdd++;
					} else {
						break;
					}
				}
			}
		} else {
			// Under-family expand: starting from the header's own entry in the collapse list, each
			// consecutive entry with the same under-family code is removed. Articles among them
			// are reinserted into the visible list just after the header, in order.
			if (lLevelClick == 1) {
				// On va itérer sur la listePosCollapse pour ajouter à notre List les position de celle ci

				int lPosToAddEltExpand = _myListOfCDSPos.indexOf(lCdsPosClick) + 1;
				int lSize = _myListOfPosCollapse.size();
				int lPosStart = _myListOfPosCollapse.indexOf(lCdsPosClick);
				String lUnderFamilyClick = _myClientDataSet.fieldByName("CODEARTICLEUNDERFAMILY").asString();
				// If the header is not in the collapse list, indexOf gives -1 and the loop body
				// never runs.
				for (int i = lPosStart; i >= 0 && i < lSize; i++)
				{
					int lPosInCDS = _myListOfPosCollapse.get(i);
					_myClientDataSet.moveTo(lPosInCDS);
					String lCodeUnderFamilyEltPos = _myClientDataSet.fieldByName("CODEARTICLEUNDERFAMILY").asString();
					if (lUnderFamilyClick.equals(lCodeUnderFamilyEltPos)) {
                        int lLevelCurrentElt = _myClientDataSet.fieldByName("LEVEL").asInteger();
						if (lLevelCurrentElt == 0) {
                            _myListOfCDSPos.add(lPosToAddEltExpand, lPosInCDS);
                            lPosToAddEltExpand++;
                        }
						// The header's own entry is removed as well, but it is not reinserted,
						// since it never left the visible list.
						_myListOfPosCollapse.remove(i);
                        lSize--;
                        // Stepping i back after the removal keeps the scan on the entry shifted
                        // into slot i.
                        i--;
                    } else {
						break;
					}
				}
				// On remet la position du cds sur la catégorie cliquée
				_myClientDataSet.moveTo(lCdsPosClick);
            } else if (lLevelClick == 2) {
                // Family expand: each consecutive collapsed entry of the family is released, and
                // both under-family headers and articles become visible again.
                int lPosToAddEltExpand = _myListOfCDSPos.indexOf(lCdsPosClick) + 1;
                int lSize = _myListOfPosCollapse.size();
                int lPosStart = _myListOfPosCollapse.indexOf(lCdsPosClick);
                String lFamilyClick = _myClientDataSet.fieldByName("CODEARTICLEFAMILY").asString();
                for (int i = lPosStart; i >= 0 && i < lSize; i++) {
                    int lPosInCDS = _myListOfPosCollapse.get(i);
                    _myClientDataSet.moveTo(lPosInCDS);
                    String lCodeFamilyEltPos = _myClientDataSet.fieldByName("CODEARTICLEFAMILY").asString();
                    if (lFamilyClick.equals(lCodeFamilyEltPos)) {
                        int lLevelCurrentElt = _myClientDataSet.fieldByName("LEVEL").asInteger();
                        // Everything except the family header itself is reinserted. Each
                        // under-family header gets EXPANDED true, so its articles are shown even
                        // if it had been collapsed on its own before.
                        if (lLevelCurrentElt != 2) {
                            _myListOfCDSPos.add(lPosToAddEltExpand, lPosInCDS);
                            lPosToAddEltExpand++;
                            // Met le EXPANDED à TRUE des UNDERFAMILY ajoutés dans la liste
                            if (lLevelCurrentElt == 1) {
                                _myClientDataSet.Edit();
                                _myClientDataSet.fieldByName("EXPANDED").set_BoolValue(true);
                                _myClientDataSet.Post();
                            }
                        }
                        _myListOfPosCollapse.remove(i);
                        lSize--;
                        i--;
                    } else {
                        break;
                    }
                }
                // On remet la position du cds sur la catégorie cliquée
                _myClientDataSet.moveTo(lCdsPosClick);
            }
        }
	}

	/**
	 * Expands everything. It sets EXPANDED to true on each collapsed header, reinserts at its
	 * ascending slot each collapsed position missing from the visible list, then empties the
	 * collapse list. When that list was not empty, the cursor ends on its last row.
	 */
	private void clearCollapse(){
		int lIdxToAdd = 0;
		for (Integer lPosInCDS : _myListOfPosCollapse) {
			_myClientDataSet.moveTo(lPosInCDS);
            int lLevel = _myClientDataSet.fieldByName("LEVEL").asInteger();
            if (lLevel != 0) {
                _myClientDataSet.Edit();
                _myClientDataSet.fieldByName("EXPANDED").set_BoolValue(true);
                _myClientDataSet.Post();
            }
			if (!_myListOfCDSPos.contains(lPosInCDS)) {
				int lSizeEltVisible = _myListOfCDSPos.size();
				// lIdxToAdd only moves forward across iterations, which works because the collapse
				// list is ascending. For example, visible [0, 5] and collapsed [1, 2] give [0, 1,
				// 2, 5].
				while (lIdxToAdd < lSizeEltVisible) {
					int lPosInCDS_ListCDSPos = _myListOfCDSPos.get(lIdxToAdd);
					if (lPosInCDS_ListCDSPos < lPosInCDS) {
						lIdxToAdd++;
					} else {
						break;
					}
				}
                _myListOfCDSPos.add(lIdxToAdd, lPosInCDS);
			}

        }
		_myListOfPosCollapse.clear();
    }

	/**
	 * Returns the live visible-position list, not a copy, so changes made by the caller alter what
	 * the adapter shows.
	 */
	public ArrayList<Integer> getLastPosList() {
		return _myListOfCDSPos;
	}

	/**
	 * Delegates pricing of the dataset row at lPos to the order data module.
	 */
	public void calculateCostPrice(int lPos) {
		_myDMOrderEntry.calculatePriceCatalog(lPos);
	}

	public boolean isRefreshing() {
		return _myIsRefreshing;
	}

	/**
	 * Reloads the catalog. The wait indicator is shown on the UI thread, then the dataset is
	 * reactivated in the background with the activity's filter and the catalog filter. The
	 * position lists are rebuilt on the UI thread afterwards.
	 */
	public class RefreshAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			_myIsRefreshing = true;
			_mySyncCatalog.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// On attend la fin du load more avant d'ouvrir le catalogue
			while (_myLoadMoreAsyncTask != null) {}
			String lFilter = _myAct_OrderEntry.giveFilter();
			_myDMOrderEntry.activateCdsCatalog(lFilter, _myFilter);
			return null;
		}

        @Override
		protected void onPostExecute(Void pResult) {
			super.onPostExecute(pResult);
            // Positions must be rebuilt before notifyDataSetChanged, because getCount and getItem
            // read a position list sized from the old dataset.
            initListOfCDSPos();
            notifyDataSetChanged();
            _myAct_OrderEntry.getFragCentreMenu().moveListToTheFirstItem();
            _myAct_OrderEntry.displayPeriodeNumber();
			_mySyncCatalog.setVisibility(View.INVISIBLE);
			// With exactly one article, the quantity dialog opens straight away; moveToLast puts
			// the cursor on that article, since header rows come before their articles.
			if (isHasOneArticle()) {
				_myClientDataSet.moveToLast();
				displayDialogNumberEnty();
			}
			_myIsRefreshing = false;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Only the flag is reset here, since onPostExecute is skipped for a cancelled task.
			_myIsRefreshing = false;
        }
    }

    /**
     * Appends more catalog rows: params[0] is passed to activateMore, and the result is the number
     * of rows added.
     */
    public class LoadMoreAsyncTask extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Registering itself here lets a refresh wait for it and lets refreshAdapter cancel
            // it.
            _myLoadMoreAsyncTask = this;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int lSize = _myClientDataSet.size();
            String lFilterForCatalog = _myAct_OrderEntry.giveFilter();
            _myDMOrderEntry.activateMore(lFilterForCatalog, _myFilter, lSize, params[0]);
            // Difference in dataset size before and after the load; 40 rows growing to 60 gives
            // 20.
            return _myClientDataSet.size() - lSize;
        }

        @Override
        protected void onPostExecute(Integer pResult) {
            super.onPostExecute(pResult);
            // Maps only the new rows and keeps the current visibility and collapse state.
            initListOfMoreCDSPos();
            notifyDataSetChanged();
            // Clearing the reference releases any refresh waiting in its background loop.
            _myLoadMoreAsyncTask = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            _myLoadMoreAsyncTask = null;
        }


    }
}
