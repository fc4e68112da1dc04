package unnamed;

/**
 * One article of the till statistics' article tab (copied from the articles data set by
 * TabChangeHandler): its number and designation, then quantity, total HT, average price and
 * total TTC of the first period, each with its second-period value ("Per2").
 */
public final class ArticleRow {
    public int articleNumber;
    public String designation;
    public double totalHt;
    public double totalHtPer2;
    public double prixMoyen;
    public double prixMoyenPer2;
    public double quantity;
    public double quantityPer2;
    public double totalTtc;
    public double totalTtcPer2;
}
