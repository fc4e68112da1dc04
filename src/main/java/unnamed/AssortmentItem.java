package unnamed;

/**
 * One component of an assortment (a row of ASSORTMENT, read by BaseController): the article used,
 * its quantity, free reason, numeric and text codes and its share of the total value. Plain value
 * holder with public mutable fields; the getters only return them, so writes through the fields
 * are seen at once.
 */
public final class AssortmentItem {
	public int articleNo;

	public String whyFree;

	public double quantity;

	public String numeric01;

	public String text01;

	public double totalValuePercent;

	public String text02;

	public final int getArticleNo() {
		return this.articleNo;
	}

	public final String getWhyFree() {
		return this.whyFree;
	}

	public final double getQuantity() {
		return this.quantity;
	}

	public final String getNumeric01() {
		return this.numeric01;
	}

	public final String getText01() {
		return this.text01;
	}

	public final double getTotalValuePercent() {
		return this.totalValuePercent;
	}

	public final String getText02() {
		return this.text02;
	}
}
