package unnamed;

/**
 * The TAXE record of the line being priced (OrderLineEditor.loadTaxRecord fills it from
 * FATCODETAXE, FATNBDEC, FATDATATYPE, FATCALCTYPEQTY, FATCALCTYPE, FATTAUX, FATTAUXCONVERT,
 * FATREMAINDERDIVBY, FATNOTCALCULATEONFREE, FATCALCTOTALBASEON and FATTVACODE, and the rate of that
 * VAT code).
 */
public final class LineTaxInfo {

    public int decimals;

    public double rate;
    public double convertRate;
    public double taxRate;
    public String code;
    public int calcType;
    public int notCalcOnFree;
    public int dataType;
    public int qtyCalcType;
    public int remainderDivBy;
    public String taxCode;

    /** 1 when the tax total is computed on the amount excluding VAT (FATCALCTOTALBASEON). */
    public int baseOnHt;

    public static int getDataType(LineTaxInfo info) {
        return info.dataType;
    }

    public static int getDecimals(LineTaxInfo info) {
        return info.decimals;
    }

    public static String getTvaCode(LineTaxInfo info) {
        return info.taxCode;
    }

    /**
     * Strings go back to "" rather than null, so readers don't need null checks.
     */
    public final void reset() {
        code = "";
        decimals = 0;
        calcType = 0;
        rate = 0.0;
        convertRate = 0.0;
        notCalcOnFree = 0;
        taxCode = "";
        taxRate = 0.0;
        dataType = 0;
        qtyCalcType = 0;
        remainderDivBy = 0;
        baseOnHt = 0;
    }
}
