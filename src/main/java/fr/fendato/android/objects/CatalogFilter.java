/*
 * Holds the catalogue's current browsing state (family, sub-family, search keyword) plus fixed
 * search-scope flags, and turns that state into SQL fragments for a WHERE clause. The constructor
 * fixes which columns a keyword is matched against. The clear, onSearch and onClickMenu methods
 * then change the family and keyword state and return this, so calls can be chained. Each clause
 * getter returns an empty string when its value is null or empty, and otherwise a fragment
 * starting with " AND ", so the results can be appended directly after an existing condition.
 */
package fr.fendato.android.objects;

import android.content.Context;

import fr.fendato.android.singleton.ContextND2;

public class CatalogFilter {
	/**
	 * The onSearch and onClickMenu methods always reset this to false; only the constructor and
	 * clear can set it to true.
	 */
	private boolean myIsFitlerTypeActivated;

	private boolean myIsSearchCodeArticle;

	private boolean myIsSearchCodeReferencing;

	private boolean myIsSearchNoArticle;

	private boolean myIsSearchBarCodeArticle;

	private boolean myIsSearchBarCodeRef;

	private String myCodeFamily;

	private String myCodeUnderFamily;

	private String mySearchKeyword;

	/**
	 * The first flag sets the filter-type state, and the other five stay fixed for the object's
	 * lifetime because no method changes them; family, sub-family and keyword start null.
	 */
	public CatalogFilter(boolean pIsFitlerTypeActivated, boolean pIsSearchCodeArticle, boolean pIsSearchCodeReferencing,
			boolean pIsSearchNoArticle, boolean pIsSearchBarCodeArticle, boolean pIsSearchSearchBarCodeRef) {
		myIsFitlerTypeActivated = pIsFitlerTypeActivated;
		myIsSearchCodeArticle = pIsSearchCodeArticle;
		myIsSearchCodeReferencing = pIsSearchCodeReferencing;
		myIsSearchNoArticle = pIsSearchNoArticle;
		myIsSearchBarCodeArticle = pIsSearchBarCodeArticle;
		myIsSearchBarCodeRef = pIsSearchSearchBarCodeRef;
	}

	/**
	 * Resets family, sub-family and keyword to null, so every clause getter returns an empty
	 * string until new state is set.
	 */
	public CatalogFilter clear(boolean pIsFitlerTypeActivated) {
		myCodeFamily = null;
		myCodeUnderFamily = null;
		mySearchKeyword = null;
		myIsFitlerTypeActivated = pIsFitlerTypeActivated;
		return this;
	}

	/**
	 * Replaces the keyword but leaves family and sub-family as they are, so a keyword search
	 * combines with the current menu selection.
	 */
	public CatalogFilter onSearch(String pKeyword) {
		mySearchKeyword = pKeyword;
		myIsFitlerTypeActivated = false;
		return this;
	}

	/**
	 * Selecting a menu entry discards any keyword, so getSearchClause and getRefSearchClause then
	 * return empty strings.
	 */
	public CatalogFilter onClickMenu(String pCodeFamily, String pCodeUnderFamily) {
		myCodeFamily = pCodeFamily;
		myCodeUnderFamily = pCodeUnderFamily;
		mySearchKeyword = null;
		myIsFitlerTypeActivated = false;
		return this;
	}

	public String getCodeFamily() {
		return myCodeFamily;
	}

	public String getCodeUnderFamily() {
		return myCodeUnderFamily;
	}

	public String getSearchKeyword() {
		return mySearchKeyword;
	}

	public boolean isFitlerTypeActivated() {
		return myIsFitlerTypeActivated;
	}

	/**
	 * Example: family A'B gives " AND CODEARTICLEFAMILY='A''B'"; quotes are doubled to stay inside
	 * the SQL literal.
	 */
	public String getFamilyClause() {
		return myCodeFamily != null && !myCodeFamily.isEmpty()
				? " AND CODEARTICLEFAMILY='" + myCodeFamily.replace("'", "''") + "'" : "";
	}

	public String getUnderFamilyClause() {
		return myCodeUnderFamily != null && !myCodeUnderFamily.isEmpty()
				? " AND CODEARTICLEUNDERFAMILY='" + myCodeUnderFamily.replace("'", "''") + "'" : "";
	}

	public String getSearchClause() {

		StringBuilder lResult = new StringBuilder();
		String lSearchWord;

		if (mySearchKeyword != null && !mySearchKeyword.isEmpty()) {
			// Quotes are doubled before splitting, so each word and the whole-keyword alternatives
			// below carry the escaped form.
			lSearchWord = mySearchKeyword.replace("'", "''");

			// Splits on single spaces: "red  box" gives "red", "" and "box", the empty piece is
			// skipped, and the result is ARTICLEDESIGNATION LIKE ('%red%') AND ARTICLEDESIGNATION
			// LIKE ('%box%').
			for (String lWord : lSearchWord.split(" ")) {
				if (lWord != null && !lWord.isEmpty()) {
					if (lResult.length() > 0)
						lResult.append(" AND ");
					lResult.append("ARTICLEDESIGNATION LIKE ('%").append(lWord).append("%')");
				}
			}

			// A keyword made only of spaces leaves the builder empty, so the code alternatives are
			// not added and the method returns "".
			if (lResult.length() > 0) {
				// The parentheses keep the AND chain as one operand before the OR alternatives,
				// which match the whole keyword rather than single words.
				lResult.insert(0, '(').append(')');
				if (myIsSearchCodeArticle)
					lResult.append(" OR ARTNOFNPHP LIKE '").append(lSearchWord).append("%'");
				if (myIsSearchNoArticle)
					lResult.append(" OR TELNOARTICLE = '").append(lSearchWord).append('\'');
				if (myIsSearchBarCodeArticle)
					lResult.append(" OR ARTBARCODE = '").append(lSearchWord).append('\'');

				// The final form is " AND ((word terms) OR ...)".
				lResult.insert(0, " AND (").append(')');
			}
		}

		return lResult.toString();
	}

	/**
	 * Matches the keyword against reference columns; when both reference flags are off, it returns
	 * "" even if a keyword is set.
	 */
	public String getRefSearchClause() {
		StringBuilder lResult = new StringBuilder();
		if (mySearchKeyword != null && !mySearchKeyword.isEmpty()) {
			String lSearchWord = mySearchKeyword.replace("'", "''");
			if (myIsSearchBarCodeRef)
				lResult.append("RFTBARCODE = '").append(lSearchWord).append('\'');
			if (myIsSearchCodeReferencing) {
				// " OR " is only needed when the barcode term has already been written.
				if (myIsSearchBarCodeRef)
					lResult.append(" OR ");
				lResult.append("RFTREFDESIGNATION LIKE '").append(lSearchWord).append("%'");
			}
			if (lResult.length() > 0)
				lResult.insert(0, " AND (").append(')');
		}
		return lResult.toString();
	}

	/**
	 * True only when the shared setting is on and the keyword has at least three characters; for
	 * example, "ab" gives false.
	 */
	public boolean isSearchExtended(Context pContext) {
		return ContextND2.getInstance(pContext).mySearchArticleExtendedInOrder && mySearchKeyword != null
				&& mySearchKeyword.length() >= 3;
	}

}
