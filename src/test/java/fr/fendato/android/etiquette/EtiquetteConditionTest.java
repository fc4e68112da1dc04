/*
 * Checks how a label condition picks one of its two branches by comparing a record's column with a
 * constant, and what content the chosen branch gives. A one-row MatrixCursor plays the query's
 * record and is moved onto its row so the condition can read the column it names. Each branch is a
 * styled text whose words tell which side was taken, or a nested condition read from the same
 * record. Robolectric supplies the Android context and cursor classes on the JVM.
 */
package fr.fendato.android.etiquette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.MatrixCursor;

import fr.fendato.android.etiquette.enums.Condition;
import fr.fendato.android.etiquette.enums.EtiquetteObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EtiquetteConditionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a condition comparing column VALUE, which holds left, with the constant right, and
     * returns the text of the branch taken: "vrai" when the comparison holds, "faux" when it does
     * not. The symbol goes through Condition.getConditionFromString, so parsing the symbol is
     * tested as well.
     */
    private String branch(String symbol, String left, String right) throws Exception {
        MatrixCursor cursor = new MatrixCursor(new String[]{"VALUE"});
        cursor.addRow(new Object[]{left});
        // A new cursor sits before its first row, so without this move the column could not be
        // read.
        cursor.moveToFirst();
        EtiquetteCondition condition = new EtiquetteCondition();
        condition.setCondition(Condition.getConditionFromString(symbol));
        condition.setLeftCondition("VALUE");
        condition.setRightCondition(right);
        condition.setTraitementObject(new EtiquetteStyledText("vrai"), EtiquetteObject.STYLED_TEXT, true);
        condition.setTraitementObject(new EtiquetteStyledText("faux"), EtiquetteObject.STYLED_TEXT, false);
        return condition.getContent(context, cursor).getContent();
    }

    /** Numbers compare as numbers, other values as text ignoring case; equality ignores case. */
    @Test
    public void comparisons() throws Exception {
        // As numbers 10 > 9 holds, whereas as text "10" sorts before "9"; getting "vrai" shows
        // that the numeric comparison was used.
        assertEquals("vrai", branch(">", "10", "9"));
        assertEquals("faux", branch("<", "10", "9"));
        // Neither side is a number, so they are compared as text ignoring case: "abc" comes before
        // "abd".
        assertEquals("vrai", branch("<", "abc", "ABD"));
        assertEquals("vrai", branch("==", "Bio", "BIO"));
        assertEquals("faux", branch("!=", "Bio", "BIO"));
        // an unknown symbol is read as equality
        assertEquals("faux", branch("~", "Bio", "Vrac"));
    }

    /** A condition in a branch is evaluated in turn on the same record. */
    @Test
    public void nestedCondition() throws Exception {
        MatrixCursor cursor = new MatrixCursor(new String[]{"STOCK", "FAMILY"});
        cursor.addRow(new Object[]{"0", "FRUIT"});
        cursor.moveToFirst();
        EtiquetteCondition fruit = new EtiquetteCondition();
        fruit.setCondition(Condition.EQUAL);
        fruit.setLeftCondition("FAMILY");
        fruit.setRightCondition("fruit");
        fruit.setTraitementObject(new EtiquetteStyledText("fruit épuisé"), EtiquetteObject.STYLED_TEXT, true);
        EtiquetteCondition empty = new EtiquetteCondition();
        empty.setCondition(Condition.SUP);
        empty.setLeftCondition("STOCK");
        empty.setRightCondition("0");
        empty.setTraitementObject(new EtiquetteStyledText("en stock"), EtiquetteObject.STYLED_TEXT, true);
        empty.setTraitementObject(fruit, EtiquetteObject.CONDITION, false);

        // STOCK is 0, and 0 > 0 is false, so the false branch runs: the nested condition reads
        // FAMILY from the same row, and "FRUIT" equals "fruit" ignoring case, which gives its true
        // branch.
        assertEquals("fruit épuisé", empty.getContent(context, cursor).getContent());
    }

    /** An error building the branch the numbers chose is passed on (was answered with the other branch, by text order). */
    @Test
    public void errorOfTheChosenBranchIsPassedOn() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"BIG", "SMALL"});
        cursor.addRow(new Object[]{"10", "9"});
        cursor.moveToFirst();
        EtiquetteStyledText price = new EtiquetteStyledText("PRICE €");
        price.addBDField("PRICE");
        EtiquetteCondition condition = new EtiquetteCondition();
        condition.setTraitementObject(price, EtiquetteObject.STYLED_TEXT, true);
        condition.setTraitementObject(new EtiquetteStyledText("faux"), EtiquetteObject.STYLED_TEXT, false);
        condition.setCondition(Condition.SUP);
        condition.setLeftCondition("BIG");
        condition.setRightCondition("9");
        // 10 > 9 picks the price branch, and building it throws because PRICE is not a column of
        // the cursor. Compared as text, "10" < "9", so the other branch would have been taken
        // instead.
        assertThrows(EtiquetteException.class, () -> condition.getContent(context, cursor));
        condition.setCondition(Condition.INF);
        condition.setLeftCondition("SMALL");
        condition.setRightCondition("10");
        // 9 < 10 as numbers picks the price branch again, while as text "9" sorts after "10".
        assertThrows(EtiquetteException.class, () -> condition.getContent(context, cursor));
    }
}
