/*
 * Builds the login-required order-adjust call from a params string and always requests the gzip
 * feature.
 */
package com.yunos.tvbuyview.request;

import android.text.TextUtils;

import com.zalriria.common.request.RequestBkbmBase;

import java.util.HashMap;

public class RequestAdjustBuildOrder extends RequestBkbmBase {
	public RequestAdjustBuildOrder(String params) {
		apiName = "mtop.trade.adjustBuildOrder";
		apiVersion = "1.0";
		needLogin = true;
		isPost = true;
		needWua = false;
		needAuth = true;
		
		paramMap = new HashMap<String, Object>();
		// Null or empty params are left out rather than sent empty.
		if (!TextUtils.isEmpty(params)) {
			paramMap.put("params", params);
		}
		paramMap.put("feature", "{\"gzip\":\"true\"}");
		
		requestType = hashCode();
		
		initExt();
	}

}
