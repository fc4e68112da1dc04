/*
 * Plain mutable bean pairing a customer code and numeric id with a ClientDataSet of rewards. Each
 * field stays null or 0 until its setter runs. The getter returns the stored ClientDataSet itself,
 * so changes made through it are seen by every holder of this object.
 */
package fr.fendato.android.splio.entities;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

public class CustomerRewardsToBurn {
    private String customerCode;
    private int customerId;
    /**
     * Row layout of this ClientDataSet is set by whoever fills it.
     */
    private ClientDataSet customerRewardsToBurn;

    public String getCustomerCode() {
        return customerCode;
    }

    public int getCustomerId() {
        return customerId;
    }

    public ClientDataSet getCustomerRewardsToBurn() {
        return customerRewardsToBurn;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomerRewardsToBurn(ClientDataSet customerRewardsToBurn) {
        this.customerRewardsToBurn = customerRewardsToBurn;
    }
}
