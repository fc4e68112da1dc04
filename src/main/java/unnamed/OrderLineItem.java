package unnamed;

import java.util.ArrayList;

/**
 * The article of the order line being entered, as the order editors load it (loadAssortment):
 * the article's own data, its packaging and price target, its assortment (header or component,
 * with the components of a header), and what the line being built from it carries: quantity,
 * price, discount, free reason and the header line it belongs to.
 */
public final class OrderLineItem {
    public int articleNo;
    public String designation = "";
    public boolean selected;
    public boolean modified;
    /** Component quantity for one assortment (or the line's quantity). */
    public double quantity;
    /** The component's quantity as first set; quantities of the line are multiplied by it. */
    public double quantityRatio;
    public double unitPrice;
    public double discount;
    public double amount;
    public double extraAmount;
    /** Price given by the header for this component, 0 when none. */
    public double priceOverride;
    /** Price read from the scanned barcode. */
    public double customPrice;
    public int assortmentKind;
    public int assortmentCount;
    public double quantityFactor;
    public ArticleType assortmentType = ArticleType.ASSORTMENT_NONE;
    /** Components of an assortment header; null for other articles. */
    public ArrayList assortmentItems;
    public String comment = "";
    /** Components of the assortment that are not in the catalogue ("n ; m ; "). */
    public String missingArticles = "";
    /** The article is free (loaded with isFreeArticle). */
    public boolean fromAssortment;
    public String freeReason = "";
    /** Line number of the assortment header this component belongs to. */
    public int assortmentLineId;
    public String codeA;
    public String codeB;
    public String codeC;
    public int pcb;
    public PackagingItem packaging;
    public Pt priceTarget;
    public int noOrderLine;
    public int noOrder;
    public int sourceNo;
    public int sourceLine;
    public int sourceOrigin;
    public int extraFlag;
    public int roundRule;
    public String productCode = "";
    public double weight;
    public double netWeight;
    public double sugarRate;
    public double sweetenerRate;
    /** The article's wine and spirits data: CVI number, stamp and excise rights, alcohol, capacity. */
    public String cviNumber = "";
    public boolean vignetteRight;
    public boolean exciseRight;
    public double pureAlcohol;
    public double capacity;
    public int assortmentMode;
    /** The pricing request the article's packaging was chosen with. */
    public ListAdapter2 priceContext;
    /** What an assortment component line carries: lot, tariff, cost and distributed share. */
    public String lotNumber = "";
    public String tariffCode = "";
    public String tariffLabel = "";
    public String tariffName = "";
    public double costValue;
    public double distributedValue;

    /**
     * Articles 9996 to 9999 stand for the text, depot and other special lines, not for goods.
     */
    public static boolean isSpecialArticle(int articleNo) {
        return articleNo >= 9996 && articleNo <= 9999;
    }

    public ArticleType getType() {
        return assortmentType;
    }

    public PackagingItem getPackaging() {
        return packaging;
    }

    public ArrayList getAssortmentItems() {
        return assortmentItems;
    }
}
