/*
 * Reads article data from the local database into OrderLineItem objects and fills in an item's
 * packaging from the pricing result. findArticle builds a SELECT for one article, and queryList
 * from the base class turns each row into an item through mapCursorRow. applyCodePackage builds a
 * pricing context from the current controller, lets the controller calculate a price line, and
 * picks a package code from that line by the session's package level. One shared instance holds
 * the application context that both methods use for session settings and strings.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class ArticleRepository extends CoroutineUtils {
    public static ArticleRepository instance;
    public Context context;

    public static ArticleRepository getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the shared instance
            // does not hold on to an activity.
            Context applicationContext = context.getApplicationContext();
            ArticleRepository articleRepository = new ArticleRepository();
            articleRepository.context = applicationContext;
            instance = articleRepository;
        }
        return instance;
    }

    @Override
    public final Object mapCursorRow(SafeCursor sqlCursor) {
        Context context = this.context;
        OrderLineItem orderLineItem = new OrderLineItem();
        orderLineItem.articleNo = 0;
        orderLineItem.cviNumber = "";
        orderLineItem.vignetteRight = false;
        orderLineItem.exciseRight = false;
        orderLineItem.pureAlcohol = 0.0d;
        orderLineItem.sugarRate = 0.0d;
        orderLineItem.sweetenerRate = 0.0d;
        orderLineItem.capacity = 0.0d;
        orderLineItem.assortmentMode = 0;
        orderLineItem.amount = 0.0d;
        orderLineItem.assortmentType = ArticleType.ASSORTMENT_NONE;
        orderLineItem.assortmentItems = null;
        orderLineItem.comment = "";
        orderLineItem.extraAmount = 0.0d;
        orderLineItem.missingArticles = "";
        orderLineItem.articleNo = sqlCursor.getIntValue("ARTNOARTICLE");
        orderLineItem.vignetteRight = sqlCursor.getIntValue("ARTVIGNETTERIGHT") == 1;
        orderLineItem.exciseRight = sqlCursor.getIntValue("ARTACCISERIGHT") == 1;
        orderLineItem.cviNumber = sqlCursor.getStringValue("ARTNOCVI");
        sqlCursor.getStringValue("ARTSIZE");
        orderLineItem.pureAlcohol = sqlCursor.getDoubleValue("ARTALCOOLPUR");
        orderLineItem.sugarRate = sqlCursor.getDoubleValue("ARTSUGARRATE");
        orderLineItem.sweetenerRate = sqlCursor.getDoubleValue("ARTSWEETENERRATE");
        orderLineItem.capacity = sqlCursor.getDoubleValue("UNVCONTENANCE");
        orderLineItem.pcb = sqlCursor.getIntValue("ARTPCB");
        orderLineItem.weight = sqlCursor.getDoubleValue("ARTWEIGHT");
        orderLineItem.netWeight = sqlCursor.getDoubleValue("ARTNETWEIGHT");
        // Fallback order for the free reason: the article's ARTWHYFREE, then the user's
        // defaultWhyFree, then the settings' defaultWhyFree; e.g. blank article value and blank
        // user value give the settings value.
        String freeReason = sqlCursor.getStringValue("ARTWHYFREE");
        if (StringUtils3.isBlank(freeReason)) {
            ReferencingOptions referencing = SessionManager.getInstance(context).userParams;
            String defaultReason = SessionManager.getInstance(context).settings.defaultWhyFree;
            freeReason = referencing.defaultWhyFree;
            if (StringUtils3.isBlank(freeReason)) {
                freeReason = defaultReason;
            }
        }
        orderLineItem.freeReason = freeReason;
        orderLineItem.assortmentMode = sqlCursor.getIntValue("ARTASSORTMENTMODE");
        // Packaging is filled only when the row carries a PAANOARTICLE column with a value;
        // findArticle's query selects no PAA columns, so its items keep packaging unset.
        if (sqlCursor.hasColumn("PAANOARTICLE") && !sqlCursor.isNull(sqlCursor.getColumnIndex("PAANOARTICLE"))) {
            PackagingItem packagingItem = new PackagingItem();
            packagingItem.code = sqlCursor.getStringValue("PAACODEPACKAGING");
            sqlCursor.getIntValue("PAANOARTICLE");
            packagingItem.quantity = sqlCursor.getIntValue("PAAQUANTITY");
            packagingItem.pcb = sqlCursor.getIntValue("PAAPCB");
            orderLineItem.packaging = packagingItem;
        }
        return orderLineItem;
    }

    public final OrderLineItem findArticle(int articleNo) {
        StringBuilder query = new StringBuilder(" SELECT ARTNOARTICLE, ARTVIGNETTERIGHT, ARTACCISERIGHT, ARTNOCVI, ARTALCOOLPUR, ARTASSORTMENTMODE, ARTWHYFREE,  ARTSIZE, ARTSUGARRATE, ARTSWEETENERRATE, UNVCONTENANCE, ARTPCB, ARTWEIGHT, ARTNETWEIGHT ");
        query.append(" FROM ARTICLE ");
        // With article number 0 the join compares UNVCODE to the literal 'ZZZ' instead of the
        // article's size.
        String unitJoinKey = articleNo != 0 ? " ARTSIZE" : " 'ZZZ' ";
        query.append(" LEFT JOIN UNITEVENTE ON UNVCODE = " + unitJoinKey);
        // The number is an int, so it is appended directly into the SQL text.
        query.append(" WHERE ARTNOARTICLE = " + articleNo);
        ArrayList rows = queryList(query.toString());
        // Only the first matching row is returned; no match gives null.
        return (OrderLineItem) (rows.isEmpty() ? null : rows.get(0));
    }

    /**
     * Fills orderLineItem.priceTarget, priceContext and packaging; the controller's calculate
     * result decides which package codes are available.
     */
    public final void applyCodePackage(OrderLineItem orderLineItem, BaseController controller) {
        Context context = this.context;
        ListAdapter2 priceContext = new ListAdapter2();
        PriceLine priceLine = priceContext.priceLine;
        priceContext.articleNumber = orderLineItem.articleNo;
        // An order line editor supplies customer, order and delivery-zone data for pricing; any
        // other controller supplies only the item's existing package code, or "" when there is
        // none.
        if (controller instanceof OrderLineEditor) {
            OrderLineEditor orderLineEditor = (OrderLineEditor) controller;
            priceContext.packageCode = orderLineEditor.customerTable.getField("CUSFINALPACKAGE").asString();
            priceContext.customerCategory = orderLineEditor.order.field("ORDCUSCAT").getString();
            priceContext.costNumber = orderLineEditor.order.field("ORDNOCOSTNUMBER").getInt();
            priceContext.secondCostNumber = orderLineEditor.order.field("ORDNOCOSTNUMBER").getInt();
            priceContext.nature = orderLineEditor.order.field("ORDNATURE").getInt();
            priceContext.auxiliaryCompanyNumber = orderLineEditor.order.field("ORDNOSOCAUX").getInt();
            priceContext.repCode = orderLineEditor.order.field("ORDREPCODE").getString();
            priceContext.zone = orderLineEditor.closureTable.field("DEOZONE").getString();
            priceContext.carrier = orderLineEditor.closureTable.field("DEOCARRIER").getString();
        } else {
            PackagingItem packagingItem = orderLineItem.packaging;
            String code;
            priceContext.packageCode = (packagingItem == null || (code = packagingItem.code) == null) ? "" : code;
        }
        // priceLine was taken from priceContext before this call, so the package fields read below
        // are those on the same object after calculate.
        orderLineItem.priceTarget = controller.calculate(priceContext);
        orderLineItem.priceContext = priceContext;
        PackagingItem packagingItem = new PackagingItem();
        SessionManager session = SessionManager.getInstance(context);
        String packageCode = "";
        try {
            // pick the highest package level allowed by the session (0 means no limit)
            if (!priceLine.package5.equals("") && (session.packageLevel > 4 || session.packageLevel == 0)) {
                packageCode = priceLine.package5;
            } else if (!priceLine.package4.equals("") && (session.packageLevel > 3 || session.packageLevel == 0)) {
                packageCode = priceLine.package4;
            } else if (!priceLine.package3.equals("") && (session.packageLevel > 2 || session.packageLevel == 0)) {
                packageCode = priceLine.package3;
            } else if (!priceLine.package2.equals("") && (session.packageLevel > 1 || session.packageLevel == 0)) {
                packageCode = priceLine.package2;
            } else if (!priceLine.package1.equals("") && (session.packageLevel > 0 || session.packageLevel == 0)) {
                packageCode = priceLine.package1;
            } else {
                // Thrown only when every package code is empty; it is logged and packageCode stays
                // "".
                throw new Exception("getCodePackageByLevel : " + context.getString(2132018504));
            }
        } catch (Exception e) {
            EventLogger2.log(context, "Erreur", "getCodePackageByLevel", e.getMessage(), SessionManager.getInstance(context).currentUser);
        }
        packagingItem.code = packageCode;
        packagingItem.quantity = priceLine.packageQuantity;
        packagingItem.pcb = priceContext.pcb;
        packagingItem.apply(SessionManager.getInstance(context).packageLevel, priceLine);
        orderLineItem.packaging = packagingItem;
    }
}
