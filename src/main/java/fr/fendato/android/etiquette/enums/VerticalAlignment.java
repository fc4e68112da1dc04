/*
 * Cell vertical alignments for a label row; NONE leaves the cell's default.
 */
package fr.fendato.android.etiquette.enums;

import unnamed.ZipUtils;

public enum VerticalAlignment {
    NONE,
    TOP,
    BOTTOM,
    CENTER;

    public static String[] getVerticalAlignmentValues() {
        return ZipUtils.toStringArray(VerticalAlignment.values());
    }
}
