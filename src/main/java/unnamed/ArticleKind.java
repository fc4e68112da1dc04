/*
 * Enumeration of four constants that classify articles as paying, free or all.
 */
package unnamed;

public enum ArticleKind {
    Paying,
    Free,
    All,
    FreeArticle;
}
