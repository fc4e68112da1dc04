/*
 * Paragraph alignments for a label row; NONE leaves the paragraph's default.
 */
package fr.fendato.android.etiquette.enums;

import unnamed.ZipUtils;

public enum HorizontalAlignment {
    NONE,
    CENTER,
    JUSTIFIED,
    RIGHT,
    LEFT;

    public static String[] getHorizontalAlignmentValues() {
        return ZipUtils.toStringArray(HorizontalAlignment.values());
    }
}
