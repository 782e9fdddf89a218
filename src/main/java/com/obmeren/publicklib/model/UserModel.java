/*
 * Holds one user's account and VIP fields and builds a display name from them, falling back from
 * the nickname to a masked phone number and then to a uuid-based label.
 */
package com.obmeren.publicklib.model;

import android.content.Context;
import android.text.TextUtils;

import com.obmeren.publicklib.R;

import app.log.Logger;

public class UserModel {

	public int id;

	public String openId;//微信唯一标识

	public String unionId;//微信联合标识（同一开发者账号下的所有程序），多平台时区分用户

	public String phone;//手机号标识

	public String uuid;//安卓标识

	public String expirationDate;//到期时间

	public String expirationDateMillis;//到期时间戳

	public int isVip;//是否是vip

	public boolean isAllTimeVip;//是否是永久vip

	public String token;//用于网络请求的token
	public String nickname;//昵称
	public String headimgurl;//头像url
	public int memberPoints;//会员积分


	public String getShowName(Context context){
		if(!TextUtils.isEmpty(nickname)){
			Logger.logObject("nickname:" + nickname);
			return nickname;
		}

		if(!TextUtils.isEmpty(phone)){
			Logger.logObject("phone:" + phone);
			try {
				// For an 11-digit phone such as 13812345678 this gives 138****5678; a shorter
				// string makes substring throw, the catch swallows it, and the raw phone is
				// returned instead.
				return phone.substring(0,3) + "****" + phone.substring(7, 11);
			} catch (Throwable throwable) {
			}
			return phone;
		}

		if(!TextUtils.isEmpty(uuid)){
			// Appends the first two uuid characters and the numeric id to the user string
			// resource; for example, a uuid starting with ab and id 7 yield that label followed by
			// ab7.
			return context.getString(R.string.user) + uuid.substring(0,2)+id;
		}

		Logger.logObject("nickname:" + "空");
		return "";
	}

	@Override
	public String toString() {
		return "UserModel{" +
				"id=" + id +
				", openId='" + openId + '\'' +
				", unionId='" + unionId + '\'' +
				", phone='" + phone + '\'' +
				", uuid='" + uuid + '\'' +
				", expirationDate='" + expirationDate + '\'' +
				", expirationDateMillis='" + expirationDateMillis + '\'' +
				", isVip=" + isVip +
				", isAllTimeVip=" + isAllTimeVip +
				", token='" + token + '\'' +
				", nickname='" + nickname + '\'' +
				", headimgurl='" + headimgurl + '\'' +
				", memberPoints=" + memberPoints +
				'}';
	}
}
