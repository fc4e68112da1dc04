package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The till's Oxhoo customer display (two lines of 20 characters). A plain stand-in for the device:
 * it keeps the lines the till sends it, formatted as BaseEditor formats them.
 */
public final class OxhooMonitor extends BaseEditor {
    public final List<String> shown = new ArrayList<>();

    public OxhooMonitor(Act_StoreOrder activity) {
        super(activity);
    }

    @Override
    public void onPrintItem(ReportResult res, boolean isXTypeRemote) {
        shown.add(formatItemLine(res, isXTypeRemote).toString());
    }

    @Override
    public void onPrintTotal(ReportItem it) {
        shown.add(formatTotalLine(it).toString());
    }

    @Override
    public void onClear() {
        super.onClear();
        shown.clear();
    }
}
