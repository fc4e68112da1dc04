/*
 * Builds the article search: the constructor turns the two grouping preferences into SQL code,
 * label and join strings, refreshArticleList loads articleTable4 with one selectable row per offer
 * source, and buildSearchQuery and buildPreviewQuery write unions of grouped header rows and
 * article rows over ARTICLE and TELEVENTE. The SELECTED flags in articleTable4 and the source TYPE
 * that updateOrderLine stores on each order line decide which sources, and which already ordered
 * articles, those queries keep. getCalculatedPrice and recalculatePrices then fill the shown price
 * of orderLineTable2 rows. loadOrder2 copies a stored order into the current one.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds the search state for one order: the grouping joins fixed at construction, the source list
 * in articleTable4 and the result rows in orderLineTable2. The query builders read articleTable4
 * and the base editor's orderLines each time they run, so a change of selection or a new order
 * line shows up on the next build. close releases all three data sets after the base editor's own.
 */
public final class OrderArticleSearch extends OrderLineEditor {
	/**
	 * Index of the orderLineTable2 row last passed to updateOrderLine. It is set before
	 * setLineAndApply runs, so it holds that index even when the line could not be applied.
	 */
	public int selectedLineIndex = 0;
	/** The order entry screen's editor, told when the order is saved (OrderPaymentTask kind 0 refreshes the screen's totals and spinners). */
	public BaseEditor paymentTask;
	/**
	 * Preference value read once at construction, default "1". pickStockColumn maps "1", "2" and
	 * "3" to the available, potential and physical stock expressions; any other value selects no
	 * expression.
	 */
	public final String stockDisplayMode;
	/**
	 * Rows of the centre list. Its columns carry the names that buildSearchQuery selects (grouping
	 * aliases, LEVEL, EXPANDED, the TELQUANTITY0 to 8 and TELEXPDATE0 to 8 series, the stock,
	 * price and type columns), and getCalculatedPrice, recalculatePrices and updateOrderLine read
	 * and write them by name.
	 */
	public final ClientDataSet orderLineTable2;
	/**
	 * Data set returned by ColumnRegistry.addFieldAndCreate in the constructor. It then gets the
	 * four grouping aliases plus LEVEL, EXPANDED and SELECTED, and close closes it with the other
	 * two.
	 */
	public final ClientDataSet telesalesBeforeTable;
	/**
	 * SQL text appended to primaryJoinFilter at the very end of the constructor. It is empty
	 * there, and a later change to this field does not reach the filter already built.
	 */
	public String extraFilter;
	/**
	 * One row per offer source, loaded by refreshArticleList with TYPEARTICLE, NOCOMMANDE,
	 * SELECTED and a count. Its SELECTED flags feed getField2Clause and decide whether
	 * buildSearchQuery and buildPreviewQuery include the catalogue and last-order branches; its
	 * notifications are turned off in the constructor.
	 */
	public final ClientDataSet articleTable4;
	/**
	 * Preference naming the article column of the first grouping level, default ARTFAMILYCODE. The
	 * constructor's first switch maps it to a code column, a label column, a join and a table
	 * name.
	 */
	public final String familyCriteria;
	/**
	 * Preference for the second grouping level, default ARTUNDERFAMILY, mapped by the second
	 * switch the same way.
	 */
	public final String subFamilyCriteria;
	/**
	 * Extra SQL column list from the preferences, default empty. When set it is appended to every
	 * header and article select of buildSearchQuery, and a mention of PARUPPERFAMILYCODE makes the
	 * constructor make sure ARTFAMILY is on the primary join.
	 */
	public final String extraColumns;
	/**
	 * Column placed after the grouping keys and LEVEL in the ORDER BY of buildSearchQuery, default
	 * ARTICLEDESIGNATION. When empty, the order goes straight on to ARTBARCODE and TYPE.
	 */
	public final String designationColumn;
	/**
	 * SQL expression for the first grouping code, selected AS codeAlias; primaryDesignationColumn
	 * is its label, selected AS labelAlias.
	 */
	public String primaryCodeColumn;
	public String primaryDesignationColumn;
	/**
	 * Full join for the first grouping table, used where no other join precedes it
	 * (buildPreviewQuery).
	 */
	public String primaryJoinClause;
	/**
	 * The part of primaryJoinClause still needed after the designation joins of cacheHolder, which
	 * buildSearchQuery always writes first. It becomes a single blank when those joins already
	 * name the table, and it may gain an ARTFAMILY join for the extra columns.
	 */
	public String primaryJoinFilter;
	/**
	 * Table name tested against the designation join to decide whether primaryJoinFilter can be
	 * dropped.
	 */
	public String primaryTable;
	/**
	 * Second-level counterparts of the primary columns: the code goes AS groupAlias, the label AS
	 * typeAlias.
	 */
	public String secondaryCodeColumn;
	public String secondaryDesignationColumn;
	/**
	 * Split like the primary pair: the clause is the full join, the filter what remains after the
	 * designation joins. Both are written after the primary join, so they may rely on a table it
	 * brings in.
	 */
	public String secondaryJoinClause;
	public String secondaryJoinFilter;
	public String secondaryTable;
	/**
	 * Column aliases of the grouping levels in the search results, shared with the centre list
	 * (OrderLineAdapter): first grouping code and label, second grouping code and label.
	 */
	public final String codeAlias;
	public final String labelAlias;
	public final String groupAlias;
	public final String typeAlias;

	/**
	 * Reads the grouping preferences, declares the columns of the three data sets and derives the
	 * join strings that the query builders reuse on every search. Everything set here stays fixed
	 * for the life of the object; the builders never recompute the joins.
	 */
	public OrderArticleSearch(Context context, int key, int internalKey) {
		super(context, key, internalKey);
		// The four alias names come from string resources, and the same strings name the
		// orderLineTable2 and telesalesBeforeTable columns, so query aliases and data set columns
		// stay identical.
		codeAlias = resources.getString(2132017160);
		labelAlias = resources.getString(2132017162);
		groupAlias = resources.getString(2132017161);
		typeAlias = resources.getString(2132017163);
		extraFilter = "";
		stockDisplayMode = preferences.getString(resources.getString(2132021393), "1");
		orderLineTable2 = new ClientDataSet(context);
		ColumnType dtfInteger;
		// Columns are declared under the exact names that the outer select and the article rows of
		// buildSearchQuery produce; renaming a column on one side needs the same change on the
		// other.
		ColumnDef nocommande = new ColumnDef("NOCOMMANDE", dtfInteger = ColumnType.dtfInteger, false);
		orderLineTable2.fields.add(nocommande);
		ColumnRegistry.addColumn("OrderUpdate", dtfInteger, false, orderLineTable2.fields);
		ColumnRegistry.addColumn("OrderLineUpdate", dtfInteger, false, orderLineTable2.fields);
		ColumnType dtfString;
		orderLineTable2.fields.add(new ColumnDef("FILTERDESIGNATION", dtfString = ColumnType.dtfString, false));
		ColumnRegistry.addField("TELNOARTICLE", dtfInteger, orderLineTable2.fields);
		ColumnType dtfDate;
		orderLineTable2.fields.add(new ColumnDef("TELEXPDATE0", dtfDate = ColumnType.dtfDate, false));
		ColumnRegistry.addColumn("TELEXPDATE1", dtfDate, false, orderLineTable2.fields);
		ColumnRegistry.addColumn("TELEXPDATE2", dtfDate, false, orderLineTable2.fields);
		ColumnRegistry.addColumn("TELEXPDATE3", dtfDate, false, orderLineTable2.fields);
		ColumnRegistry.addColumn("TELEXPDATE4", dtfDate, false, orderLineTable2.fields);
		ColumnRegistry.addColumn("TELEXPDATE5", dtfDate, false, orderLineTable2.fields);
		ColumnRegistry.addColumn("TELEXPDATE6", dtfDate, false, orderLineTable2.fields);
		ColumnRegistry.addColumn("TELEXPDATE7", dtfDate, false, orderLineTable2.fields);
		ColumnRegistry.addColumn("TELEXPDATE8", dtfDate, false, orderLineTable2.fields);
		ColumnType dtfDouble;
		orderLineTable2.fields.add(new ColumnDef("QUANTITY", 2, dtfDouble = ColumnType.dtfDouble));
		ColumnRegistry.addField("TYPE", dtfString, orderLineTable2.fields);
		orderLineTable2.fields.add(new ColumnDef(codeAlias, dtfString, false));
		orderLineTable2.fields.add(new ColumnDef(labelAlias, dtfString, false));
		orderLineTable2.fields.add(new ColumnDef(groupAlias, dtfString, false));
		orderLineTable2.fields.add(new ColumnDef(typeAlias, dtfString, false));
		ColumnRegistry.addField("ARTICLEDESIGNATION", dtfString, orderLineTable2.fields);
		ColumnRegistry.addField("Designation_Search", dtfString, orderLineTable2.fields);
		ColumnRegistry.addColumn("ARTBARCODE", dtfString, false, orderLineTable2.fields);
		ColumnRegistry.addField("NBARTICLES", dtfInteger, orderLineTable2.fields);
		orderLineTable2.fields.add(new ColumnDef("LEVEL", dtfInteger, false));
		ColumnType dtfBoolean;
		// EXPANDED is first declared internal and hidden; the loop further down switches the first
		// column of that name to tfData.
		ColumnDef expanded = new ColumnDef("EXPANDED", TypeField.ftInternal, dtfBoolean = ColumnType.dtfBoolean);
		expanded.visible = false;
		orderLineTable2.fields.add(expanded);
		ColumnRegistry.addColumn("PRICECALCULATED", dtfBoolean, false, orderLineTable2.fields);
		ColumnRegistry.addColumn("ARTSTOCKMODE", dtfInteger, false, orderLineTable2.fields);
		orderLineTable2.fields.add(new ColumnDef("CALCULATEDPRICEVALUE", 2, dtfDouble, true));
		ColumnDef price;
		orderLineTable2.fields.add(price = new ColumnDef("PRICE", 2, dtfDouble, true));

		price.formatter = new PriceCalculator(this, 3);
		ColumnRegistry.addColumnWithSize("STOSTOCKDISPO", 2, dtfDouble, true, orderLineTable2.fields);
		ColumnRegistry.addColumnWithSize("STOSTOCKDISPOPOTENTIEL", 2, dtfDouble, true, orderLineTable2.fields);
		ColumnRegistry.addColumnWithSize("STOSTOCKPHYSIQUE", 2, dtfDouble, true, orderLineTable2.fields);
		ColumnRegistry.addColumnWithSize("STOSTOCKDISPOEMB_ND2", 2, dtfDouble, true, orderLineTable2.fields);
		ColumnRegistry.addColumnWithSize("STOSTOCKDISPOPOTENTIELEMB_ND2", 2, dtfDouble, true, orderLineTable2.fields);
		ColumnRegistry.addColumnWithSize("STOSTOCKPHYSIQUEEMB_ND2", 2, dtfDouble, true, orderLineTable2.fields);
		orderLineTable2.fields.add(new ColumnDef("TELQUANTITY0", 2, dtfDouble, new TelQuantity0Calculator(this, 1)));
		orderLineTable2.fields.add(new ColumnDef("TELQUANTITY1", 2, dtfDouble, new TelQuantity1Calculator(this, 1)));
		orderLineTable2.fields.add(new ColumnDef("TELQUANTITY2", 2, dtfDouble, new ColumnRule(this, 3)));
		orderLineTable2.fields.add(new ColumnDef("TELQUANTITY3", 2, dtfDouble, new NameHook(this, 3)));
		orderLineTable2.fields.add(new ColumnDef("TELQUANTITY4", 2, dtfDouble, new TelQuantity4Calculator(this, 2)));
		orderLineTable2.fields.add(new ColumnDef("TELQUANTITY5", 2, dtfDouble, new TelQuantity5Calculator(this, 3)));
		orderLineTable2.fields.add(new ColumnDef("TELQUANTITY6", 2, dtfDouble, new TelQuantity6Calculator(this, 4)));
		orderLineTable2.fields.add(new ColumnDef("TELQUANTITY7", 2, dtfDouble, new QuantityDeliveredListener(this, 5)));
		orderLineTable2.fields.add(new ColumnDef("TELQUANTITY8", 2, dtfDouble, new TelQuantity8Calculator(this, 2)));
		orderLineTable2.fields.add(new ColumnDef("Stock", dtfString, new FormatAdapter(this, 1)));
		ColumnRegistry.addField("TELEXPDATEBEFORE", dtfDate, orderLineTable2.fields);
		ColumnRegistry.addField("TELQTYPACKAGINGBEFORE", dtfDouble, orderLineTable2.fields);
		// The data set returned here becomes telesalesBeforeTable and receives its own grouping
		// columns just below.
		telesalesBeforeTable = ColumnRegistry.addFieldAndCreate("TELQUANTITYBEFORE", dtfDouble, orderLineTable2.fields, context);
		telesalesBeforeTable.fields.add(new ColumnDef(codeAlias, dtfString, false));
		telesalesBeforeTable.fields.add(new ColumnDef(labelAlias, dtfString));
		telesalesBeforeTable.fields.add(new ColumnDef(groupAlias, dtfString, false));
		telesalesBeforeTable.fields.add(new ColumnDef(typeAlias, dtfString, false));
		ColumnRegistry.addField("LEVEL", dtfInteger, telesalesBeforeTable.fields);
		ColumnRegistry.addColumn("EXPANDED", dtfBoolean, false, telesalesBeforeTable.fields);
		ColumnRegistry.addField("SELECTED", dtfBoolean, telesalesBeforeTable.fields);
		// Only the first EXPANDED column of orderLineTable2 is changed; the break stops the scan
		// there.
		for (ColumnDef col : (ArrayList<ColumnDef>) orderLineTable2.fields) {
			if ("EXPANDED".equals(col.name)) { col.type = TypeField.tfData; break; }
		}
		// Its columns match the select list of refreshArticleList: TYPEARTICLE, NOCOMMANDE,
		// DESIGNATIONOFFRE, SELECTED, OLD_ValueSelected, FILTERDESIGNATION and NBARTICLES.
		articleTable4 = new ClientDataSet(this.context);
		articleTable4.notifyEnabled = false;
		ColumnType dtfString1;
		ColumnDef typeArticle = new ColumnDef("TYPEARTICLE", dtfString1 = ColumnType.dtfString);
		articleTable4.fields.add(typeArticle);
		ColumnType dtfInteger1;
		articleTable4.fields.add(new ColumnDef("NOCOMMANDE", dtfInteger1 = ColumnType.dtfInteger, new CommentFormatter(1)));
		ColumnRegistry.addField("DESIGNATIONOFFRE", dtfString1, articleTable4.fields);
		ColumnType dtfBoolean1;
		articleTable4.fields.add(new ColumnDef("SELECTED", dtfBoolean1 = ColumnType.dtfBoolean));
		ColumnRegistry.addField("OLD_ValueSelected", dtfBoolean1, articleTable4.fields);
		ColumnRegistry.addField("FILTERDESIGNATION", dtfString1, articleTable4.fields);
		ColumnRegistry.addField("NBARTICLES", dtfInteger1, articleTable4.fields);
		// cacheHolder's joinClause holds the joins the designation expressions need. Every join
		// decision below checks it, so that a table already joined there is not joined a second
		// time.
		DesignationColumns cols = cacheHolder;
		SharedPreferences prefs = preferences;
		Resources res = resources;
		familyCriteria = prefs.getString(res.getString(2132021155), "ARTFAMILYCODE");
		subFamilyCriteria = prefs.getString(res.getString(2132021156), "ARTUNDERFAMILY");
		extraColumns = prefs.getString(res.getString(2132020742), "");
		designationColumn = prefs.getString(this.context.getString(2132020743), "ARTICLEDESIGNATION");
		extraFilter = "";
		// Each case sets the code and label columns, the full join and the table for the first
		// level; a value not listed leaves all four unset.
		switch (familyCriteria) {
			case "ARTCRITERIA1":
			case "ARTCRITERIA2":
			case "ARTCRITERIA3":
			case "ARTCRITERIA4":
			case "ARTCRITERIA5":
			case "ARTCRITERIA6":
			case "ARTCRITERIA7":
			case "ARTCRITERIA8":
			case "ARTCRITERIA9":
			case "ARTCRITERIA10":
			case "ARTCRITERIA11":
			case "ARTCRITERIA12":
			case "ARTCRITERIA13":
			case "ARTCRITERIA14":
			case "ARTCRITERIA15":
			case "ARTCRITERIA16":
			case "ARTCRITERIA17":
			case "ARTCRITERIA18":
			case "ARTCRITERIA19":
			case "ARTCRITERIA20":
			// For the ARTCRITERIA columns the criteria table bears the column's own name, so
			// ARTCRITERIA3 gives the code ARTCRITERIA3.PARCODEPARAM and a LEFT JOIN of
			// ARTCRITERIA3 on ARTICLE.ARTCRITERIA3 = ARTCRITERIA3.PARCODEPARAM.
			case "ARTCRITERIA21": {
				primaryCodeColumn = SqlBuilder.appendTwo(familyCriteria, ".PARCODEPARAM ", new StringBuilder());
				primaryDesignationColumn = SqlBuilder.appendTwo(familyCriteria, ".PARDESIGNATION ", new StringBuilder());
				primaryJoinFilter = primaryJoinClause = SqlBuilder.appendTwo(familyCriteria, ".PARCODEPARAM ", new StringBuilder(" LEFT JOIN ").append(familyCriteria).append(" ON ARTICLE.").append(familyCriteria).append(" = "));
				primaryTable = familyCriteria;
				break;
			}
			case "ARTCOUNTRYORIGIN": {
				primaryCodeColumn = " COUNTRY.PARCODEPARAM ";
				primaryDesignationColumn = " COUNTRY.PARDESIGNATION ";
				primaryJoinFilter = primaryJoinClause = " LEFT JOIN COUNTRY ON ARTICLE.ARTCOUNTRYORIGIN = COUNTRY.PARCODEPARAM ";
				primaryTable = "COUNTRY";
				break;
			}
			case "ARTUNDERFAMILY": {
				primaryCodeColumn = " UNDERFAMILY.PARCODEPARAM ";
				primaryDesignationColumn = " UNDERFAMILY.PARDESIGNATION ";
				primaryJoinFilter = primaryJoinClause = " LEFT JOIN UNDERFAMILY ON ARTICLE.ARTUNDERFAMILY = UNDERFAMILY.PARCODEPARAM ";
				primaryTable = "UNDERFAMILY";
				break;
			}
			// ARTSIZE is the one case keyed on UNITEVENTE's UNVCODE and UNVDESIGNATION instead of
			// PARCODEPARAM and PARDESIGNATION.
			case "ARTSIZE": {
				primaryCodeColumn = " UNITEVENTE.UNVCODE ";
				primaryDesignationColumn = " UNITEVENTE.UNVDESIGNATION ";
				primaryJoinFilter = primaryJoinClause = " LEFT JOIN UNITEVENTE ON ARTICLE.ARTSIZE = UNITEVENTE.UNVCODE ";
				primaryTable = "UNITEVENTE";
				break;
			}
			case "ARTPRESENTATION": {
				primaryCodeColumn = " ARTPRESENTATION.PARCODEPARAM ";
				primaryDesignationColumn = " ARTPRESENTATION.PARDESIGNATION ";
				primaryJoinFilter = primaryJoinClause = " LEFT JOIN ARTPRESENTATION ON ARTICLE.ARTPRESENTATION = ARTPRESENTATION.PARCODEPARAM ";
				primaryTable = "ARTPRESENTATION";
				break;
			}
			case "ARTFAMILYCODE": {
				primaryCodeColumn = " ARTFAMILY.PARCODEPARAM ";
				primaryDesignationColumn = " ARTFAMILY.PARDESIGNATION ";
				primaryJoinFilter = primaryJoinClause = " LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM ";
				primaryTable = "ARTFAMILY";
				break;
			}
			// UPPERFAMILY is reached through ARTFAMILY, so the full join brings in both tables.
			// When the designation join already holds ARTFAMILY, the filter keeps only the
			// UPPERFAMILY join, since repeating the ARTFAMILY join would name that table twice in
			// one FROM.
			case "PARUPPERFAMILYCODE": {
				primaryCodeColumn = "UPPERFAMILY.PARCODEPARAM";
				primaryDesignationColumn = "UPPERFAMILY.PARDESIGNATION";
				primaryJoinFilter = primaryJoinClause = " LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM  LEFT JOIN UPPERFAMILY ON ARTFAMILY.PARUPPERFAMILYCODE = UPPERFAMILY.PARCODEPARAM ";
				primaryTable = "UPPERFAMILY";
				if(cols.joinClause.contains("LEFT JOIN ARTFAMILY")) {
					primaryJoinFilter = " LEFT JOIN UPPERFAMILY ON ARTFAMILY.PARUPPERFAMILYCODE = UPPERFAMILY.PARCODEPARAM ";
				}
				break;
			}
			case "ARTCOSTGROUP": {
				primaryCodeColumn = "ARTCOSTGROUP.PARCODEPARAM";
				primaryDesignationColumn = "ARTCOSTGROUP.PARDESIGNATION";
				primaryJoinFilter = primaryJoinClause = "LEFT JOIN ARTCOSTGROUP ON ARTICLE.ARTCOSTGROUP = ARTCOSTGROUP.PARCODEPARAM";
				primaryTable = "ARTCOSTGROUP";
				break;
			}
			default:
				break;
		}
		// The second level mirrors the first, with extra cases where both levels touch ARTFAMILY
		// and UPPERFAMILY, since the primary join is written before the secondary one.
		switch (subFamilyCriteria) {
			case "ARTCRITERIA1":
			case "ARTCRITERIA2":
			case "ARTCRITERIA3":
			case "ARTCRITERIA4":
			case "ARTCRITERIA5":
			case "ARTCRITERIA6":
			case "ARTCRITERIA7":
			case "ARTCRITERIA8":
			case "ARTCRITERIA9":
			case "ARTCRITERIA10":
			case "ARTCRITERIA11":
			case "ARTCRITERIA12":
			case "ARTCRITERIA13":
			case "ARTCRITERIA14":
			case "ARTCRITERIA15":
			case "ARTCRITERIA16":
			case "ARTCRITERIA17":
			case "ARTCRITERIA18":
			case "ARTCRITERIA19":
			case "ARTCRITERIA20":
			case "ARTCRITERIA21": {
				secondaryCodeColumn = SqlBuilder.appendTwo(subFamilyCriteria, ".PARCODEPARAM ", new StringBuilder());
				secondaryDesignationColumn = SqlBuilder.appendTwo(subFamilyCriteria, ".PARDESIGNATION ", new StringBuilder());
				secondaryJoinFilter = secondaryJoinClause = SqlBuilder.appendTwo(subFamilyCriteria, ".PARCODEPARAM ", new StringBuilder(" LEFT JOIN ").append(subFamilyCriteria).append(" ON ARTICLE.").append(subFamilyCriteria).append(" = "));
				secondaryTable = subFamilyCriteria;
				break;
			}
			case "ARTCOUNTRYORIGIN": {
				secondaryCodeColumn = " COUNTRY.PARCODEPARAM ";
				secondaryDesignationColumn = " COUNTRY.PARDESIGNATION ";
				secondaryJoinFilter = secondaryJoinClause = " LEFT JOIN COUNTRY ON ARTICLE.ARTCOUNTRYORIGIN = COUNTRY.PARCODEPARAM ";
				secondaryTable = "COUNTRY";
				break;
			}
			case "ARTUNDERFAMILY": {
				secondaryCodeColumn = " UNDERFAMILY.PARCODEPARAM ";
				secondaryDesignationColumn = " UNDERFAMILY.PARDESIGNATION ";
				secondaryJoinFilter = secondaryJoinClause = " LEFT JOIN UNDERFAMILY ON ARTICLE.ARTUNDERFAMILY = UNDERFAMILY.PARCODEPARAM ";
				secondaryTable = "UNDERFAMILY";
				break;
			}
			case "ARTSIZE": {
				secondaryCodeColumn = " UNITEVENTE.UNVCODE ";
				secondaryDesignationColumn = " UNITEVENTE.UNVDESIGNATION ";
				secondaryJoinFilter = secondaryJoinClause = " LEFT JOIN UNITEVENTE ON ARTICLE.ARTSIZE = UNITEVENTE.UNVCODE ";
				secondaryTable = "UNITEVENTE";
				break;
			}
			case "ARTPRESENTATION": {
				secondaryCodeColumn = " ARTPRESENTATION.PARCODEPARAM ";
				secondaryDesignationColumn = " ARTPRESENTATION.PARDESIGNATION ";
				secondaryJoinFilter = secondaryJoinClause = " LEFT JOIN ARTPRESENTATION ON ARTICLE.ARTPRESENTATION = ARTPRESENTATION.PARCODEPARAM ";
				secondaryTable = "ARTPRESENTATION";
				break;
			}
			// When the first level is PARUPPERFAMILYCODE, its join already brings in ARTFAMILY, so
			// the second level adds only a blank.
			case "ARTFAMILYCODE": {
				secondaryCodeColumn = " ARTFAMILY.PARCODEPARAM ";
				secondaryDesignationColumn = " ARTFAMILY.PARDESIGNATION ";
				secondaryTable = "ARTFAMILY";
				if(familyCriteria.equals("PARUPPERFAMILYCODE")) {
					secondaryJoinFilter = secondaryJoinClause = " ";
				} else {
					secondaryJoinFilter = secondaryJoinClause = " LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM ";
				}
				break;
			}
			// When the first level is ARTFAMILYCODE, ARTFAMILY is already joined and only
			// UPPERFAMILY is added. Otherwise the clause joins both, and the filter drops the
			// ARTFAMILY part if the designation join has it. Example: first level
			// ARTCOUNTRYORIGIN, designation join containing ARTFAMILY: secondaryJoinClause holds
			// both joins, secondaryJoinFilter only the UPPERFAMILY one.
			case "PARUPPERFAMILYCODE": {
				secondaryCodeColumn = "UPPERFAMILY.PARCODEPARAM";
				secondaryDesignationColumn = "UPPERFAMILY.PARDESIGNATION";
				secondaryTable = "UPPERFAMILY";
				if(familyCriteria.equals("ARTFAMILYCODE")) {
					secondaryJoinFilter = secondaryJoinClause = " LEFT JOIN UPPERFAMILY ON ARTFAMILY.PARUPPERFAMILYCODE = UPPERFAMILY.PARCODEPARAM ";
				} else {
					secondaryJoinClause = " LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM  LEFT JOIN UPPERFAMILY ON ARTFAMILY.PARUPPERFAMILYCODE = UPPERFAMILY.PARCODEPARAM ";
					if(cols.joinClause.contains("LEFT JOIN ARTFAMILY")) {
						secondaryJoinFilter = " LEFT JOIN UPPERFAMILY ON ARTFAMILY.PARUPPERFAMILYCODE = UPPERFAMILY.PARCODEPARAM ";
					} else {
						secondaryJoinFilter = secondaryJoinClause;
					}
				}
				break;
			}
			case "ARTCOSTGROUP": {
				secondaryCodeColumn = "ARTCOSTGROUP.PARCODEPARAM";
				secondaryDesignationColumn = "ARTCOSTGROUP.PARDESIGNATION";
				secondaryJoinFilter = secondaryJoinClause = "LEFT JOIN ARTCOSTGROUP ON ARTICLE.ARTCOSTGROUP = ARTCOSTGROUP.PARCODEPARAM";
				secondaryTable = "ARTCOSTGROUP";
				break;
			}
			default:
				break;
		}
		// Tables already joined by the designation columns need no second join
		if(cols.joinClause.contains(primaryTable)) { primaryJoinFilter = " "; }
		if(cols.joinClause.contains(secondaryTable)) { secondaryJoinFilter = " "; }
		// Extra columns naming PARUPPERFAMILYCODE read from ARTFAMILY, and the level-2 header
		// selects join only primaryJoinFilter, so ARTFAMILY must be on the primary side. If
		// neither filter has it, it is appended to the primary filter; if only the secondary
		// filter has it, it is removed there and appended to the primary one, which is written
		// first.
		if(extraColumns.contains("PARUPPERFAMILYCODE") && !cols.joinClause.contains("LEFT JOIN ARTFAMILY")) {
			if(!primaryJoinFilter.contains("LEFT JOIN ARTFAMILY") && !secondaryJoinFilter.contains("LEFT JOIN ARTFAMILY")) primaryJoinFilter = SqlBuilder.appendTwo(primaryJoinFilter, " LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM ", new StringBuilder());
			else if( secondaryJoinFilter.contains("LEFT JOIN ARTFAMILY") && !primaryJoinFilter.contains("LEFT JOIN ARTFAMILY")) {
				secondaryJoinFilter = secondaryJoinFilter.replaceAll("LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM", "");
				primaryJoinFilter = SqlBuilder.appendTwo(primaryJoinFilter, " LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM ", new StringBuilder());
			}
		}
		// extraFilter is added after all the adjustments, so it lands at the end of every primary
		// join that buildSearchQuery writes.
		primaryJoinFilter = primaryJoinFilter + extraFilter;
	}
	/**
	 * Shows a numeric string with at most two decimals and no trailing zeros, in the default
	 * locale's format: "3.456" gives 3.46, "2.50" gives 2.5 and "4.0" gives 4. Empty input, and
	 * text that Double.parseDouble rejects, come back unchanged.
	 */
	public static String formatNumber(OrderArticleSearch owner, String input) {
		if(!input.isEmpty()) {
			try {
				return new DecimalFormat("#.##").format(Double.parseDouble(input));
			} catch(NumberFormatException err) {
				return input;
			}
		}
		return input;
	}

	@Override
	final public void setOrderDeliveryInfo(int orderId) {
		Context ctx;
		// The listeners must be attached before the base class loads the order, so that the field
		// changes made during the load reach them.
		// The same listeners as the till's order editor attaches (OrderEditor.setOrderDeliveryInfo).
		order.listener = new OrderTableListener(this, ctx = context);
		orderLines.listener = new OrderLineCallback(this, ctx, 1);
		super.setOrderDeliveryInfo(orderId);
	}

	/**
	 * True while the order or its current line is being edited and not yet posted (the data sets'
	 * edit state): leaving the order entry then asks first (Act_OrderEntry.onBackPressed).
	 */
	final public boolean hasUnsavedChanges() {
		return order.isInEdit() || orderLines.isInEdit();
	}

	/**
	 * True when the order's amounts are shown before tax with the tax total (the order dialog's HT
	 * and tax labels), false when they are shown tax included (TTC): every category but DET, as the
	 * order entry's cart showed its HT or TTC labels (DialogCart, isOrderCategoryDET_TTC).
	 */
	final public boolean hasAmountByTaxRate() {
		return !isDetailCategory();
	}

	/**
	 * Starts the line of the free article (initialArticle) for the line dialog, with no price: its
	 * designation and price are typed there. False when no line could be started.
	 */
	final public boolean loadArticleLine() {
		return setLineAndApply(initialArticle, "", 0, 0, 0.0d);
	}

	/**
	 * Loads the current line's article again (its packagings and prices) before the line dialog
	 * edits it, as the lines' recalculation does.
	 */
	final public void refreshAssortment() {
		int articleNo = orderLines.getField("ODLNOARTICLE").asInt();
		article = loadAssortment(articleNo, isFreeArticle(articleNo), false);
	}

	/**
	 * An order sent to the back office has ORDSTATUS 1; a pending one 0 (or none).
	 */
	final public boolean isValidated() {
		return order.getField("ORDSTATUS").asInt() == 1;
	}

	/**
	 * Parses ORDDELIVERYDATE through DateUtils.parseDate; updateDeliveryInfo treats a null result
	 * as no date and writes nothing.
	 */
	final public LocalDate getDeliveryDate() {
		return DateUtils.parseDate(order.getField("ORDDELIVERYDATE").value);
	}

	/**
	 * Stores the week of the delivery date, shown beside the date. The week follows the default
	 * locale's week rules, as on screen.
	 */
	final public void updateDeliveryInfo() {
		LocalDate deliveryDate = getDeliveryDate();
		if (deliveryDate != null) {
			// The field write needs the order in edit mode, and save(true) posts it at once, so
			// ORDDELIVERYWEEK is stored by each call.
			order.edit();
			order.getField("ORDDELIVERYWEEK").setInt(deliveryDate.get(WeekFields.of(Locale.getDefault()).weekOfYear()));
			order.save(true);
		}
	}

	/**
	 * Reloads articleTable4 with one row per offer source: each customer and group estimation,
	 * promotion and reservation order found in TELEVENTE, the last-order lines (TELLASTNOORDERLINE
	 * <> 0) and, with displayAllArticles, the catalogue. Inner selects are joined by UNION ALL;
	 * the outer select groups them by TYPEARTICLE and NOCOMMANDE, counts the inner rows as
	 * NBARTICLES and starts each row with SELECTED and OLD_ValueSelected '1'. A non-empty filter
	 * is added to each TELEVENTE branch.
	 */
	public final void refreshArticleList(String filter) {
		String andClause;
		// An empty filter adds nothing; otherwise "X" becomes " AND X", ready to follow a WHERE
		// that is already open.
		if(filter.isEmpty()) {
			andClause = "";
		} else {
			andClause = " AND ".concat(filter);
		}
		Context ctx = context;
		boolean useTotals = SessionManager.getInstance(ctx).userParams.displayAllArticles;
		int initialArticle = this.initialArticle;
		Resources res = resources;
		String sql;
		// The catalogue branch comes first and lists every article but initialArticle, all under
		// NOCOMMANDE '' so they form one source row. Unless calcTarif is set, articles with a
		// TELEVENTE row matching the filter are left out; the trailing UNION ALL joins it to the
		// TELEVENTE branches.
		if(useTotals) {
			String catalogLabel = res.getString(2132020345);
			StringBuilder sb = new StringBuilder("SELECT *, COUNT(*) AS NBARTICLES, '1' AS SELECTED, '1' AS OLD_ValueSelected, '' AS DESIGNATIONOFFRE FROM(SELECT '' AS NOCOMMANDE, '' AS FILTERDESIGNATION, '").append(catalogLabel).append("' AS TYPEARTICLE FROM ARTICLE WHERE ARTNOARTICLE <> ").append(initialArticle);
			String notExistsClause = SessionManager.getInstance(ctx).userParams.calcTarif ? " " : SqlBuilder.concat3(" AND NOT EXISTS(SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")");
			sql = SqlBuilder.appendTwo(notExistsClause, " UNION ALL ", sb);
		} else {
			sql = "SELECT *, COUNT(*) AS NBARTICLES, '1' AS SELECTED, '1' AS OLD_ValueSelected, '' AS DESIGNATIONOFFRE FROM(";
		}
		// The type labels come from string resources; getField2Clause and the query builders
		// locate rows by the same strings, so the three places must read the same resources.
		String telesalesLabel = res.getString(2132019654);
		String reservationLabel = res.getString(2132020378);
		String estimationLabel = res.getString(2132020356);
		String promotionLabel = res.getString(2132020372);
		// depotTail ends each TELEVENTE branch head: it closes the label literal, selects from
		// TELEVENTE without initialArticle and adds the filter. Each branch then keeps the rows
		// whose order number column for that kind is not null and groups them by type and order.
		String depotTail = ColumnRegistry.concatInt(initialArticle, "' AS TYPEARTICLE FROM TELEVENTE WHERE TELNOARTICLE <>", andClause);
		StringBuilder sb = MessageFormatter.builderOf5(sql, "SELECT TELNOORDERCUSEST AS NOCOMMANDE, TELDESIGNATIONCUSEST AS FILTERDESIGNATION, '", estimationLabel, depotTail, " AND TELNOORDERCUSEST IS NOT null GROUP BY TYPEARTICLE,NOCOMMANDE  UNION ALL SELECT TELNOORDERGROUPEST AS NOCOMMANDE, TELDESIGNATIONGROUPEST AS FILTERDESIGNATION, '");
		ColumnRegistry.append4(sb, estimationLabel, depotTail, " AND TELNOORDERGROUPEST IS NOT null GROUP BY TYPEARTICLE,NOCOMMANDE  UNION ALL SELECT TELNOORDERCUSPROM AS NOCOMMANDE, TELDESIGNATIONCUSPROM AS FILTERDESIGNATION, '", promotionLabel);
		ColumnRegistry.append4(sb, depotTail, " AND TELNOORDERCUSPROM IS NOT null GROUP BY TYPEARTICLE,NOCOMMANDE  UNION ALL SELECT TELNOORDERGROUPPROM AS NOCOMMANDE, TELDESIGNATIONGROUPPROM AS FILTERDESIGNATION, '", promotionLabel, depotTail);
		ColumnRegistry.append4(sb, " AND TELNOORDERGROUPPROM IS NOT null GROUP BY TYPEARTICLE,NOCOMMANDE  UNION ALL SELECT TELNOORDERCUSRES  AS NOCOMMANDE, TELDESIGNATIONCUSRES AS FILTERDESIGNATION, '", reservationLabel, depotTail, " AND TELNOORDERCUSRES IS NOT null GROUP BY TYPEARTICLE,NOCOMMANDE  UNION ALL SELECT TELNOORDERGROUPRES AS NOCOMMANDE, TELDESIGNATIONGROUPRES AS FILTERDESIGNATION, '");
		ColumnRegistry.append4(sb, reservationLabel, depotTail, " AND TELNOORDERGROUPRES IS NOT null GROUP BY TYPEARTICLE,NOCOMMANDE  UNION ALL SELECT '' AS NOCOMMANDE, '' AS FILTERDESIGNATION, '", telesalesLabel);
		// The last-order branch uses NOCOMMANDE '' like the catalogue, so all those lines fall
		// into a single source row under the telesales label.
		sql = SqlBuilder.appendTwo(depotTail, " AND TELLASTNOORDERLINE <> 0  GROUP BY TYPEARTICLE,NOCOMMANDE ) GROUP BY TYPEARTICLE,NOCOMMANDE  ORDER BY TYPEARTICLE, NOCOMMANDE ", sb);
		articleTable4.openQuery(sql, false);
	}

	/**
	 * Collects the article numbers of the order lines whose ODLPTUTILISATEURSAFRAN equals value,
	 * the source type that updateOrderLine stores on each line. With lines for articles 7 and 9
	 * taken from ARTICLE rows, buildArticleFilter("ARTICLE") returns " AND ARTNOARTICLE IN (7,9)
	 * "; with no such line it returns an empty string, which the callers take as nothing to keep.
	 */
	final public String buildArticleFilter(String value) {
		StringBuilder sb = new StringBuilder();
		for (CursorRecord rec : (ArrayList<CursorRecord>) orderLines.records) {
			if(value.equals(rec.findField("ODLPTUTILISATEURSAFRAN").asString())) {
				if(sb.length() > 0) { sb.append(','); }
				sb.append(rec.findField("ODLNOARTICLE").asInt());
			}
		}
		if(sb.length() > 0) {
			sb.insert(0, " AND ARTNOARTICLE IN (").append(") ");
		}
		return sb.toString();
	}

	/**
	 * Builds the SQL for the centre list. An outer select groups header rows, LEVEL 2 per
	 * first-level code and LEVEL 1 per pair of codes, summing their COUNT as NBARTICLES; UNION ALL
	 * then adds one LEVEL 0 row per article and source. Sources are the catalogue, six TELEVENTE
	 * offer kinds and the last-order lines, each gated by articleTable4's SELECTED flags and by
	 * the lines already taken from it. filter narrows the TELEVENTE branches; searchFilter carries
	 * the search text and options and may be null.
	 */
	final public String buildSearchQuery(String filter, SearchCriteria searchFilter) {
		SearchCriteria sf = searchFilter;
		Context ctx = context;
		SessionManager session = SessionManager.getInstance(ctx);
		String andClause;
		if(filter.isEmpty()) {
			andClause = "";
		} else {
			andClause = " AND ".concat(filter);
		}
		int scanFlag = 0;
		// An EAN-128 scan with a value forces a search by article number and turns off referencing
		// joins through scanFlag. A null searchFilter is replaced by default criteria first.
		if(searchFilter == null) {
			sf = new SearchCriteria(context, false, session.settings.searchNfPhp, session.settings.refDesignation, session.settings.searchBarcode, session.settings.searchArticleNumber, session.settings.refBarcode);
		}
		if(isEan128Barcode() && barcode.key != null) {
			sf.byArticleNumber = true;
			scanFlag = 1;
		} else if(searchFilter != null) {
			// Outside an EAN-128 scan the caller's criteria lose byArticleNumber, so a number
			// search set by an earlier scan does not carry into this one.
			searchFilter.byArticleNumber = false;
		}
		String telesalesLabel = resources.getString(2132019654);
		String catalogLabel = resources.getString(2132020345);
		// qtyColumn prefixes the nine last-order quantity columns: with isPrintingDisabled,
		// TELQUANTITY0 to 8 read from TELQUANTITY0 to 8, otherwise from TELQTYPACKAGING0 to 8.
		String qtyColumn = session.isPrintingDisabled ? "TELQUANTITY" : "TELQTYPACKAGING";
		// The order's depot drives both the stock expressions just below and lotJoin further down;
		// an order with no depot gives an empty string.
		String depot = order.getField("ORDDEPOT").asString();
		String stockExpr1;
		String stockExpr2;
		String stockExpr3;
		String stockExpr4;
		String stockExpr5;
		String stockExpr6;
		// Depot-based stock modes without a depot sum the stock over all lots
		switch (session.settings.cumulMode) {
			case Cumul_depot:
			case Cumul_totalisateur_depot:
			case Cumul_type_depot:
			case Cumul_totalisateur_type_depot: {
				if(depot.equals("")) {
					stockExpr1 = " (SELECT sum(STOSTOCKDISPO) FROM LOTSTOCK WHERE STONOARTICLE=ARTNOARTICLE) ";
					stockExpr2 = " (SELECT sum(STOSTOCKDISPOPOTENTIEL) FROM LOTSTOCK WHERE STONOARTICLE=ARTNOARTICLE) ";
					stockExpr3 = " (SELECT sum(STOSTOCKPHYSIQUE) FROM LOTSTOCK WHERE STONOARTICLE=ARTNOARTICLE) ";
					stockExpr4 = " (SELECT sum(STOSTOCKDISPOEMB_ND2) FROM LOTSTOCK WHERE STONOARTICLE=ARTNOARTICLE) ";
					stockExpr5 = " (SELECT sum(STOSTOCKDISPOPOTENTIELEMB_ND2) FROM LOTSTOCK WHERE STONOARTICLE=ARTNOARTICLE) ";
					stockExpr6 = " (SELECT sum(STOSTOCKPHYSIQUEEMB_ND2) FROM LOTSTOCK WHERE STONOARTICLE=ARTNOARTICLE) ";
				} else {
					// With a depot, the plain LOTSTOCK columns are used, and lotJoin limits
					// LOTSTOCK to that depot or to its depot type; the non-depot modes always use
					// the plain columns.
					stockExpr1 = " STOSTOCKDISPO ";
					stockExpr2 = " STOSTOCKDISPOPOTENTIEL ";
					stockExpr3 = " STOSTOCKPHYSIQUE ";
					stockExpr4 = " STOSTOCKDISPOEMB_ND2 ";
					stockExpr5 = " STOSTOCKDISPOPOTENTIELEMB_ND2 ";
					stockExpr6 = " STOSTOCKPHYSIQUEEMB_ND2";
				}
				break;
			}
			default: {
				stockExpr1 = " STOSTOCKDISPO ";
				stockExpr2 = " STOSTOCKDISPOPOTENTIEL ";
				stockExpr3 = " STOSTOCKPHYSIQUE ";
				stockExpr4 = " STOSTOCKDISPOEMB_ND2 ";
				stockExpr5 = " STOSTOCKDISPOPOTENTIELEMB_ND2 ";
				stockExpr6 = " STOSTOCKPHYSIQUEEMB_ND2";
				break;
			}
		}
		// whereSql starts from the criteria's own filter and restriction clauses and always leaves
		// out initialArticle; the text search built next is appended to it.
		StringBuilder sb = new StringBuilder(" WHERE ARTNOARTICLE <> ").append(initialArticle).append(sf.filterClause()).append(sf.restrictionClause());
		boolean useBarcode = sf.matchBarcode;
		StringBuilder sbClause = new StringBuilder();
		String barcodeText = sf.searchText;
		if(barcodeText != null && !barcodeText.isEmpty()) {
			// Quotes are doubled so the text stays one SQL literal: l'eau becomes l''eau.
			String searchText = sf.searchText.replace("'", "''");
			// Three text modes, first match wins: by article number, an exact TELNOARTICLE match;
			// a 13-digit numeric text with barcode matching on, an exact ARTBARCODE match;
			// otherwise a designation search.
			if(sf.byArticleNumber) {
				sbClause.append(" AND  TELNOARTICLE = '");
				sbClause.append(searchText);
				sbClause.append("' ");
			} else if(useBarcode && (searchText.length() == 13 && StringUtils2.isNumeric(searchText))) {
				sbClause.append(" AND  ARTBARCODE = '");
				sbClause.append(searchText);
				sbClause.append('\'');
			} else {
				// Every space-separated word must appear in ARTICLEDESIGNATION, while complement,
				// local name, FNPHP prefix, article number and barcode match the whole text. "red
				// jam" gives AND ((ARTICLEDESIGNATION LIKE ('%red%') AND ARTICLEDESIGNATION LIKE
				// ('%jam%')) OR ARTCOMPLEMENT LIKE '%red jam%' OR ARTLOCALNAME LIKE '%red jam%'
				// ...). Double spaces give empty words, which are skipped; text made only of
				// spaces adds no condition.
				StringBuilder sb2 = new StringBuilder();
				for (String token : searchText.split(" ")) {
					if(token == null || token.isEmpty()) { continue; }
					if(sb2.length() > 0) { sb2.append(" AND "); }
					ColumnRegistry.append3(sb2, "ARTICLEDESIGNATION LIKE ('%", token, "%')");
				}
				if(sb2.length() > 0) {
					sb2.insert(0, '(').append(')');
					sb2.append(" OR ARTCOMPLEMENT LIKE '%");
					ColumnRegistry.append4(sb2, searchText, "%'", " OR ARTLOCALNAME LIKE '%", searchText);
					sb2.append("%'");
					if(sf.matchFnphp) {
						ColumnRegistry.append3(sb2, " OR ARTNOFNPHP LIKE '", searchText, "%'");
					}
					if(sf.matchArticleNumber) {
						sb2.append(" OR TELNOARTICLE = '");
						sb2.append(searchText);
						sb2.append('\'');
					}
					if(useBarcode) {
						sb2.append(" OR ARTBARCODE = '");
						sb2.append(searchText);
						sb2.append('\'');
					}
					sb2.insert(0, " AND (").append(')');
				}
				sbClause.append(sb2);
			}
		}
		String whereSql = sb.append(sbClause.toString()).toString();
		// sb2 opens the header selects: article number, designation and search expressions from
		// cacheHolder, barcode, then the first-level code and label. aliasSql is this prefix,
		// shared by the level-2 and level-1 selects.
		StringBuilder sb2 = new StringBuilder(" ARTNOARTICLE AS TELNOARTICLE, ");
		DesignationColumns cols = cacheHolder;
		String designationExpr = cols.designationExpr;
		String joinSql = cols.joinClause;
		sb2.append(designationExpr);
		sb2.append(" as ARTICLEDESIGNATION, ");
		sb2.append(cols.searchExpr);
		sb2.append(" as Designation_Search,  ARTBARCODE, ");
		String primaryCode = primaryCodeColumn;
		String codeAlias = this.codeAlias;
		ColumnRegistry.append4(sb2, primaryCode, " AS ", codeAlias, ", ");
		StringBuilder sb7 = sb2.append(primaryDesignationColumn).append(" AS ");
		String labelAlias = this.labelAlias;
		String aliasSql = SqlBuilder.appendTwo(labelAlias, ", ", sb7);
		String extraCols = extraColumns;
		// levelSql follows the LEVEL literal: each header row counts its articles as COUNT, which
		// the outer select sums, and carries the extra columns when they are set.
		String levelSql;
		if(extraCols != null && !extraCols.equals("")) {
			levelSql = " AS LEVEL, COUNT(artnoarticle) AS COUNT , ".concat(extraCols);
		} else {
			levelSql = " AS LEVEL, COUNT(artnoarticle) AS COUNT ";
		}
		// lotJoin attaches LOTSTOCK to the article rows: for depot modes on the order's depot, for
		// depot-type modes on the PARTYPEOFDEPOT of that depot found in DEPOT, and for article
		// modes with no depot condition. Any other mode throws.
		String lotJoin;
		switch (session.settings.cumulMode) {
			case Cumul_depot:
			case Cumul_totalisateur_depot: {
				lotJoin = SqlBuilder.concat3(" LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE AND LOTSTOCK.STODEPOT = '", depot, "'");
				break;
			}
			case Cumul_type_depot:
			case Cumul_totalisateur_type_depot: {
				lotJoin = SqlBuilder.concat3(" LEFT JOIN DEPOT ON DEPOT.PARCODEPARAM = '", depot, "' LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE AND LOTSTOCK.STODEPOT = DEPOT.PARTYPEOFDEPOT ");
				break;
			}
			case Cumul_article:
			case Cumul_totalisateur_article: {
				lotJoin = " LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE ";
				break;
			}
			default: throw new IncompatibleClassChangeError();
		}
		String groupAlias = this.groupAlias;
		String typeAlias = this.typeAlias;
		// selectHead makes LEVEL 2 rows: first-level code and label, null second-level columns,
		// LEVEL 2 and COUNT. groupBy keeps rows that have a first-level code and groups on it.
		String selectHead = SqlBuilder.appendTwo(", 2 ", levelSql, MessageFormatter.builderOf5(aliasSql, " null AS ", groupAlias, ", null AS ", typeAlias));
		String groupBy = SqlBuilder.concat5(" AND ", codeAlias, " IS NOT NULL GROUP BY ", codeAlias, " ");
		// groupedSelect makes LEVEL 1 rows with both levels filled; groupBy2 requires both codes
		// and groups on the pair. Example with codes F1 and G1: one level-2 row (F1, null) and one
		// level-1 row (F1, G1).
		StringBuilder groupedBuilder = ColumnRegistry.builderOf(aliasSql);
		ColumnRegistry.append4(groupedBuilder, secondaryCodeColumn, " AS ", groupAlias, ", ");
		ColumnRegistry.append4(groupedBuilder, secondaryDesignationColumn, " AS ", typeAlias, ", 1 ");
		String groupedSelect = groupedBuilder.append(levelSql).toString();
		String groupBy2 = SqlBuilder.appendThreeToString(SqlBuilder.builderOf5(" AND ", codeAlias, " IS NOT NULL AND ", groupAlias, " IS NOT NULL GROUP BY "), codeAlias, ", ", groupAlias);
		// stockCols selects the six stock columns under fixed names, each from the expression
		// chosen above, and ends in a comma ready for the next column.
		StringBuilder stockBuilder = MessageFormatter.builderOf5(stockExpr1, " as STOSTOCKDISPO,", stockExpr4, " AS STOSTOCKDISPOEMB_ND2, ", stockExpr2);
		ColumnRegistry.append4(stockBuilder, " as STOSTOCKDISPOPOTENTIEL, ", stockExpr5, " as STOSTOCKDISPOPOTENTIELEMB_ND2, ", stockExpr3);
		String stockCols = SqlBuilder.appendThreeToString(stockBuilder, " AS STOSTOCKPHYSIQUE, ", stockExpr6, " AS STOSTOCKPHYSIQUEEMB_ND2, ");
		String extraCols2;
		if(extraCols != null && !extraCols.equals("")) {
			extraCols2 = ", ".concat(extraCols);
		} else {
			extraCols2 = " ";
		}
		// selectCols is the tail of every LEVEL 0 row: designation (also used as
		// Designation_Search here), barcode, both codes and labels, LEVEL 0 with null EXPANDED and
		// SELECTED, NBARTICLES 0, and the extra columns.
		StringBuilder detailBuilder = new StringBuilder();
		detailBuilder.append(cols.designationExpr);
		detailBuilder.append(" as ARTICLEDESIGNATION, ");
		detailBuilder.append(cols.designationExpr);
		detailBuilder.append(" as Designation_Search,  ARTBARCODE, ");
		ColumnRegistry.append4(detailBuilder, primaryCodeColumn, " AS ", codeAlias, ",");
		detailBuilder.append(primaryDesignationColumn);
		detailBuilder.append(" AS ");
		detailBuilder.append(labelAlias);
		detailBuilder.append(", ");
		ColumnRegistry.append4(detailBuilder, secondaryCodeColumn, " AS ", groupAlias, ", ");
		ColumnRegistry.append4(detailBuilder, secondaryDesignationColumn, " AS ", typeAlias, ", 0 AS LEVEL, null AS EXPANDED, null AS SELECTED, 0 AS NBARTICLES");
		String selectCols = detailBuilder.append(extraCols2).toString();


		// The outer select reads the header rows from the FROM( opened below and sums their COUNT
		// per code pair, marking them EXPANDED '1' and SELECTED '0'. Its column list must match,
		// column for column, the LEVEL 0 selects that UNION ALL joins to it at the end.
		StringBuilder query = MessageFormatter.builderOf3("SELECT NOCOMMANDE, null as STOSTOCKDISPO,null as STOSTOCKDISPOEMB_ND2, null as STOSTOCKDISPOPOTENTIEL, null as STOSTOCKDISPOPOTENTIELEMB_ND2,  null as STOSTOCKPHYSIQUE, null as STOSTOCKPHYSIQUEEMB_ND2, null as FILTERDESIGNATION, null as OrderUpdate, null as OrderLineUpdate, null AS TELQUANTITY0, null AS TELQUANTITY1, null AS TELQUANTITY2, null AS TELQUANTITY3, null AS TELQUANTITY4, null AS TELQUANTITY5, null AS TELQUANTITY6, null AS TELQUANTITY7, null AS TELQUANTITY8, null AS TELEXPDATE0, null AS TELEXPDATE1, null AS TELEXPDATE2, null AS TELEXPDATE3, null AS TELEXPDATE4, null AS TELEXPDATE5, null AS TELEXPDATE6, null AS TELEXPDATE7, null AS TELEXPDATE8,null AS TELEXPDATEBEFORE, null AS TELQTYPACKAGINGBEFORE,null AS TELQUANTITYBEFORE, null as QUANTITY, null AS PRICE, null AS CALCULATEDPRICEVALUE, null AS TYPE, null AS PRICECALCULATED, null AS ARTSTOCKMODE, null as Stock, TELNOARTICLE, ARTICLEDESIGNATION, Designation_Search, ARTBARCODE, ", codeAlias, ", ");
		ColumnRegistry.append4(query, labelAlias, ", ", groupAlias, ", ");
		query.append(typeAlias);
		query.append(", LEVEL, '1' AS EXPANDED, '0' AS SELECTED, SUM(COUNT) AS NBARTICLES ");
		query.append(extraCols2);
		query.append(" FROM( ");
		// refWhere starts like whereSql but takes the reference search instead of the article text
		// search.
		StringBuilder refWhere = new StringBuilder(" WHERE ARTNOARTICLE <> ").append(initialArticle).append(sf.filterClause()).append(sf.restrictionClause());
		StringBuilder refClause = new StringBuilder();
		String barcodeText2 = sf.searchText;
		if(barcodeText2 != null && !barcodeText2.isEmpty()) {
			String refText = sf.searchText.replace("'", "''");
			// The reference barcode matches exactly; the reference designation matches as a prefix
			// unless the text is a 13-digit number. When both apply they are joined with OR inside
			// AND ( ).
			if(sf.matchRefBarcode) {
				ColumnRegistry.append3(refClause, "RFTBARCODE = '", refText, "'");
			}
			if(sf.matchRefDesignation && (refText.length() != 13 || !StringUtils2.isNumeric(refText))) {
				if(refClause.length() > 0) { refClause.append(" OR "); }
				ColumnRegistry.append3(refClause, "RFTREFDESIGNATION LIKE '", refText, "%'");
			}
			if(refClause.length() > 0) { refClause.insert(0, " AND (").append(')'); }
		}
		String refFilter = refWhere.append(refClause.toString()).toString();
		int hasRef;
		String refJoin;
		// Referencing applies only to typed searches (scanFlag 0). Restricted mode inner-joins
		// ARTICLEREFERENCING on every branch, narrowed to the order's ORDNOREFERENCING when
		// searchOnReferencingOrderSell is set and that number is not 0. Otherwise, when the
		// settings enable reference designation or barcode search, hasRef gives each branch a twin
		// read through ARTICLEREFERENCING with refFilter.
		if(scanFlag == 0 && session.userParams.searchOnReferencing) {
			int refNo = order.getField("ORDNOREFERENCING").asInt();
			if(session.userParams.searchOnReferencingRestrict) {
				if(session.userParams.searchOnReferencingOrderSell && refNo != 0) {
					refJoin = ColumnRegistry.concatInt(refNo, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE  AND RFTNOREFERENCING = ", " ");
				} else {
					refJoin = " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ";
				}
				hasRef = 0;
			} else {
				OrderSettings settings = session.settings;
				if(settings.refDesignation || settings.refBarcode) {
					// The order's referencing number narrows only the twin branches; with
					// ORDNOREFERENCING 0 any referencing row can match.
					refFilter = session.userParams.searchOnReferencingOrderSell && refNo != 0 ? refFilter + " AND RFTNOREFERENCING = " + refNo + " " : refFilter;
					refJoin = "";
					hasRef = 1;
				} else {
					refJoin = "";
					hasRef = 0;
				}
			}
		} else {
			refJoin = "";
			hasRef = 0;
		}
		// Catalogue rows are built only with displayAllArticles; stockSql then holds their LEVEL 0
		// rows followed by UNION ALL, and stays empty otherwise, so lineRows can start with it
		// either way.
		boolean cumulOn = session.userParams.displayAllArticles;
		ClientDataSet table = articleTable4;
		String secondaryJoinF = secondaryJoinFilter;
		String primaryJoinF = primaryJoinFilter;
		String stockSql = "";
		if(cumulOn) {
			// skipNotExists (calcTarif) keeps catalogue rows for articles that also have TELEVENTE
			// rows; otherwise NOT EXISTS drops those articles from every catalogue branch.
			boolean skipNotExists = session.userParams.calcTarif;
			// locate makes the catalogue row current, so the SELECTED read below belongs to it
			// only when locate succeeds; when it fails, the first test already lets the catalogue
			// in.
			boolean catalogLocated = table.locate(new String[]{"TYPEARTICLE"}, new String[]{catalogLabel});
			String text;
			// The Order_AdvArticleSearch right with a search text of three or more characters lets
			// the catalogue in even when its row is deselected.
			int advancedSearch = AccessManager.getInstance(ctx).hasAccess(CustomerRight.Order_AdvArticleSearch) && (text = sf.searchText) != null && text.length() >= 3 ? 1 : 0;
			boolean selected = table.getField("SELECTED").asBoolean();
			if(!catalogLocated || advancedSearch != 0 || selected) {
				ColumnRegistry.append4(query, "SELECT '' AS NOCOMMANDE,", selectHead, " FROM ARTICLE ", refJoin);
				query.append(joinSql);
				query.append(primaryJoinF);
				query.append(whereSql);
				// The level-1 catalogue select joins both grouping tables; the level-2 one needs
				// only the primary join.
				ColumnRegistry.append4(query, skipNotExists ? " " : SqlBuilder.concat3("  AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")"), groupBy, " UNION ALL SELECT '' AS NOCOMMANDE,", groupedSelect);
				ColumnRegistry.append3(query, " FROM ARTICLE ", refJoin, joinSql);
				query.append(primaryJoinF);
				query.append(secondaryJoinF);
				query.append(whereSql);
				query.append(skipNotExists ? " " : SqlBuilder.concat3("  AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")"));
				query.append(groupBy2);
				// The twin branches use UNION with DISTINCT, which drops rows identical to any
				// already produced, so articles found by both the article and the reference search
				// are not repeated.
				if(hasRef != 0) {
					ColumnRegistry.append4(query, " UNION  SELECT DISTINCT '' AS NOCOMMANDE,", selectHead, " FROM ARTICLEREFERENCING INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE ", joinSql);
					query.append(primaryJoinF);
					query.append(refFilter);
					if(skipNotExists) { query.append(" "); } else {
						ColumnRegistry.append3(query, " AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")");
					}
					ColumnRegistry.append4(query, groupBy, " UNION  SELECT DISTINCT '' AS NOCOMMANDE,", groupedSelect, " FROM ARTICLEREFERENCING INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE ");
					query.append(joinSql);
					query.append(primaryJoinF);
					query.append(secondaryJoinF);
					query.append(refFilter);
					if(skipNotExists) { query.append(" "); } else {
						ColumnRegistry.append3(query, " AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")");
					}
					query.append(groupBy2);
				}
				query.append(" UNION ALL ");
				StringBuilder articleSelect = new StringBuilder("SELECT '' AS NOCOMMANDE,");
				articleSelect.append(stockCols);
				articleSelect.append(" '' AS FILTERDESIGNATION,'' AS OrderUpdate,'' AS OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE, '' AS QUANTITY, '' AS PRICE, '' AS CALCULATEDPRICEVALUE, 'ARTICLE' AS TYPE, '0' AS PRICECALCULATED, ARTSTOCKMODE, CASE WHEN ARTSTOCKMODE = 1 THEN ");
				ColumnRegistry.append4(articleSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, ARTNOARTICLE AS TELNOARTICLE,", selectCols, " FROM ARTICLE ");
				articleSelect.append(refJoin);
				articleSelect.append(joinSql);
				articleSelect.append(primaryJoinF);
				ColumnRegistry.append3(articleSelect, secondaryJoinF, lotJoin, whereSql);
				StringBuilder articleRows = articleSelect.append(skipNotExists ? " " : SqlBuilder.concat3("   AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")"));
				String refArticleRows;
				if(hasRef != 0) {
					StringBuilder refSelect = MessageFormatter.builderOf3(" UNION SELECT DISTINCT '' AS NOCOMMANDE,", stockCols, " '' AS FILTERDESIGNATION,'' AS OrderUpdate,'' AS OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE, '' AS QUANTITY, '' AS PRICE, '' AS CALCULATEDPRICEVALUE, 'ARTICLE' AS TYPE, '0' AS PRICECALCULATED, ARTSTOCKMODE, CASE WHEN ARTSTOCKMODE = 1 THEN ");
					ColumnRegistry.append4(refSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, ARTNOARTICLE AS TELNOARTICLE, ", selectCols, " FROM ARTICLEREFERENCING INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE ");
					refSelect.append(joinSql);
					refSelect.append(primaryJoinF);
					ColumnRegistry.append3(refSelect, secondaryJoinF, lotJoin, refFilter);
					refArticleRows = refSelect.append(skipNotExists ? " " : SqlBuilder.concat3("   AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")")).toString();
				} else {
					refArticleRows = "";
				}
				stockSql = SqlBuilder.appendTwo(refArticleRows, " UNION ALL ", articleRows);
			} else {
				String articleFilter = buildArticleFilter("ARTICLE");
				if(!articleFilter.isEmpty()) {
					ColumnRegistry.append4(query, "SELECT '' AS NOCOMMANDE,", selectHead, " FROM ARTICLE ", refJoin);
					query.append(joinSql);
					ColumnRegistry.append3(query, primaryJoinF, whereSql, articleFilter);
					if(skipNotExists) { query.append(" "); } else {
						query.append(" AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE " + andClause + ")");
					}
					ColumnRegistry.append4(query, groupBy, " UNION ALL SELECT '' AS NOCOMMANDE,", groupedSelect, " FROM ARTICLE ");
					query.append(refJoin);
					query.append(joinSql);
					query.append(primaryJoinF);
					ColumnRegistry.append3(query, secondaryJoinF, whereSql, articleFilter);
					if(skipNotExists) { query.append(" "); } else {
						query.append(" AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE " + andClause + ")");
					}
					query.append(groupBy2);
					if(hasRef != 0) {
						ColumnRegistry.append4(query, " UNION SELECT DISTINCT '' AS NOCOMMANDE,", selectHead, " FROM ARTICLEREFERENCING INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE ", joinSql);
						ColumnRegistry.append3(query, primaryJoinF, refFilter, articleFilter);
						if(skipNotExists) { query.append(" "); } else {
							ColumnRegistry.append3(query, " AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")");
						}
						ColumnRegistry.append4(query, groupBy, " UNION SELECT DISTINCT '' AS NOCOMMANDE,", groupedSelect, " FROM ARTICLEREFERENCING INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE ");
						query.append(joinSql);
						query.append(primaryJoinF);
						ColumnRegistry.append3(query, secondaryJoinF, refFilter, articleFilter);
						if(skipNotExists) { query.append(" "); } else {
							query.append(" AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ");
							query.append(andClause.concat(")"));
						}
						query.append(groupBy2);
					}
					query.append(" UNION ALL ");
					StringBuilder articleSelect = new StringBuilder("SELECT '' AS NOCOMMANDE,");
					articleSelect.append(stockCols);
					articleSelect.append(" '' AS FILTERDESIGNATION,'' AS OrderUpdate,'' AS OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE, '' AS QUANTITY, '' AS PRICE, '' AS CALCULATEDPRICEVALUE, 'ARTICLE' AS TYPE, '0' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
					ColumnRegistry.append4(articleSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, ARTNOARTICLE AS TELNOARTICLE, ", selectCols, " FROM ARTICLE ");
					articleSelect.append(refJoin);
					articleSelect.append(joinSql);
					articleSelect.append(primaryJoinF);
					ColumnRegistry.append4(articleSelect, secondaryJoinF, lotJoin, whereSql, articleFilter);
					String notExists;
					if(skipNotExists) { notExists = " "; } else {
						notExists = SqlBuilder.concat3("   AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")");
					}
					StringBuilder articleRows = articleSelect.append(notExists);
					String refArticleRows;
					if(hasRef != 0) {
						StringBuilder refSelect = MessageFormatter.builderOf3(" UNION SELECT DISTINCT '' AS NOCOMMANDE,", stockCols, " '' AS FILTERDESIGNATION,'' AS OrderUpdate,'' AS OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE, '' AS QUANTITY, '' AS PRICE, '' AS CALCULATEDPRICEVALUE, 'ARTICLE' AS TYPE, '0' AS PRICECALCULATED, ARTSTOCKMODE, CASE WHEN ARTSTOCKMODE = 1 THEN ");
						ColumnRegistry.append4(refSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock,ARTNOARTICLE AS TELNOARTICLE, ", selectCols, " FROM ARTICLEREFERENCING INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE ");
						refSelect.append(joinSql);
						refSelect.append(primaryJoinF);
						ColumnRegistry.append4(refSelect, secondaryJoinF, lotJoin, refFilter, articleFilter);
						refArticleRows = refSelect.append(skipNotExists ? " " : SqlBuilder.concat3("   AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")")).toString();
					} else {
						refArticleRows = "";
					}
					stockSql = SqlBuilder.appendTwo(refArticleRows, " UNION ALL ", articleRows);
				}
			}
		}
		// Every TELEVENTE branch joins ARTICLE for the grouping and designation columns; refJoin
		// is included so restricted referencing applies to these branches too.
		String fromTelevente = " FROM TELEVENTE INNER JOIN ARTICLE ON TELEVENTE.TELNOARTICLE = ARTICLE.ARTNOARTICLE ".concat(refJoin);
		// For each of the six offer kinds come a level-2 and a level-1 header select over the rows
		// where that kind's order number is set, each with a referencing twin when hasRef is set.
		// The ESTIMATION level-1 twin writes getField2Clause("ESTIMATION") then groupBy2 inline,
		// where the other branches hand the kind name and GROUP BY tail to appendTypeFilter.
		query.append("SELECT TELNOORDERCUSEST as NOCOMMANDE,");
		query.append(selectHead);
		query.append(fromTelevente);
		query.append(joinSql);
		ColumnRegistry.append4(query, primaryJoinF, whereSql, andClause, " AND TELNOORDERCUSEST is not null");
		ColumnRegistry.appendTypeFilter(this, "ESTIMATION", query, groupBy);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION  SELECT DISTINCT TELNOORDERCUSEST as NOCOMMANDE,", selectHead, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			ColumnRegistry.append4(query, primaryJoinF, refFilter, andClause, " AND TELNOORDERCUSEST is not null");
			ColumnRegistry.appendTypeFilter(this, "ESTIMATION", query, groupBy);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERCUSEST as NOCOMMANDE,", groupedSelect, fromTelevente, joinSql);
		query.append(primaryJoinF);
		ColumnRegistry.append4(query, secondaryJoinF, whereSql, andClause, " AND TELNOORDERCUSEST is not null");
		ColumnRegistry.appendTypeFilter(this, "ESTIMATION", query, groupBy2);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION SELECT DISTINCT TELNOORDERCUSEST as NOCOMMANDE,", groupedSelect, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			query.append(primaryJoinF);
			ColumnRegistry.append3(query, secondaryJoinF, refFilter, andClause);
			query.append(" AND TELNOORDERCUSEST is not null".concat(getField2Clause("ESTIMATION")));
			query.append(groupBy2);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERGROUPEST as NOCOMMANDE,", selectHead, fromTelevente, joinSql);
		ColumnRegistry.append4(query, primaryJoinF, whereSql, andClause, " AND TELNOORDERGROUPEST is not null");
		ColumnRegistry.appendTypeFilter(this, "GROUPESTIMATION", query, groupBy);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION SELECT DISTINCT TELNOORDERGROUPEST as NOCOMMANDE,", selectHead, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			ColumnRegistry.append4(query, primaryJoinF, refFilter, andClause, " AND TELNOORDERGROUPEST is not null");
			ColumnRegistry.appendTypeFilter(this, "GROUPESTIMATION", query, groupBy);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERGROUPEST as NOCOMMANDE,", groupedSelect, fromTelevente, joinSql);
		query.append(primaryJoinF);
		ColumnRegistry.append4(query, secondaryJoinF, whereSql, andClause, " AND TELNOORDERGROUPEST is not null");
		ColumnRegistry.appendTypeFilter(this, "GROUPESTIMATION", query, groupBy2);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION SELECT DISTINCT TELNOORDERGROUPEST as NOCOMMANDE,", groupedSelect, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			query.append(primaryJoinF);
			ColumnRegistry.append4(query, secondaryJoinF, refFilter, andClause, " AND TELNOORDERGROUPEST is not null");
			ColumnRegistry.appendTypeFilter(this, "GROUPESTIMATION", query, groupBy2);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERCUSPROM as NOCOMMANDE,", selectHead, fromTelevente, joinSql);
		ColumnRegistry.append4(query, primaryJoinF, whereSql, andClause, " AND TELNOORDERCUSPROM is not null");
		ColumnRegistry.appendTypeFilter(this, "PROMOTION", query, groupBy);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION SELECT DISTINCT TELNOORDERCUSPROM as NOCOMMANDE,", selectHead, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			ColumnRegistry.append4(query, primaryJoinF, refFilter, andClause, " AND TELNOORDERCUSPROM is not null");
			ColumnRegistry.appendTypeFilter(this, "PROMOTION", query, groupBy);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERCUSPROM as NOCOMMANDE,", groupedSelect, fromTelevente, joinSql);
		query.append(primaryJoinF);
		ColumnRegistry.append4(query, secondaryJoinF, whereSql, andClause, " AND TELNOORDERCUSPROM is not null");
		ColumnRegistry.appendTypeFilter(this, "PROMOTION", query, groupBy2);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION SELECT DISTINCT TELNOORDERCUSPROM as NOCOMMANDE,", groupedSelect, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			query.append(primaryJoinF);
			ColumnRegistry.append4(query, secondaryJoinF, refFilter, andClause, " AND TELNOORDERCUSPROM is not null");
			ColumnRegistry.appendTypeFilter(this, "PROMOTION", query, groupBy2);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERGROUPPROM as NOCOMMANDE,", selectHead, fromTelevente, joinSql);
		ColumnRegistry.append4(query, primaryJoinF, whereSql, andClause, " AND TELNOORDERGROUPPROM is not null");
		ColumnRegistry.appendTypeFilter(this, "GROUPPROMOTION", query, groupBy);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION SELECT DISTINCT TELNOORDERGROUPPROM as NOCOMMANDE,", selectHead, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			ColumnRegistry.append4(query, primaryJoinF, refFilter, andClause, " AND TELNOORDERGROUPPROM is not null");
			ColumnRegistry.appendTypeFilter(this, "GROUPPROMOTION", query, groupBy);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERGROUPPROM as NOCOMMANDE,", groupedSelect, fromTelevente, joinSql);
		query.append(primaryJoinF);
		ColumnRegistry.append4(query, secondaryJoinF, whereSql, andClause, " AND TELNOORDERGROUPPROM is not null");
		ColumnRegistry.appendTypeFilter(this, "GROUPPROMOTION", query, groupBy2);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION SELECT DISTINCT TELNOORDERGROUPPROM as NOCOMMANDE,", groupedSelect, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			query.append(primaryJoinF);
			ColumnRegistry.append4(query, secondaryJoinF, refFilter, andClause, " AND TELNOORDERGROUPPROM is not null");
			ColumnRegistry.appendTypeFilter(this, "GROUPPROMOTION", query, groupBy2);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERCUSRES as NOCOMMANDE,", selectHead, fromTelevente, joinSql);
		ColumnRegistry.append4(query, primaryJoinF, whereSql, andClause, " AND TELNOORDERCUSRES is not null");
		ColumnRegistry.appendTypeFilter(this, "RESERVATION", query, groupBy);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION SELECT DISTINCT TELNOORDERCUSRES as NOCOMMANDE,", selectHead, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			ColumnRegistry.append4(query, primaryJoinF, refFilter, andClause, " AND TELNOORDERCUSRES is not null");
			ColumnRegistry.appendTypeFilter(this, "RESERVATION", query, groupBy);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERCUSRES as NOCOMMANDE,", groupedSelect, fromTelevente, joinSql);
		query.append(primaryJoinF);
		ColumnRegistry.append4(query, secondaryJoinF, whereSql, andClause, " AND TELNOORDERCUSRES is not null");
		ColumnRegistry.appendTypeFilter(this, "RESERVATION", query, groupBy2);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION SELECT DISTINCT TELNOORDERCUSRES as NOCOMMANDE,", groupedSelect, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			query.append(primaryJoinF);
			ColumnRegistry.append4(query, secondaryJoinF, refFilter, andClause, " AND TELNOORDERCUSRES is not null");
			ColumnRegistry.appendTypeFilter(this, "RESERVATION", query, groupBy2);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERGROUPRES as NOCOMMANDE,", selectHead, fromTelevente, joinSql);
		ColumnRegistry.append4(query, primaryJoinF, whereSql, andClause, " AND TELNOORDERGROUPRES is not null");
		ColumnRegistry.appendTypeFilter(this, "GROUPRESERVATION", query, groupBy);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION SELECT DISTINCT TELNOORDERGROUPRES as NOCOMMANDE,", selectHead, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			ColumnRegistry.append4(query, primaryJoinF, refFilter, andClause, " AND TELNOORDERGROUPRES is not null");
			ColumnRegistry.appendTypeFilter(this, "GROUPRESERVATION", query, groupBy);
		}
		ColumnRegistry.append4(query, " UNION ALL SELECT TELNOORDERGROUPRES as NOCOMMANDE,", groupedSelect, fromTelevente, joinSql);
		query.append(primaryJoinF);
		ColumnRegistry.append4(query, secondaryJoinF, whereSql, andClause, " AND TELNOORDERGROUPRES is not null");
		ColumnRegistry.appendTypeFilter(this, "GROUPRESERVATION", query, groupBy2);
		if(hasRef != 0) {
			ColumnRegistry.append4(query, " UNION  SELECT DISTINCT TELNOORDERGROUPRES as NOCOMMANDE,", groupedSelect, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			query.append(joinSql);
			query.append(primaryJoinF);
			ColumnRegistry.append4(query, secondaryJoinF, refFilter, andClause, " AND TELNOORDERGROUPRES is not null");
			ColumnRegistry.appendTypeFilter(this, "GROUPRESERVATION", query, groupBy2);
		}


		// lineRows holds the LEVEL 0 rows: stockSql first, then one select per offer kind reading
		// that kind's order, line, designation, quantity and price columns, each filtered by
		// getField2Clause for its TYPE literal.
		boolean isDetail;
		boolean notDetail = !(isDetail = isDetailCategory());
		StringBuilder lineRows = new StringBuilder();
		lineRows.append(stockSql);
		lineRows.append("SELECT TELNOORDERCUSEST as NOCOMMANDE,");
		lineRows.append(stockCols);
		// PRICECALCULATED is written as the text of a Java boolean inside quotes: for customer
		// kinds it is 'true' outside the detail category and 'false' in it, so detail rows wait
		// for getCalculatedPrice to add tax.
		lineRows.append(" TELDESIGNATIONCUSEST as FILTERDESIGNATION, TELNOORDERCUSEST as OrderUpdate, TELNOORDERLINECUSEST as OrderLineUpdate,  '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYCUSEST AS QUANTITY, TELPRICECUSEST AS PRICE, TELPRICECUSEST AS CALCULATEDPRICEVALUE, 'ESTIMATION' AS TYPE, '");
		lineRows.append(notDetail);
		lineRows.append("' AS PRICECALCULATED, ARTSTOCKMODE, CASE WHEN ARTSTOCKMODE = 1 THEN ");
		ColumnRegistry.append4(lineRows, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock,TELNOARTICLE, ", selectCols, fromTelevente);
		lineRows.append(joinSql);
		lineRows.append(primaryJoinF);
		ColumnRegistry.append4(lineRows, secondaryJoinF, lotJoin, whereSql, andClause);
		lineRows.append(" AND TELNOORDERCUSEST is not null");
		lineRows.append(getField2Clause("ESTIMATION"));
		String refEstimation;
		if(hasRef != 0) {
			StringBuilder refSelect = new StringBuilder(" UNION SELECT DISTINCT TELNOORDERCUSEST as NOCOMMANDE,");
			refSelect.append(stockCols);
			refSelect.append(" TELDESIGNATIONCUSEST as FILTERDESIGNATION, TELNOORDERCUSEST as OrderUpdate, TELNOORDERLINECUSEST as OrderLineUpdate,  '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYCUSEST AS QUANTITY, TELPRICECUSEST AS PRICE, TELPRICECUSEST AS CALCULATEDPRICEVALUE, 'ESTIMATION' AS TYPE, '");
			refSelect.append(notDetail);
			refSelect.append("' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
			ColumnRegistry.append4(refSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
			refSelect.append(" INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			refSelect.append(joinSql);
			refSelect.append(primaryJoinF);
			ColumnRegistry.append4(refSelect, secondaryJoinF, lotJoin, refFilter, andClause);
			refEstimation = refSelect.append(" AND TELNOORDERCUSEST is not null").append(getField2Clause("ESTIMATION")).toString();
		} else {
			refEstimation = "";
		}
		// Each kind's referencing twin, built just before, is placed right after its plain select
		// and before the next UNION ALL.
		ColumnRegistry.append4(lineRows, refEstimation, " UNION ALL SELECT TELNOORDERGROUPEST as NOCOMMANDE,", stockCols, " TELDESIGNATIONGROUPEST as FILTERDESIGNATION, TELNOORDERGROUPEST as OrderUpdate,TELNOORDERLINEGROUPEST as OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYGROUPEST AS QUANTITY, TELPRICEGROUPEST AS PRICE, TELPRICEGROUPEST AS CALCULATEDPRICEVALUE, 'GROUPESTIMATION' AS TYPE, '");
		// Group kinds start as calculated only when neither groupPricesCalculated nor the detail
		// category applies; with groupPricesCalculated set the literal is 'false', and the price
		// is left to getCalculatedPrice.
		lineRows.append(!(session.settings.groupPricesCalculated || (isDetail))) ;
		lineRows.append("' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
		ColumnRegistry.append4(lineRows, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
		lineRows.append(joinSql);
		lineRows.append(primaryJoinF);
		ColumnRegistry.append4(lineRows, secondaryJoinF, lotJoin, whereSql, andClause);
		lineRows.append(" AND TELNOORDERGROUPEST is not null");
		lineRows.append(getField2Clause("GROUPESTIMATION"));
		String refGroupEstimation;
		if(hasRef != 0) {
			StringBuilder refSelect = MessageFormatter.builderOf3(" UNION SELECT DISTINCT TELNOORDERGROUPEST as NOCOMMANDE,", stockCols, " TELDESIGNATIONGROUPEST as FILTERDESIGNATION, TELNOORDERGROUPEST as OrderUpdate,TELNOORDERLINEGROUPEST as OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYGROUPEST AS QUANTITY, TELPRICEGROUPEST AS PRICE, TELPRICEGROUPEST AS CALCULATEDPRICEVALUE, 'GROUPESTIMATION' AS TYPE, '");
			refSelect.append(!(session.settings.groupPricesCalculated || (isDetail))) ;
			refSelect.append("' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
			ColumnRegistry.append4(refSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
			refSelect.append(" INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			refSelect.append(joinSql);
			refSelect.append(primaryJoinF);
			ColumnRegistry.append4(refSelect, secondaryJoinF, lotJoin, refFilter, andClause);
			refGroupEstimation = refSelect.append(" AND TELNOORDERGROUPEST is not null").append(getField2Clause("GROUPESTIMATION")).toString();
		} else {
			refGroupEstimation = "";
		}
		ColumnRegistry.append4(lineRows, refGroupEstimation, " UNION ALL SELECT TELNOORDERCUSPROM as NOCOMMANDE,", stockCols, " TELDESIGNATIONCUSPROM as FILTERDESIGNATION, TELNOORDERCUSPROM as OrderUpdate, TELNOORDERLINECUSPROM as OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYCUSPROM AS QUANTITY, TELPRICECUSPROM AS PRICE, TELPRICECUSPROM AS CALCULATEDPRICEVALUE,'PROMOTION' AS TYPE, '");
		lineRows.append(notDetail);
		lineRows.append("' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
		ColumnRegistry.append4(lineRows, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
		lineRows.append(joinSql);
		lineRows.append(primaryJoinF);
		ColumnRegistry.append4(lineRows, secondaryJoinF, lotJoin, whereSql, andClause);
		lineRows.append(" AND TELNOORDERCUSPROM is not null");
		lineRows.append(getField2Clause("PROMOTION"));
		String refPromotion;
		if(hasRef != 0) {
			StringBuilder refSelect = new StringBuilder(" UNION SELECT DISTINCT TELNOORDERCUSPROM as NOCOMMANDE,");
			refSelect.append(stockCols);
			refSelect.append(" TELDESIGNATIONCUSPROM as FILTERDESIGNATION, TELNOORDERCUSPROM as OrderUpdate, TELNOORDERLINECUSPROM as OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYCUSPROM AS QUANTITY, TELPRICECUSPROM AS PRICE, TELPRICECUSPROM AS CALCULATEDPRICEVALUE,'PROMOTION' AS TYPE, '");
			refSelect.append(notDetail);
			refSelect.append("' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
			ColumnRegistry.append4(refSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
			refSelect.append(" INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			refSelect.append(joinSql);
			refSelect.append(primaryJoinF);
			ColumnRegistry.append4(refSelect, secondaryJoinF, lotJoin, refFilter, andClause);
			refPromotion = refSelect.append(" AND TELNOORDERCUSPROM is not null").append(getField2Clause("PROMOTION")).toString();
		} else {
			refPromotion = "";
		}
		ColumnRegistry.append4(lineRows, refPromotion, " UNION ALL SELECT TELNOORDERGROUPPROM as NOCOMMANDE,", stockCols, " TELDESIGNATIONGROUPPROM as FILTERDESIGNATION, TELNOORDERGROUPPROM as OrderUpdate, TELNOORDERLINEGROUPPROM as OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYGROUPPROM AS QUANTITY, TELPRICEGROUPPROM AS PRICE, TELPRICEGROUPPROM AS CALCULATEDPRICEVALUE,'GROUPPROMOTION' AS TYPE, '");
		lineRows.append(notDetail);
		lineRows.append("' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
		ColumnRegistry.append4(lineRows, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
		lineRows.append(joinSql);
		lineRows.append(primaryJoinF);
		ColumnRegistry.append4(lineRows, secondaryJoinF, lotJoin, whereSql, andClause);
		lineRows.append(" AND TELNOORDERGROUPPROM is not null");
		lineRows.append(getField2Clause("GROUPPROMOTION"));
		String refGroupPromotion;
		if(hasRef != 0) {
			StringBuilder refSelect = new StringBuilder(" UNION SELECT DISTINCT TELNOORDERGROUPPROM as NOCOMMANDE,");
			refSelect.append(stockCols);
			refSelect.append(" TELDESIGNATIONGROUPPROM as FILTERDESIGNATION, TELNOORDERGROUPPROM as OrderUpdate, TELNOORDERLINEGROUPPROM as OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYGROUPPROM AS QUANTITY, TELPRICEGROUPPROM AS PRICE, TELPRICEGROUPPROM AS CALCULATEDPRICEVALUE,'GROUPPROMOTION' AS TYPE, '");
			refSelect.append(notDetail);
			refSelect.append("' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
			ColumnRegistry.append4(refSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
			refSelect.append(" INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			refSelect.append(joinSql);
			refSelect.append(primaryJoinF);
			ColumnRegistry.append4(refSelect, secondaryJoinF, lotJoin, refFilter, andClause);
			refGroupPromotion = refSelect.append(" AND TELNOORDERGROUPPROM is not null").append(getField2Clause("GROUPPROMOTION")).toString();
		} else {
			refGroupPromotion = "";
		}
		ColumnRegistry.append4(lineRows, refGroupPromotion, " UNION ALL SELECT TELNOORDERCUSRES as NOCOMMANDE,", stockCols, " TELDESIGNATIONCUSRES  as FILTERDESIGNATION, TELNOORDERCUSRES as OrderUpdate, TELNOORDERLINECUSRES as OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYCUSRES AS QUANTITY, TELPRICECUSRES AS PRICE, TELPRICECUSRES AS CALCULATEDPRICEVALUE,'RESERVATION' AS TYPE, '");
		lineRows.append(notDetail);
		lineRows.append("' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
		ColumnRegistry.append4(lineRows, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
		lineRows.append(joinSql);
		lineRows.append(primaryJoinF);
		ColumnRegistry.append4(lineRows, secondaryJoinF, lotJoin, whereSql, andClause);
		lineRows.append(" AND TELNOORDERCUSRES is not null");
		lineRows.append(getField2Clause("RESERVATION"));
		String refReservation;
		if(hasRef != 0) {
			StringBuilder refSelect = new StringBuilder(" UNION SELECT DISTINCT TELNOORDERCUSRES as NOCOMMANDE,");
			refSelect.append(stockCols);
			refSelect.append(" TELDESIGNATIONCUSRES  as FILTERDESIGNATION, TELNOORDERCUSRES as OrderUpdate, TELNOORDERLINECUSRES as OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYCUSRES AS QUANTITY, TELPRICECUSRES AS PRICE, TELPRICECUSRES AS CALCULATEDPRICEVALUE,'RESERVATION' AS TYPE, '");
			refSelect.append(notDetail);
			refSelect.append("' AS PRICECALCULATED, ARTSTOCKMODE, CASE WHEN ARTSTOCKMODE = 1 THEN ");
			ColumnRegistry.append4(refSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock,TELNOARTICLE, ", selectCols, fromTelevente);
			refSelect.append(" INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			refSelect.append(joinSql);
			refSelect.append(primaryJoinF);
			ColumnRegistry.append4(refSelect, secondaryJoinF, lotJoin, refFilter, andClause);
			refReservation = refSelect.append(" AND TELNOORDERCUSRES is not null").append(getField2Clause("RESERVATION")).toString();
		} else {
			refReservation = "";
		}
		ColumnRegistry.append4(lineRows, refReservation, " UNION ALL SELECT TELNOORDERGROUPRES as NOCOMMANDE,", stockCols, " TELDESIGNATIONGROUPRES as FILTERDESIGNATION, TELNOORDERGROUPRES as OrderUpdate,TELNOORDERLINEGROUPRES as OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYGROUPRES AS QUANTITY, TELPRICEGROUPRES AS PRICE, TELPRICEGROUPRES AS CALCULATEDPRICEVALUE,'GROUPRESERVATION' AS TYPE, '");
		lineRows.append(!(session.settings.groupPricesCalculated || (isDetail))) ;
		lineRows.append("' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
		ColumnRegistry.append4(lineRows, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
		lineRows.append(joinSql);
		lineRows.append(primaryJoinF);
		ColumnRegistry.append4(lineRows, secondaryJoinF, lotJoin, whereSql, andClause);
		lineRows.append(" AND TELNOORDERGROUPRES is not null");
		lineRows.append(getField2Clause("GROUPRESERVATION"));
		String refGroupReservation;
		if(hasRef != 0) {
			StringBuilder refSelect = MessageFormatter.builderOf3(" UNION SELECT DISTINCT TELNOORDERGROUPRES as NOCOMMANDE,", stockCols, " TELDESIGNATIONGROUPRES as FILTERDESIGNATION, TELNOORDERGROUPRES as OrderUpdate,TELNOORDERLINEGROUPRES as OrderLineUpdate, '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, '' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, '' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, '' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, '' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, '' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, '' AS TELEXPDATEBEFORE, '' AS TELQTYPACKAGINGBEFORE,'' AS TELQUANTITYBEFORE,TELQTYGROUPRES AS QUANTITY, TELPRICEGROUPRES AS PRICE, TELPRICEGROUPRES AS CALCULATEDPRICEVALUE,'GROUPRESERVATION' AS TYPE, '");
			refSelect.append(!(session.settings.groupPricesCalculated || (isDetail))) ;
			refSelect.append("' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
			ColumnRegistry.append4(refSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
			refSelect.append(" INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
			refSelect.append(joinSql);
			refSelect.append(primaryJoinF);
			ColumnRegistry.append4(refSelect, secondaryJoinF, lotJoin, refFilter, andClause);
			refGroupReservation = refSelect.append(" AND TELNOORDERGROUPRES is not null").append(getField2Clause("GROUPRESERVATION")).toString();
		} else {
			refGroupReservation = "";
		}
		// lineSql now ends with the group reservation rows; the last-order rows may still be
		// appended below.
		String lineSql = lineRows.append(refGroupReservation).toString();
		// Last-order rows come in when the telesales row is missing or selected; locate makes it
		// current before SELECTED is read. Otherwise only the articles already ordered from
		// TELEVENTE rows remain (buildArticleFilter("TELEVENTE")), and nothing when that list is
		// empty.
		if(!table.locate(new String[]{"TYPEARTICLE"}, new String[]{telesalesLabel}) || table.getField("SELECTED").asBoolean()) {
			ColumnRegistry.append4(query, " UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,", selectHead, fromTelevente, joinSql);
			ColumnRegistry.append4(query, primaryJoinF, whereSql, andClause, " AND TELLASTNOORDERLINE <> 0");
			query.append(groupBy);
			String refLastLines;
			if(hasRef != 0) {
				StringBuilder refSelect = SqlBuilder.builderOf5(" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,", selectHead, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ", joinSql);
				ColumnRegistry.append4(refSelect, primaryJoinF, refFilter, andClause, " AND TELLASTNOORDERLINE <> 0");
				refLastLines = refSelect.append(groupBy).toString();
			} else {
				refLastLines = "";
			}
			ColumnRegistry.append4(query, refLastLines, " UNION ALL  SELECT TELLASTNOORDERLINE as NOCOMMANDE,", groupedSelect, fromTelevente);
			query.append(joinSql);
			query.append(primaryJoinF);
			ColumnRegistry.append4(query, secondaryJoinF, whereSql, andClause, " AND TELLASTNOORDERLINE <> 0");
			query.append(groupBy2);
			String refLastLinesGrouped;
			if(hasRef != 0) {
				StringBuilder refSelect = SqlBuilder.builderOf5(" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,", groupedSelect, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ", joinSql);
				refSelect.append(primaryJoinF);
				ColumnRegistry.append4(refSelect, secondaryJoinF, refFilter, andClause, " AND TELLASTNOORDERLINE <> 0");
				refLastLinesGrouped = refSelect.append(groupBy2).toString();
			} else {
				refLastLinesGrouped = "";
			}
			query.append(refLastLinesGrouped);
			StringBuilder lastLineRows = new StringBuilder();
			lastLineRows.append(lineSql);
			lastLineRows.append(" UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,");
			lastLineRows.append(stockCols);
			// The nine quantity columns are built by suffixing qtyColumn: with TELQTYPACKAGING
			// this gives TELQTYPACKAGING0 AS TELQUANTITY0 up to TELQTYPACKAGING8 AS TELQUANTITY8.
			ColumnRegistry.append4(lastLineRows, " '' as FILTERDESIGNATION,'' as OrderUpdate, '' as OrderLineUpdate,", qtyColumn, "0  AS TELQUANTITY0, ", qtyColumn);
			ColumnRegistry.append4(lastLineRows, "1  AS TELQUANTITY1, ", qtyColumn, "2  AS TELQUANTITY2, ", qtyColumn);
			ColumnRegistry.append4(lastLineRows, "3  AS TELQUANTITY3, ", qtyColumn, "4  AS TELQUANTITY4, ", qtyColumn);
			ColumnRegistry.append4(lastLineRows, "5  AS TELQUANTITY5,", qtyColumn, "6  AS TELQUANTITY6, ", qtyColumn);
			// Last-order rows carry TELLASTHTNETCURPRICE as both PRICE and CALCULATEDPRICEVALUE,
			// TYPE 'TELEVENTE' and PRICECALCULATED '0', with the stored expedition dates and
			// previous quantities.
			ColumnRegistry.append3(lastLineRows, "7  AS TELQUANTITY7, ", qtyColumn, "8  AS TELQUANTITY8, TELEXPDATE0, TELEXPDATE1, TELEXPDATE2, TELEXPDATE3, TELEXPDATE4, TELEXPDATE5, TELEXPDATE6, TELEXPDATE7, TELEXPDATE8,TELEXPDATEBEFORE,TELQTYPACKAGINGBEFORE,TELQUANTITYBEFORE, '' as QUANTITY, TELLASTHTNETCURPRICE AS PRICE, TELLASTHTNETCURPRICE AS CALCULATEDPRICEVALUE,'TELEVENTE' AS TYPE, '0' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
			ColumnRegistry.append4(lastLineRows, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
			lastLineRows.append(joinSql);
			lastLineRows.append(primaryJoinF);
			ColumnRegistry.append4(lastLineRows, secondaryJoinF, lotJoin, whereSql, andClause);
			lastLineRows.append(" AND TELLASTNOORDERLINE <> 0");
			String refLastLineRows;
			if(hasRef != 0) {
				StringBuilder refSelect = SqlBuilder.builderOf5(" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,", stockCols, " '' as FILTERDESIGNATION,'' as OrderUpdate, '' as OrderLineUpdate,", qtyColumn, "0  AS TELQUANTITY0, ");
				ColumnRegistry.append4(refSelect, qtyColumn, "1  AS TELQUANTITY1, ", qtyColumn, "2  AS TELQUANTITY2, ");
				ColumnRegistry.append4(refSelect, qtyColumn, "3  AS TELQUANTITY3, ", qtyColumn, "4  AS TELQUANTITY4, ");
				ColumnRegistry.append4(refSelect, qtyColumn, "5  AS TELQUANTITY5,", qtyColumn, "6  AS TELQUANTITY6, ");
				ColumnRegistry.append4(refSelect, qtyColumn, "7  AS TELQUANTITY7, ", qtyColumn, "8  AS TELQUANTITY8, TELEXPDATE0, TELEXPDATE1, TELEXPDATE2, TELEXPDATE3, TELEXPDATE4, TELEXPDATE5, TELEXPDATE6, TELEXPDATE7, TELEXPDATE8,TELEXPDATEBEFORE,TELQTYPACKAGINGBEFORE,TELQUANTITYBEFORE, '' as QUANTITY, TELLASTHTNETCURPRICE AS PRICE, TELLASTHTNETCURPRICE AS CALCULATEDPRICEVALUE,'TELEVENTE' AS TYPE, '0' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
				ColumnRegistry.append4(refSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
				refSelect.append(" INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
				refSelect.append(joinSql);
				refSelect.append(primaryJoinF);
				ColumnRegistry.append4(refSelect, secondaryJoinF, lotJoin, refFilter, andClause);
				refLastLineRows = refSelect.append(" AND TELLASTNOORDERLINE <> 0").toString();
			} else {
				refLastLineRows = "";
			}
			lineSql = lastLineRows.append(refLastLineRows).toString();
		} else {
			String lineFilter = buildArticleFilter("TELEVENTE");
			if(!lineFilter.isEmpty()) {
				ColumnRegistry.append4(query, " UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,", selectHead, fromTelevente, joinSql);
				ColumnRegistry.append4(query, primaryJoinF, whereSql, andClause, " AND TELLASTNOORDERLINE <> 0");
				query.append(lineFilter);
				query.append(groupBy);
				String refLastLines;
				if(hasRef != 0) {
					StringBuilder refSelect = SqlBuilder.builderOf5(" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,", selectHead, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ", joinSql);
					ColumnRegistry.append4(refSelect, primaryJoinF, refFilter, andClause, " AND TELLASTNOORDERLINE <> 0");
					// The line filter is placed before the GROUP BY so it narrows rows, not
					// groups.
					refLastLines = SqlBuilder.appendTwo(lineFilter, groupBy, refSelect);
				} else {
					refLastLines = "";
				}
				ColumnRegistry.append4(query, refLastLines, " UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,", groupedSelect, fromTelevente);
				query.append(joinSql);
				query.append(primaryJoinF);
				ColumnRegistry.append4(query, secondaryJoinF, whereSql, andClause, " AND TELLASTNOORDERLINE <> 0");
				query.append(lineFilter);
				query.append(groupBy2);
				String refLastLinesGrouped;
				if(hasRef != 0) {
					StringBuilder refSelect = SqlBuilder.builderOf5(" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,", groupedSelect, fromTelevente, " INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ", joinSql);
					refSelect.append(primaryJoinF);
					ColumnRegistry.append4(refSelect, secondaryJoinF, refFilter, andClause, " AND TELLASTNOORDERLINE <> 0");
					refLastLinesGrouped = SqlBuilder.appendTwo(lineFilter, groupBy2, refSelect);
				} else {
					refLastLinesGrouped = "";
				}
				query.append(refLastLinesGrouped);
				StringBuilder lastLineRows = new StringBuilder();
				lastLineRows.append(lineSql);
				lastLineRows.append(" UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,");
				lastLineRows.append(stockCols);
				ColumnRegistry.append4(lastLineRows, " '' as FILTERDESIGNATION,'' as OrderUpdate, '' as OrderLineUpdate,", qtyColumn, "0  AS TELQUANTITY0, ", qtyColumn);
				ColumnRegistry.append4(lastLineRows, "1  AS TELQUANTITY1, ", qtyColumn, "2  AS TELQUANTITY2, ", qtyColumn);
				ColumnRegistry.append4(lastLineRows, "3  AS TELQUANTITY3, ", qtyColumn, "4  AS TELQUANTITY4, ", qtyColumn);
				ColumnRegistry.append4(lastLineRows, "5  AS TELQUANTITY5,", qtyColumn, "6  AS TELQUANTITY6, ", qtyColumn);
				ColumnRegistry.append3(lastLineRows, "7  AS TELQUANTITY7, ", qtyColumn, "8  AS TELQUANTITY8, TELEXPDATE0, TELEXPDATE1, TELEXPDATE2, TELEXPDATE3, TELEXPDATE4, TELEXPDATE5, TELEXPDATE6, TELEXPDATE7, TELEXPDATE8,TELEXPDATEBEFORE,TELQTYPACKAGINGBEFORE,TELQUANTITYBEFORE, '' as QUANTITY, TELLASTHTNETCURPRICE AS PRICE, TELLASTHTNETCURPRICE AS CALCULATEDPRICEVALUE, 'TELEVENTE' AS TYPE, '0' AS PRICECALCULATED, ARTSTOCKMODE,CASE WHEN ARTSTOCKMODE = 1 THEN ");
				ColumnRegistry.append4(lastLineRows, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock, TELNOARTICLE, ", selectCols, fromTelevente);
				lastLineRows.append(joinSql);
				lastLineRows.append(primaryJoinF);
				ColumnRegistry.append4(lastLineRows, secondaryJoinF, lotJoin, whereSql, andClause);
				lastLineRows.append(" AND TELLASTNOORDERLINE <> 0");
				lastLineRows.append(lineFilter);
				String refLastLineRows;
				if(hasRef != 0) {
					StringBuilder refSelect = SqlBuilder.builderOf5(" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,", stockCols, " '' as FILTERDESIGNATION,'' as OrderUpdate, '' as OrderLineUpdate,", qtyColumn, "0  AS TELQUANTITY0, ");
					ColumnRegistry.append4(refSelect, qtyColumn, "1  AS TELQUANTITY1, ", qtyColumn, "2  AS TELQUANTITY2, ");
					ColumnRegistry.append4(refSelect, qtyColumn, "3  AS TELQUANTITY3, ", qtyColumn, "4  AS TELQUANTITY4, ");
					ColumnRegistry.append4(refSelect, qtyColumn, "5  AS TELQUANTITY5,", qtyColumn, "6  AS TELQUANTITY6, ");
					ColumnRegistry.append4(refSelect, qtyColumn, "7  AS TELQUANTITY7, ", qtyColumn, "8  AS TELQUANTITY8, TELEXPDATE0, TELEXPDATE1, TELEXPDATE2, TELEXPDATE3, TELEXPDATE4, TELEXPDATE5, TELEXPDATE6, TELEXPDATE7, TELEXPDATE8,TELEXPDATEBEFORE,TELQTYPACKAGINGBEFORE,TELQUANTITYBEFORE, '' as QUANTITY, TELLASTHTNETCURPRICE AS PRICE, TELLASTHTNETCURPRICE AS CALCULATEDPRICEVALUE, 'TELEVENTE' AS TYPE, '0' AS PRICECALCULATED, ARTSTOCKMODE, CASE WHEN ARTSTOCKMODE = 1 THEN ");
					ColumnRegistry.append4(refSelect, pickStockColumn(stockExpr1, stockExpr4, stockExpr2, stockExpr5, stockExpr3, stockExpr6), " else '' END AS Stock,TELNOARTICLE, ", selectCols, fromTelevente);
					refSelect.append(" INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ");
					refSelect.append(joinSql);
					refSelect.append(primaryJoinF);
					ColumnRegistry.append4(refSelect, secondaryJoinF, lotJoin, refFilter, andClause);
					refLastLineRows = SqlBuilder.appendTwo(" AND TELLASTNOORDERLINE <> 0", lineFilter, refSelect);
				} else {
					refLastLineRows = "";
				}
				lineSql = lastLineRows.append(refLastLineRows).toString();
			}
		}
		// Closes the FROM( of the outer select and groups by the two codes. Level-2 rows all have
		// a null second code, so they form one group per first-level code apart from the level-1
		// groups. Example: code F1 with 3 catalogue and 2 estimation articles gives one level-2
		// row with NBARTICLES 5.
		ColumnRegistry.append4(query, ")GROUP BY ", codeAlias, ", ", groupAlias);
		StringBuilder unionBuilder = query.append("  UNION ALL ");
		String designationCol = designationColumn;
		// Within a first-level code, the level-2 header comes first (its null second code sorts
		// first in SQLite), then for each second code the level-1 header before its articles
		// (LEVEL DESC), the articles sorted by designationColumn, barcode and TYPE.
		String orderSql;
		if(designationCol != null && !designationCol.equals("")) {
			StringBuilder orderBuilder = new StringBuilder();
			orderBuilder.append(codeAlias);
			orderBuilder.append(", ");
			orderBuilder.append(groupAlias);
			orderBuilder.append(", LEVEL DESC, ");
			orderSql = SqlBuilder.appendTwo(designationColumn, ", ARTBARCODE, TYPE", orderBuilder);
		} else {
			orderSql = MessageFormatter.concat4(codeAlias, ", ", groupAlias, ", LEVEL DESC, ARTBARCODE, TYPE");
		}
		// Final shape: outer header select, UNION ALL, the article rows of lineSql, then ORDER BY.
		String finalSql = SqlBuilder.appendThreeToString(unionBuilder, lineSql, " ORDER BY ", orderSql);
		return finalSql;
	}


	/**
	 * Builds only the header rows of the centre list, levels 2 and 1 with summed counts, for the
	 * sources currently selected in articleTable4; the criteria are defaults from the settings. It
	 * uses the full primaryJoinClause and secondaryJoinClause because no designation join precedes
	 * them here. The filter reaches the TELEVENTE branches through whereSql and the catalogue
	 * branches only through NOT EXISTS.
	 */
	final public String buildPreviewQuery(String filter) {
		String andClause;
		if(!filter.isEmpty()) {
			andClause = " AND ".concat(filter);
		} else {
			andClause = "";
		}
		Context ctx = context;
		OrderSettings settings = SessionManager.getInstance(ctx).settings;
		boolean searchDesignation = settings.searchNfPhp;
		boolean searchReferencing = settings.refDesignation;
		boolean searchBarcode = settings.searchBarcode;
		boolean searchArticleNumber = settings.searchArticleNumber;
		boolean searchRefBarcode = settings.refBarcode;
		SearchCriteria criteria = new SearchCriteria(context, false, searchDesignation, searchReferencing, searchBarcode, searchArticleNumber, searchRefBarcode);
		String codeAlias = this.codeAlias;
		String labelAlias = this.labelAlias;
		StringBuilder sb = SqlBuilder.builderOf5("SELECT ", codeAlias, " , ", labelAlias, ", ");
		String groupAlias = this.groupAlias;
		String typeAlias = this.typeAlias;
		// head opens the outer select over the FROM( that the unions fill; unlike
		// buildSearchQuery, this outer select has no NOCOMMANDE column.
		String head = ColumnHelper.appendFourToString(sb, groupAlias, ", ", typeAlias, ", LEVEL, '1' AS EXPANDED, '0' AS SELECTED, SUM(COUNT) AS NBARTICLES FROM(");
		Resources res = resources;
		String telesalesLabel = res.getString(2132019654);
		String catalogLabel = res.getString(2132020345);
		StringBuilder sb1 = new StringBuilder();
		ColumnRegistry.append4(sb1, primaryCodeColumn, " AS ", codeAlias, ", ");
		String aliasSql = ColumnHelper.appendFourToString(sb1, primaryDesignationColumn, " AS ", labelAlias, ", ");
		String topLevelSelect = MessageFormatter.builderOf5(aliasSql, " null AS ", groupAlias, ", null AS ", typeAlias).append(", 2  AS LEVEL, COUNT(artnoarticle) AS COUNT").toString();
		String groupBy = SqlBuilder.concat5(" AND ", codeAlias, " IS NOT NULL GROUP BY ", codeAlias, " ");
		StringBuilder sb2 = ColumnRegistry.builderOf(aliasSql);
		ColumnRegistry.append4(sb2, secondaryCodeColumn, "  AS ", groupAlias, ", ");
		String subLevelSelect = ColumnHelper.appendFourToString(sb2, secondaryDesignationColumn, " AS ", typeAlias, ", 1  AS LEVEL, COUNT(artnoarticle) AS COUNT");
		String groupBy2 = SqlBuilder.appendThreeToString(SqlBuilder.builderOf5(" AND ", codeAlias, " IS NOT NULL AND ", groupAlias, " IS NOT NULL GROUP BY "), codeAlias, ", ", groupAlias);
		String primaryJoin = primaryJoinClause;
		ClientDataSet table = articleTable4;
		String secondaryJoin = secondaryJoinClause;
		int initialArticle = this.initialArticle;
		boolean catalogLocated;
		// The catalogue headers come first when displayAllArticles is set and the catalogue row is
		// missing or selected; head then ends in UNION ALL so the TELEVENTE branches follow it.
		if(SessionManager.getInstance(ctx).userParams.displayAllArticles) {
			catalogLocated = table.locate(new String[]{"TYPEARTICLE"}, new String[]{catalogLabel});
			String text;
			int advancedSearch = (AccessManager.getInstance(ctx).hasAccess(CustomerRight.Order_AdvArticleSearch) && (text = criteria.searchText) != null && text.length() >= 3) ? 1 : 0;
			if(!(catalogLocated) || advancedSearch != 0 || (table.getField("SELECTED").asBoolean())) {
				StringBuilder sb3 = new StringBuilder();
				sb3.append(head);
				sb3.append("SELECT '' AS NOCOMMANDE,");
				sb3.append(topLevelSelect);
				sb3.append(" FROM ARTICLE ");
				sb3.append(primaryJoin);
				sb3.append(" WHERE ARTNOARTICLE <> ");
				sb3.append(initialArticle);
				String notExists = SessionManager.getInstance(ctx).userParams.calcTarif ? " " : SqlBuilder.concat3(" AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")");
				ColumnRegistry.append4(sb3, notExists, groupBy, " UNION ALL SELECT '' AS NOCOMMANDE,", subLevelSelect);
				sb3.append(" FROM ARTICLE ");
				sb3.append(primaryJoin);
				sb3.append(secondaryJoin);
				sb3.append(" WHERE ARTNOARTICLE <> ");
				sb3.append(initialArticle);
				String subNotExists = SessionManager.getInstance(ctx).userParams.calcTarif ? " " : SqlBuilder.concat3("  AND NOT EXISTS (SELECT 1 FROM TELEVENTE WHERE ARTNOARTICLE = TELNOARTICLE ", andClause, ")");
				head = SqlBuilder.appendThreeToString(sb3, subNotExists, groupBy2, " UNION ALL ");
			}
		}
		// fromTelevente already carries the primary join; the level-1 branches add the secondary
		// join after it.
		String fromTelevente = " FROM TELEVENTE INNER JOIN ARTICLE ON TELEVENTE.TELNOARTICLE = ARTICLE.ARTNOARTICLE " + primaryJoin;
		// whereSql leaves out initialArticle and adds the filter, in every TELEVENTE branch.
		String whereSql = ColumnRegistry.concatInt(initialArticle, " WHERE ARTNOARTICLE <> ", andClause);
		StringBuilder sb4 = MessageFormatter.builderOf5(head, "SELECT TELNOORDERCUSEST as NOCOMMANDE,", topLevelSelect, fromTelevente, whereSql);
		sb4.append(" AND TELNOORDERCUSEST is not null");
		sb4.append(getField2Clause("ESTIMATION"));
		sb4.append(groupBy);
		ColumnRegistry.append3(sb4, " UNION ALL SELECT TELNOORDERCUSEST as NOCOMMANDE,", subLevelSelect, fromTelevente);
		ColumnRegistry.append3(sb4, secondaryJoin, whereSql, " AND TELNOORDERCUSEST is not null");
		sb4.append(getField2Clause("ESTIMATION"));
		sb4.append(groupBy2);
		sb4.append(" UNION ALL SELECT TELNOORDERGROUPEST as NOCOMMANDE,");
		sb4.append(topLevelSelect);
		sb4.append(fromTelevente);
		sb4.append(whereSql);
		sb4.append(" AND TELNOORDERGROUPEST is not null");
		sb4.append(getField2Clause("GROUPESTIMATION"));
		sb4.append(groupBy);
		sb4.append(" UNION ALL SELECT TELNOORDERGROUPEST as NOCOMMANDE,");
		sb4.append(subLevelSelect);
		sb4.append(fromTelevente);
		sb4.append(secondaryJoin);
		sb4.append(whereSql);
		sb4.append(" AND TELNOORDERGROUPEST is not null");
		sb4.append(getField2Clause("GROUPESTIMATION"));
		sb4.append(groupBy2);
		sb4.append(" UNION ALL SELECT TELNOORDERCUSPROM as NOCOMMANDE,");
		sb4.append(topLevelSelect);
		sb4.append(fromTelevente);
		sb4.append(whereSql);
		sb4.append(" AND TELNOORDERCUSPROM is not null");
		sb4.append(getField2Clause("PROMOTION"));
		sb4.append(groupBy);
		sb4.append(" UNION ALL SELECT TELNOORDERCUSPROM as NOCOMMANDE,");
		sb4.append(subLevelSelect);
		sb4.append(fromTelevente);
		sb4.append(secondaryJoin);
		sb4.append(whereSql);
		sb4.append(" AND TELNOORDERCUSPROM is not null");
		sb4.append(getField2Clause("PROMOTION"));
		sb4.append(groupBy2);
		sb4.append(" UNION ALL SELECT TELNOORDERGROUPPROM as NOCOMMANDE,");
		sb4.append(topLevelSelect);
		sb4.append(fromTelevente);
		sb4.append(whereSql);
		sb4.append(" AND TELNOORDERGROUPPROM is not null");
		sb4.append(getField2Clause("GROUPPROMOTION"));
		sb4.append(groupBy);
		sb4.append(" UNION ALL SELECT TELNOORDERGROUPPROM as NOCOMMANDE,");
		sb4.append(subLevelSelect);
		sb4.append(fromTelevente);
		sb4.append(secondaryJoin);
		sb4.append(whereSql);
		sb4.append(" AND TELNOORDERGROUPPROM is not null");
		sb4.append(getField2Clause("GROUPPROMOTION"));
		sb4.append(groupBy2);
		sb4.append(" UNION ALL SELECT TELNOORDERCUSRES as NOCOMMANDE,");
		sb4.append(topLevelSelect);
		sb4.append(fromTelevente);
		sb4.append(whereSql);
		sb4.append(" AND TELNOORDERCUSRES is not null");
		sb4.append(getField2Clause("RESERVATION"));
		sb4.append(groupBy);
		sb4.append(" UNION ALL SELECT TELNOORDERCUSRES as NOCOMMANDE,");
		sb4.append(subLevelSelect);
		sb4.append(fromTelevente);
		sb4.append(secondaryJoin);
		sb4.append(whereSql);
		sb4.append(" AND TELNOORDERCUSRES is not null");
		sb4.append(getField2Clause("RESERVATION"));
		sb4.append(groupBy2);
		sb4.append(" UNION ALL SELECT TELNOORDERGROUPRES as NOCOMMANDE,");
		sb4.append(topLevelSelect);
		sb4.append(fromTelevente);
		sb4.append(whereSql);
		sb4.append(" AND TELNOORDERGROUPRES is not null");
		sb4.append(getField2Clause("GROUPRESERVATION"));
		sb4.append(groupBy);
		sb4.append(" UNION ALL SELECT TELNOORDERGROUPRES as NOCOMMANDE,");
		sb4.append(subLevelSelect);
		sb4.append(fromTelevente);
		sb4.append(secondaryJoin);
		sb4.append(whereSql);
		sb4.append(" AND TELNOORDERGROUPRES is not null");
		sb4.append(getField2Clause("GROUPRESERVATION"));
		sb4.append(groupBy2);
		String unionSql = sb4.toString();
		// Last-order headers are added only when the telesales row is missing or selected; unlike
		// buildSearchQuery there is no fallback to already ordered articles.
		if(!table.locate(new String[]{"TYPEARTICLE"}, new String[]{telesalesLabel}) || (table.getField("SELECTED").asBoolean())) {
			StringBuilder lastLines = MessageFormatter.builderOf5(unionSql, " UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,", topLevelSelect, fromTelevente, whereSql);
			ColumnRegistry.append4(lastLines, " AND TELLASTNOORDERLINE <> 0", groupBy, " UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,", subLevelSelect);
			unionSql = ColumnHelper.appendFourToString(lastLines.append(fromTelevente), secondaryJoin, whereSql, " AND TELLASTNOORDERLINE <> 0", groupBy2);
		}
		// Closes the FROM( and groups by both codes, ordered by them, so each level-2 header
		// precedes its level-1 headers.
		return ColumnHelper.appendFourToString(MessageFormatter.builderOf5(unionSql, ")GROUP BY ", codeAlias, ", ", groupAlias), " ORDER BY ", codeAlias, ", ", groupAlias);
	}



	/**
	 * Builds the condition that hides the orders of deselected offer sources while keeping
	 * articles already taken from that kind. Deselected articleTable4 rows other than the
	 * telesales and catalogue ones give their NOCOMMANDE; order lines whose ODLPTUTILISATEURSAFRAN
	 * equals value give their article. Example: deselected orders 12 and 15, lines for articles 7
	 * and 9 from PROMOTION: getField2Clause("PROMOTION") returns " AND (NOCOMMANDE NOT IN (12,15)
	 * OR ARTNOARTICLE IN (7,9))". With nothing deselected it returns an empty string.
	 */
	final public String getField2Clause(String value) {
		StringBuilder sb = new StringBuilder();
		Resources res = this.resources;
		String telesalesLabel = res.getString(2132019654);
		String catalogLabel = res.getString(2132020345);
		for (CursorRecord rec : (ArrayList<CursorRecord>) articleTable4.records) {
			String typeText = rec.findField("TYPEARTICLE").asString();
			// The telesales and catalogue rows are skipped: the query builders include or drop
			// their whole branches instead.
			if(!(rec.findField("SELECTED").asBoolean()) && !typeText.equals(telesalesLabel) && !typeText.equals(catalogLabel)) {
				if(sb.length() > 0) { sb.append(','); }
				sb.append(rec.findField("NOCOMMANDE").asInt());
			}
		}
		if(sb.length() > 0) {
			sb.insert(0, "NOCOMMANDE NOT IN (").append(")");
		}
		if(sb.length() > 0) {
			String notInClause = ColumnRegistry.concatBuilder(" AND (", sb);
			StringBuilder sb1 = new StringBuilder();
			for (CursorRecord rec : (ArrayList<CursorRecord>) orderLines.records) {
				if(value.equals(rec.findField("ODLPTUTILISATEURSAFRAN").asString())) {
					if(sb1.length() > 0) { sb1.append(','); }
					sb1.append(rec.findField("ODLNOARTICLE").asInt());
				}
			}
			if(sb1.length() > 0) {
				sb1.insert(0, "ARTNOARTICLE IN (").append(")");
			}
			if(sb1.length() > 0)  {
				return notInClause + " OR " + sb1 + ")";
			} else {
				return notInClause.concat(")");
			}
		} else {
			return "";
		}
	}


	/**
	 * Returns the shown price of row index of orderLineTable2, computing it once. If
	 * PRICECALCULATED is false, a detail-category row outside tariff pricing gets PRICE plus the
	 * article's tax through addTax, and a row priced by calcTarif (ARTICLE, TELEVENTE, and group
	 * estimations and reservations with groupPricesCalculated) gets computeUnitPrice. With
	 * calcTarif set the two tests are complements, so at most one runs; each marks the row
	 * calculated. A failed moveTo returns the current row's value.
	 */
	final public double getCalculatedPrice(int index) {
		ClientDataSet table = this.orderLineTable2;
		if(table.moveTo(index)) {
			CursorRecord rec = table.getRecord(index);
			FieldValue priceCalc = rec.findField("PRICECALCULATED");
			if(!(priceCalc.asBoolean())) {
				int articleNo = rec.findField("TELNOARTICLE").asInt();
				// TYPE is read from the current row, which moveTo has just made row index.
				String type = table.getField("TYPE").asString();
				boolean detail = isDetailCategory();
				Context ctx = context;
				// Example: detail category, calcTarif set, TYPE PROMOTION: this test passes and
				// the price gains tax; TYPE ARTICLE: it fails and the next block computes the
				// tariff price instead.
				if(detail && (!(SessionManager.getInstance(ctx).userParams.calcTarif) || (!type.equals("ARTICLE") && !type.equals("TELEVENTE")) && ( !(SessionManager.getInstance(ctx).settings.groupPricesCalculated) || (!type.equals("GROUPESTIMATION") && !type.equals("GROUPRESERVATION"))))) {
					double vat = addTax(rec.findField("PRICE").asDouble(), articleNo);
					table.edit();
					priceCalc.setBoolean(true);
					rec.findField("CALCULATEDPRICEVALUE")
							.setDouble(vat);
					table.save(true);
				}
				if(SessionManager.getInstance(ctx).userParams.calcTarif && (type.equals("TELEVENTE") || type.equals("ARTICLE") || SessionManager.getInstance(ctx).settings.groupPricesCalculated && (type.equals("GROUPESTIMATION") || type.equals("GROUPRESERVATION")))) {
					// computeUnitPrice gets the article, fixed false and true flags and the
					// settings' hasSpecialPrinting; its result replaces the price the query copied
					// in.
					double unit = computeUnitPrice(articleNo, false, true, settings.hasSpecialPrinting);
					table.edit();
					priceCalc.setBoolean(true);
					rec.findField("CALCULATEDPRICEVALUE")
							.setDouble(unit);
					table.save(true);
				}
			}
		}
		// Outside the detail category with calcTarif off, neither block runs and the value is the
		// price that the search query wrote into CALCULATEDPRICEVALUE.
		return table.getField("CALCULATEDPRICEVALUE").asDouble();
	}

	/**
	 * Copies stored order orderNo into the current order: every tfData header field except
	 * ORDNOORDER, ORDENTRYDATE, ORDCREATOR, ORDINVOICED, ORDDELIVERYDATE, ORDEXPEDATE, ORDSTATUS
	 * and ORDEFFECTIVEEXPDATE, then its lines through loadOrderLines, then its DELIVERYORDER
	 * record into closureTable except DEONOORDER, DEOCOUNTRYLIBEL and DEOZONELIBEL. Returns the
	 * current order's ORDNOORDER as text, or "0" when orderNo is not found.
	 */
	final public String loadOrder2(int orderNo) {
		String sql = SqlBuilder.concatInt(orderNo, " SELECT *  FROM ORDERS  WHERE ORDNOORDER = ");
		Context ctx = context;
		Cursor cursor = DatabaseProvider.getDatabase(ctx).rawQuery(sql, null);
		boolean moveToFirst = cursor.moveToFirst();
		int result = 0;
		if(moveToFirst) {
			// Read before the copy; ORDNOORDER is among the skipped fields, so the current order
			// keeps its own number.
			result = order.getField("ORDNOORDER").asInt();
			for (ColumnDef field : (ArrayList<ColumnDef>) order.fields) {
				String name = field.name;
				if(field.type == TypeField.tfData && !name.equals("ORDNOORDER") && !name.equals("ORDENTRYDATE") && !name.equals("ORDCREATOR") && !name.equals("ORDINVOICED") && !name.equals("ORDDELIVERYDATE") && !name.equals("ORDEXPEDATE") && !name.equals("ORDSTATUS") && !name.equals("ORDEFFECTIVEEXPDATE")) {
					String string = cursor.getString(cursor.getColumnIndex(name));
					// Null columns are skipped, so those fields keep the current order's values.
					if(string != null) {
						order.getField(name).setString(string);
					}
				}
			}
			order.save(true);
			// The header is posted first; the lines of orderNo are loaded after it.
			loadOrderLines(orderNo, false, null);
			Cursor cursor1 = DatabaseProvider.getDatabase(ctx).rawQuery("SELECT * FROM DELIVERYORDER WHERE DEONOORDER = " + orderNo, null);
			if(cursor1.moveToFirst()) {
				ClientDataSet delivery = closureTable;
				ArrayList list = delivery.fields;
				// closureTable is put in edit mode before its fields are copied and posted with
				// save(true) once all are set.
				delivery.edit();
				for (ColumnDef field : (ArrayList<ColumnDef>)list) {
					String name = field.name;
					if(!name.equals("DEONOORDER") && !name.equals("DEOCOUNTRYLIBEL") && !name.equals("DEOZONELIBEL")) {
						ColumnRegistry.copyColumn(cursor1, name, closureTable.getField(name));
					}
				}
				closureTable.save(true);
			}
			// Each cursor is closed on the path that opened it, whether or not it found a row.
			cursor1.close();
		}
		cursor.close();
		return String.valueOf(result);
	}

	// Picks the stock expression for the configured display mode, in units or packages
	final public String pickStockColumn(String available, String availablePacked, String potential, String potentialPacked, String physical, String physicalPacked) {
		// Example: mode "2" with isPrintingDisabled gives the potential stock expression, without
		// it the packaged (EMB_ND2) one. Any mode other than "1", "2" or "3" returns an empty
		// string.
		String mode = stockDisplayMode;
		int index = -1;
		switch (mode) {
			case "1": index = 0; break;
			case "2": index = 1; break;
			case "3": index = 2; break;
		}
		Context ctx = context;
		switch (index) {
			case 0: {
				if(SessionManager.getInstance(ctx).isPrintingDisabled ) {
					return available;
				} else {
					return availablePacked;
				}
			}
			case 1: {
				if(SessionManager.getInstance(ctx).isPrintingDisabled ) {
					return potential;
				} else {
					return potentialPacked;
				}
			}
			case 2: {
				if(SessionManager.getInstance(ctx).isPrintingDisabled ) {
					return physical;
				} else {
					return physicalPacked;
				}
			}
			default: return "";
		}
	}

	/**
	 * Applies row lineNo of orderLineTable2 through setLineAndApply, passing orderNo in the slot
	 * loadArticleLine fills with initialArticle, with the text, the price and the OrderUpdate and
	 * OrderLineUpdate values of the current row. On success the order line records the row's TYPE
	 * in ODLPTUTILISATEURSAFRAN, which buildArticleFilter and getField2Clause read back, and
	 * lineNo in ODLNUMCDEFLEU. Returns whether the line was applied.
	 */
	final public boolean updateOrderLine(int orderNo, int lineNo, String text, Double price) {
		ClientDataSet table = orderLineTable2;
		int updateNo = table.getField("OrderUpdate").asInt();
		int updateLine = table.getField("OrderLineUpdate").asInt();
		CursorRecord rec = table.getRecord(lineNo);
		String type = rec.findField("TYPE").asString();
		selectedLineIndex = lineNo;
		if(setLineAndApply(orderNo, text, updateNo , updateLine, price)) {
			orderLines.getField("ODLPTUTILISATEURSAFRAN").setString(type);
			orderLines.getField("ODLNUMCDEFLEU").setInt(lineNo);
			Context ctx = context;
			// Under calcTarif, rows that getCalculatedPrice does not price with computeUnitPrice
			// are locked: with groupPricesCalculated off, GROUPESTIMATION and PROMOTION lines get
			// ODLLOCK 1, while ARTICLE and TELEVENTE lines do not.
			if(SessionManager.getInstance(ctx).userParams.calcTarif && !type.equals("ARTICLE") && !type.equals("TELEVENTE")
					&& (!SessionManager.getInstance(ctx).settings.groupPricesCalculated || !type.equals("GROUPESTIMATION") && !type.equals("GROUPRESERVATION"))) {
				orderLines.getField("ODLLOCK").setInt(1);
			}
			return true;
		}
		return false;
	}

	/**
	 * Reprices every orderLineTable2 row, then returns to the row that was current. Rows outside
	 * tariff pricing (all rows when calcTarif is off) are reset: in the detail category PRICE plus
	 * tax, marked calculated; otherwise CALCULATEDPRICEVALUE takes PRICE and PRICECALCULATED
	 * becomes "0". Tariff-priced rows are recomputed with computeUnitPrice only if they were
	 * already calculated; the others wait for getCalculatedPrice.
	 */
	final public void recalculatePrices() {
		ClientDataSet table = orderLineTable2;
		// An empty data set is left untouched, cursor included.
		if(table.records.size() > 0) {
			// currentIndex is saved so the walk leaves the cursor where the caller had it.
			int savedIndex = table.currentIndex;
			table.moveTo(0);
			while(!table.isAfterLast()) {
				int articleNo = table.getField("TELNOARTICLE").asInt();
				String type = table.getField("TYPE").asString();
				// Read before the first block, so the second test sees the row's state as it was
				// on entry.
				boolean priceCalc = table.getField("PRICECALCULATED").asBoolean();
				Context ctx = context;
				if(SessionManager.getInstance(ctx).userParams.calcTarif ? !type.equals("ARTICLE") && !type.equals("TELEVENTE") && (!(SessionManager.getInstance(ctx).settings.groupPricesCalculated) || (!type.equals("GROUPESTIMATION") && !type.equals("GROUPRESERVATION"))) : true) {
					if(isDetailCategory()) {
						double vat = addTax(table.getField("PRICE").asDouble(), articleNo);
						table.edit();
						table.getField("PRICECALCULATED").setBoolean(true);
						table.getField("CALCULATEDPRICEVALUE")
								.setDouble(vat);
						table.save(true);
					} else {
						// Example: calcTarif off, not the detail category, a row with PRICE 4.5
						// and CALCULATEDPRICEVALUE 5.4 ends with 4.5 and PRICECALCULATED "0".
						table.edit();
						FieldValue calc = table.getField("PRICECALCULATED");
						calc.setText("0");
						ColumnRegistry.copyValue(table, "PRICE", table.getField("CALCULATEDPRICEVALUE"));
						table.save(true);
					}
				}
				if(priceCalc) {
					if(SessionManager.getInstance(ctx).userParams.calcTarif && (type.equals("TELEVENTE") || type.equals("ARTICLE") || SessionManager.getInstance(ctx).settings.groupPricesCalculated && (type.equals("GROUPESTIMATION") || type.equals("GROUPRESERVATION")))) {
						double unit = computeUnitPrice(articleNo, false, true, settings.hasSpecialPrinting);
						table.edit();
						table.getField("PRICECALCULATED").setBoolean(true);
						table.getField("CALCULATEDPRICEVALUE")
								.setDouble(unit);
						table.save(true);
					}
				}
				table.moveNext();
			}
			table.moveTo(savedIndex);
		}
	}

	/**
	 * Closes the base editor's data sets first, then the three of this class; each is tested for
	 * null before closing.
	 */
	@Override
	public void close() {
		super.close();
		ClientDataSet table = orderLineTable2;
		if(table != null) {
			table.close();
		}
		ClientDataSet table1 = telesalesBeforeTable;
		if(table1 != null) {
			table1.close();
		}
		ClientDataSet table2 = articleTable4;
		if(table2 != null) {
			table2.close();
		}
	}

	/** The delivery dialog's actions wait for a signature when the order's signature setting asks for one. */
	public final boolean needsPayment() {
		return isSignatureRequired();
	}
}
