package unnamed;

/**
 * Place of an order line in an assortment; value is what ODLTYPEASSORTMENT stores: "A" for the
 * assortment's header line, "D" for one of its components, "" for a plain article.
 */
public enum ArticleType {
    ASSORTMENT_NONE(""),
    ASSORTMENT_HEADER("A"),
    ASSORTMENT_DETAIL("D");

    public final String value;

    ArticleType(String value) {
        this.value = value;
    }
}
