package unnamed;

/**
 * The article label expressions of the search queries, as the label settings build them
 * (EventLogger2.buildArticleColumns): the designation shown, the text searched, and the
 * LEFT JOINs both need.
 */
public final class DesignationColumns {
    public final String designationExpr;
    public final String searchExpr;
    public final String joinClause;

    public DesignationColumns(String designationExpr, String searchExpr, String joinClause) {
        this.designationExpr = designationExpr;
        this.searchExpr = searchExpr;
        this.joinClause = joinClause;
    }
}
