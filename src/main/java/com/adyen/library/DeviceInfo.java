/*
 * Describes one payment device as a plain holder of identity, version, link and state fields, and
 * carries it across Android process boundaries. writeToParcel emits fields in a fixed order and
 * the Parcel constructor reads them back in that same order. Equality and hashing rest only on the
 * device id and the connection type. The device id doubles as the host in the service URLs the
 * class builds, and a set of alias accessors exposes the same fields under the names requests read
 * them by.
 */
package com.adyen.library;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator() {
		public DeviceInfo createFromParcel(Parcel source) {
			return newDevice(source);
		}

		public DeviceInfo[] newArray(int size) {
			return newDeviceArray(size);
		}

		public DeviceInfo newDevice(Parcel source) {
			return new DeviceInfo(source);
		}

		public DeviceInfo[] newDeviceArray(int size) {
			return new DeviceInfo[size];
		}
	};

	private String deviceId;
	private String friendlyName;
	private String apiVersion;
	private String osVersion;
	private String type;
	/**
	 * Stored as a short, but parcelled as an int and narrowed back on read. isNetworkDevice treats
	 * the value 1 as a network link.
	 */
	private short connectionType;
	private String preferredCompressionMethod;
	private boolean registered;
	private boolean paired;
	private boolean connected;
	private int batteryPercentage;
	private boolean updateAvailable;
	private int configurationVersion;
	private String store;

	public DeviceInfo() {

	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them. type,
	 * preferredCompressionMethod and connected are not in the stream, so after unparcelling they
	 * stay at null, null and false.
	 */
	public DeviceInfo(Parcel parcel) {
		deviceId = parcel.readString();
		friendlyName = parcel.readString();
		apiVersion = parcel.readString();
		osVersion = parcel.readString();
		connectionType = (short) parcel.readInt();
		// booleans are parcelled inverted: 0 means true
		registered = parcel.readInt() == 0;
		paired = parcel.readInt() == 0;
		batteryPercentage = parcel.readInt();
		// updateAvailable travels as text. Boolean.parseBoolean turns "true" in any letter case
		// into true, and turns anything else, null included, into false.
		updateAvailable = Boolean.parseBoolean(parcel.readString());
		configurationVersion = parcel.readInt();
		store = parcel.readString();
	}

	/**
	 * Hashes the same two fields that equals compares, so equal devices get equal hashes. With a
	 * null deviceId and connectionType 1, the result is 31 * (31 * 1 + 0) + 1 = 962.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((deviceId == null) ? 0 : deviceId.hashCode());
		result = prime * result + connectionType;
		return result;
	}

	/**
	 * Two devices are equal when their ids match (both null also counts as a match) and their
	 * connection types match. One id seen over two connection types therefore gives two distinct
	 * devices. Names, versions and states are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DeviceInfo other = (DeviceInfo) obj;
		if (deviceId == null) {
			if (other.getDeviceId() != null)
				return false;
		} else if (!deviceId.equals(other.deviceId))
			return false;
		if (connectionType != other.connectionType)
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		// A change to this order or to any field's encoding has to be mirrored in the Parcel
		// constructor; otherwise every later field is read from the wrong slot.
		destination.writeString(deviceId);
		destination.writeString(friendlyName);
		destination.writeString(apiVersion);
		destination.writeString(osVersion);
		destination.writeInt(connectionType);
		destination.writeInt(registered ? 0 : 1);
		destination.writeInt(paired ? 0 : 1);
		destination.writeInt(batteryPercentage);
		destination.writeString(String.valueOf(updateAvailable));
		destination.writeInt(configurationVersion);
		destination.writeString(store);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public short getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(short connectionType) {
		this.connectionType = connectionType;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public boolean isPaired() {
		return paired;
	}

	public void setPaired(boolean paired) {
		this.paired = paired;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBatteryPercentage(int percentage) {
		batteryPercentage = percentage;
	}

	public void setUpdateAvailable(boolean updateAvailable) {
		this.updateAvailable = updateAvailable;
	}

	public void setConfigurationVersion(int configurationVersion) {
		this.configurationVersion = configurationVersion;
	}

	/**
	 * Puts deviceId in as the host on port 8443 and appends uri after the PosRegister services
	 * path. Nothing is escaped, so uri must already be a valid path segment. A null deviceId is
	 * formatted as the text null.
	 */
	public String buildServiceUrl(String uri) {
		 return String.format("https://%s:8443/posregister/services/PosRegister/%s", deviceId, uri);
	}

	public String getPreferredCompressionMethod() {
		return preferredCompressionMethod;
	}

	public void setPreferredCompressionMethod(String preferredCompressionMethod) {
		this.preferredCompressionMethod = preferredCompressionMethod;
	}

	public String getStore() {
		return store;
	}

	@Override
	public String toString() {
		return "DeviceInfo{"
				+ "deviceId='" + deviceId + '\''
				+ ", friendlyName='" + friendlyName + '\''
				+ ", apiVersion='" + apiVersion + '\''
				+ ", osVersion='" + osVersion + '\''
				+ ", type='" + type + '\''
				+ ", connectionType=" + connectionType
				+ ", preferredCompressionMethod='" + preferredCompressionMethod + '\''
				+ ", registered=" + registered
				+ ", paired=" + paired
				+ ", connected=" + connected
				+ ", batteryPercentage=" + batteryPercentage
				+ ", updateAvailable=" + updateAvailable
				+ ", configurationVersion=" + configurationVersion
				+ ", store='" + store + '\''
				+ '}';
	}

	/*
	 * The names the library's requests read the device under.
	 */

	/**
	 * A device reached over the network (connection type 1) rather than over Bluetooth (type 2).
	 */
	public boolean isNetworkDevice() {
		return connectionType == 1;
	}

	/**
	 * Network devices take the user name of the app's registration as basic authentication.
	 */
	public boolean isAuthenticationRequired() {
		return isNetworkDevice();
	}

	/**
	 * The device id also serves as the network address, which is why it is the host in the URLs
	 * built below.
	 */
	public String getAddress() {
		return deviceId;
	}

	public String getFirmwareVersion() {
		return osVersion;
	}

	/**
	 * The version string becomes the trailing path segment of buildServiceUrl.
	 */
	public String getSoapUrl(String version) {
		return buildServiceUrl(version);
	}

	public String getJsonBaseUrl(String version) {
		// Unlike the SOAP URL, the version sits in the middle of the path. The result ends with a
		// slash, so a request name appended directly forms the full path.
		return String.format("https://%s:8443/json/%s/posreg/", deviceId, version);
	}

	/**
	 * Alias of preferredCompressionMethod. This method and setContentEncoding read and write the
	 * same field as the compression-method accessors.
	 */
	public String getContentEncoding() {
		return preferredCompressionMethod;
	}

	public void setContentEncoding(String contentEncoding) {
		this.preferredCompressionMethod = contentEncoding;
	}
}
