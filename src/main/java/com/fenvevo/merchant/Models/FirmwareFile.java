/*
 * Describes one firmware image, with its download URL, signature URL, integer version and optional
 * mandatory-by date. It can be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the four fields in the same order. The nullable Date
 * travels as a long, with -1 meaning null.
 */
package com.fenvevo.merchant.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FirmwareFile implements Parcelable {
    @SuppressWarnings("unused")
    String firmwareUrl;
    @SuppressWarnings("unused")
    String signatureUrl;
    @SuppressWarnings("unused")
    int firmwareVsnInt;
    @SuppressWarnings("unused")
    Date mandatoryBy;

    public String getFirmwareUrl() {
        return firmwareUrl;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public int getFirmwareVsnInt() {
        return firmwareVsnInt;
    }

    public Date getMandatoryBy() {
        return mandatoryBy;
    }

    public FirmwareFile() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: url, signature url, version, then the date
     * as a long. Changing one side without the other shifts every later field.
     */
    protected FirmwareFile(Parcel in) {
        firmwareUrl = in.readString();
        signatureUrl = in.readString();
        firmwareVsnInt = in.readInt();
        long tempMandatoryBy = in.readLong();
        // -1 is the sentinel for a missing date. A Date whose epoch time is exactly -1 ms
        // therefore comes back as null.
        mandatoryBy = tempMandatoryBy != -1 ? new Date(tempMandatoryBy) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firmwareUrl);
        dest.writeString(signatureUrl);
        dest.writeInt(firmwareVsnInt);
        // Writes the -1 sentinel when mandatoryBy is null, because writeLong cannot carry null.
        dest.writeLong(mandatoryBy != null ? mandatoryBy.getTime() : -1L);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract. It rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<FirmwareFile> CREATOR = new Creator<FirmwareFile>() {
        @Override
        public FirmwareFile createFromParcel(Parcel in) {
            return new FirmwareFile(in);
        }

        @Override
        public FirmwareFile[] newArray(int size) {
            return new FirmwareFile[size];
        }
    };
}
