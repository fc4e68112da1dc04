/*
 * Turns a customer field name into the text shown for it. The value is read from the invoice table
 * held by the hosting customer activity. Numeric codes are matched to the labels of NatureType,
 * TransactionType or RoutingType, and the relationship string to CommercialRelationshipType. A
 * scale port code is resolved through a query on SCALEPORT. Listed 0/1 flags become localized
 * labels, and any other field is returned as its raw string.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.CustomerLoadTask;

import java.util.Iterator;

public final class CustomerFieldFormatter extends ConfigPackView
{
    /**
     * Source of the customer activity whose loaded data every lookup reads.
     */
    public final CustomerLoadTask host;

    public CustomerFieldFormatter(CustomerLoadTask host, Context context, ClientDataSet dataSet, View view)
    {
        super(context, dataSet, view);
        this.host = host;
    }

    @Override
    public final String getDisplayText(String fieldName)
    {
        Act_Customer activity = host.customerActivity;
        int defaultValue = Act_Customer.DEFAULT_VALUE;
        String label = "";

        switch (fieldName)
        {
            case "CUSNATURE":
            {
                // A null integer means the field holds nothing, which ends in the null return at
                // the bottom.
                Integer nature = activity.customerData.invoiceTable.getField("CUSNATURE").asInteger();
                if (nature == null)
                {
                    break;
                }
                int natureValue = nature;
                NatureType natureType = null;
                // The search is linear and the first entry whose value equals the stored code
                // wins. For example, a stored 3 with no entry of value 3 leaves natureType null.
                Iterator iterator = NatureType.getEntries().iterator();
                while (iterator.hasNext())
                {
                    NatureType candidate = (NatureType) iterator.next();
                    if (candidate.getValue() == natureValue)
                    {
                        natureType = candidate;
                        break;
                    }
                }
                if (natureType == null)
                {
                    break;
                }
                return natureType.getLabel(activity.getApplicationContext());
            }

            case "CUSTRANSACTIONTYPE":
            {
                // Same lookup pattern as CUSNATURE, applied to TransactionType.
                Integer transaction = activity.customerData.invoiceTable.getField("CUSTRANSACTIONTYPE").asInteger();
                if (transaction == null)
                {
                    break;
                }
                int transactionValue = transaction;
                TransactionType transactionType = null;
                Iterator iterator = TransactionType.getEntries().iterator();
                while (iterator.hasNext())
                {
                    TransactionType candidate = (TransactionType) iterator.next();
                    if (candidate.getValue() == transactionValue)
                    {
                        transactionType = candidate;
                        break;
                    }
                }
                if (transactionType == null)
                {
                    break;
                }
                return transactionType.getLabel(activity.getApplicationContext());
            }

            case "CUSEIROUTINGTYPE":
            {
                // Same lookup pattern, applied to RoutingType.
                Integer routing = activity.customerData.invoiceTable.getField("CUSEIROUTINGTYPE").asInteger();
                if (routing == null)
                {
                    break;
                }
                int routingValue = routing;
                RoutingType reportingRouteType = null;
                Iterator iterator = RoutingType.getEntries().iterator();
                while (iterator.hasNext())
                {
                    RoutingType candidate = (RoutingType) iterator.next();
                    if (candidate.getValue() == routingValue)
                    {
                        reportingRouteType = candidate;
                        break;
                    }
                }
                if (reportingRouteType == null)
                {
                    break;
                }
                return reportingRouteType.getLabel(activity.getApplicationContext());
            }

            case "CUSCOMMERCIALRELATIONSHIPTYPE":
            {
                // This field holds a string code such as "B2Bi", not a number, so the raw string
                // is used for the lookup.
                String relationship = activity.customerData.invoiceTable.getField("CUSCOMMERCIALRELATIONSHIPTYPE").asRawString();
                if (relationship == null)
                {
                    break;
                }
                CommercialRelationshipType commercialRelationshipType = CommercialRelationshipLookup.fromValue(relationship);
                if (commercialRelationshipType == null)
                {
                    break;
                }
                return commercialRelationshipType.getLabel(activity.getApplicationContext());
            }

            case "CUSSCALEPORTCODE":
            {
                CustomerDatabase customerData = activity.customerData;
                // The designation and code are joined in SQL, giving text of the form "designation
                // (code)". The code is passed as a bound parameter.
                String sql = "SELECT  SCPDESIGNATION || ' ('|| SCPCODE || ')'  FROM SCALEPORT  WHERE SCPCODE = ? ";
                String scalePortCode = String.valueOf(customerData.invoiceTable.getField("CUSSCALEPORTCODE").asString());

                Cursor cursor = DatabaseProvider.getDatabase(customerData.context).rawQuery(sql, new String[] {scalePortCode});
                try {
                    // If there is no matching row or the designation is NULL, label stays "" and
                    // an empty string is returned.
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        label = cursor.getString(0);
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a column throws.
                    cursor.close();
                }
                return label;
            }

            case "CUSMAKEINVOICE":
            case "CUSFIDELITYACTIVE":
            case "CUSDEPOSITVALORIZED":
            case "CUSINVOICECHARGES":
            case "CUSBLOCKDISCOUNTOTHERCOST":
            case "CUSBLOCKDISCOUNTPERS":
            case "CUSBLOCKDISCOUNTCOSTPRICE":
            case "CUSMVTDEPOSIT":
            case "CUSDEPOSITINACCOUNT":
            case "CUSPAYMENTONSTATEMENT":
            {
                // Boolean flags stored as "0" / "1" are shown with their localized labels
                String flag = activity.customerData.invoiceTable.getField(fieldName).asString();
                if (flag.equals("0"))
                {
                    return activity.resources.getString(2132018847);
                }
                if (flag.equals("1"))
                {
                    return activity.resources.getString(2132018878);
                }
                // Any value other than "0" or "1", including an empty one, is shown as blank.
                return "";
            }

            default:
                // Fields without special handling are shown exactly as stored.
                return activity.customerData.invoiceTable.getField(fieldName).asRawString();
        }

        // Only reached through a break: a missing coded value or a code with no matching entry.
        return null;
    }
}
