/*
 * Checks how a template row turns one database record into a PDF table cell. A styled text has its
 * field names replaced by the record's values, a condition adds its chosen branch, and a barcode
 * adds an image, all kept in the order they were added. The same row is rendered twice, with two
 * records, to show that each call reads the cursor it is given. Two more tests cover a row with
 * nothing in it and a field that the query does not return.
 */
package fr.fendato.android.etiquette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;

import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.lowagie.text.Chunk;

import fr.fendato.android.etiquette.enums.BarCodeType;
import fr.fendato.android.etiquette.enums.Condition;
import fr.fendato.android.etiquette.enums.EtiquetteObject;
import fr.fendato.android.etiquette.enums.HorizontalAlignment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EtiquetteRowTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns a cursor with the four article columns, already on its only row, so that any field
     * can be read at once.
     */
    private static MatrixCursor article(String design, String price, String stock, String ean) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"ARTDESIGN", "ARTPRICE", "ARTSTOCK", "ARTEAN"});
        cursor.addRow(new Object[]{design, price, stock, ean});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Copies the paragraph's untyped chunk list into a typed list, so the tests can read each
     * chunk's content, font and image.
     */
    private static List<Chunk> chunks(Paragraph paragraph) {
        List<Chunk> chunks = new ArrayList<>();
        for (Object chunk : paragraph.getChunks()) {
            chunks.add((Chunk) chunk);
        }
        return chunks;
    }

    /** A template row fills its cell from the record: text with fields, a condition's branch and a barcode, in order. */
    @Test
    public void rowIsRenderedFromTheRecord() throws Exception {
        EtiquetteTable table = new EtiquetteTable(1);
        table.addEtiquetteRowList(new EtiquetteRow());
        // The field names stand in the template text as plain words; addBDField marks which of
        // them are replaced by the record's values.
        EtiquetteStyledText text = new EtiquetteStyledText("ARTDESIGN : ARTPRICE EUR");
        text.addBDField("ARTDESIGN");
        text.addBDField("ARTPRICE");
        text.setBold(true);
        text.setSize(9);
        table.addObject(text);
        EtiquetteCondition stock = new EtiquetteCondition();
        stock.setCondition(Condition.INF);
        stock.setLeftCondition("ARTSTOCK");
        stock.setRightCondition("5");
        stock.setTraitementObject(new EtiquetteStyledText(" - stock faible"), EtiquetteObject.STYLED_TEXT, true);
        stock.setTraitementObject(new EtiquetteStyledText(" - en stock"), EtiquetteObject.STYLED_TEXT, false);
        table.addObject(stock);
        EtiquetteBarCode ean = new EtiquetteBarCode();
        ean.setType(BarCodeType.EAN_13);
        ean.setBarCodeField("ARTEAN");
        ean.setWidth(40);
        ean.setHeight(15);
        table.addObject(ean);
        EtiquetteRow row = table.getEtiquetteRowList().get(0);
        row.setHorizontalAlignment(HorizontalAlignment.CENTER);

        // Stock 3 is below 5, so the condition gives its low-stock text.
        PdfPCell cell = row.getRowContent(context, false, article("Pommes", "2.50", "3", "3017620422003"));

        Paragraph paragraph = (Paragraph) cell.getCompositeElements().get(0);
        assertEquals(Paragraph.ALIGN_CENTER, paragraph.getAlignment());
        List<Chunk> chunks = chunks(paragraph);
        assertEquals(3, chunks.size());
        assertEquals("Pommes : 2.50 EUR", chunks.get(0).getContent());
        assertEquals(Font.BOLD, chunks.get(0).getFont().getStyle());
        assertEquals(9f, chunks.get(0).getFont().getSize(), 0f);
        assertEquals(" - stock faible", chunks.get(1).getContent());
        assertNotNull(chunks.get(2).getImage());
        // Width 40 mm times 2.83 points per millimetre gives 113.2 points.
        assertEquals(40 * 2.83f, chunks.get(2).getImage().getScaledWidth(), 0.01f);

        // The same row on another record: the text follows the new values, and stock 12 is not
        // below 5, so the other branch is taken.
        cell = row.getRowContent(context, false, article("Poires", "3.10", "12", "3017620422003"));

        chunks = chunks((Paragraph) cell.getCompositeElements().get(0));
        assertEquals("Poires : 3.10 EUR", chunks.get(0).getContent());
        assertEquals(" - en stock", chunks.get(1).getContent());
    }

    /** A row with nothing in it still gives its cell, with an empty paragraph; a table without images lists none. */
    @Test
    public void emptyRowAndTable() throws Exception {
        Etiquette etiquette = new Etiquette("vide", "SELECT 1", 50, 20);
        // Before any row exists the image path list is empty; it stays empty after an empty row is
        // added and rendered.
        assertTrue(etiquette.getListImagesPaths().isEmpty());
        etiquette.getTable().addEtiquetteRowList(new EtiquetteRow());

        PdfPCell cell = etiquette.getTable().getEtiquetteRowList().get(0)
                .getRowContent(context, true, article("Pommes", "2.50", "3", "3017620422003"));

        assertTrue(((Paragraph) cell.getCompositeElements().get(0)).getChunks().isEmpty());
        assertTrue(etiquette.getListImagesPaths().isEmpty());
    }

    /** A field the query does not return is reported as a template error. */
    @Test(expected = EtiquetteException.class)
    public void unknownFieldIsATemplateError() throws Exception {
        EtiquetteStyledText text = new EtiquetteStyledText("ARTCOLOR");
        text.addBDField("ARTCOLOR");
        // ARTCOLOR is not a column of the article cursor, and the test expects filling the text to
        // throw EtiquetteException.
        text.getContent(article("Pommes", "2.50", "3", "3017620422003"));
    }
}
