/*
 * Builds a detail lookup that needs no login from app, search and program identifiers, with the
 * program ids in an ext JSON string and optional item ids joined by commas.
 */
package com.yunos.tvbuyview.request;

import com.zalriria.common.request.RequestBkbmBase;
import com.zalriria.common.util.TvBuyLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCustomDetail extends RequestBkbmBase {
	public RequestCustomDetail(String appkey, String tvId, String outerProgramId, String outerEpisodeId,
							   String[] tids, String q, String id, String remoteIp, String source) {
		apiName = "mtop.taobao.tvtao.tvbuyvodservice.getDetail";
		apiVersion = "1.0";
		needLogin = false;

		isPost = true;
		needWua = false;
		needAuth = true;

		paramMap = new HashMap<String, Object>();
		paramMap.put("appKey", appkey);
		paramMap.put("q", q);
		// id must be a decimal long; null or any other text throws NumberFormatException and the
		// request cannot be built.
		paramMap.put("id", Long.parseLong(id));
		paramMap.put("ip", remoteIp);
		paramMap.put("source", source);
		paramMap.put("version", 2);
		try {
			JSONObject exJson = new JSONObject();
			// org.json drops a key whose value is null, so missing ids are simply absent from ext.
			exJson.put("tvId", tvId);
			exJson.put("outerProgramId", outerProgramId);
			exJson.put("outerEpisodeId", outerEpisodeId);
			paramMap.put("ext", exJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String tidArray = "";
		if (tids != null && tids.length != 0) {
			for (int i = 0; i < tids.length; i++) {
				// E.g. {"11","22"} builds "11,22," and the trailing comma is cut below, giving
				// "11,22"; with no tids, no tids parameter is sent.
				tidArray += tids[i] + ",";
			}
		}

		if (!tidArray.equals("")) {
			String tidString = tidArray.substring(0, tidArray.length() - 1);
			paramMap.put("tids", tidString);
			TvBuyLog.e("RequestDetail", apiName + " = " + tidString);
		}

		requestType = hashCode();

		initExt(appkey);
	}
}
