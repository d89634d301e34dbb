/*
 * Builds the POST request for the mtop searchPic picture-search API. It sends the image, the app
 * key, and the caller's n and mode strings, plus the sub app key, a fixed version of 2, the
 * current security token and the analytics business type.
 */
package com.yunos.tvbuyview.request;

import com.zalriria.common.request.RequestBkbmBase;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.SecurityUtil;
import com.zalriria.common.util.UTAnalyUtils;

import java.util.HashMap;

public class RequestTvTaoSearch extends RequestBkbmBase {

	public RequestTvTaoSearch(String mode, String searchimg,
			String currentAppkey, String n) {

		apiName = "mtop.taobao.tvtao.searchPicService.searchPic";
		apiVersion = "1.0";
		needLogin = false;
		needAuth = true;
		needWua = false;
		isPost = true;

		paramMap = new HashMap<String, Object>();
		paramMap.put("searchimg", searchimg);
		paramMap.put("appKey", currentAppkey);
		paramMap.put("subkey", CommonConstans.subAppkey);
		paramMap.put("n", n);
		paramMap.put("m", mode);
		paramMap.put("version", 2);
		paramMap.put("umtoken", SecurityUtil.getInstance().getUmToken());
		paramMap.put("business", UTAnalyUtils.Type);
		// initExt gets the same app key that was put under appKey.
		initExt(currentAppkey);

	}

}
