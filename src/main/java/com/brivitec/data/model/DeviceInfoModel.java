/*
 * Carries an address, a device id and a status across Android Parcels. createFromParcel reads two
 * Strings and then an int, in the same order writeToParcel writes them, so both must change
 * together.
 */
package com.brivitec.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfoModel implements Parcelable {

	/**
	 * Uses the no-arg constructor and then fills the fields, so mStatus starts at 0 before it is
	 * overwritten.
	 */
	public static final Creator<DeviceInfoModel> CREATOR = new Creator<DeviceInfoModel>() {
		public DeviceInfoModel createFromParcel(Parcel input) {
			DeviceInfoModel model = new DeviceInfoModel();
			model.mAddress=input.readString();
			model.mDeviceID=input.readString();
			model.mStatus=input.readInt();
			return model;
		}

		public DeviceInfoModel[] newArray(int size) {
			return new DeviceInfoModel[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel des, int flags) {
		des.writeString(mAddress);
		des.writeString(mDeviceID);
		des.writeInt(mStatus);
	}

	public String mAddress;
	public String mDeviceID;
	public int mStatus=0;
}
