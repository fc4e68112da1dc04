/*
 * Decodes a bit buffer into element-string text: a compressed GTIN read from bit 8, then "(392", a
 * two-bit digit read at bit 48, ")", and the general-purpose field decoded from bit 50 onward.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class Ai392Parser extends BaseField {
   public Ai392Parser(BitBuffer bits) {
      super(bits);
   }

   @Override
   public final String parseInformation() throws FormatException, NotFoundException {
      DesignationColumns decoder = (DesignationColumns) this.generalDecoder;
      // Buffers under 48 bits report not-found before any field is read.
      if (((BitBuffer) this.information).size < 48) {
         throw NotFoundException.getNotFoundInstance();
      } else {
         StringBuilder builder = new StringBuilder();
         this.appendCompressedGtin(8, builder);
         // The two bits at 48 become the digit after 392; for example, bits 11 give "(3923)".
         int lastDigit = DesignationColumns.extractNumericValue(48, 2, (BitBuffer) decoder.information);
         return builder.append("(392").append(lastDigit).append(')').append(decoder.decodeGeneralPurposeField(50, null).text).toString();
      }
   }
}
