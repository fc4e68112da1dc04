/*
 * Turns the current cursor row into a PackagingUnit when kind is 0 and into a ReportItem for any
 * other kind.
 */
package unnamed;

import android.text.TextUtils;

public final class RecordParser extends CoroutineUtils {
    public final int kind;

    public RecordParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object mapCursorRow(SafeCursor safeCursor) {
        int i = this.kind;
        if (i == 0) {
            PackagingUnit packagingUnit = new PackagingUnit();
            // Each packaging column is read only when the cursor has it, so a missing column
            // leaves that field at its default.
            if (safeCursor.hasColumn("CDTCODE")) {
                packagingUnit.code = safeCursor.getStringValue("CDTCODE");
            }
            if (safeCursor.hasColumn("CDTDESIGNATION")) {
                safeCursor.getStringValue("CDTDESIGNATION");
            }
            if (safeCursor.hasColumn("CDTNBUNITE")) {
                packagingUnit.unitCount = safeCursor.getIntValue("CDTNBUNITE");
            }
            if (safeCursor.hasColumn("CDTPORTEQUIVALENCE")) {
                packagingUnit.portEquivalence = safeCursor.getDoubleValue("CDTPORTEQUIVALENCE");
            }
            return packagingUnit;
        } else {
            // The order columns are read without a presence check.
            ReportItem reportItem = new ReportItem();
            String stringValue = safeCursor.getStringValue("ORDNOORDER");
            if (TextUtils.isDigitsOnly(stringValue) && !"".equals(stringValue)) {
                Integer.parseInt(stringValue);
            }
            // regularCustomer is false only when ORDCUSCAT equals BIG in any letter case, such as
            // big; any other value, null included, makes it true.
            reportItem.regularCustomer = true ^ "BIG".equalsIgnoreCase(safeCursor.getStringValue("ORDCUSCAT"));
            reportItem.totalExclTax = safeCursor.getDoubleValue("ORDHTTOTAL");
            reportItem.totalInclTax = safeCursor.getDoubleValue("ORDTTCTOTAL");
            reportItem.balance = safeCursor.getDoubleValue("ORDBALANCE");
            return reportItem;
        }
    }
}
