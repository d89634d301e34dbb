/*
 * Builds the login-required add-to-bag call for an item, quantity and optional SKU, and always
 * sends an exParams JSON string whose tvtaoExtra entry carries the current business type.
 */
package com.yunos.tvbuyview.request;

import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkRequest;
import com.zalriria.common.util.UTAnalyUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestAddBag extends NetworkRequest {
	public RequestAddBag(String itemId,int quantity,String skuId,String exParams) {
		apiName = "mtop.trade.addBag";
		apiVersion = "3.0";
		needLogin = true;
		isPost = true;
		needWua = false;
		needAuth = true;
			
		paramMap = new HashMap<String, Object>();
		paramMap.put("itemId", itemId);
		paramMap.put("quantity", quantity);
		paramMap.put("skuId", skuId);

		addExparams(exParams);
		
		requestType = hashCode();
	}

    private void addExparams(String exParams) {
	    // Empty exParams yields {"tvtaoExtra":"{\"business\":...}"}, with tvtaoExtra stored as a
	    // JSON-encoded string rather than a nested object.
	    if (TextUtils.isEmpty(exParams)) {
            try {
                JSONObject jsonObject0 = new JSONObject();
                JSONObject tvtaoExtra = new JSONObject();
                tvtaoExtra.put("business", UTAnalyUtils.Type);
                jsonObject0.put("tvtaoExtra", tvtaoExtra.toString());
                paramMap.put("exParams", jsonObject0.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // 增加业务类型
        try {
            JSONObject jsonObject1 = new JSONObject(exParams);
            // An existing tvtaoExtra must be a JSON object; it is updated in place, so the outer
            // toString includes the change, while a string value makes getJSONObject throw.
            if (jsonObject1.has("tvtaoExtra")) {
                JSONObject tvtaoExtra = jsonObject1.getJSONObject("tvtaoExtra");
                tvtaoExtra.put("business", UTAnalyUtils.Type);
            } else {
                JSONObject tvtaoExtra = new JSONObject();
                tvtaoExtra.put("business", UTAnalyUtils.Type);
                jsonObject1.put("tvtaoExtra", tvtaoExtra.toString());
            }
            paramMap.put("exParams", jsonObject1.toString());
        } catch (Exception e) {
            // Unparseable input, or a tvtaoExtra that is not an object, is sent unchanged without
            // the business type.
            paramMap.put("exParams", exParams);
            e.printStackTrace();
        }
	}
}
