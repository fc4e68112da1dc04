package unnamed;
import android.database.Cursor;
import java.util.HashMap;

public class OrderLineEditor extends ArticlePriceCalculator {

    public ClientDataSet order;
    public ClientDataSet orderLines;
    public ClientDataSet headerTable;

    public boolean busy;
    public boolean changed;
    public ImportMode documentState;

    /** Cache der Positionen nach "Auftrag/Positionsnummer" */
    public final HashMap byNumberCache;
    /** Cache der Positionen nach "Auftrag/Artikelcode" */
    public final HashMap byCodeCache;

    /**
     * Berechnet alle Auftragspositionen neu und speichert den Auftrag auf Wunsch
     *
     * @param save Auftrag danach speichern?
     * @param recalcPrice Preise ebenfalls neu berechnen?
     */
    public final void recalculateOrderLines(boolean save, boolean recalcPrice) {
        // Saved so the finally block restores the previous state even when a line throws; the mode
        // stays recalcAllOrderline for the whole loop.
        ImportMode oldState = documentState;
        documentState = ImportMode.recalcAllOrderline;
        try {
            busy = true;
            // With no lines nothing is recalculated, totals are not recomputed and save is ignored
            // even when requested.
            if (orderLines.records.size() > 0) {
                changed = true;
                int recNo = 0;
                orderLines.moveTo(recNo);
                while (!orderLines.isAfterLast()) {
                    if (recalcPrice) {
                        computePrice(orderLines, false, recalcPrice);
                    }
                    double amount = orderLines.getField("ODLQUANTITYORDER").asDouble();
                    double discount = orderLines.getField("ODLDISCOUNT").asDouble();
                    String design = orderLines.getField("ODLARTDESIGN").asString();
                    String freeArticleReason = orderLines.getField("ODLWHYFREE").asString();
                    // Captured before applyAssortmentLines, which may move the cursor, so the
                    // assortment keeps the position of its header line.
                    int nPos = orderLines.currentIndex;
                    String nTypeAssortment = orderLines.getField("ODLTYPEASSORTMENT").asString();
                    int artikelNo = orderLines.getField("ODLNOARTICLE").asInt();
                    boolean isFree = isFreeArticle(artikelNo);
                    int nPosOrderId = orderLines.getField("ODLNOORDERLINE").asInt();
                    // Also stores the loaded item in the inherited article field, which
                    // recalculateLine appears to rely on, so this must run before it.
                    OrderLineItem item = article = loadAssortment(artikelNo, isFree, false);
                    recalculateLine(amount, null, discount, design, freeArticleReason);
                    if ("A".equals(nTypeAssortment)) {
                        // The line counts as free exactly when ODLWHYFREE is non-empty; a null
                        // value from asString would throw here.
                        applyAssortmentLines(item, (!freeArticleReason.equals("")), freeArticleReason, discount, nPos, nPosOrderId);
                    }
                    orderLines.moveNext();
                }
                recomputeTotals();
                changed = false;
                if (save) {
                    order.save(true);
                }
            }
            busy = false;
        }
        finally {
            // Only the state is restored here; after an exception busy stays true and changed may
            // stay true.
            documentState = oldState;
        }
    }

    /**
     * Entfernt gecachte Positionen aus beiden Caches
     */
    public final void evictCache(int orderNumber, int orderItemNumber, String articleCode) {
        // Keys have the form order/item and order/code, e.g. order 12, item 3 gives "12/3", so
        // both caches must be evicted together.
        String cacheKey1 = "" + orderNumber + "/" + orderItemNumber;
        String cacheKey2 = "" + orderNumber + "/" + articleCode;
        byNumberCache.remove(cacheKey1);
        byCodeCache.remove(cacheKey2);
    }

    /**
     * Liest den Namen des Fahrers, der der Tour eines Auftrags zugeordnet ist
     * @return "", falls kein Fahrer gefunden wird
     */
    public final String findDriverName(int orderNumber) {
        String resultValue = "";
        String sql = "SELECT DISTINCT " +
                     "DRIVER.PARDESIGNATION " +
                     "FROM ORDERS " +
                     "JOIN DELIVERYORDER ON ORDNOORDER = DEONOORDER " +
                     "JOIN ORDTOUR ON ORDTOUNOTOUR = DEODELIVERYROUND " +
                     "JOIN DRIVER ON PARCODEPARAM = ORDTOUALLOCATEDDRIVER " +
                     " WHERE ORDEXPNUM = ";
        sql = SqlBuilder.build(orderNumber, sql);
        Cursor cur = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        try {
            // Only the first driver is returned when several DISTINCT names match.
            if (!cur.isAfterLast()) {
                cur.moveToFirst();
                resultValue = cur.getString(0);
            }
        } finally {
            cur.close();
        }
        return resultValue;
    }
}
