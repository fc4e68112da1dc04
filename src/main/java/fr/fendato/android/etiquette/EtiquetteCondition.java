/*
 * Chooses between two label contents by testing a field of the cursor's current row against a
 * fixed value. getContent reads the left operand through ZipUtils.getFieldValue and compares it
 * with rightCondition according to condition. getContentFromTraitement then renders the if or else
 * branch. A branch may itself hold a nested EtiquetteCondition, so conditions chain into
 * if/else-if trees that all read the same cursor row.
 */
package fr.fendato.android.etiquette;

import android.content.Context;
import android.database.Cursor;

import com.itextpdf.text.Chunk;

import fr.fendato.android.etiquette.enums.Condition;
import fr.fendato.android.etiquette.enums.EtiquetteObject;

import unnamed.ZipUtils;

public class EtiquetteCondition {
    private Condition condition;
    /**
     * Field identifier read from the cursor, not a literal value.
     */
    private String leftCondition;
    /**
     * Literal compared against the field value; it is never read from the cursor.
     */
    private String rightCondition;

    //traitement si condition est vrai
    private EtiquetteCondition ifTraitementEtiquetteCondition;
    /**
     * Each branch can hold one object of each kind, but only the first non-null one in the order
     * condition, barcode, image, styled text is rendered.
     */
    private EtiquetteBarCode ifTraitementEtiquetteBarCode;
    private EtiquetteStyledText ifTraitementEtiquetteStyledText;
    private EtiquetteImage ifTraitementEtiquetteImage;

    //traitement si condition est fausse
    private EtiquetteCondition elseTraitementEtiquetteCondition;
    private EtiquetteBarCode elseTraitementEtiquetteBarCode;
    private EtiquetteStyledText elseTraitementEtiquetteStyledText;
    private EtiquetteImage elseTraitementEtiquetteImage;

    /**
     * Picks the branch from isTrue and delegates to its highest-priority non-null object; images
     * ignore the cursor, while styled text and barcodes read from it. A branch with nothing set
     * gives an empty Chunk, so a missing else branch simply prints nothing.
     */
    private Chunk getContentFromTraitement(Context context, boolean isTrue, Cursor cursor) throws
            EtiquetteException {
        if (isTrue) {
            if (ifTraitementEtiquetteCondition != null) {
                return ifTraitementEtiquetteCondition.getContent(context, cursor);
            } else if (ifTraitementEtiquetteBarCode != null) {
                return ifTraitementEtiquetteBarCode.getContent(context, cursor);
            } else if (ifTraitementEtiquetteImage != null) {
                return ifTraitementEtiquetteImage.getContent();
            } else if (ifTraitementEtiquetteStyledText != null) {
                return ifTraitementEtiquetteStyledText.getContent(cursor);
            }
        } else {
            if (elseTraitementEtiquetteCondition != null) {
                return elseTraitementEtiquetteCondition.getContent(context, cursor);
            } else if (elseTraitementEtiquetteBarCode != null) {
                return elseTraitementEtiquetteBarCode.getContent(context, cursor);
            } else if (elseTraitementEtiquetteImage != null) {
                return elseTraitementEtiquetteImage.getContent();
            } else if (elseTraitementEtiquetteStyledText != null) {
                return elseTraitementEtiquetteStyledText.getContent(cursor);
            }
        }
        return new Chunk();
    }

    /**
     * Gives an empty chunk when the condition is null or unknown. A null field value throws
     * NullPointerException in every branch.
     */
    public Chunk getContent(Context context, Cursor cursor) throws EtiquetteException {
        String left = ZipUtils.getFieldValue(cursor, this.leftCondition);
        Chunk chnk = new Chunk();
        if (this.condition == Condition.INF) {
            try {
                // A numeric comparison is tried first; if either side does not parse as a double,
                // the catch falls back to a case-insensitive text comparison. With left "9" and
                // right "10", 9 < 10 takes the if branch. With right "1x" the parse fails, and "9"
                // sorts after "1x", so the else branch is used.
                if (Double.parseDouble(left) < Double.parseDouble(this.rightCondition)) {
                    return getContentFromTraitement(context, true, cursor);
                } else {
                    return getContentFromTraitement(context, false, cursor);
                }
            } catch (NumberFormatException e) {
                if (left.compareToIgnoreCase(this.rightCondition) < 0) {
                    return getContentFromTraitement(context, true, cursor);
                } else {
                    return getContentFromTraitement(context, false, cursor);
                }
            }
        } else if (this.condition == Condition.SUP) {
            try {
                // Mirror of INF using greater-than: with left "abc" and right "B" neither side is
                // numeric, and "abc" sorts before "b", so the else branch is taken.
                if (Double.parseDouble(left) > Double.parseDouble(this.rightCondition)) {
                    return getContentFromTraitement(context, true, cursor);
                } else {
                    return getContentFromTraitement(context, false, cursor);
                }
            } catch (NumberFormatException e) {
                if (left.compareToIgnoreCase(this.rightCondition) > 0) {
                    return getContentFromTraitement(context, true, cursor);
                } else {
                    return getContentFromTraitement(context, false, cursor);
                }
            }
        } else if (this.condition == Condition.DIFF) {
            // DIFF and EQUAL compare text only, ignoring case, so "10" and "10.0" count as
            // different.
            if (!left.equalsIgnoreCase(this.rightCondition)) {
                return getContentFromTraitement(context, true, cursor);
            } else {
                return getContentFromTraitement(context, false, cursor);
            }
        } else if (this.condition == Condition.EQUAL) {
            if (left.equalsIgnoreCase(this.rightCondition)) {
                return getContentFromTraitement(context, true, cursor);
            } else {
                return getContentFromTraitement(context, false, cursor);
            }
        }
        return chnk;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setLeftCondition(String leftCondition) {
        this.leftCondition = leftCondition;
    }

    public void setRightCondition(String rightCondition) {
        this.rightCondition = rightCondition;
    }

    /**
     * Stores object in the if slot when isTrue and in the else slot otherwise, casting it by type.
     * An object not of the class named by type throws ClassCastException, and a null or other type
     * leaves every slot unchanged. Setting a second object of the same kind replaces the first.
     */
    public void setTraitementObject(Object object, EtiquetteObject type, boolean isTrue) {
        if (isTrue) {//si c'est le traitement par defaut
            if (type == EtiquetteObject.CONDITION) {
                this.ifTraitementEtiquetteCondition = (EtiquetteCondition) object;
            } else if (type == EtiquetteObject.STYLED_TEXT) {
                this.ifTraitementEtiquetteStyledText = (EtiquetteStyledText) object;
            } else if (type == EtiquetteObject.BARCODE) {
                this.ifTraitementEtiquetteBarCode = (EtiquetteBarCode) object;
            } else if (type == EtiquetteObject.IMAGE) {
                this.ifTraitementEtiquetteImage = (EtiquetteImage) object;
            }
        } else {
            if (type == EtiquetteObject.CONDITION) {
                this.elseTraitementEtiquetteCondition = (EtiquetteCondition) object;
            } else if (type == EtiquetteObject.STYLED_TEXT) {
                this.elseTraitementEtiquetteStyledText = (EtiquetteStyledText) object;
            } else if (type == EtiquetteObject.BARCODE) {
                this.elseTraitementEtiquetteBarCode = (EtiquetteBarCode) object;
            } else if (type == EtiquetteObject.IMAGE) {
                this.elseTraitementEtiquetteImage = (EtiquetteImage) object;
            }
        }
    }
}
