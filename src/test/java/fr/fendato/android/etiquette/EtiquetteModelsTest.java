/*
 * Checks that label templates come back whole after StringUtils3 saves them to the app's settings
 * and loads them again, and what loading gives for an id that no template has. The round trip is
 * judged by rendering: a row holding a field text and a condition must give the same paragraph
 * after loading. That shows the loaded template keeps its objects and how they behave, not just
 * its name, size and query.
 */
package fr.fendato.android.etiquette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.database.MatrixCursor;

import com.itextpdf.text.Paragraph;

import fr.fendato.android.etiquette.enums.Condition;
import fr.fendato.android.etiquette.enums.EtiquetteObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.StringUtils3;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EtiquetteModelsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A template saved in the settings comes back whole: size, query, and rows that render the same. */
    @Test
    public void savedTemplateRendersTheSameAfterLoading() throws Exception {
        Etiquette etiquette = new Etiquette("Prix", "SELECT * FROM ARTICLE", 50, 20);
        etiquette.getTable().addEtiquetteRowList(new EtiquetteRow());
        EtiquetteStyledText text = new EtiquetteStyledText("ARTDESIGN");
        text.addBDField("ARTDESIGN");
        // The text is added first and the condition second, after the row; the rendering below
        // reads both from row 0, in that order.
        etiquette.getTable().addObject(text);
        EtiquetteCondition promo = new EtiquetteCondition();
        promo.setCondition(Condition.EQUAL);
        promo.setLeftCondition("ARTPROMO");
        promo.setRightCondition("O");
        promo.setTraitementObject(new EtiquetteStyledText(" PROMO"), EtiquetteObject.STYLED_TEXT, true);
        etiquette.getTable().addObject(promo);
        EtiquetteModels models = new EtiquetteModels();
        models.addEtiquette(etiquette);

        StringUtils3.saveEtiquetteModels(context, models);
        EtiquetteModels loaded = StringUtils3.loadEtiquetteModels(context);

        Etiquette copy = loaded.getEtiquetteById(etiquette.getId());
        // The copy must be a different object, so it was built from the saved data rather than
        // handed back from memory.
        assertNotSame(etiquette, copy);
        assertEquals("Prix", copy.getName());
        assertEquals("SELECT * FROM ARTICLE", copy.getSqlQuery());
        assertEquals(50, copy.getWidth());
        assertEquals(20, copy.getHeight());
        MatrixCursor cursor = new MatrixCursor(new String[]{"ARTDESIGN", "ARTPROMO"});
        // ARTPROMO is a lower-case "o" while the condition expects "O"; the PROMO branch is still
        // taken because equality ignores case.
        cursor.addRow(new Object[]{"Cerises", "o"});
        cursor.moveToFirst();
        Paragraph paragraph = (Paragraph) copy.getTable().getEtiquetteRowList().get(0)
                .getRowContent(context, false, cursor).getCompositeElements().get(0);
        // "Cerises" comes from the field text and " PROMO" from the condition's true branch,
        // joined in one paragraph.
        assertEquals("Cerises PROMO", paragraph.getContent());
    }

    /** With nothing saved, an unknown id gives a new 51 x 10 mm template, not null. */
    @Test
    public void unknownIdGivesADefaultTemplate() {
        // Nothing has been saved in this test's fresh application, and -1 is passed as an id that
        // no template has.
        Etiquette etiquette = StringUtils3.loadEtiquetteModels(context).getEtiquetteById(-1);

        assertEquals(51, etiquette.getWidth());
        assertEquals(10, etiquette.getHeight());
        assertEquals("", etiquette.getSqlQuery());
    }
}
