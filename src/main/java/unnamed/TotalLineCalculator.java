/*
 * Editor field calculation that writes SMOVALUEMONEY multiplied by SMONBMONEY into TOTALLIGNE on
 * the given record.
 */
package unnamed;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

public final class TotalLineCalculator extends BaseEditor {
    public TotalLineCalculator(Context context) {
        super(context);
    }

    @Override
    public void onCalculateFields(CursorRecord cursorRecord) throws CustomError, CustomErrorInvalidData {
        logCdsAction();
        double valueMoney = cursorRecord.findField("SMOVALUEMONEY").asDouble();
        // The count is read as an integer and then widened to double. Example: 2.5 times 4 gives
        // 10.0.
        double qty = cursorRecord.findField("SMONBMONEY").asInteger();
        double total = valueMoney * qty;
        cursorRecord.findField("TOTALLIGNE").setValue(total);
    }
}
