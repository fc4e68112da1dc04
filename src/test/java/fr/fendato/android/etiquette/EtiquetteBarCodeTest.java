/*
 * Tests EtiquetteBarCode and BarCodeType under Robolectric with a plain Application. The render
 * helper builds a one-column cursor holding a single code. It configures a barcode that reads that
 * column at a width of 30 and a height of 10, and returns the Chunk from getContent. The tests
 * check the lookup of the type by name, then the image width produced for each supported type. A
 * last test covers the empty chunk and the toast for a code that its type cannot encode.
 */
package fr.fendato.android.etiquette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.MatrixCursor;

import com.itextpdf.text.Chunk;

import fr.fendato.android.etiquette.enums.BarCodeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The plain Application keeps the program's own application class from starting for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EtiquetteBarCodeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Chunk render(String typeName, String code) throws Exception {
        MatrixCursor cursor = new MatrixCursor(new String[]{"CODE"});
        cursor.addRow(new Object[]{code});
        // The cursor is moved onto its only row so that getContent has a current row to read.
        cursor.moveToFirst();
        EtiquetteBarCode barCode = new EtiquetteBarCode();
        barCode.setType(BarCodeType.getBarCodeType(typeName));
        barCode.setBarCodeField("CODE");
        barCode.setWidth(30);
        barCode.setHeight(10);
        // getContent reads the code from the cursor column named by setBarCodeField, "CODE".
        return barCode.getContent(context, cursor);
    }

    /** The stored name picks the symbology; an unknown name falls back to Code 128. */
    @Test
    public void typeIsChosenByName() {
        assertEquals(BarCodeType.EAN_8, BarCodeType.getBarCodeType("EAN_8"));
        assertEquals(BarCodeType.EAN_UPCE, BarCodeType.getBarCodeType("EAN_UPCE"));
        assertEquals(BarCodeType.CODE_39, BarCodeType.getBarCodeType("CODE_39"));
        // "QR" is not one of the type names, so the lookup returns CODE_128.
        assertEquals(BarCodeType.CODE_128, BarCodeType.getBarCodeType("QR"));
    }

    /** Each symbology draws the code as an image of the template's size. */
    @Test
    public void eachTypeDrawsItsCode() throws Exception {
        String[][] cases = {{"CODE_128", "abc-123"}, {"CODE_39", "ABC-123"}, {"EAN_13", "3017620422003"},
                {"EAN_8", "96385074"}, {"EAN_UPCA", "036000291452"}, {"EAN_UPCE", "01234565"}};
        for (String[] c : cases) {
            Chunk chunk = render(c[0], c[1]);
            assertNotNull(c[0], chunk.getImage());
            // The expected scaled width is 30 × 2.83 = 84.9, within a tolerance of 0.01.
            assertEquals(c[0], 30 * 2.83f, chunk.getImage().getScaledWidth(), 0.01f);
        }
    }

    /** A code the symbology can't encode leaves the place empty and tells the user which type it is not. */
    @Test
    public void codeOfTheWrongTypeLeavesThePlaceEmpty() throws Exception {
        // "ABC" holds letters, which EAN_13 cannot encode.
        Chunk chunk = render("EAN_13", "ABC");

        assertNull(chunk.getImage());
        assertEquals("", chunk.getContent());
        // The toast names both the rejected code and the type it is not.
        assertEquals("Le code à bar: 'ABC' n'est pas un EAN_13", ShadowToast.getTextOfLatestToast());
    }
}
