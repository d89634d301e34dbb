package com.yunos.tvbuyview.request;

import com.zalriria.common.request.RequestBkbmBase;

import java.util.HashMap;

public class RequestTimeLineFromLive extends RequestBkbmBase {
	/**
	 * Live-channel form of the same gettimeline API: it sends only the app key, channel name and
	 * channel number, and calls initExt() without the app key.
	 */
	public RequestTimeLineFromLive(String appKey, String channelName,
			String channelNo) {
		apiName = "mtop.taobao.tvtao.tvbuyvodservice.gettimeline";
		apiVersion = "1.0";
		needLogin = false;
		needAuth = true;
		needWua = false;
		isPost = true;

		paramMap = new HashMap<String, Object>();
		paramMap.put("appKey", appKey);
		paramMap.put("channelName", channelName);
		paramMap.put("channelNo", channelNo);

		requestType = this.hashCode();

		initExt();
	}

}
