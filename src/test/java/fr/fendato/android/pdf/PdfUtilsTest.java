package fr.fendato.android.pdf;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lowagie.text.Image;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfUtilsTest {

    /** The logo bitmap the order PDFs place comes back as PNG bytes that the PDF library reads at its size. */
    @Test
    public void logoIsEncodedAsPngForThePdf() throws Exception {
        Bitmap logo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);

        byte[] png = PdfUtils.getBitmapBytes(logo);

        assertEquals("\u0089PNG", new String(png, 0, 4, "ISO-8859-1"));
        Image image = Image.getInstance(png);
        assertEquals(40f, image.getWidth(), 0f);
        assertEquals(20f, image.getHeight(), 0f);
    }
}
