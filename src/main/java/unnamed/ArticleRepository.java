package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class ArticleRepository extends CoroutineUtils {
    public static ArticleRepository instance;
    public Context context;

    public static ArticleRepository getInstance(Context context) {
        // Only the application context is held, so the singleton does not keep an activity alive;
        // it is not synchronized.
        if (instance == null) {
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
        // A blank free reason falls back to the session referencing option, then to the default
        // parameter if that is also blank.
        String strD2 = sqlCursor.getStringValue("ARTWHYFREE");
        if (StringUtils3.isBlank(strD2)) {
            ReferencingOptions qo = SessionManager.getInstance(context).userParams;
            String strX0 = SessionManager.getInstance(context).settings.defaultWhyFree;
            strD2 = qo.defaultWhyFree;
            if (StringUtils3.isBlank(strD2)) {
                strD2 = strX0;
            }
        }
        orderLineItem.freeReason = strD2;
        orderLineItem.assortmentMode = sqlCursor.getIntValue("ARTASSORTMENTMODE");
        // Packaging is only attached when the joined packaging row is present.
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

    public final OrderLineItem findArticle(int i) {
        StringBuilder sb = new StringBuilder(" SELECT ARTNOARTICLE, ARTVIGNETTERIGHT, ARTACCISERIGHT, ARTNOCVI, ARTALCOOLPUR, ARTASSORTMENTMODE, ARTWHYFREE,  ARTSIZE, ARTSUGARRATE, ARTSWEETENERRATE, UNVCONTENANCE, ARTPCB, ARTWEIGHT, ARTNETWEIGHT ");
        sb.append(" FROM ARTICLE ");
        // With article 0 the join key is a constant, so the unit of sale columns come back without
        // a real match.
        String str = i != 0 ? " ARTSIZE" : " 'ZZZ' ";
        sb.append(" LEFT JOIN UNITEVENTE ON UNVCODE = " + str);
        sb.append(" WHERE ARTNOARTICLE = " + i);
        ArrayList arrayListB = queryList(sb.toString());
        // Returns null when no article row matches.
        return (OrderLineItem) (arrayListB.isEmpty() ? null : arrayListB.get(0));
    }

    public final void applyCodePackage(OrderLineItem orderLineItem, BaseController priceLine) {
        Context context = this.context;
        ListAdapter2 priceLine2 = new ListAdapter2();
        PriceLine priceLine3 = priceLine2.priceLine;
        priceLine2.articleNumber = orderLineItem.articleNo;
        // An order editor supplies the full pricing context from the order and delivery table;
        // otherwise only the existing package code is used.
        if (priceLine instanceof OrderLineEditor) {
            OrderLineEditor orderLineEditor = (OrderLineEditor) priceLine;
            priceLine2.packageCode = orderLineEditor.customerTable.getField("CUSFINALPACKAGE").asString();
            priceLine2.customerCategory = orderLineEditor.order.field("ORDCUSCAT").getString();
            priceLine2.costNumber = orderLineEditor.order.field("ORDNOCOSTNUMBER").getInt();
            priceLine2.secondCostNumber = orderLineEditor.order.field("ORDNOCOSTNUMBER").getInt();
            priceLine2.nature = orderLineEditor.order.field("ORDNATURE").getInt();
            priceLine2.auxiliaryCompanyNumber = orderLineEditor.order.field("ORDNOSOCAUX").getInt();
            priceLine2.repCode = orderLineEditor.order.field("ORDREPCODE").getString();
            priceLine2.zone = orderLineEditor.closureTable.field("DEOZONE").getString();
            priceLine2.carrier = orderLineEditor.closureTable.field("DEOCARRIER").getString();
        } else {
            PackagingItem packagingItem = orderLineItem.packaging;
            String str2;
            priceLine2.packageCode = (packagingItem == null || (str2 = packagingItem.code) == null) ? "" : str2;
        }
        orderLineItem.priceTarget = priceLine.calculate(priceLine2);
        orderLineItem.priceContext = priceLine2;
        PackagingItem packagingItem2 = new PackagingItem();
        SessionManager sessionManagerH = SessionManager.getInstance(context);
        String strE = "";
        try {
            // pick the highest package level allowed by the session (0 means no limit)
            if (!priceLine3.package5.equals("") && (sessionManagerH.packageLevel > 4 || sessionManagerH.packageLevel == 0)) {
                strE = priceLine3.package5;
            } else if (!priceLine3.package4.equals("") && (sessionManagerH.packageLevel > 3 || sessionManagerH.packageLevel == 0)) {
                strE = priceLine3.package4;
            } else if (!priceLine3.package3.equals("") && (sessionManagerH.packageLevel > 2 || sessionManagerH.packageLevel == 0)) {
                strE = priceLine3.package3;
            } else if (!priceLine3.package2.equals("") && (sessionManagerH.packageLevel > 1 || sessionManagerH.packageLevel == 0)) {
                strE = priceLine3.package2;
            } else if (!priceLine3.package1.equals("") && (sessionManagerH.packageLevel > 0 || sessionManagerH.packageLevel == 0)) {
                strE = priceLine3.package1;
            } else {
                throw new Exception("getCodePackageByLevel : " + context.getString(2132018504));
            }
        } catch (Exception e) {
            EventLogger2.log(context, "Erreur", "getCodePackageByLevel", e.getMessage(), SessionManager.getInstance(context).currentUser);
        }
        packagingItem2.code = strE;
        packagingItem2.quantity = priceLine3.packageQuantity;
        packagingItem2.pcb = priceLine2.pcb;
        packagingItem2.apply(SessionManager.getInstance(context).packageLevel, priceLine3);
        orderLineItem.packaging = packagingItem2;
    }
}
