package unnamed;

/**
 * The VAT code and rate that apply to an article (BaseController.loadTaxInfo).
 */
public final class TaxInfo {
    public String code;
    public double rate;
}
