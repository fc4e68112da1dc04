/*
 * Adapts a data set of order-entry rows to the centre list of Act_OrderEntry, where LEVEL 0 rows
 * are detail rows and LEVEL 1 and 2 rows are group headers. List positions never index the data
 * set directly: visibleRows maps each position to a record index, and toggleExpanded moves the
 * record indices of a collapsed group into expandedPositions and back. bindView styles each tagged
 * child view from its record and the shared order model, getView requests more rows at the last
 * position, and openEntry gathers an article's price and packaging for the footer dialog.
 * visibleRows covers only the records present when reloadRows last ran, and refreshAsync replaces
 * any running load.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.fendato.android.fragments.Frag_OrderCenterMenu;
import fr.fendato.android.fragments.Frag_OrderLeftMenu;
import fr.fendato.android.nd2.Act_OrderEntry;

import java.util.ArrayList;

/**
 * dataSet and context come from BaseListAdapter; dataSet is a single cursor, so getItem,
 * toggleExpanded, bindView and openEntry all move or read its current record.
 */
public final class OrderLineAdapter extends BaseListAdapter {

    /**
     * Set to 0 in the static block at the end of the class.
     */
    public static final int DEFAULT_VIEW_TYPE;
    /**
     * Read by getView through centerMenu.adapter; while it is true, reaching the last position
     * starts no new load.
     */
    public boolean loadingMore;
    public boolean pendingRefresh;
    public final SessionManager appConfig;
    public final OrderArticleSearch orderContext;
    public final Act_OrderEntry entryActivity;
    public final Frag_OrderCenterMenu centerMenu;
    public final OrderArticleSearch orderModel;
    /**
     * Holds the search text that highlightSearch splits into words.
     */
    public final SearchCriteria filterState;
    public final View footerView;
    public final String secondaryLabel;
    public final String primaryLabel;
    public final String subGroupKey;
    public final String groupKey;
    /**
     * volatile, so a value written on another thread is seen by refreshAsync, which cancels it
     * before starting a new refresh.
     */
    public volatile LoadMoreTask countTask;
    // The centre list's refresh hand-back (Frag_OrderCenterMenu gives an OrderRowListener).
    public Runnable rowListener;
    /**
     * Latest refresh task; refreshAsync cancels it before replacing it.
     */
    public LoadTask2 refreshTask;
    public final Resources resources;
    public final Frag_OrderLeftMenu leftMenu;
    /**
     * Maps each list position to a data-set record index as a boxed Integer; its size is what
     * getCount reports.
     */
    public final ArrayList visibleRows;
    /**
     * When true, bindView colours the search words in level-0 rows.
     */
    public boolean searchActive;

    /**
     * Record indices, kept in ascending order, of rows hidden by toggleExpanded, plus each
     * collapsed header itself; the header's entry marks where its hidden rows start when the group
     * is expanded again.
     */
    public ArrayList         expandedPositions = new ArrayList();

    public OrderLineAdapter(Frag_OrderCenterMenu centerMenu, FragmentActivity activity, ClientDataSet dataTable, String[] requestedColumns,
                          SearchCriteria filterState, OrderArticleSearch orderContext) {
        super(activity, 2131624362, 0, dataTable, requestedColumns);
        this.centerMenu = centerMenu;
        this.resources = activity.getResources();
        this.orderContext = orderContext;
        this.appConfig = SessionManager.getInstance(this.context);
        // context is cast to Act_OrderEntry here and activity again below, so any other activity
        // fails with ClassCastException.
        this.leftMenu = (Frag_OrderLeftMenu) ((Act_OrderEntry) this.context).getSupportFragmentManager()
                .findFragmentById(2131430251);
        this.visibleRows = new ArrayList();
        this.expandedPositions = new ArrayList();
        this.filterState = filterState;
        // Runs before entryActivity and the label keys are set, so it may only touch dataSet,
        // visibleRows and expandedPositions.
        reloadRows();

        this.entryActivity = (Act_OrderEntry) activity;
        // orderModel is the activity's order data, while orderContext is the object passed in;
        // openEntry reads prices and barcodes from both.
        this.orderModel = this.entryActivity.orderData;
        this.footerView = this.entryActivity.findViewById(2131429321);

        // These four strings are column names: groupKey and subGroupKey decide which rows a
        // collapse hides, primaryLabel and secondaryLabel give the header text for levels 1 and 2.
        groupKey = resources.getString(2132017161);
        subGroupKey = resources.getString(2132017160);
        primaryLabel = resources.getString(2132017163);
        secondaryLabel = resources.getString(2132017162);
    }

    @Override
    public final void bindView(View row, View rowView, String tag) {
        if (row instanceof Button) {
            if (tag.equals("ROW_CLICK")) {
                // Drawable alpha runs from 0 to 255, so 100 leaves the button background about 39%
                // opaque.
                row.getBackground().setAlpha(100);
                row.setOnClickListener(new ViewActionHandler(this, rowView, 7));
            } else if (tag.equals("INDICATOR")) {
                row.setOnClickListener(new ActionClickListener3(this, rowView, 5));
            }
        } else if (row instanceof ImageButton) {
            if (tag.equals("BtnArticleInfos")) {
                row.setOnClickListener(new ActionClickHandler(this, rowView, 5));
            }
        } else if (row instanceof TextView) {
            if (tag.equals("Designation")) {
                row.setOnClickListener(new InfoClickListener(this, rowView, 3));
            }
        } else if (row instanceof LinearLayout && tag.equals("LLTVQteWithTags")) {
            // Shows the first sellNbPeriod children, e.g. 3 shows children 0 to 2; the rest keep
            // their layout visibility. The count must not exceed the child count, because
            // getChildAt returns null past the end.
            int visibleColumns = this.appConfig.settings.sellNbPeriod;
            for (int i = 0; i < visibleColumns; i++) {
                ((ViewGroup) row).getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void bindView(View row, View rowView, String tag, CursorRecord dbRow, int position) {
        int d = dbRow.findField("LEVEL").getInt();
        Resources resources = this.resources;
        switch (tag) {
            case "IconCart":
                // Checked only in BROWSE state; in any other state the icon keeps whatever
                // visibility it had.
                if (this.orderModel.orderLines.state == EditMode.BROWSE) {
                    // The cart icon shows when an order line matches this row's TYPE and article
                    // number on both columns.
                    if (this.orderModel.orderLines.locate(
                            new String[]{"ODLPTUTILISATEURSAFRAN", "ODLNOARTICLE"},
                            new String[]{
                                    dbRow.findField("TYPE").getString(),
                                    dbRow.findField("TELNOARTICLE").getString()
                            })) {
                        row.setBackgroundResource(2131230990);
                        row.setVisibility(View.VISIBLE);
                    } else {
                        row.setVisibility(View.GONE);
                    }
                }
                break;
            case "INDICATOR":
                // EXPANDED picks which of two backgrounds the indicator shows.
                if (dbRow.findField("EXPANDED").getBoolean()) {
                    row.setBackgroundResource(2131231144);
                } else {
                    row.setBackgroundResource(2131231143);
                }
                break;
            case "PRICE":
                TextView tvColors = (TextView) row;
                tvColors.setTextColor(AppUtils.resolveColor(this.context,
                        2132020341, 2131100842));
                var odType = dbRow.findField("TYPE").getString();
                // The price shows only when calcTarif is on, the row type is not ARTICLE and the
                // device is a tablet; e.g. an ARTICLE row on a tablet hides it.
                if (SessionManager.getInstance(this.context).userParams.calcTarif) {
                    if (!odType.equals("ARTICLE")) {
                        tvColors.setVisibility(View.VISIBLE);
                    } else {
                        tvColors.setVisibility(View.GONE);
                    }
                } else {
                    tvColors.setVisibility(View.GONE);
                }
                // The column views show on a tablet only; a phone row keeps its "Designation" view.
                if (!StringUtils3.isTabletDevice(this.context)) {
                    tvColors.setVisibility(View.GONE);
                }
                break;
            case "ll_Details":
                // Only level-0 rows show the detail block, with a background chosen by the row
                // TYPE.
                if (d == 0) {
                    TextView topHeader = (TextView) row.findViewById(2131428236);
                    var filterText = dbRow.findField("FILTERDESIGNATION").getString();
                    int backgroundColor = 0;

                    switch (dbRow.findField("TYPE").getString()) {
                        case "TELEVENTE":

                            // Each colour is resolved from a theme attribute, falling back to one
                            // of three colours picked by which of two theme ids is active.
                            backgroundColor = AppUtils.resolveColor(this.context, 2132020383,
                                    appConfig.themeResId == 2132082707
                                            ? 2131099676
                                            : appConfig.themeResId == 2132082708
                                                    ? 2131099694
                                                    : 2131099712);
                            // With checkPreviousQuantity on, a row whose nine period quantities
                            // TELQUANTITY0 to TELQUANTITY8 add up to 0 but whose earlier quantity
                            // is above 0 gets another colour; e.g. all zeros with an earlier
                            // quantity of 2 switches it.
                            if (appConfig.settings.checkPreviousQuantity) {
                                double totalQty = 0;
                                for (int i = 0; i <= 8; i++) {
                                    totalQty += dbRow.findField("TELQUANTITY" + i).getDouble();
                                }
                                // isPrintingDisabled chooses which earlier-quantity column is
                                // compared.
                                String qtyBeforeField = appConfig.isPrintingDisabled
                                        ? "TELQUANTITYBEFORE"
                                        : "TELQTYPACKAGINGBEFORE";

                                if (totalQty == 0 &&
                                        dbRow.findField(qtyBeforeField).getDouble() > 0) {
                                    backgroundColor = AppUtils.resolveColor(this.context, 2132020350,
                                            net.sf.andpdf.pdfviewer.R.id.navigation_page_position_label);
                                }
                            }
                            // TELEVENTE and ARTICLE rows hide the top header; the other listed
                            // types show FILTERDESIGNATION in it.
                            topHeader.setVisibility(View.GONE);
                            break;

                        case "ARTICLE":

                            backgroundColor = AppUtils.resolveColor(this.context,
                                    2132020344,
                                    appConfig.themeResId == 2132082707
                                            ? 2131099669
                                            : appConfig.themeResId == 2132082708
                                                    ? 2131099687
                                                    : 2131099705);
                            topHeader.setVisibility(View.GONE);
                            break;

                        case "ESTIMATION":

                            backgroundColor = AppUtils.resolveColor(this.context, 2132020355,
                                    appConfig.themeResId == 2132082707
                                            ? 2131099670
                                            : appConfig.themeResId == 2132082708
                                                    ? 2131099688
                                                    : 2131099706);
                            topHeader.setVisibility(View.VISIBLE);
                            topHeader.setText(filterText);
                            break;

                        case "RESERVATION":

                            // RESERVATION takes its fallback from appConfig.getThemeColorRes()
                            // instead of the three-way theme test.
                            backgroundColor = AppUtils.resolveColor(this.context, 2132020377,
                                    appConfig.getThemeColorRes());
                            topHeader.setVisibility(View.VISIBLE);
                            topHeader.setText(filterText);
                            break;

                        case "PROMOTION":

                            backgroundColor = AppUtils.resolveColor(this.context, 2132020371,
                                    appConfig.themeResId == 2132082707
                                            ? 2131099671
                                            : appConfig.themeResId == 2132082708
                                                    ? 2131099689
                                                    : 2131099707);
                            topHeader.setVisibility(View.VISIBLE);
                            topHeader.setText(filterText);
                            break;

                        case "GROUPESTIMATION":

                            backgroundColor = AppUtils.resolveColor(this.context, 2132020352,
                                    appConfig.themeResId == 2132082707
                                            ? 2131099673
                                            : appConfig.themeResId == 2132082708
                                                    ? 2131099691
                                                    : 2131099709);
                            topHeader.setVisibility(View.VISIBLE);
                            topHeader.setText(filterText);
                            break;

                        case "GROUPPROMOTION":

                            backgroundColor = AppUtils.resolveColor(this.context, 2132020368,
                                    appConfig.themeResId == 2132082707
                                            ? 2131099674
                                            : appConfig.themeResId == 2132082708
                                                    ? 2131099692
                                                    : 2131099710);
                            topHeader.setVisibility(View.VISIBLE);
                            topHeader.setText(filterText);
                            break;

                        case "GROUPRESERVATION":

                            backgroundColor = AppUtils.resolveColor(this.context, 2132020374,
                                    appConfig.themeResId == 2132082707
                                            ? 2131099675
                                            : appConfig.themeResId == 2132082708
                                                    ? 2131099693
                                                    : 2131099711);
                            topHeader.setVisibility(View.VISIBLE);
                            topHeader.setText(filterText);
                            break;

                        default:
                            // Any other type leaves backgroundColor at 0, which as an Android
                            // colour int is fully transparent, and leaves topHeader as it was.
                            break;
                    }

                    row.setBackgroundColor(backgroundColor);

                    // While a search is active, the search words are coloured in the search
                    // designation and article-number views.
                    if (searchActive) {
                        highlightSearch((TextView) row
                                .findViewWithTag("Designation_Search"));
                        highlightSearch((TextView) row
                                .findViewWithTag("TELNOARTICLE"));
                    }

                    row.setVisibility(View.VISIBLE);
                } else {
                    row.setVisibility(View.GONE);
                }
                break;
            case "ll_MarginLeftUnderGroup":
                // The left margin view shows only under level-1 headers.
                if (d == 1) {
                    row.setVisibility(View.VISIBLE);
                } else {
                    row.setVisibility(View.GONE);
                }
                break;
            case "llTitle":
                // Header strip: hidden on level-0 rows; levels 1 and 2 get a level-specific colour
                // and a height in pixels from a dimension resource, and any other level gets
                // colour 0 and height 0.
                if (d == 0) {
                    row.setVisibility(View.GONE);
                } else {
                    int backgroundColor = 0;
                    int height = 0;
                    if (d == 1) {
                        backgroundColor = AppUtils.resolveColor(this.context, 2132020390,
                                appConfig.themeResId == 2132082707
                                        ? 2131099682
                                        : appConfig.themeResId == 2132082708
                                                ? 2131099700
                                                : 2131099718);
                        // getDimension returns pixels as a float, and the cast truncates, e.g.
                        // 40.8 becomes 40.
                        height = (int) resources.getDimension(2131166436);
                    } else if (d == 2) {
                        backgroundColor = AppUtils.resolveColor(this.context, 2132020362,
                                appConfig.themeResId == 2132082707
                                        ? 2131099681
                                        : appConfig.themeResId == 2132082708
                                                ? 2131099699
                                                : 2131099717);
                        height = (int) resources.getDimension(2131166435);
                    }
                    row.setVisibility(View.VISIBLE);
                    row.setBackgroundColor(backgroundColor);
                    row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

                    // Each bind sets a fresh listener tied to this row view.
                    row.setOnClickListener(new ActionClickListener3(this, rowView, 7));
                }
                break;
            case "Designation":
                TextView tv = (TextView) row;
                // Header text is read from the column named by primaryLabel or secondaryLabel;
                // level-0 rows keep the text they already have.
                if (d == 1) {
                    tv.setText(dbRow.findField(primaryLabel).getString());
                    tv.setTextColor(AppUtils.resolveColor(this.context,
                            2132020387, 2131100844));
                } else if (d == 2) {
                    tv.setText(dbRow.findField(secondaryLabel).getString());
                    tv.setTextColor(AppUtils.resolveColor(this.context,
                            2132020359, 2131100841));
                }
                break;
            case "QtyInCart":
                TextView tv_cart = (TextView) row;
                // Only in BROWSE state; in any other state the view keeps its previous text and
                // visibility.
                if (this.orderModel.orderLines.state == EditMode.BROWSE) {
                    var art_no = dbRow.findField("TELNOARTICLE").getString();
                    var art_pt = dbRow.findField("TYPE").getString();
                    boolean isFound = this.orderModel.orderLines.locate(
                            new String[]{"ODLNOARTICLE", "ODLPTUTILISATEURSAFRAN"},
                            new String[]{art_no, art_pt});
                    if (isFound) {
                        tv_cart.setVisibility(View.VISIBLE);
                        String odlqteWithRate = "";
                        // isPrintingDisabled chooses the order-quantity column or the packaging
                        // quantity column summed below.
                        if (appConfig.isPrintingDisabled)
                            odlqteWithRate = "ODLQUANTITYORDER";
                        else
                            odlqteWithRate = "QteEmbArticle";
                        double qte = 0;
                        // Adds the quantity of each line, from orderLines' current record to its
                        // end, that matches both the article number and TYPE; e.g. matching lines
                        // of 2 and 3 show 5. The walk leaves orderLines at its end.
                        while (!this.orderModel.orderLines.isEof()) {
                            isFound = ColumnRegistry.equals(this.orderModel.orderLines,
                                    "ODLNOARTICLE", art_no)
                                    && ColumnRegistry.equals(this.orderModel.orderLines,
                                    "ODLPTUTILISATEURSAFRAN", art_pt);
                            if (isFound) {
                                qte += this.orderModel.orderLines.getField(odlqteWithRate).asDouble();
                            }
                            this.orderModel.orderLines.next();
                        }
                        tv_cart.setText(NumberFormatter.format(qte,
                                (StringUtils3.getQuantityDecimals(this.context))));
                    } else
                        tv_cart.setVisibility(View.INVISIBLE);
                }
                break;
            case "TELQUANTITY0":
            case "TELQUANTITY1":
            case "TELQUANTITY2":
            case "TELQUANTITY3":
            case "TELQUANTITY4":
            case "TELQUANTITY5":
            case "TELQUANTITY6":
            case "TELQUANTITY7":
            case "TELQUANTITY8":
            case "QUANTITY":
            case "CALCULATEDPRICEVALUE":
            case "TELNOARTICLE":
            case "Separator":
            case "ARTICLEDESIGNATION":
                // These column views only get the list text colour, and they are hidden on phones.
                TextView tv_qtes = (TextView) row;
                tv_qtes.setTextColor(AppUtils.resolveColor(this.context,
                        2132020341, 2131100842));
                // The column views show on a tablet only; a phone row keeps its "Designation" view.
                if (!StringUtils3.isTabletDevice(this.context)) {
                    tv_qtes.setVisibility(View.GONE);
                }
                break;
            case "Stock":
                TextView stockTextView = (TextView) row;
                // With ARTSTOCKMODE 1, stock text starting with "-" or "0", such as "-2" or "0",
                // is drawn red, otherwise in the default list colour. Both values are read from
                // dataSet's current record.
                if (dataSet.getField("ARTSTOCKMODE").getInt() == 1) {
                    if (dataSet.getField(tag).getString().startsWith("-") || dataSet.getField(tag).getString().startsWith("0")) {
                        stockTextView.setTextColor(resources.getColor(fr.fendato.android.nd2.R.color.Red));
                    } else {
                        stockTextView.setTextColor(resources.getColor(fr.fendato.android.nd2.R.color.list_default_text));
                    }
                }
                break;
            default:
                break;
        }
        // Runs after the switch for both price tags: a TextView row is hidden when its article
        // appears in ASSORTIMENT, unless the assortmentTarif setting is on. The query runs on each
        // bind of these views.
        if (row instanceof TextView && (tag.equals("CALCULATEDPRICEVALUE") || tag.equals("PRICE"))) {
            // The view hidden is the first one in rowView that carries this tag.
            var txtPrice = (TextView) rowView.findViewWithTag(tag);
            int articleID = dbRow.findField("TELNOARTICLE").getInt();
            // Hide the price of articles that have an assortment unless the settings allow it
            String query = " SELECT *  FROM ASSORTIMENT  WHERE ASSIDASSORTMENT = " + articleID + " ORDER BY ASSARRANGEMENT ";
            Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(query, null);
            // Only whether a first row exists matters; the cursor is closed straight after.
            boolean hasAssortment = cursor.moveToNext();
            cursor.close();
            if (hasAssortment &&
                    !SessionManager.getInstance(this.context).settings.assortmentTarif) {
                txtPrice.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final int getCount() {
        // Counts visible rows only, so collapsed groups shorten the list while dataSet keeps every
        // record.
        return this.visibleRows.size();
    }

    @Override
    public final Object getItem(int i) {
        // Moves dataSet's shared cursor to the record behind position i and returns dataSet
        // itself, so the caller must read it before any other move; returns null if moveTo fails.
        int row = ((Integer) this.visibleRows.get(i)).intValue();
        return dataSet.moveTo(row) ? dataSet : null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // At the last visible position, unless the centre menu's adapter is already loading more,
        // a load request is started.
        if (position == this.visibleRows.size() - 1 && !this.centerMenu.adapter.loadingMore) {
            ListViewProgressLoad progress = this.centerMenu.listView;
            // expandedCount is the record index behind the last position.
            int expandedCount = getRecordIndex(position);
            int previousExpandedCount = 0;

            if (expandedCount >= 0 && expandedCount < dataSet.records.size()) {
                CursorRecord rowd = dataSet.getRow(expandedCount);
                int rowDepth = rowd.findField("LEVEL").getInt();
                boolean isExpanded = rowd.findField("EXPANDED").getBoolean();
                // For a collapsed header, scans expandedPositions from the end for the last entry
                // at or before this record and sets the offset to NBARTICLES minus the entries
                // from there on. Example: entries [1, 2, 3], record 1 and NBARTICLES 5; the scan
                // stops at index 0 and the offset is 5 - 3 = 2.
                if (rowDepth != 0 && !isExpanded) {
                    ArrayList localExpandedArray = this.expandedPositions;
                    int i = localExpandedArray.size() - 1;
                    while (true) {
                        if (i < 0) {
                            break;
                        }
                        if (((Integer) localExpandedArray.get(i)).intValue() <= expandedCount) {
                            previousExpandedCount =
                                    rowd.findField("NBARTICLES").getInt() - (localExpandedArray.size()
                                            - i);
                            break;
                        } else {
                            --i;
                        }
                    }
                }
            }
            // Rows that are not collapsed headers send an offset of 0.
            LoadRequest request = new LoadRequest(this.centerMenu, null);
            request.offset = previousExpandedCount;
            progress.startLoading(request, position);
        }
        ListViewProgressLoad progress = this.centerMenu.listView;
        // The price of the bound row is computed only while scrollState is 0 and no load is
        // running.
        if (progress.scrollState == 0 && !progress.loading) {
            // Uses the centre menu's adapter for both the record index and the order model.
            int row = this.centerMenu.adapter.getRecordIndex(position);
            this.centerMenu.adapter.orderModel.getCalculatedPrice(row);
        }
        return buildView(position, false, convertView, parent);
    }

    @Override
    public final int getRecordIndex(int relativePos) {
        // Unboxes the record index for a list position; ArrayList.get throws
        // IndexOutOfBoundsException outside 0 to getCount() - 1.
        return (Integer) this.visibleRows.get(relativePos);
    }

    /**
     * Toggles EXPANDED on dataSet's current record, which must be a header, and moves the record
     * indices of its group between visibleRows and expandedPositions. Collapsing a level-1 header
     * hides the visible rows after it that share its groupKey value; level 2 does the same with
     * subGroupKey. Expanding walks expandedPositions from the header's own entry while the key
     * still matches.
     */
    public final void toggleExpanded() {
        boolean expanded = this.dataSet.getField("EXPANDED").getBoolean();
        this.dataSet.edit();
        this.dataSet.getField("EXPANDED").setBoolean(!expanded);
        // The flag is saved first, but expanded keeps the old value, so true here means the group
        // is being collapsed.
        this.dataSet.save(true);
        int level = this.dataSet.getField("LEVEL").getInt();
        var top_group = this.dataSet.getField(this.groupKey).getString();
        String group = this.dataSet.getField(this.subGroupKey).getString();
        var h_currentIndex = this.dataSet.currentIndex;
        // pos is the header's list position; the rows after it are the ones to hide, or the slots
        // to refill.
        int pos = this.visibleRows.indexOf(this.dataSet.currentIndex);
        int expandedPos = 0;
        // Finds the first entry not below the header's record, so that expandedPositions stays in
        // ascending order.
        if (expanded) {
            while (expandedPos < this.expandedPositions.size() &&
                    ((Integer) this.expandedPositions.get(expandedPos)).intValue() < this.dataSet.currentIndex) {
                ++expandedPos;
            }

            ++pos;
            int i = this.visibleRows.size();
            // The header's own index is stored first, so that expanding can find where its hidden
            // rows start.
            this.expandedPositions.add(Math.min(expandedPos, this.expandedPositions.size()),
                    this.dataSet.currentIndex);
            ++expandedPos;

            // Example: visibleRows [0..4], level-1 header 1, rows 2 and 3 in its group and row 4
            // in another; collapsing gives visibleRows [0, 1, 4] and expandedPositions [1, 2, 3].
            if (level == 1) {
                while (pos < i) {
                    Integer currRow = (Integer) this.visibleRows.get(pos);
                    this.dataSet.moveTo(currRow);
                    // A level-1 header hides all following rows sharing groupKey, stopping at
                    // the first row of another group.
                    if (!ColumnRegistry.equals(this.dataSet, this.groupKey, top_group)) {
                        break;
                    }
                    // Removing at pos shifts the next row into pos, so pos is not advanced; i
                    // tracks the shrinking size.
                    this.visibleRows.remove(pos);
                    --i;
                    this.expandedPositions.add(Math.min(expandedPos, this.expandedPositions.size()),
                            currRow);
                    ++expandedPos;
                }
            } else if (level == 2) {
                while (pos < i) {
                    Integer currRow = (Integer) this.visibleRows.get(pos);
                    this.dataSet.moveTo(currRow);
                    if (!ColumnRegistry.equals(this.dataSet, this.subGroupKey, group)) {
                        break;
                    }
                    this.visibleRows.remove(pos);
                    --i;
                    // A collapsed level-1 header inside this group is still visible but already
                    // listed, so it is not listed twice; its own hidden rows are not met here
                    // because they are not visible.
                    if (!this.expandedPositions.contains(currRow)) {
                        // Moves expandedPos to the first entry at or above currRow, keeping the
                        // ascending order.
                        for (; expandedPos < this.expandedPositions
                                .size(); ++expandedPos) {
                            if ((Integer) this.expandedPositions.get(expandedPos) >= currRow) {
                                break;
                            }
                        }

                        if (expandedPos > this.expandedPositions.size()) {
                            this.expandedPositions.add(this.expandedPositions.size(), currRow);
                        } else {
                            this.expandedPositions.add(expandedPos, currRow);
                        }
                    }
                    ++expandedPos;
                }
            }
        } else if (level == 1) {
            ++pos;

            int i = this.expandedPositions.size();
            // indexOf returns -1 if the header was never parked; the loop is then skipped.
            int tagPos = this.expandedPositions.indexOf(this.dataSet.currentIndex);
            top_group = this.dataSet.getField(this.groupKey).getString();

            // tagPos stays fixed because each removal shifts the next entry into it; the walk
            // stops at the first entry of another group.
            while (tagPos >= 0 && tagPos < i) {
                Integer currRow = (Integer) this.expandedPositions.get(tagPos);
                this.dataSet.moveTo(currRow);
                if (ColumnRegistry.equals(this.dataSet, this.groupKey, top_group)) {
                    level = this.dataSet.getField("LEVEL").getInt();
                    if (level == 0) {
                        this.visibleRows.add(pos, currRow);
                        ++pos;
                    }
                    this.expandedPositions.remove(tagPos);
                    --i;
                } else {
                    break;
                }
            }
            // The walk moved the cursor, so it is put back on the header.
            this.dataSet.moveTo(h_currentIndex);
        } else if (level == 2) {

            ++pos;
            int i = this.expandedPositions.size();
            int tagPos = this.expandedPositions.indexOf(this.dataSet.currentIndex);
            group = this.dataSet.getField(this.subGroupKey).getString();

            while (tagPos >= 0 && tagPos < i) {
                Integer currRow = (Integer) this.expandedPositions.get(tagPos);
                this.dataSet.moveTo(currRow);
                if (ColumnRegistry.equals(this.dataSet, this.subGroupKey, group)) {
                    level = this.dataSet.getField("LEVEL").getInt();
                    // The header's own level-2 entry is dropped and not re-added, since the header
                    // never left visibleRows.
                    if (level != 2) {
                        this.visibleRows.add(pos, currRow);
                        ++pos;
                        if (level == 1) {
                            this.dataSet.edit();
                            this.dataSet.getField("EXPANDED").setBoolean(true);
                            this.dataSet.save(true);
                        }
                    }
                    this.expandedPositions.remove(tagPos);
                    --i;
                } else {
                    break;
                }
            }
            this.dataSet.moveTo(h_currentIndex);
        }

    }

    /**
     * Colours the words of filterState.searchText in textView's current text, so it must run after
     * the text is set. The text is split on single spaces, and each non-empty word colours the
     * match at the index findIndex returns with the theme's fillColor. An empty word, as from the
     * double space in "ab  cd", colours the whole text in the default list colour. Does nothing
     * when the search text or the view is null.
     */
    public final void highlightSearch(TextView textView) {
        Resources resources;
        String searchKeyword = this.filterState.searchText;
        if (searchKeyword != null && textView != null) {
            resources = this.context.getResources();
            CharSequence text = textView.getText();
            SpannableString spannableText = new SpannableString(text);

            String[] keywords = searchKeyword.split(" ");
            for (String keyword : keywords) {
                if (!keyword.isEmpty()) {
                    int index = StringUtils2.findIndex(text, keyword);
                    if (index != -1) {
                        int length = keyword.length();
                        int end = index + length;
                        int textColor = fr.ralrevex.android.fwk.utilitaires.Utils.getAttrForTheme(this.context,
                                this.appConfig.themeResId, fr.fendato.android.nd2.R.attr.fillColor);
                        // INCLUSIVE_INCLUSIVE spans also cover text inserted later at either edge.
                        spannableText.setSpan(new ForegroundColorSpan(textColor), index, end,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                } else {
                    spannableText.setSpan(new ForegroundColorSpan(
                            resources.getColor(fr.fendato.android.nd2.R.color.list_default_text)), 0,
                            text.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }

            textView.setText(spannableText);
        }
    }

    /**
     * Opens the footer dialog for the record at currentIndex with its article number, price,
     * designation and packaging. A missing delivery date stops it first and shows the date dialog;
     * after that, an out-of-range index or a non-Activity context returns with no message.
     */
    public final void openEntry(int currentIndex) {
        var deliveryDate = DateUtils.toLocalDate(orderContext.order.getField("ORDDELIVERYDATE").value);
        if (deliveryDate == null) {
            entryActivity.showDeliveryDateDialog();
            return;
        }

        if (currentIndex < 0 || currentIndex > dataSet.records.size() - 1
                || !(this.context instanceof Activity))
            return;

        // Computes the price before CALCULATEDPRICEVALUE is read.
        orderModel.getCalculatedPrice(currentIndex);
        double unitPrice = DataSetUtils.getDouble(dataSet, currentIndex,
                "CALCULATEDPRICEVALUE");
        int tel_no_article = DataSetUtils.getInt(dataSet, currentIndex, "TELNOARTICLE");
        // For an EAN-128 barcode whose count equals this article number, the barcode price, when
        // present, replaces the calculated one.
        if (orderModel.isEan128Barcode()) {
            DataRequest barcode = orderContext.barcode;
            if (barcode != null && barcode.count != null) {
                int articleNumberCost = barcode.count;
                if (tel_no_article == articleNumberCost && barcode.price != null) {
                    unitPrice = barcode.price;
                }
            }
        }
        boolean isFreeArticle = orderModel.isFreeArticle(tel_no_article);
        // A zero price is refused only when zero prices are not allowed, banArtNotTarif is on and
        // the article is not free; the edit on orderLines is then cancelled.
        if (!this.appConfig.moduleAccess.ndParams.allowZeroPrice &&
                unitPrice == 0 && this.appConfig.settings.banArtNotTarif && !isFreeArticle) {
            DialogUtils.showMessage(this.context,
                    2132018256,
                    2132018257);
            orderModel.orderLines.cancelEdit();
            return;
        }
        var bundle = new Bundle();
        bundle.putInt(
                this.resources.getString(2132017449),
                tel_no_article);
        bundle.putDouble(
                this.resources.getString(2132017455), unitPrice);
        // Same barcode test, here on orderModel's barcode, passing its weight as a string, e.g.
        // 1.25 becomes "1.25".
        if (orderModel.isEan128Barcode()) {
            DataRequest barcode = orderModel.barcode;
            if (barcode != null && barcode.count != null) {
                int articleNumberCost = barcode.count;
                if (tel_no_article == articleNumberCost && barcode.weight != null) {
                    double qty = barcode.weight;
                    bundle.putString(
                            this.resources.getString(2132017447), qty + "");
                }
            }
        }
        // The designation and index come from dataSet's current record, not from the currentIndex
        // argument.
        bundle.putString(
                this.resources.getString(2132017442), dataSet.getField("ARTICLEDESIGNATION").getString());
        bundle.putInt(this.resources.getString(2132017440),
                dataSet.currentIndex);
        // loadAssortment fills orderContext.article, whose amount and packaging feed the last
        // bundle entries.
        this.orderContext.article = this.orderContext.loadAssortment(tel_no_article,
                isFreeArticle, false);
        // The article is priced from the tariffs (the false passed above), not by hand.
        this.orderContext.manualPricing = false;
        // Per-unit price is amount divided by the packaging's unitQty, or 0 when unitQty is 0;
        // e.g. 12.0 over 4 gives 3.0.
        double unitPrice0 = this.orderContext.article.packaging.unitQty != 0
                ? (this.orderContext.article.amount
                        / this.orderContext.article.packaging.unitQty)
                : 0;
        bundle.putDouble(this.resources.getString(2132017452),
                unitPrice0);
        bundle.putDouble(this.resources.getString(2132017453),
                this.orderContext.article.amount);
        bundle.putString(this.resources.getString(2132017441),
                this.orderContext.article.packaging.label);
        this.entryActivity.showFooterDialog(bundle);
    }

    /**
     * Resets the list to every record in order, e.g. 3 records give [0, 1, 2], and forgets all
     * collapses; EXPANDED values in the data set are left unchanged.
     */
    public final void reloadRows() {
        this.visibleRows.clear();
        this.expandedPositions.clear();
        int actuelCount = this.dataSet.records.size();
        for (int i = 0; i < actuelCount; i++) {
            this.visibleRows.add(i);
        }
    }

    /**
     * Cancels any running refresh and count tasks with cancel(true), then builds and starts a new
     * refresh task on each call.
     */
    public final void refreshAsync() {
        if (this.refreshTask != null && !this.refreshTask.isCancelled()) {
            this.refreshTask.cancel(true);
        }

        if (this.countTask != null && !this.countTask.isCancelled()) {
            this.countTask.cancel(true);
        }
        this.refreshTask = new LoadTask2(this, 1);
        this.refreshTask.execute(new Void[0]);
    }

    static {
        DEFAULT_VIEW_TYPE = 0;
    }
}
