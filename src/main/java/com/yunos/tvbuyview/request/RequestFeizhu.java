/*
 * Builds a travel item detail request, version 5.0 and needing no login, keyed only by the given
 * item id.
 */
package com.yunos.tvbuyview.request;

import com.zalriria.common.request.RequestBkbmBase;

import java.util.HashMap;

public class RequestFeizhu extends RequestBkbmBase {
	
	public RequestFeizhu(String itemId){

		apiName = "mtop.trip.traveldetailskip.detail.get";
		apiVersion = "5.0";
		needLogin = false;

		isPost = true;
		needWua = false;
		needAuth = true;
		
		paramMap = new HashMap<String, Object>();
		paramMap.put("itemId", itemId);

		requestType = hashCode();
		
		initExt();
	}

}
