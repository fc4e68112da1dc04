/*
 * Formats a newsletter field as a resource label, a space, and a status label built from the value
 * and the row's newsletter date.
 */
package unnamed;

public final class NewsletterFormatter extends BaseFormatter {
    public final DeliveryExporter helper;
    public final ClientDataSet row;

    public NewsletterFormatter(DeliveryExporter helper, ClientDataSet row) {
        super(0);
        this.helper = helper;
        this.row = row;
    }

    @Override
    public final String format(String value, CursorRecord record) {
        // A null value is treated as empty before the status lookup.
        if (value == null)
            value = "";
        StringBuilder builder = new StringBuilder();
        ColumnRegistry.appendResource(this.helper.context, 2132019281, builder, " ");
        builder.append(DeliveryExporter.statusLabel(this.helper, value, this.row.getField("CUSDATENEWSLETTER").asString()));
        return builder.toString();
    }
}
