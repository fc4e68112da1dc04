package unnamed;

/**
 * One row of the sales statistics' seller table, copied from the user data set: tickets, amounts
 * and average basket of the period, of the compared period (Per2) and the change in percent.
 */
public final class UserStatRow {
    public String user;
    public int count;
    public int countPer2;
    public double sumHt;
    public double sumHtPer2;
    public double sumTtc;
    public double sumTtcPer2;
    public double averageBasket;
    public double averageBasketPer2;
    public double countPercent;
    public double ttcPercent;
}
