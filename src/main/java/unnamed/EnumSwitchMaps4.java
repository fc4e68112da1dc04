/*
 * Builds five ordinal-to-case tables, one per enum, which switch statements index by a constant's
 * ordinal() to get a case number. Within each table the listed constants get 1, 2, 3 and so on in
 * the order written, and every other entry stays 0, which a switch treats as its default case.
 * Each store sits in its own try, so a constant that no longer exists at run time skips only that
 * entry instead of failing class initialization. Each table is sized and indexed by the enum on
 * its right-hand side, whatever its field name says.
 */
package unnamed;

import fr.ralrevex.android.fwk.Nd2.BluetoothNd2Msg;
import fr.fendato.android.services.ExportDashBoardDataService;

/**
 * Ordinal lookup tables used when switching on several enums.
 */
public abstract class EnumSwitchMaps4 {
    /**
     * Sized and indexed by ExportDashBoardDataService.DashboardStatus: STARTED gives 1,
     * STARTED_ANOMALY 2 and STOPPED 3.
     */
    public static final int[] $SwitchMap$fr$fendato$android$services$ExportDashBoardDataService$ServiceState = new int[ExportDashBoardDataService.DashboardStatus.values().length];
    public static final int[] $SwitchMap$unnamed$BarcodeType;
    public static final int[] $SwitchMap$unnamed$PaymentFilter;
    public static final int[] $SwitchMap$fr$lgi$android$fwk$Nd2$BluetoothNd2Msg$Treatment;
    public static final int[] $SwitchMap$unnamed$PrinterType;

    static {
        try {
            $SwitchMap$fr$fendato$android$services$ExportDashBoardDataService$ServiceState[ExportDashBoardDataService.DashboardStatus.STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fr$fendato$android$services$ExportDashBoardDataService$ServiceState[ExportDashBoardDataService.DashboardStatus.STARTED_ANOMALY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fr$fendato$android$services$ExportDashBoardDataService$ServiceState[ExportDashBoardDataService.DashboardStatus.STOPPED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Only EAN128 and EAN13PoidsPrix are listed, so a switch on any other BarcodeType reads 0.
        $SwitchMap$unnamed$BarcodeType = new int[BarcodeType.values().length];
        try {
            $SwitchMap$unnamed$BarcodeType[BarcodeType.EAN128.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeType[BarcodeType.EAN13PoidsPrix.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Indexed by ArticleKind ordinals; for example a switch on ArticleKind.Free looks up that
        // ordinal here and gets case 3.
        $SwitchMap$unnamed$PaymentFilter = new int[ArticleKind.values().length];
        try {
            $SwitchMap$unnamed$PaymentFilter[ArticleKind.Paying.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentFilter[ArticleKind.FreeArticle.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentFilter[ArticleKind.Free.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentFilter[ArticleKind.All.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Indexed by BluetoothNd2Msg.Treatment; its five listed constants map to cases 1 through 5
        // in the order of the stores below.
        $SwitchMap$fr$lgi$android$fwk$Nd2$BluetoothNd2Msg$Treatment = new int[BluetoothNd2Msg.Treatment.values().length];
        try {
            $SwitchMap$fr$lgi$android$fwk$Nd2$BluetoothNd2Msg$Treatment[BluetoothNd2Msg.Treatment.ClearData.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fr$lgi$android$fwk$Nd2$BluetoothNd2Msg$Treatment[BluetoothNd2Msg.Treatment.DataOrder.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fr$lgi$android$fwk$Nd2$BluetoothNd2Msg$Treatment[BluetoothNd2Msg.Treatment.DataOrderLine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fr$lgi$android$fwk$Nd2$BluetoothNd2Msg$Treatment[BluetoothNd2Msg.Treatment.DataOrderAndLine.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fr$lgi$android$fwk$Nd2$BluetoothNd2Msg$Treatment[BluetoothNd2Msg.Treatment.XOL_Data.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Indexed by DeviceType; only OXHOO, EPSON and MOBIL_STORE get nonzero cases.
        $SwitchMap$unnamed$PrinterType = new int[DeviceType.values().length];
        try {
            $SwitchMap$unnamed$PrinterType[DeviceType.OXHOO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PrinterType[DeviceType.EPSON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PrinterType[DeviceType.MOBIL_STORE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
