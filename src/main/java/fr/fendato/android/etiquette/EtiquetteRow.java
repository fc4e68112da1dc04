/*
 * Builds one PDF table cell for a label row. Conditions, images, styled texts and barcodes are
 * collected through addObject. getRowContent then renders them for the current cursor record into
 * a single iText paragraph inside a PdfPCell. Each kind of object sits in its own list, while
 * indexing keeps the order in which objects were added so the paragraph reproduces that order. The
 * alignment, span and height setters only take effect on the next getRowContent call.
 */
package fr.fendato.android.etiquette;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;

import fr.fendato.android.etiquette.enums.EtiquetteObject;
import fr.fendato.android.etiquette.enums.HorizontalAlignment;
import fr.fendato.android.etiquette.enums.VerticalAlignment;

import java.util.ArrayList;
import java.util.List;

public class EtiquetteRow {

    private final List<EtiquetteBarCode> etiquetteBarCodes;
    private final List<EtiquetteStyledText> etiquetteStyledTexts;
    private final List<EtiquetteImage> etiquetteImages;
    /**
     * Insertion order across the four lists: each pair holds the kind and the position in that
     * kind's list. Adding a text, an image, then a text gives (STYLED_TEXT,0), (IMAGE,0),
     * (STYLED_TEXT,1).
     */
    private final List<Pair<EtiquetteObject, Integer>> indexing;
    private final List<EtiquetteCondition> etiquetteConditions;
    private HorizontalAlignment horizontalAlignment;
    private VerticalAlignment verticalAlignment;
    /**
     * colSpan and fixedHeight keep Java's default 0 until set; a fixedHeight of 0 means
     * getRowContent leaves the cell height to iText.
     */
    private int colSpan;
    private float fixedHeight;

    public EtiquetteRow() {
        verticalAlignment = VerticalAlignment.NONE;
        horizontalAlignment = HorizontalAlignment.NONE;
        indexing = new ArrayList<>();
        etiquetteStyledTexts = new ArrayList<>();
        etiquetteBarCodes = new ArrayList<>();
        etiquetteImages = new ArrayList<>();
        etiquetteConditions = new ArrayList<>();
    }

    /**
     * Objects of any other type are ignored without error. The pair is built from the list size
     * before the add, which is the index the object will occupy.
     */
    public void addObject(Object object) {
        Pair<EtiquetteObject, Integer> pair;
        if (object instanceof EtiquetteCondition) {
            pair = Pair.create(EtiquetteObject.CONDITION, etiquetteConditions.size());
            indexing.add(pair);
            etiquetteConditions.add((EtiquetteCondition) object);
        } else if (object instanceof EtiquetteImage) {
            pair = Pair.create(EtiquetteObject.IMAGE, etiquetteImages.size());
            indexing.add(pair);
            etiquetteImages.add((EtiquetteImage) object);
        } else if (object instanceof EtiquetteStyledText) {
            pair = Pair.create(EtiquetteObject.STYLED_TEXT, etiquetteStyledTexts.size());
            indexing.add(pair);
            etiquetteStyledTexts.add((EtiquetteStyledText) object);
        } else if (object instanceof EtiquetteBarCode) {
            pair = Pair.create(EtiquetteObject.BARCODE, etiquetteBarCodes.size());
            indexing.add(pair);
            etiquetteBarCodes.add((EtiquetteBarCode) object);
        }
    }

    /**
     * Returns the live list; an image added to it directly gets no indexing entry, so
     * getRowContent never renders it.
     */
    public List<EtiquetteImage> getEtiquetteImages() {
        return etiquetteImages;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public void setFixedHeight(float fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public PdfPCell getRowContent(Context activity, boolean border, Cursor cursor) throws EtiquetteException {
        PdfPCell table = new PdfPCell();
        if (this.fixedHeight != 0f)
            table.setFixedHeight(fixedHeight);
        if (border) {
            table.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM | Rectangle.TOP);
        } else
            table.setBorder(Rectangle.NO_BORDER);
        table.setUseDescender(true);
        table.setUseAscender(true);
        // NONE matches no branch, leaving the cell's own vertical alignment.
        if (verticalAlignment == VerticalAlignment.BOTTOM) {
            table.setVerticalAlignment(Element.ALIGN_BOTTOM);
        } else if (verticalAlignment == VerticalAlignment.CENTER) {
            table.setVerticalAlignment(Element.ALIGN_MIDDLE);
        } else if (verticalAlignment == VerticalAlignment.TOP) {
            table.setVerticalAlignment(Element.ALIGN_TOP);
        }
        // The span is passed unchanged, including the default 0 when setColSpan was never called.
        table.setColspan(colSpan);
        Paragraph paragraph = new Paragraph();
        // Walks indexing rather than the lists so the chunks land in add order; images are the
        // only objects rendered without the context and cursor.
        for (Pair<EtiquetteObject, Integer> pair : indexing) {
            if (pair.first == EtiquetteObject.CONDITION) {
                paragraph.add(etiquetteConditions.get(pair.second).getContent(activity, cursor));
            } else if (pair.first == EtiquetteObject.BARCODE) {
                paragraph.add(etiquetteBarCodes.get(pair.second).getContent(activity, cursor));
            } else if (pair.first == EtiquetteObject.IMAGE) {
                paragraph.add(etiquetteImages.get(pair.second).getContent());
            } else if (pair.first == EtiquetteObject.STYLED_TEXT) {
                paragraph.add(etiquetteStyledTexts.get(pair.second).getContent(cursor));
            }
        }
        // The alignment applies to the whole paragraph, not to single objects; NONE leaves the
        // paragraph's default.
        if (horizontalAlignment == HorizontalAlignment.CENTER) {
            paragraph.setAlignment(Paragraph.ALIGN_CENTER);
        } else if (horizontalAlignment == HorizontalAlignment.JUSTIFIED) {
            paragraph.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        } else if (horizontalAlignment == HorizontalAlignment.LEFT) {
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);
        } else if (horizontalAlignment == HorizontalAlignment.RIGHT) {
            paragraph.setAlignment(Paragraph.ALIGN_RIGHT);
        }
        table.addElement(paragraph);
        return table;
    }

}
