/*
 * Formats a value as the club-member resource string, a space, then DeliveryExporter.statusLabel's
 * text for that value and the record's CUSDATECLUBFIDELITE field. A null value is treated as
 * empty.
 */
package unnamed;

import fr.fendato.android.nd2.R;

public final class FidelityDateFormatter extends BaseFormatter
{
    public final DeliveryExporter club;

    public final ClientDataSet field;

    public FidelityDateFormatter(DeliveryExporter clubDate, ClientDataSet field) {

        super(0);
        club = clubDate;
        this.field = field;
    }

    @Override
    public final String format(String daoValue, CursorRecord reference)
    {
        if (daoValue == null) {

            daoValue= "";
        }

        final StringBuilder sb = new StringBuilder();

		final DeliveryExporter that = club;

        ColumnRegistry.appendResource(that.context, R.string.fendato_cds_customer_clubMember, sb, " ");
        sb.append(DeliveryExporter.statusLabel(that, daoValue, field.getField("CUSDATECLUBFIDELITE").asString()));

        return sb.toString();
    }
}
