/*
 * Rebuilds UserRoleInfo objects from a Parcel through the Parcel constructor and allocates arrays
 * of them for UserRoleInfo.CREATOR.
 */
package com.peldevik.sdk.plug;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRoleInfoCreator implements Parcelable.Creator<UserRoleInfo> {

	@Override
	public UserRoleInfo[] newArray(int size) {
		return new UserRoleInfo[size];
	}

	@Override
	public UserRoleInfo createFromParcel(Parcel source) {
		return new UserRoleInfo(source);
	}

}
