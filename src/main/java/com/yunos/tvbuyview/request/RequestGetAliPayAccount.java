/*
 * Builds the login-required request for a user's payment account, sending the user id and nickname
 * only when each is non-empty, so either or both may be left out.
 */
package com.yunos.tvbuyview.request;

import android.text.TextUtils;

import com.zalriria.common.request.RequestBkbmBase;

import java.util.HashMap;

public class RequestGetAliPayAccount extends RequestBkbmBase {

	public RequestGetAliPayAccount(String userId, String nickName) {
		apiName = "mtop.taobao.tvtao.aliuserservice.getAlipayAccount";
		apiVersion = "1.0";
		needLogin = true;

		isPost = true;
		needWua = false;
		needAuth = true;

		paramMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(userId)) {
			paramMap.put("userId", userId);
		}
		if (!TextUtils.isEmpty(nickName)) {
			paramMap.put("nickName", nickName);
		}

		requestType = hashCode();

		initExt();
	}

}
