/*
 * Kinds of object a label row can hold, used to tag its insertion order.
 */
package fr.fendato.android.etiquette.enums;

public enum EtiquetteObject {
    STYLED_TEXT,
    BARCODE,
    CONDITION,
    IMAGE;
}
