/*
 * Decodes the information bits into text only when their type is 60. It appends one field and then
 * a formatted section.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public abstract class GtinFieldDecoder extends SequenceFormatter {
    public GtinFieldDecoder(InformationBits information) {
        super(information);
    }

    @Override
    public final String decodeInformation() throws NotFoundException {
        // Any other type throws zxing's shared NotFoundException instance instead of returning
        // partial text.
        if (((InformationBits) bitmap).type != 60) {
            throw NotFoundException.getNotFoundInstance();
        } else {
            StringBuilder builder = new StringBuilder();
            this.appendField(5, builder);
            this.appendFormatted(builder, 45, 15);
            return builder.toString();
        }
    }
}
