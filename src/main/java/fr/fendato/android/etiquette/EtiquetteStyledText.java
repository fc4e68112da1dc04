/*
 * Turns a text template into a styled iText chunk. Each registered database field name in the
 * template is replaced with that field's value from the cursor record, and the bold, italic and
 * size settings are applied.
 */
package fr.fendato.android.etiquette;

import android.database.Cursor;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Font;

import java.util.ArrayList;
import java.util.List;

import unnamed.ZipUtils;

public class EtiquetteStyledText {

    private final List<String> dbFields;

    private String styledText;
    private boolean bold;
    private boolean italic;
    private int size;

    /**
     * This constructor leaves size at 0, while the text constructor sets it to 1.
     */
    public EtiquetteStyledText() {
        dbFields = new ArrayList<>();
        this.styledText = "";
    }

    public EtiquetteStyledText(String text) {
        dbFields = new ArrayList<>();
        this.styledText = text;
        size = 1;
    }

    /**
     * Each field name is replaced literally at all its occurrences, in list order; with text "Ref:
     * CODE" and field "CODE" read as "A12" the result is "Ref: A12".
     */
    private String textWithReplacedDBField(Cursor cursor) throws EtiquetteException {
        String res = styledText;
        for (String field : dbFields) {
            String valueField = ZipUtils.getFieldValue(cursor, field);
            res = res.replace(field, valueField);
        }
        return res;
    }

    public void addBDField(String dbField) {
        this.dbFields.add(dbField);
    }

    public Chunk getContent(Cursor cursor) throws EtiquetteException {
        Chunk etiquetteChunk = new Chunk();
        Font textFont = new Font();
        // With neither flag set the font keeps its default style.
        if (bold && italic)
            textFont.setStyle(Font.BOLDITALIC);
        else if (italic)
            textFont.setStyle(Font.ITALIC);
        else if (bold)
            textFont.setStyle(Font.BOLD);
        textFont.setSize(size);
        etiquetteChunk.setFont(textFont);
        String content = textWithReplacedDBField(cursor);
        etiquetteChunk.append(content);
        return etiquetteChunk;
    }

    public List<String> getDbFields() {
        return dbFields;
    }

    /**
     * Removes only the first equal entry.
     */
    public void removeDbField(String dbField) {
        this.dbFields.remove(dbField);
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStyledText(String styledText) {
        this.styledText = styledText;
    }

}
