package com.app.soapp.activitys;

import com.brivitec.data.model.UserInfoModel;

/**
 * A user in the slide-to-delete user list, and the row that shows it.
 */
public class UserInfo {
	/**
	 * Both fields are set by the caller; either is null until then.
	 */
	public SlideView slideView;
	public UserInfoModel userInfoModel;
}
