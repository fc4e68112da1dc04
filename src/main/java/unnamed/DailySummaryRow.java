package unnamed;

/**
 * One day of the till statistics' daily tab (copied from the daily data set by TabChangeHandler):
 * the validation date, the articles sold, the ticket index (articles per ticket), the ticket
 * count, the average basket, the discounts and the total TTC.
 */
public final class DailySummaryRow {
    public String date;
    public double indice;
    public int nbTickets;
    public double panier;
    public int quantityArticles;
    public double remises;
    public double totalTtc;
}
