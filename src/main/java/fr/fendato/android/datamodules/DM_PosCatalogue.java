/*
 * Builds an in-memory article dataset and family lookups for the sale lines held in TELEVENTE.
 * Each query joins ARTICLE with the family, sub-family and presentation tables.
 * activateListArticle fills myCDS_Catalogue with the columns declared by CreateCDS_Article.
 * getPriceMinAndMax runs the same joins to aggregate prices under a caller-supplied filter.
 * fillListFamilyAndUnderFamily appends to four public collections of parallel names and codes; the
 * constructor creates them empty and nothing here clears them, so a second call adds the families
 * again while map entries are overwritten.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.datamodules.DM_Base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DM_PosCatalogue extends DM_Base {

	public ClientDataSet myCDS_Catalogue;
	/**
	 * Keyed by upper-cased family designation; each list holds sub-family designations in the same
	 * order as the codes stored under the family code in myListOfUnderFamilyCodeParam.
	 */
	public Map<String, ArrayList<String>> myListOfUnderFamily;
	/**
	 * Family designations; index i matches index i of myListOfFamilyCodeParam because both lists
	 * are appended together.
	 */
	public ArrayList<String> myListOfFamily;
	public Map<String, ArrayList<String>> myListOfUnderFamilyCodeParam;
	public ArrayList<String> myListOfFamilyCodeParam;

	public DM_PosCatalogue(Context context) {
		super(context);
		CreateCDS_Article();

		myListOfUnderFamily = new HashMap<>();
		myListOfFamily = new ArrayList<>();

		myListOfUnderFamilyCodeParam = new HashMap<>();
		myListOfFamilyCodeParam = new ArrayList<>();

	}

	/**
	 * Declares eight fields whose names match the column aliases produced by activateListArticle,
	 * so renaming a field or an alias means renaming the other as well.
	 */
	private void CreateCDS_Article() {
		myCDS_Catalogue = new ClientDataSet(myContext);
		myCDS_Catalogue.myFieldsDef
				.add(new FieldDef("ARTNOARTICLE", FieldDef.DataTypeField.dtfInteger));
		myCDS_Catalogue.myFieldsDef
				.add(new FieldDef("ARTDESIGNATION", FieldDef.DataTypeField.dtfString));
		myCDS_Catalogue.myFieldsDef
				.add(new FieldDef("DESARTICLEFAMILY", FieldDef.DataTypeField.dtfString));
		myCDS_Catalogue.myFieldsDef
				.add(new FieldDef("DESARTICLEUNDERFAMILY", FieldDef.DataTypeField.dtfString));
		myCDS_Catalogue.myFieldsDef
				.add(new FieldDef("DesARtFamilyAndUnderFamily", FieldDef.DataTypeField.dtfString,false));
		myCDS_Catalogue.myFieldsDef
				.add(new FieldDef("PRICE", 2,FieldDef.DataTypeField.dtfFloat,true));
		myCDS_Catalogue.myFieldsDef
				.add(new FieldDef("MILLESIME", FieldDef.DataTypeField.dtfInteger));
		myCDS_Catalogue.myFieldsDef
				.add(new FieldDef("ARTQRCODEKEY", FieldDef.DataTypeField.dtfString));
	}

	/**
	 * pFilter is appended verbatim after the last join, so it must be a complete SQL tail such as
	 * a WHERE or ORDER BY clause. An empty string loads every sale line, and null throws on
	 * equals.
	 */
	public void activateListArticle(String pFilter) {
		// coalesce keeps one missing part from nulling the whole label: article 42 with sort Red,
		// no species, variety Syrah and presentation 75cl gives "42 - Red  Syrah 75cl" with a
		// double space.
		String lQuery = "SELECT " +
				"ARTICLE.ARTNOARTICLE || ' - ' || " +
				"coalesce(ARTICLE.ARTSORT,'') || ' ' || " +
				"coalesce(ARTICLE.ARTSPECIES,'') || ' ' || " +
				"coalesce(ARTICLE.ARTVARIETY,'')  || ' ' || " +
				"coalesce(ARTPRESENTATION.PARDESIGNATION,'')" +
				" as ARTDESIGNATION," +
				"ARTNOARTICLE,upper (ARTFAMILY.PARDESIGNATION) AS DESARTICLEFAMILY," +
				"UNDERFAMILY.PARDESIGNATION AS DESARTICLEUNDERFAMILY," +
				"ARTICLE.ARTQRCODEKEY AS ARTQRCODEKEY," +
				"upper (ARTFAMILY.PARDESIGNATION)  || ' ' ||  UNDERFAMILY.PARDESIGNATION " +
				"AS DesARtFamilyAndUnderFamily," +
				"ARTPRESENTATION.PARDESIGNATION as MILLESIME," +
				"TELPRICECUSPROM AS PRICE " +
				"FROM TELEVENTE " +
				"INNER JOIN ARTICLE ON TELEVENTE.TELNOARTICLE = ARTICLE.ARTNOARTICLE " +
				"LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM " +
				"LEFT JOIN UNDERFAMILY ON ARTICLE.ARTUNDERFAMILY = UNDERFAMILY.PARCODEPARAM " +
				"LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION";


		if (!pFilter.equals("")) {
			lQuery += " " + pFilter;
		}

		Cursor lCursor = myDataBase.rawQuery(lQuery, null);

		// The cursor is handed to the dataset rather than read here.
		myCDS_Catalogue.lazyFill(lCursor);
	}

	/**
	 * Returns min at index 0 and max at index 1, and both stay 0 when the cursor has no rows.
	 * Without a GROUP BY in pFilter the aggregate yields one row; only the first row is read, and
	 * the family columns are selected but not used.
	 */
	public float[] getPriceMinAndMax(String pFilter) {
		float[] lTab = new float[2];

		String lQuery = "SELECT " +
				"upper (ARTFAMILY.PARDESIGNATION) AS DESARTICLEFAMILY," +
				"UNDERFAMILY.PARDESIGNATION AS DESARTICLEUNDERFAMILY, " +
				"MAX(TELPRICECUSPROM) AS PRICE_MAX," +
				"MIN(TELPRICECUSPROM) AS PRICE_MIN " +
				"FROM TELEVENTE " +
				"INNER JOIN ARTICLE ON TELEVENTE.TELNOARTICLE = ARTICLE.ARTNOARTICLE " +
				"LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM " +
				"LEFT JOIN UNDERFAMILY ON ARTICLE.ARTUNDERFAMILY = UNDERFAMILY.PARCODEPARAM " +
				"LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION";

		if (!pFilter.equals("")) {
			lQuery += " " + pFilter;
		}

		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
		if (lCursor.getCount() != 0) {
			lCursor.moveToFirst();
			lTab[1] = lCursor.getFloat(lCursor.getColumnIndex("PRICE_MAX"));
			lTab[0] = lCursor.getFloat(lCursor.getColumnIndex("PRICE_MIN"));

		}

		return lTab;
	}

	public void fillListFamilyAndUnderFamily(int pNoCustomer, ArrayList<Integer> pNoPromo) {
		// ArrayList.toString gives "[5, 7]", which is stripped to "5, 7" for the IN lists. The
		// same numbers are matched against both promo and estimate order numbers.
		String lFilterNoPromo = pNoPromo.toString().replace("[","").replace("]","");
		// A sale line qualifies when it belongs to the customer and either its promo order number
		// or its estimate order number is in the list. AND binds tighter than OR, so the promo
		// pair needs no extra parentheses.
		String lQueryFamily="SELECT  " +
				"DISTINCT ARTFAMILY.PARCODEPARAM, " +
				"upper (ARTFAMILY.PARDESIGNATION) AS DESARTICLEFAMILY " +
				"FROM TELEVENTE " +
				"INNER JOIN ARTICLE ON TELEVENTE.TELNOARTICLE = ARTICLE.ARTNOARTICLE " +
				"LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM " +
				"WHERE TELNOCUSTOMER="+pNoCustomer+" AND (" +
				"TELNOORDERCUSPROM is not null AND TELNOORDERCUSPROM  IN("+lFilterNoPromo+") OR " +
				"(TELNOORDERCUSEST is not null AND TELNOORDERCUSEST  IN(" +lFilterNoPromo+ ")))";

		Cursor lCursor = myDataBase.rawQuery(lQueryFamily, null);

		if (lCursor.getCount() != 0) {



			// For each distinct family, the name and code are appended at the same index, then its
			// sub-families are queried.
			while (lCursor.moveToNext()) {
				String lFamily = lCursor.getString(lCursor.getColumnIndex("DESARTICLEFAMILY"));
				String lFamilyParamCode = lCursor.getString(lCursor.getColumnIndex("PARCODEPARAM"));

				myListOfFamily.add(lFamily);
				myListOfFamilyCodeParam.add(lFamilyParamCode);

				// Repeats the customer and order filter, then restricts to the current family
				// code, which is quoted as a string literal.
				String lQueryUnderFamily = "SELECT  " +
						"DISTINCT UNDERFAMILY.PARCODEPARAM, " +
						"upper (UNDERFAMILY.PARDESIGNATION) AS DESARTICLEUNDERFAMILY " +
						"FROM TELEVENTE " +
						"INNER JOIN ARTICLE ON " +
						"TELEVENTE.TELNOARTICLE = ARTICLE.ARTNOARTICLE " +
						"LEFT JOIN UNDERFAMILY " +
						"ON ARTICLE.ARTUNDERFAMILY = UNDERFAMILY.PARCODEPARAM " +
						"LEFT JOIN ARTFAMILY " +
						"ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM " +
						"WHERE (TELNOCUSTOMER="+pNoCustomer+") AND " +
						"((TELNOORDERCUSPROM is not null) AND " +
						"(TELNOORDERCUSPROM  IN("+lFilterNoPromo+")) OR " +
						"(TELNOORDERCUSEST is not null) AND (TELNOORDERCUSEST  IN("+lFilterNoPromo+"))) " +
						"AND (ARTFAMILY.PARCODEPARAM = '"+ lCursor.getString(lCursor.getColumnIndex("PARCODEPARAM"))+"')";

				Cursor lCursorSubFamily = myDataBase.rawQuery(lQueryUnderFamily, null);

				ArrayList<String> lListSubFamily = new ArrayList<>();
				ArrayList<String> lListSubFamilyParamCode = new ArrayList<>();

				if (lCursorSubFamily.getCount() != 0) {
					while (lCursorSubFamily.moveToNext()) {
						String lSubFamily = lCursorSubFamily.getString(lCursorSubFamily.getColumnIndex("DESARTICLEUNDERFAMILY"));
						String lSubFamilyCodeParam = lCursorSubFamily.getString(lCursorSubFamily.getColumnIndex("PARCODEPARAM"));
						// A sub-family with no match in the LEFT JOIN comes back with a null
						// designation. Such rows are skipped together with their code, so the two
						// lists stay aligned.
						if (lSubFamily != null) {
							lListSubFamily.add(lSubFamily);
							lListSubFamilyParamCode.add(lSubFamilyCodeParam);
						}
					}
				}

				lCursorSubFamily.close();

				// A family with no sub-families still gets an empty list under both its name and
				// its code.
				myListOfUnderFamily.put(lFamily,lListSubFamily);
				myListOfUnderFamilyCodeParam.put(lFamilyParamCode, lListSubFamilyParamCode);

			}
		}
	}

	@Override
	public void close() throws IOException {
		super.close();
		myCDS_Catalogue.clear();
	}

}
