/*
 * Defines the column layout of one article's data as five ClientDataSet objects and fills four of
 * them from a single joined SQLite query. The constructor must run first. It creates every data
 * set, turns its notifyEnabled off and adds the columns, whose names match the aliases selected in
 * loadArticle. loadArticle builds a query for one article number and runs it on the database
 * reached through the inherited context. It hands that one cursor to four data sets in turn,
 * rewinding it before each. close releases all five sets; imaTable is never filled here.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * Extends DatabaseHelper, from which it inherits the context field that loadArticle uses and the
 * close method it overrides.
 */
public final class ArticleSchema extends DatabaseHelper {

	/**
	 * Main article columns: description, sort, species, variety, presentation and unit
	 * designations, family and under-family labels, supplier, local name, taxes, weights, density
	 * and ARTDOMVENTE; loadArticle fills it first.
	 */
	public final ClientDataSet articleTable;
	/**
	 * Holds ARTCRITERIA1 to ARTCRITERIA21, each filled by the query with a "designation (code) "
	 * string from its lookup table, or null when the LEFT JOIN finds no match, since SQLite's ||
	 * yields NULL when any operand is NULL.
	 */
	public final ClientDataSet criteriaTable;
	/**
	 * Packaging columns: the base package label EmbArt, the labels SurEmbArt1 to SurEmbArt4, their
	 * quantities, PAADEFAULT, ARTCONDITIONNEMENT, ARTPCB, ARTLABELSORT and ISDEFAULT, which the
	 * query selects as the constant string '0'.
	 */
	public final ClientDataSet packageTable;
	/**
	 * The data set returned when ARTCRITERIA21 is registered on criteriaTable's fields; it then
	 * receives the columns from ARTBARCODE to ARTFREEARTICLE added in the constructor.
	 */
	public final ClientDataSet criteriaTable2;
	/**
	 * Holds only an IMAPATH string column; no method here fills it, but close still releases it.
	 */
	public final ClientDataSet imaTable;

	/**
	 * Every column name added here reappears as a select alias in loadArticle, so keep both lists
	 * in step when renaming or adding a column.
	 */
	public ArticleSchema(Context context) {
		super(context);
		// Columns are added in two ways: by building a ColumnDef and appending it to fields, or
		// through ColumnRegistry helpers that take the target field list as an argument.
		articleTable = new ClientDataSet(context);
		articleTable.notifyEnabled = false;
		// ARTNODESARTICLE is computed in the query as ARTNOARTICLE || ' - ' || ARTSORT, so article
		// 12 with sort "Rose" reads "12 - Rose".
		ColumnDef nodeDescColumn = new ColumnDef("ARTNODESARTICLE", ColumnType.dtfString, true);
		articleTable.fields.add(nodeDescColumn);
		ColumnRegistry.addColumn("ARTSORT", ColumnType.dtfString, true, articleTable.fields);
		ColumnRegistry.addColumn("ARTSPECIES", ColumnType.dtfString, true, articleTable.fields);
		ColumnRegistry.addColumn("ARTVARIETY", ColumnType.dtfString, true, articleTable.fields);
		ColumnRegistry.addColumn("PARDESIGNATION_ARTPRESENTATION", ColumnType.dtfString, true,
				articleTable.fields);
		ColumnRegistry.addColumn("UNVDESIGNATION", ColumnType.dtfString, true, articleTable.fields);
		articleTable.fields.add(new ColumnDef("ARTNOARTICLE", ColumnType.dtfInteger, true));
		ColumnRegistry.addColumn("ARTBOTADESIGN", ColumnType.dtfString, true, articleTable.fields);
		ColumnRegistry.addColumn("ARTFAMILYCODE", ColumnType.dtfString, false, articleTable.fields);
		ColumnRegistry.addColumn("ARTNOARTREPLACEMENT", ColumnType.dtfInteger, true, articleTable.fields);
		articleTable.fields.add(new ColumnDef("ARTOWNER", ColumnType.dtfDouble, true));
		ColumnRegistry.addColumn("ARTCOMPLEMENT", ColumnType.dtfString, true, articleTable.fields);
		ColumnRegistry.addColumn("PARDESIGNATION_ARTFAMILY", ColumnType.dtfString, true, articleTable.fields);
		ColumnRegistry.addColumn("PARDESIGNATION_UNDERFAMILY", ColumnType.dtfString, true, articleTable.fields);
		ColumnRegistry.addColumn("ARTMAINSUPPLIER", ColumnType.dtfInteger, true, articleTable.fields);
		ColumnRegistry.addColumn("ARTLOCALNAME", ColumnType.dtfString, articleTable.fields);
		ColumnRegistry.addColumn("ARTNOFNPHP", ColumnType.dtfString, articleTable.fields);
		ColumnRegistry.addColumn("NPACOMMENT", ColumnType.dtfString, true, articleTable.fields);
		ColumnRegistry.addColumn("ARTQRCODEKEY", ColumnType.dtfString, false, articleTable.fields);
		// Both tax columns are wrapped in coalesce(..., '0') in the query, so an article with no
		// tax value gets 0 rather than null.
		ColumnRegistry.addColumnWithSize("ARTTAXEACCISES", 4, ColumnType.dtfDouble, false,
				articleTable.fields);
		ColumnRegistry.addColumnWithSize("ARTTAXEVIGNETTE", 4, ColumnType.dtfDouble, false,
				articleTable.fields);
		// Weight, net weight and density are coalesced to '0' in the query in the same way as the
		// taxes.
		ColumnRegistry.addColumn("ARTWEIGHT", ColumnType.dtfDouble, false, articleTable.fields);
		ColumnRegistry.addColumn("ARTNETWEIGHT", ColumnType.dtfDouble, false, articleTable.fields);
		ColumnRegistry.addColumn("ARTDENSITY", ColumnType.dtfDouble, false, articleTable.fields);
		// ARTDOMVENTE gets a ColumnRule built from the context instead of a boolean flag, as do
		// ARTACCISERIGHT, ARTVIGNETTERIGHT and ARTFREEARTICLE below.
		articleTable.fields.add(new ColumnDef("ARTDOMVENTE", ColumnType.dtfInteger,
				new ColumnRule(context)));
		// Twenty of the twenty-one criteria columns are added directly; the last one goes in
		// through the call that also creates criteriaTable2.
		criteriaTable = new ClientDataSet(context);
		criteriaTable.notifyEnabled = false;
		ColumnRegistry.addColumn("ARTCRITERIA1", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA2", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA3", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA4", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA5", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA6", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA7", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA8", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA9", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA10", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA11", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA12", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA13", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA14", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA15", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA16", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA17", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA18", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA19", ColumnType.dtfString, criteriaTable.fields);
		ColumnRegistry.addColumn("ARTCRITERIA20", ColumnType.dtfString, criteriaTable.fields);
		// ARTCRITERIA21 is registered on criteriaTable.fields, and the data set the call returns
		// becomes criteriaTable2, whose notifyEnabled is cleared at once like the others.
		criteriaTable2 = ColumnRegistry.addColumnAndNewDataSet("ARTCRITERIA21", ColumnType.dtfString, criteriaTable.fields, context);
		criteriaTable2.notifyEnabled = false;
		ColumnRegistry.addColumn("ARTBARCODE", ColumnType.dtfString, criteriaTable2.fields);
		ColumnRegistry.addColumn("ARTZONEVITI", ColumnType.dtfString, criteriaTable2.fields);
		ColumnRegistry.addColumn("ARTOPERATIONVITI", ColumnType.dtfString, criteriaTable2.fields);
		ColumnRegistry.addColumn("ARTALCOOLPUR", ColumnType.dtfDouble, criteriaTable2.fields);
		ColumnRegistry.addColumn("ARTSURAPPELLATION", ColumnType.dtfString, criteriaTable2.fields);
		ColumnRegistry.addColumn("ARTCODETYPEFISCAL", ColumnType.dtfString, criteriaTable2.fields);
		ColumnRegistry.addColumn("ARTNOCVI", ColumnType.dtfString, criteriaTable2.fields);
		ColumnRegistry.addColumn("ARTTIMBRE", ColumnType.dtfString, criteriaTable2.fields);
		ColumnRegistry.addColumn("ARTNOLOT", ColumnType.dtfString, criteriaTable2.fields);
		criteriaTable2.fields.add(new ColumnDef("ARTACCISERIGHT", ColumnType.dtfInteger,
				new ColumnRule(context)));
		criteriaTable2.fields.add(new ColumnDef("ARTVIGNETTERIGHT", ColumnType.dtfInteger,
				new ColumnRule(context)));
		ColumnRegistry.addColumn("ARTWHYFREE", ColumnType.dtfString, true, criteriaTable2.fields);
		criteriaTable2.fields.add(new ColumnDef("ARTFREEARTICLE", ColumnType.dtfInteger, new ColumnRule(context)));
		// Its values come from a LEFT JOIN on PACKAGEARTICLE. An article with several package rows
		// yields several cursor rows; an article with none yields one row whose package columns
		// are null.
		packageTable = new ClientDataSet(context);
		packageTable.notifyEnabled = false;
		// EmbArt and SurEmbArt1 to SurEmbArt4 receive "code - designation" strings; for example,
		// code C6 with designation "Case" gives "C6 - Case", and a missing package gives null.
		ColumnRegistry.addColumn("EmbArt", ColumnType.dtfString, packageTable.fields);
		ColumnRegistry.addColumn("SurEmbArt1", ColumnType.dtfString, packageTable.fields);
		ColumnRegistry.addColumn("SurEmbArt2", ColumnType.dtfString, packageTable.fields);
		ColumnRegistry.addColumn("SurEmbArt3", ColumnType.dtfString, packageTable.fields);
		ColumnRegistry.addColumn("SurEmbArt4", ColumnType.dtfString, packageTable.fields);
		ColumnRegistry.addColumn("PAADEFAULT", ColumnType.dtfInteger, false, packageTable.fields);
		ColumnRegistry.addSizedColumn("PAAQUANTITY", 2, ColumnType.dtfInteger,
				packageTable.fields);
		ColumnRegistry.addSizedColumn("PAAQTYPRIVILEGEDPACKAGE", 2,
				ColumnType.dtfInteger, packageTable.fields);
		ColumnRegistry.addSizedColumn("PAAQTYPRIVILEGEDPACKAGE2", 2,
				ColumnType.dtfInteger, packageTable.fields);
		ColumnRegistry.addSizedColumn("PAAQTYPRIVILEGEDPACKAGE3",
				2, ColumnType.dtfInteger, packageTable.fields);
		ColumnRegistry.addSizedColumn("PAAQTYPRIVILEGEDPACKAGE4", 2,
				ColumnType.dtfInteger, packageTable.fields);
		ColumnRegistry.addColumn("ARTCONDITIONNEMENT", ColumnType.dtfString,
				packageTable.fields);
		ColumnRegistry.addColumn("ARTPCB", ColumnType.dtfString,
				packageTable.fields);
		ColumnRegistry.addColumn("ARTLABELSORT", ColumnType.dtfString,
				packageTable.fields);
		packageTable.fields.add(new ColumnDef("ISDEFAULT",
				ColumnType.dtfBoolean, false));
		imaTable = new ClientDataSet(context);
		imaTable.notifyEnabled = false;
		ColumnDef imagePathColumn = new ColumnDef("IMAPATH", ColumnType.dtfString);
		imaTable.fields.add(imagePathColumn);
		context.getResources();
	}

	/**
	 * Closes the five data sets one by one, each behind its own null check, in the order article,
	 * criteriaTable2, package, criteriaTable, image.
	 */
	@Override
	public final void close() {
		if (articleTable != null) {
			articleTable.close();
		}
		if (criteriaTable2 != null) {
			criteriaTable2.close();
		}
		if (packageTable != null) {
			packageTable.close();
		}
		if (criteriaTable != null) {
			criteriaTable.close();
		}
		if (imaTable != null) {
			imaTable.close();
		}
	}

	/**
	 * Loads the article numbered i into articleTable, criteriaTable2, packageTable and criteriaTable from one
	 * joined query.
	 */
	public final void loadArticle(int articleNo) {
		// The statement ends with "WHERE ARTNOARTICLE = " and is handed to SqlBuilder.concatNumber
		// together with articleNo to form the final text. Unlike the per-table labels,
		// PRESENTATIONARTICLE coalesces each part to '' and joins them with spaces, so it is
		// always a string even when every part is missing.
		String s = SqlBuilder
				.concatNumber(articleNo,
						"SELECT ARTNOARTICLE || ' - ' || ARTSORT as ARTNODESARTICLE,  '0' as ISDEFAULT,ARTQRCODEKEY ,PAADEFAULT,ARTWHYFREE,ARTFREEARTICLE,ARTMAINSUPPLIER, ARTSORT, ARTDOMVENTE,  ARTSPECIES, ARTVARIETY, ARTPRESENTATION.PARDESIGNATION as PARDESIGNATION_ARTPRESENTATION, UNVDESIGNATION, ARTNOARTICLE, coalesce(ARTALCOOLPUR, 0) as ARTALCOOLPUR, coalesce(ARTBOTADESIGN, '') as ARTBOTADESIGN,  coalesce(ARTOWNER, '') as ARTOWNER, ARTFAMILYCODE, ARTUNDERFAMILY,  coalesce(ARTSORT, '') || ' ' || coalesce(ARTSPECIES, '') || ' ' || coalesce(ARTVARIETY,'') || ' ' ||  coalesce(ARTPRESENTATION,'') || ' ' || coalesce(ARTSIZE,'')|| ' ' || coalesce(UNVDESIGNATION,'') || ' ' ||  coalesce(ARTPRESENTATION.PARDESIGNATION,'')"
								+ " as PRESENTATIONARTICLE, ARTNOARTREPLACEMENT, ARTLOCALNAME, ARTNOFNPHP,  ARTCOMPLEMENT, UNDERFAMILY.PARDESIGNATION ||' ('|| ARTUNDERFAMILY ||') ' as PARDESIGNATION_UNDERFAMILY,  ARTFAMILY.PARDESIGNATION ||' ('|| ARTFAMILYCODE ||') ' as PARDESIGNATION_ARTFAMILY,  SURAPPELLATION.PARDESIGNATION ||' ('|| SURAPPELLATION.PARCODEPARAM ||') ' as ARTSURAPPELLATION,  NPACOMMENT,  ARTCRITERIA1.PARDESIGNATION ||' ('|| ARTCRITERIA1.PARCODEPARAM ||') ' AS ARTCRITERIA1,  ARTCRITERIA2.PARDESIGNATION ||' ('|| ARTCRITERIA2.PARCODEPARAM ||') ' AS ARTCRITERIA2,  ARTCRITERIA3.PARDESIGNATION ||' ('|| ARTCRITERIA3.PARCODEPARAM ||') ' AS ARTCRITERIA3,  ARTCRITERIA4.PARDESIGNATION ||' ('|| ARTCRITERIA4.PARCODEPARAM ||') ' AS ARTCRITERIA4,  ARTCRITERIA5.PARDESIGNATION ||' ('|| ARTCRITERIA5.PARCODEPARAM ||') ' AS ARTCRITERIA5,  ARTCRITERIA6.PARDESIGNATION ||' ('|| ARTCRITERIA6.PARCODEPARAM ||') ' AS ARTCRITERIA6,  ARTCRITERIA7.PARDESIGNATION ||' ('|| ARTCRITERIA7.PARCODEPARAM ||') ' AS ARTCRITERIA7,  ARTCRITERIA8.PARDESIGNATION ||' ('|| ARTCRITERIA8.PARCODEPARAM ||') ' AS ARTCRITERIA8,  ARTCRITERIA9.PARDESIGNATION ||' ('|| ARTCRITERIA9.PARCODEPARAM ||') ' AS ARTCRITERIA9,  ARTCRITERIA10.PARDESIGNATION ||' ('|| ARTCRITERIA10.PARCODEPARAM ||') ' AS ARTCRITERIA10,  ARTCRITERIA11.PARDESIGNATION ||' ('|| ARTCRITERIA11.PARCODEPARAM ||') ' AS ARTCRITERIA11,  ARTCRITERIA12.PARDESIGNATION ||' ('|| ARTCRITERIA12.PARCODEPARAM ||') ' AS ARTCRITERIA12,  ARTCRITERIA13.PARDESIGNATION ||' ('|| ARTCRITERIA13.PARCODEPARAM ||') ' AS ARTCRITERIA13,  ARTCRITERIA14.PARDESIGNATION ||' ('|| ARTCRITERIA14.PARCODEPARAM ||') ' AS ARTCRITERIA14,  ARTCRITERIA15.PARDESIGNATION ||' ('|| ARTCRITERIA15.PARCODEPARAM ||') ' AS ARTCRITERIA15,  ARTCRITERIA16.PARDESIGNATION ||' ('|| ARTCRITERIA16.PARCODEPARAM ||') ' AS ARTCRITERIA16,  ARTCRITERIA17.PARDESIGNATION ||' ('|| ARTCRITERIA17.PARCODEPARAM ||') ' AS ARTCRITERIA17,  ARTCRITERIA18.PARDESIGNATION ||' ('|| ARTCRITERIA18.PARCODEPARAM ||') ' AS ARTCRITERIA18,  ARTCRITERIA19.PARDESIGNATION ||' ('|| ARTCRITERIA19.PARCODEPARAM ||') ' AS ARTCRITERIA19,  ARTCRITERIA20.PARDESIGNATION ||' ('|| ARTCRITERIA20.PARCODEPARAM ||') ' AS ARTCRITERIA20,  ARTCRITERIA21.PARDESIGNATION ||' ('|| ARTCRITERIA21.PARCODEPARAM ||') ' AS ARTCRITERIA21,  PAAQUANTITY, PAAQTYPRIVILEGEDPACKAGE, PAAQTYPRIVILEGEDPACKAGE2, PAAQTYPRIVILEGEDPACKAGE3, PAAQTYPRIVILEGEDPACKAGE4,"
								+ "  PAACODEPACKAGING ||' - '|| P1.PACDESIGNATION AS EmbArt, PAAPRIVILEGEDPACKAGE ||' - '|| P2.PACDESIGNATION AS SurEmbArt1,  PAAPRIVILEGEDPACKAGE2 ||' - '|| P3.PACDESIGNATION AS SurEmbArt2, PAAPRIVILEGEDPACKAGE3 ||' - '|| P4.PACDESIGNATION AS SurEmbArt3,  PAAPRIVILEGEDPACKAGE4 ||' - '|| P5.PACDESIGNATION AS SurEmbArt4,  coalesce(ARTTAXEACCISES, '0') AS ARTTAXEACCISES, coalesce(ARTTAXEVIGNETTE, '0') AS ARTTAXEVIGNETTE,  coalesce(ARTNETWEIGHT, '0') AS ARTNETWEIGHT, coalesce(ARTWEIGHT, '0') AS ARTWEIGHT,  coalesce(ARTDENSITY, '0') AS ARTDENSITY, TYPEFISCAL.PARDESIGNATION ||' ('|| ARTCODETYPEFISCAL ||') ' AS ARTCODETYPEFISCAL,  ARTBARCODE, ARTZONEVITI, ARTOPERATIONVITI, ARTACCISERIGHT, ARTVIGNETTERIGHT,  PRTDESIGNATION ||' ('|| ARTNOCVI ||') ' AS ARTNOCVI, ARTNOLOT, TIMDESIGNATION AS ARTTIMBRE,"
								+ "  CDTDESIGNATION AS ARTCONDITIONNEMENT, ARTPCB, REPDESIGNATION AS ARTLABELSORT  FROM ARTICLE  LEFT JOIN ARTPRESENTATION on ARTICLE.ARTPRESENTATION=ARTPRESENTATION.PARCODEPARAM  LEFT JOIN UNITEVENTE on ARTICLE.ARTSIZE=UNITEVENTE.UNVCODE  LEFT JOIN UNDERFAMILY on ARTICLE.ARTUNDERFAMILY=UNDERFAMILY.PARCODEPARAM  LEFT JOIN ARTFAMILY on ARTICLE.ARTFAMILYCODE=ARTFAMILY.PARCODEPARAM  LEFT JOIN NOTEPADA on ARTICLE.ARTNONOTEPADA = NOTEPADA.NPANONOTEPADA  LEFT JOIN ARTCRITERIA1 on ARTICLE.ARTCRITERIA1 = ARTCRITERIA1.PARCODEPARAM  LEFT JOIN ARTCRITERIA2 on ARTICLE.ARTCRITERIA2 = ARTCRITERIA2.PARCODEPARAM  LEFT JOIN ARTCRITERIA3 on ARTICLE.ARTCRITERIA3 = ARTCRITERIA3.PARCODEPARAM  LEFT JOIN ARTCRITERIA4 on ARTICLE.ARTCRITERIA4 = ARTCRITERIA4.PARCODEPARAM  LEFT JOIN ARTCRITERIA5 on ARTICLE.ARTCRITERIA5 = ARTCRITERIA5.PARCODEPARAM  LEFT JOIN ARTCRITERIA6 on ARTICLE.ARTCRITERIA6 = ARTCRITERIA6.PARCODEPARAM  LEFT JOIN ARTCRITERIA7 on ARTICLE.ARTCRITERIA7 = ARTCRITERIA7.PARCODEPARAM  LEFT JOIN ARTCRITERIA8 on ARTICLE.ARTCRITERIA8 = ARTCRITERIA8.PARCODEPARAM  LEFT JOIN ARTCRITERIA9 on ARTICLE.ARTCRITERIA9 = ARTCRITERIA9"
								+ ".PARCODEPARAM  LEFT JOIN ARTCRITERIA10 on ARTICLE.ARTCRITERIA10 = ARTCRITERIA10.PARCODEPARAM  LEFT JOIN ARTCRITERIA11 on ARTICLE.ARTCRITERIA11 = ARTCRITERIA11.PARCODEPARAM  LEFT JOIN ARTCRITERIA12 on ARTICLE.ARTCRITERIA12 = ARTCRITERIA12.PARCODEPARAM  LEFT JOIN ARTCRITERIA13 on ARTICLE.ARTCRITERIA13 = ARTCRITERIA13.PARCODEPARAM  LEFT JOIN ARTCRITERIA14 on ARTICLE.ARTCRITERIA14 = ARTCRITERIA14.PARCODEPARAM  LEFT JOIN ARTCRITERIA15 on ARTICLE.ARTCRITERIA15 = ARTCRITERIA15.PARCODEPARAM  LEFT JOIN ARTCRITERIA16 on ARTICLE.ARTCRITERIA16 = ARTCRITERIA16.PARCODEPARAM  LEFT JOIN ARTCRITERIA17 on ARTICLE.ARTCRITERIA17 = ARTCRITERIA17.PARCODEPARAM  LEFT JOIN ARTCRITERIA18 on ARTICLE.ARTCRITERIA18 = ARTCRITERIA18.PARCODEPARAM  LEFT JOIN ARTCRITERIA19 on ARTICLE.ARTCRITERIA19 = ARTCRITERIA19.PARCODEPARAM  LEFT JOIN ARTCRITERIA20 on ARTICLE.ARTCRITERIA20 = ARTCRITERIA20.PARCODEPARAM  LEFT JOIN ARTCRITERIA21 on ARTICLE.ARTCRITERIA21 = ARTCRITERIA21.PARCODEPARAM"
								+ "  LEFT JOIN SURAPPELLATION on ARTICLE.ARTSURAPPELLATION = SURAPPELLATION.PARCODEPARAM  LEFT JOIN TYPEFISCAL on ARTICLE.ARTCODETYPEFISCAL = TYPEFISCAL.PARCODEPARAM  LEFT JOIN PRODUIT on ARTICLE.ARTNOCVI = PRODUIT.PRTCODEPRODUIT  LEFT JOIN TIMBRE on ARTICLE.ARTTIMBRE = TIMBRE.TIMCODE  LEFT JOIN CONDITIONNEMENT on ARTICLE.ARTCONDITIONNEMENT = CONDITIONNEMENT.CDTCODE  LEFT JOIN REPORT on ARTICLE.ARTLABELSORT = REPORT.REPNOREPORT  LEFT JOIN PACKAGEARTICLE on ARTICLE.ARTNOARTICLE = PACKAGEARTICLE.PAANOARTICLE  LEFT JOIN PACKAGING AS P1 ON P1 .PACCODEPACKAGING = PACKAGEARTICLE.PAACODEPACKAGING   LEFT JOIN PACKAGING AS P2 ON P2 .PACCODEPACKAGING = PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE  LEFT JOIN PACKAGING AS P3 ON P3 .PACCODEPACKAGING = PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE2  LEFT JOIN PACKAGING AS P4 ON P4 .PACCODEPACKAGING = PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE3  LEFT JOIN PACKAGING AS P5 ON P5 .PACCODEPACKAGING = PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE4 WHERE ARTNOARTICLE = ");
		// Runs the statement with no bind arguments on the database that DatabaseProvider returns
		// for the inherited context.
		Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(s, null);
		// Because every join is a LEFT JOIN, an existing article gives at least one row. Extra
		// rows appear only when a joined table, such as PACKAGEARTICLE, has several matches.
		cursor.moveToFirst();
		articleTable.loadFromCursor(cursor);
		// The cursor is moved back to its first row before each load, so every data set starts
		// reading from the same row wherever the previous load left the cursor.
		cursor.moveToFirst();
		criteriaTable2.loadFromCursor(cursor);
		cursor.moveToFirst();
		packageTable.loadFromCursor(cursor);
		cursor.moveToFirst();
		criteriaTable.loadFromCursor(cursor);
		// Closed once, after all four loads, since they share this single cursor.
		cursor.close();
	}
}
