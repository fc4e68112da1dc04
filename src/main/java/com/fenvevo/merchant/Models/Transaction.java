/*
 * Carries a transaction's code, a result flag and its TransactionInfo between Android components
 * as a Parcelable. The constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR rebuilds instances from a parcel.
 */
package com.fenvevo.merchant.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Transaction implements Parcelable {
    String txCode;
    Boolean txResult;
    TransactionInfo info;

    public String getTxCode() {
        return txCode;
    }

    public Boolean getTxResult() {
        return txResult;
    }

    public TransactionInfo getTxInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Transaction{" +
                "txCode='" + txCode + '\'' +
                ", txResult=" + txResult +
                ", info=" + info +
                '}';
    }

    protected Transaction(Parcel in) {
        txCode = in.readString();
        byte tmpTxResult = in.readByte();
        // Byte 2 marks a null result, so the flag has three states: 1 reads as true, 0 as false, 2
        // as null, and any other nonzero byte also reads as true.
        txResult = tmpTxResult == 2 ? null : tmpTxResult != 0;
        info = (TransactionInfo) in.readValue(TransactionInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(txCode);
        if (txResult == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (txResult ? 1 : 0));
        }
        // writeValue records the value's type, so readValue can rebuild the TransactionInfo, or
        // null, with that class loader.
        dest.writeValue(info);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };
}
