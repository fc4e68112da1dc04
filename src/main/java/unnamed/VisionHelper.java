package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The customer's 360° view data (ActVision360) as its loading steps fill them from the loyalty
 * service: the orders (date, store) with one line table per order, the ten most ordered articles,
 * the amounts per category and the rewards.
 */
public final class VisionHelper extends DatabaseHelper {
    public final ClientDataSet orderTable;
    public final ArrayList<ClientDataSet> tables = new ArrayList<>();
    public ClientDataSet productTable;
    public final ClientDataSet categoryTable;
    public final ClientDataSet rewardsData;

    public VisionHelper(Context context) {
        super(context);
        orderTable = new ClientDataSet(context);
        ColumnRegistry.addColumn("OrdredAt", ColumnType.dtfString, orderTable.fields);
        ColumnRegistry.addColumn("StoreName", ColumnType.dtfString, orderTable.fields);

        productTable = new ClientDataSet(context);
        ColumnRegistry.addColumn("idArtcile", ColumnType.dtfString, productTable.fields);
        ColumnRegistry.addColumn("orderByArticle", ColumnType.dtfString, productTable.fields);
        ColumnRegistry.addColumn("nombre", ColumnType.dtfInteger, productTable.fields);
        ColumnRegistry.addColumn("libelleArticle", ColumnType.dtfString, productTable.fields);
        ColumnRegistry.addColumn("quantity", ColumnType.dtfInteger, productTable.fields);
        productTable.fields.add(new ColumnDef("prixTotal", 2, ColumnType.dtfDouble, true));
        ColumnRegistry.addColumn("LastOrderDate", ColumnType.dtfString, productTable.fields);

        categoryTable = new ClientDataSet(context);
        ColumnRegistry.addColumn("libelleCategory", ColumnType.dtfString, categoryTable.fields);
        categoryTable.fields.add(new ColumnDef("MontantTotal", 2, ColumnType.dtfDouble, true));

        rewardsData = new ClientDataSet(context);
        for (String name : new String[]{"rewardElementId", "cardCode", "status", "rewardExpiration", "rewardEarnedAT",
                "rewardBurntAT", "rewardId", "rewardName"}) {
            ColumnRegistry.addColumn(name, ColumnType.dtfString, rewardsData.fields);
        }
    }

    /**
     * A date of the loyalty service read with the pattern given, shown as dd/MM/yyyy (the form the
     * most ordered articles compare); "" for none, the text itself when it does not parse.
     */
    public static String formatDate(String value, String pattern) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
            return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return value;
        }
    }

    @Override
    public final void close() {
        orderTable.close();
        for (ClientDataSet table : tables) {
            table.close();
        }
        productTable.close();
        categoryTable.close();
        rewardsData.close();
    }
}
