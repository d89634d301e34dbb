/*
 * Builds a login-required request for the user's delivery address list, passing the given sid as
 * its only parameter.
 */
package com.yunos.tvbuyview.request;

import com.zalriria.common.request.RequestBkbmBase;

import java.util.HashMap;

public class RequestAddress extends RequestBkbmBase {
	
	public RequestAddress(String sid){

		apiName = "com.taobao.mtop.deliver.getAddressList";
		apiVersion = "1.0";
		needLogin = true;

		isPost = true;
		needWua = false;
		needAuth = true;
		
		paramMap = new HashMap<String, Object>();
		paramMap.put("sid", sid);

		requestType = hashCode();
		
		initExt();
	}

}
