package com.peldevik.sdk.plug;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Untyped Creator; both methods hand back UserRoleInfo values for the framework to cast.
 */
final class UserRoleInfoCreator implements Parcelable.Creator {
	
	public UserRoleInfo[] newInfoArray(int size) {
		return new UserRoleInfo[size];
	}

	public UserRoleInfo createInfo(Parcel source) {
		return new UserRoleInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newInfoArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createInfo(source);
	}

}
