/*
 * Value object for one VAT rate, holding an id, a rate string in backend format and a description.
 * The rate is parsed with BackendMoneyFormatUtils and formatted again with VatRateHelper number
 * formats. The display formats multiply by 100, so the stored rate is a fraction. Instances sort
 * by id.
 */
package com.fenvevo.merchant.Models;

import android.os.Build;
import androidx.annotation.NonNull;

import com.fenvevo.merchant.helpers.VatRateHelper;
import com.fenvevo.merchant.util.BackendMoneyFormatUtils;

public class VatRate implements Comparable<VatRate>{

    private Integer id;
    private String rate;
    private String description;

    public Integer getId() {
        return id;
    }

    public String getRate() {
        return rate;
    }

    public String getDescription() {
        return description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int compareTo(@NonNull VatRate vatRate) {
        // Both branches order by id in the same way; a null id throws NullPointerException when it
        // is unboxed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Integer.compare(this.getId(), vatRate.getId());
        }else{
            if (this.getId().intValue() < vatRate.getId().intValue()) return -1;
            if (this.getId().intValue() == vatRate.getId().intValue()) return 0;
            return 1;
        }
    }

    public String getAsDisplayString(){
        // Example: a stored rate of "0.19" is parsed to 0.19 and becomes 19 before display
        // formatting, and then "%" is appended.
        return this.getRate(2) + "%";
    }


    public double getRateValue(){
        // Goes through the backend branch (1 is neither 2 nor 3) and parses the result back, so
        // the value keeps only what the backend format keeps.
        return BackendMoneyFormatUtils.asDouble(this.getRate(1));
    }

    /**
     * Get Vat rate as a string using desired format for consumption
     * @param formatType 2 for display, 3 for editor display, any other value for the backend format
     * @return the formatted rate
     */
    public String getRate(int formatType) {
        // Parsed once for all branches; the default branch is listed first but only handles values
        // other than 2 and 3.
        double uiValue = BackendMoneyFormatUtils.asDouble(rate);
        String retVal = "";
        switch (formatType) {
            default:
                retVal = VatRateHelper.sNF_vatFormat_backend.format(uiValue);
                break;
            case 2:
                retVal = VatRateHelper.sNF_vatFormat_display.format(uiValue*100);
                break;
            case 3:
                retVal = VatRateHelper.sNF_vatFormat_editorDisplay.format(uiValue*100);
                break;
        }
        return retVal;
    }

    @Override
    public String toString() {
        return "VatRate{" +
            "id=" + id +
            ", rate='" + rate + '\'' +
            ", description='" + description + '\'' +
            '}';
    }
}
