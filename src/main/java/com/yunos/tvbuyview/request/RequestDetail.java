/*
 * Builds the dot-item lookup, which needs no login. It sends the app key, query, numeric id,
 * client ip, source and a fixed version 2, plus the sub key, a security token and the business
 * type. It also carries optional actor names and item ids, with the program ids in an ext JSON
 * string.
 */
package com.yunos.tvbuyview.request;

import com.zalriria.common.request.RequestBkbmBase;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.SecurityUtil;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.UTAnalyUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDetail extends RequestBkbmBase {
	public RequestDetail(String appkey, String tvId, String outerProgramId, String outerEpisodeId,
			String[] tids, String q, String id, String remoteIp, List<String> actorNames, String categories, String source) {
		apiName = "mtop.taobao.tvtao.dotItmService.dotItem";
		apiVersion = "1.0";
		needLogin = false;

		isPost = true;
		needWua = false;
		needAuth = true;

		paramMap = new HashMap<String, Object>();
		paramMap.put("appKey", appkey);
		paramMap.put("q", q);
		// id must parse as a long, otherwise NumberFormatException stops construction.
		paramMap.put("id", Long.parseLong(id));
		paramMap.put("ip", remoteIp);

		paramMap.put("source", source);
		paramMap.put("version", 2);

		paramMap.put("subkey", CommonConstans.subAppkey);
		paramMap.put("umtoken", SecurityUtil.getInstance().getUmToken());
		paramMap.put("business", UTAnalyUtils.Type);

		// categories is sent as given, even if it is null.
		paramMap.put("categories", categories);

		if (actorNames != null && actorNames.size() != 0) {
			String str = "";
			for (int i = 0; i < actorNames.size(); i++) {
				String str1 = "";
				str1 = "\"" + actorNames.get(i) + "\"";
				// E.g. names Ann and Bo build "Ann","Bo", then the trailing comma is cut and
				// brackets are added, giving ["Ann","Bo"]; each name is wrapped in quotes exactly
				// as it is.
				str += str1 + ",";
			}

			if (!str.equals("")) {
				String formatStr = "[" + str.substring(0, str.length() - 1) + "]";
				paramMap.put("actorName", formatStr);
			}
		}

		try {
			JSONObject exJson = new JSONObject();
			// Null ids are dropped from ext, since org.json removes a key that is put with null.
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
				// Joined like the actor names but without quotes or brackets, e.g. {"11","22"}
				// becomes "11,22".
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
