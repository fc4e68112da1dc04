/*
 * Checks that a label's image element becomes a PDF chunk sized in points from the template's
 * millimetres, and that a file which cannot be read becomes a text chunk. Native graphics mode
 * lets Robolectric really encode the PNG that is written into a JUnit temporary folder, which
 * JUnit clears after each test.
 */
package fr.fendato.android.etiquette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.itextpdf.text.Chunk;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EtiquetteImageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The image is placed at the template's size in millimetres, converted to points. */
    @Test
    public void imageIsScaledFromMillimetres() throws Exception {
        File file = tmp.newFile("logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is 10 x 10 pixels; its own size does not matter, since the chunk's image
            // is scaled to the template's width and height.
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EtiquetteImage image = new EtiquetteImage();
        image.setPath(file.getAbsolutePath());
        image.setWidth(20);
        image.setHeight(10);

        Chunk chunk = image.getContent();

        // 2.83 points per millimetre: 20 mm gives 56.6 points and 10 mm gives 28.3, each within
        // 0.01.
        assertEquals(20 * 2.83f, chunk.getImage().getScaledWidth(), 0.01f);
        assertEquals(10 * 2.83f, chunk.getImage().getScaledHeight(), 0.01f);
    }

    /** A missing image does not fail the label: the text "error image" stands in its place. */
    @Test
    public void missingImageBecomesText() {
        EtiquetteImage image = new EtiquetteImage();
        // This file is never created, so loading the image fails.
        image.setPath(new File(tmp.getRoot(), "none.png").getAbsolutePath());

        Chunk chunk = image.getContent();

        assertNull(chunk.getImage());
        assertEquals("error image", chunk.getContent());
    }
}
