/*
 * Carries a game role's account, server, role and VIP details as strings. It moves them between
 * components as a Parcelable, which is how they travel in the service screen's Intent. Field order
 * in writeToParcel and in the Parcel constructor must stay identical.
 */
package com.peldevik.sdk.plug;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRoleInfo implements Parcelable {
	
	private String userAccount = "";
	private String userId = "";
	private String nickName = "";
	private String serverId = "";
	private String serverName = "";
	private String roleName = "";
	private String roleId = "";
	private String roleLevel = "";
	/**
	 * Default VIP level, kept when the constructor gets a negative level.
	 */
	private String vipLevel = "0";

	public UserRoleInfo(String userAccount, String userId, String nickName,
			String serverId, String serverName, String roleName, String roleId,
			String roleLevel, int vipLevel) {
		this.userAccount = userAccount;
		this.userId = userId;
		this.nickName = nickName;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleName = roleName;
		this.roleId = roleId;
		this.roleLevel = roleLevel;
		// Only non-negative levels are stored as text: 3 becomes "3", while -1 leaves "0".
		if (vipLevel >= 0) {
			this.vipLevel = vipLevel + "";
		}
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a mismatch would shift
	 * every later value into the wrong field.
	 */
	public UserRoleInfo(Parcel source) {
		this.userAccount = source.readString();
		this.userId = source.readString();
		this.nickName = source.readString();
		this.serverId = source.readString();
		this.serverName = source.readString();
		this.roleName = source.readString();
		this.roleId = source.readString();
		this.roleLevel = source.readString();
		this.vipLevel = source.readString();
	}
	
	/**
	 * Android finds this static CREATOR field when it rebuilds the object from a Parcel, as in
	 * getParcelableExtra.
	 */
	public static final Creator<UserRoleInfo> CREATOR = new UserRoleInfoCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userAccount);
		dest.writeString(this.userId);
		dest.writeString(this.nickName);
		dest.writeString(this.serverId);
		dest.writeString(this.serverName);
		dest.writeString(this.roleName);
		dest.writeString(this.roleId);
		dest.writeString(this.roleLevel);
		dest.writeString(this.vipLevel);
	}
	
	public static Creator<UserRoleInfo> getCreator() {
		return CREATOR;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserAccount() {
		return userAccount;
	}
	
}
