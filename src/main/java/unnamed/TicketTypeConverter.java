/*
 * Formats a stored document type code as its designation. It compares the string with each
 * DocumentType2 constant's toString and falls back to the TICKET designation when nothing matches.
 */
package unnamed;

public final class TicketTypeConverter extends BaseFormatter {
    @Override // unnamed.BaseFormatter
    public final String format(String str, CursorRecord dbRow) {
        String str2;
        // A null code is treated as an empty string before matching.
        if (str == null) {
            str2 = "";
        } else {
            str2 = str;
        }
        // Linear scan in declaration order, where the first constant whose toString equals the
        // input wins.
        DocumentType2[] values = DocumentType2.values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            DocumentType2 documentType2 = values[i];
            if (!documentType2.toString().equals(str2)) {
                i++;
            } else {
                return documentType2.designation;
            }
        }
        return DocumentType2.TICKET.designation;
    }

    public TicketTypeConverter() {
        super(0);
    }
}
