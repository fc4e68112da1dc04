/*
 * Holds one staff member's identity, role, access level and count of failed attempts, and passes
 * it between Android components as a Parcelable whose writer and reader list fields in the same
 * order. Identity for equals and hashCode is the pair of staff id and timestamp. The picture bytes
 * are not parcelled, so an unparcelled copy has a null picture. toString yields only the name.
 */
package com.adyen.library;

import android.os.Parcel;
import android.os.Parcelable;

public class StaffMember implements Parcelable {
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static final Parcelable.Creator<StaffMember> CREATOR = new Parcelable.Creator() {
		public StaffMember createFromParcel(Parcel source) {
			return newStaff(source);
		}

		public StaffMember[] newArray(int size) {
			return newStaffArray(size);
		}

		public StaffMember newStaff(Parcel source) {
			return new StaffMember(source);
		}

		public StaffMember[] newStaffArray(int size) {
			return new StaffMember[size];
		}
	};

	/**
	 * There is no setter for this field. Only the Parcel constructor assigns it, so a member made
	 * with the no-argument constructor keeps id 0.
	 */
	private int staffId;
	private long timestamp;
	private String name;
	private byte[] picture;
	private int roleCode;
	private int accessLevel;
	private int failedAttempts;

	public StaffMember() {
	}

	/**
	 * Must read in writeToParcel's order: id, timestamp, name, role code, access level, then
	 * failed attempts.
	 */
	public StaffMember(Parcel parcel) {
		staffId = parcel.readInt();
		timestamp = parcel.readLong();
		name = parcel.readString();
		roleCode = parcel.readInt();
		accessLevel = parcel.readInt();
		failedAttempts = parcel.readInt();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit timestamp into 32 bits by XOR-ing its upper and lower halves. For
		// timestamp 0 and staffId 5, the result is 31 * (31 * 1 + 0) + 5 = 966.
		result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
		result = prime * result + staffId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StaffMember other = (StaffMember) obj;
		// The same staff id with different timestamps counts as two different members, matching
		// the fields used in hashCode.
		if (staffId != other.getStaffId())
			return false;
		if (timestamp != other.getTimestamp())
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeInt(staffId);
		destination.writeLong(timestamp);
		destination.writeString(name);
		destination.writeInt(roleCode);
		destination.writeInt(accessLevel);
		destination.writeInt(failedAttempts);
	}

	public int getStaffId() {
		return staffId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getPicture() {
		return picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}

	public int getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(int roleCode) {
		this.roleCode = roleCode;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}

	public int getFailedAttempts() {
		return failedAttempts;
	}

	public void setFailedAttempts(int failedAttempts) {
		this.failedAttempts = failedAttempts;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// A null name yields the text null, because StringBuffer.append(String) writes null that
		// way.
		buf.append(name);
		return buf.toString();
	}
}
