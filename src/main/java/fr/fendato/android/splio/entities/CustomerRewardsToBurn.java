package fr.fendato.android.splio.entities;

import unnamed.DataTable;

/**
 * Groups a customer's identity with the table of rewards to burn for them.
 */
public class CustomerRewardsToBurn {
    private String customerCode;
    private int customerId;
    /**
     * Row layout of this DataTable is set by whoever fills it.
     */
    private DataTable customerRewardsToBurn;

    public String getCustomerCode() {
        return customerCode;
    }

    public int getCustomerId() {
        return customerId;
    }

    public DataTable getCustomerRewardsToBurn() {
        return customerRewardsToBurn;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomerRewardsToBurn(DataTable customerRewardsToBurn) {
        this.customerRewardsToBurn = customerRewardsToBurn;
    }
}
