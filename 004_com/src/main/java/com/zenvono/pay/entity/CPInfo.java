/*
 * Holds an app's key, id, channel and game name and passes them between Android components as a
 * Parcelable. writeToParcel and the CREATOR's readFromParcel move the four strings in the same
 * fixed order, so a field added to one must be added at the same position in the other.
 */
package com.zenvono.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CPInfo implements Parcelable {

	private String appKey = "";
	private String appId = "";
	private String channel = "Syvotor";
	private String gameName = "";

	/**
	 * Not written to the parcel, so an instance rebuilt from a Parcel keeps this initial value
	 * whatever the sender held.
	 */
	private int defaultCode = 32950;
	
	public CPInfo(){
		
	}
	
	/**
	 * 构造方法
	 * @param appId
	 * @param appKey
	 */
	public CPInfo(String appId, String appKey){
		
		this.appId = appId;
		this.appKey = appKey;
	}
	
	public String getKey() {
		return getAppKey();
	}

	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appKey);
		dest.writeString(appId);
		dest.writeString(channel);
		dest.writeString(gameName);
	}

	public static final Creator<CPInfo> CREATOR = new Creator() {

		@Override
		public CPInfo createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public CPInfo[] newArray(int size) {
			return newTypedArray(size);
		}

		public CPInfo readFromParcel(Parcel source) {
			
			// The no-argument constructor applies the field defaults first; the four reads below
			// then replace every parceled string, channel included.
			CPInfo info = new CPInfo();
			info.appKey = source.readString();
			info.appId = source.readString();
			info.channel = source.readString();
			info.gameName = source.readString();
			return info;
		}

		public CPInfo[] newTypedArray(int size) {
			return new CPInfo[size];
		}
	};
	
	
	@Override
	public String toString() {
		return "CPInfo [appKey="
				+ appKey
				+ ", appId="
				+ appId
				+ ", channel="
				+ channel
				+ ", gameName="
				+ gameName
				+ ", openOfficialLogin="
				+ "]";
	}
}
