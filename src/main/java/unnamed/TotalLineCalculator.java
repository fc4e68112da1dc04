package unnamed;

import android.content.Context;

public final class TotalLineCalculator extends BaseEditor {
    public TotalLineCalculator(Context context) {
        super(context);
    }

    @Override
    public void calculateTotal(CursorRecord cursorRecord) {
        // The quantity is read as an integer, so fractional counts are dropped before multiplying:
        // 2.5 × 3 gives 7.5.
        logCdsAction();
        double valueMoney = cursorRecord.findField("SMOVALUEMONEY").asDouble();
        double qty = cursorRecord.findField("SMONBMONEY").asInteger();
        double total = valueMoney * qty;
        cursorRecord.findField("TOTALLIGNE").setValue(total);
    }
}
