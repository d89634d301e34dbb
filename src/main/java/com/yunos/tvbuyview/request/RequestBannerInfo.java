/*
 * Builds a banner info request that needs no login. All three constructors route through init, so
 * the program-based and banner-id forms differ only in which optional fields they set.
 */
package com.yunos.tvbuyview.request;

import android.text.TextUtils;

import com.zalriria.common.request.RequestBkbmBase;
import com.zalriria.common.util.CommonConstans;

import java.util.HashMap;

public class RequestBannerInfo extends RequestBkbmBase {

	public RequestBannerInfo(String outerProgramId, String outerProgramName) {
		this(outerProgramId, outerProgramName, null, null);
	}

	public RequestBannerInfo(String bannerId) {
		this(null, null, bannerId, null);
	}
	
	public RequestBannerInfo(String outerProgramId, String outerProgramName, String bannerId, String activityCode) {
		init(outerProgramId, outerProgramName, bannerId, activityCode);
	}
	
	private void init(String outerProgramId, String outerProgramName, String bannerId, String activityCode) {

		apiName = "mtop.taobao.tvtao.tvbuyvodservice.getBannerInfo";
		apiVersion = "1.0";
		needLogin = false;

		isPost = true;
		needWua = false;
		needAuth = true;

		paramMap = new HashMap<String, Object>();
		// The app key is always sent and is the same one passed to initExt below.
		paramMap.put("appkey", CommonConstans.appkey);
		
		// Each optional field is added only when non-empty, so null and "" both mean absent.
		if (!TextUtils.isEmpty(bannerId)) {
			paramMap.put("bannerId", bannerId);
		}
		if (!TextUtils.isEmpty(outerProgramId)) {
			paramMap.put("outerProgramId", outerProgramId);
		}
		if (!TextUtils.isEmpty(outerProgramName)) {
			paramMap.put("outerProgramName", outerProgramName);
		}
		if (!TextUtils.isEmpty(activityCode)) {
			paramMap.put("activityCode", activityCode);
		}

		requestType = hashCode();
		
		initExt(CommonConstans.appkey);
	}
}
