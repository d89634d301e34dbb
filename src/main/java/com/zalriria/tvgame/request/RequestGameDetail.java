/*
 * Builds a POST request for one game's details that needs auth but no login, sending the game id
 * under key "id"; requestType comes from hashCode().
 */
package com.zalriria.tvgame.request;

import com.zalriria.common.request.RequestBkbmBase;

import java.util.HashMap;

public class RequestGameDetail extends RequestBkbmBase {

	public RequestGameDetail(String gameId) {
		apiName = "mtop.taobao.tvtao.gameinfo.getgamedetail";
		apiVersion = "1.0";
		needLogin = false;
		isPost = true;
		needAuth = true;
		paramMap = new HashMap<>();
		paramMap.put("id", gameId);
		requestType = hashCode();
		initExt();
	}
}
