/*
 * Renders a database field as a barcode image for a label. The setters choose the symbology, the
 * field and the size in millimetres. getContent reads the field from the cursor's current row and
 * has getEncodedBarCode draw the code with iText into a throwaway PDF in the cache directory. It
 * then wraps the resulting image, scaled to size, in a Chunk for the label table.
 */
package fr.fendato.android.etiquette;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Toast;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.Barcode;
import com.itextpdf.text.pdf.Barcode128;
import com.itextpdf.text.pdf.Barcode39;
import com.itextpdf.text.pdf.BarcodeEAN;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import fr.fendato.android.etiquette.enums.BarCodeType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import unnamed.ZipUtils;

public class EtiquetteBarCode {
    private BarCodeType type;
    private String dbFields;
    private int width;
    private int height;//length in mm

    /**
     * Returns null when the field value is null or the type matches none of the branches below.
     * Each call with a value writes a new, uniquely named file in the cache directory.
     */
    private Image getEncodedBarCode(Context context, Cursor cursor, String barCodeField) throws
            EtiquetteException {
        String code = ZipUtils.getFieldValue(cursor, barCodeField);
        Image img = null;
        if (code != null) {
            File file = new File(context.getCacheDir(), UUID.randomUUID().toString() + "_tempBarCode.pdf");
            Document doc = new Document();
            try {
                // The barcode is created against this writer's direct content, so the document is
                // opened first and the image is then added to it.
                PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(file));
                doc.open();
                PdfContentByte pcb = writer.getDirectContent();
                if (this.type == BarCodeType.CODE_39) {
                    Barcode39 code39 = new Barcode39();
                    code39.setCode(code);
                    img = code39.createImageWithBarcode(pcb, null, null);
                } else if (this.type == BarCodeType.CODE_128) {
                    Barcode128 code128 = new Barcode128();
                    code128.setCode(code);
                    // The EAN_8, EAN_13, EAN_UPCA and EAN_UPCE branches below all reuse
                    // BarcodeEAN, differing only in the code type they set.
                    code128.setCodeType(Barcode128.CODE128);
                    img = code128.createImageWithBarcode(pcb, null, null);
                } else if (this.type == BarCodeType.EAN_8) {
                    Barcode barcodeEAN = new BarcodeEAN();
                    barcodeEAN.setCode(code);
                    barcodeEAN.setCodeType(BarcodeEAN.EAN8);
                    img = barcodeEAN.createImageWithBarcode(pcb, null, null);
                } else if (this.type == BarCodeType.EAN_13) {
                    Barcode barcodeEAN = new BarcodeEAN();
                    barcodeEAN.setCode(code);
                    barcodeEAN.setCodeType(BarcodeEAN.EAN13);
                    img = barcodeEAN.createImageWithBarcode(pcb, null, null);
                } else if (this.type == BarCodeType.EAN_UPCA) {
                    Barcode barcodeEAN = new BarcodeEAN();
                    barcodeEAN.setCode(code);
                    barcodeEAN.setCodeType(BarcodeEAN.UPCA);
                    img = barcodeEAN.createImageWithBarcode(pcb, null, null);
                } else if (this.type == BarCodeType.EAN_UPCE) {
                    Barcode barcodeEAN = new BarcodeEAN();
                    barcodeEAN.setCode(code);
                    barcodeEAN.setCodeType(BarcodeEAN.UPCE);
                    img = barcodeEAN.createImageWithBarcode(pcb, null, null);
                }
                doc.add(img);
                doc.close();
                writer.close();
            } catch (Exception e) {
                // Failures are swallowed here: a Toast appears only when running on the main
                // thread, and the method returns whatever img holds, which stays null if creating
                // the image failed.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Toast.makeText(context.getApplicationContext(), "Le code à bar: '"
                            + code + "' n'est pas un " + this.type.toString(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        return img;
    }

    /**
     * Any failure, including one from reading the cursor, is rethrown as EtiquetteException
     * carrying only the original message; a null image gives an empty Chunk rather than an error.
     */
    public Chunk getContent(Context context, Cursor cursor) throws EtiquetteException {
        try {
            Image img = getEncodedBarCode(context, cursor, this.dbFields);
            Chunk chk = new Chunk();
            if (img != null) {
                // 2.83 converts millimetres to PDF points, so a 40 × 10 mm barcode becomes 113.2 ×
                // 28.3 points.
                img.scaleAbsolute(this.width * 2.83F, this.height * 2.83F);
                chk = new Chunk(img, 0, 0);
            }
            return chk;
        } catch (Exception e) {
            throw new EtiquetteException(e.getMessage());
        }
    }

    /**
     * Takes the field identifier passed to ZipUtils.getFieldValue when reading the code.
     */
    public void setBarCodeField(String fields) {
        this.dbFields = fields;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setType(BarCodeType type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
