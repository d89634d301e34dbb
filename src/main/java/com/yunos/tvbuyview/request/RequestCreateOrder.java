/*
 * Builds the login-required order-creation call from a params string, tagging it with a terminal
 * marker that embeds the device cloud UUID and requesting gzip.
 */
package com.yunos.tvbuyview.request;

import com.zalriria.common.request.RequestBkbmBase;
import com.yunos.baseservice.clouduuid.CloudUUID;

import java.util.HashMap;

public class RequestCreateOrder extends RequestBkbmBase {
	
	public RequestCreateOrder(String params){
		apiName = "mtop.trade.createOrder";
		apiVersion = "3.0";
		needLogin = true;
		
		isPost = true;
		needWua = false;
		needAuth = true;
		
		paramMap = new HashMap<String, Object>();
		paramMap.put("orderMarker", "m:terminal=alitv|v:uuid=" + CloudUUID.getCloudUUID());
		// params is sent as given, even if it is null.
		paramMap.put("params", params);
		paramMap.put("feature", "{\"gzip\":\"true\"}");
		
		requestType = hashCode();
		
		initExt();
	}
}
