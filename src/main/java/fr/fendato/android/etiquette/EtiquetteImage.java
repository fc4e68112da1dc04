/*
 * Loads a picture file by path and returns it as a Chunk scaled to the set width and height.
 */
package fr.fendato.android.etiquette;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Image;

public class EtiquetteImage {
    private String path;
    private float width;
    private float height;

    public Chunk getContent() {
        Chunk chnk;
        try {
            // Any load failure yields the text "error image" instead of an exception; the factor
            // 2.83 turns millimetres into points.
            Image img = Image.getInstance(this.path);
            img.scaleAbsolute(width * 2.83F, height * 2.83F);
            chnk = new Chunk(img, 0, 0);
        } catch (Exception e) {
            chnk = new Chunk("error image");
        }
        return chnk;
    }

    public String getPath() {
        return path;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
