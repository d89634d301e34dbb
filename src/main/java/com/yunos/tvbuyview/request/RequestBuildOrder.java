/*
 * Turns a BuildOrderRequestBo into the login-required order-build call. Delivery, cart and
 * settlement fields are copied when present. exParams is normalised so it always carries coVersion
 * 2.0 and coupon true. Item, quantity and SKU details are added only for buy-now orders.
 */
package com.yunos.tvbuyview.request;

import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkRequest;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.DeviceUtil;
import com.zalriria.common.util.TvTaoSDkOptions;
import com.zalriria.common.util.UTAnalyUtils;
import com.yunos.tvbuyview.model.BuildOrderRequestBo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuildOrder extends NetworkRequest {

    /**
     * Must be non-null, since every parameter below is read from it.
     */
    private BuildOrderRequestBo mBuildOrderRequestBo;

	public RequestBuildOrder(BuildOrderRequestBo buildOrderRequestBo, String appkey, String model){

	    this.mBuildOrderRequestBo = buildOrderRequestBo;
	    
		apiName = "mtop.trade.buildOrder";
		apiVersion = "3.0";
		needLogin = true;
		
		isPost = true;
		needWua = false;
		needAuth = true;
		
		paramMap = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(mBuildOrderRequestBo.getDeliveryId())) {
            paramMap.put("deliveryId", mBuildOrderRequestBo.getDeliveryId());
        }

        if (!TextUtils.isEmpty(mBuildOrderRequestBo.getCartIds())) {
            paramMap.put("cartIds", mBuildOrderRequestBo.getCartIds());
        }

        // Separate settlement adds buyParam as given, even if it is null.
        if (mBuildOrderRequestBo.isSettlementAlone()) {
            paramMap.put("isSettlementAlone", "true");
            paramMap.put("buyParam", mBuildOrderRequestBo.getBuyParam());
        } else {
            if (!TextUtils.isEmpty(mBuildOrderRequestBo.getCartIds())) {
                paramMap.put("cartIds", mBuildOrderRequestBo.getCartIds());
            }
        }

        String exParams = mBuildOrderRequestBo.getExtParams();
        if (TextUtils.isEmpty(exParams)) {
            // Without extParams a fixed default JSON is sent, and it has no TvTaoEx block at all.
            exParams = "{\"coVersion\":\"2.0\",\"coupon\":\"true\"}";
        } else {
            try {
                JSONObject obj = new JSONObject(exParams);
                obj.put("coVersion", "2.0");
                obj.put("coupon", "true");
                // Device, app and tracking fields are added only when the caller's JSON already
                // has a TvTaoEx object; a TvTaoEx that is not an object makes getJSONObject throw.
                if (obj.has("TvTaoEx")) {
                    JSONObject TvTaoEx = obj.getJSONObject("TvTaoEx");
                    if (!TextUtils.isEmpty(appkey)) {
                        TvTaoEx.put("appkey", appkey);
                    }
                    if (!TextUtils.isEmpty(model)) {
                        TvTaoEx.put("model", model);
                    }
                    TvTaoEx.put("type", UTAnalyUtils.Type);
                    TvTaoEx.put("programName", UTAnalyUtils.ProgramName);
                    TvTaoEx.put("deviceId", DeviceUtil.getStbID());
                    TvTaoEx.put("source", "边看边买sdk");
                    // getFrom() is dereferenced here, so it must be non-null whenever TvTaoEx is
                    // present; only "cart" gives the flag "1".
                    TvTaoEx.put("cartFlag", mBuildOrderRequestBo.getFrom().equals("cart") ? "1" : "0");
                    TvTaoEx.put("tvOptions", TvTaoSDkOptions.getTvOptions());
                    // pageId and pageName are added only in venue mode.
                    if (TvTaoSDkOptions.isVenue()) {
                        TvTaoEx.put("pageId", CommonConstans.pageId);
                        TvTaoEx.put("pageName", CommonConstans.pageName);
                    }
                    TvTaoEx.put("appkey", appkey);
                    TvTaoEx.put("subkey", CommonConstans.subAppkey);
                    TvTaoEx.put("sdkVersion", DeviceUtil.getSdkVersion());
                }
                exParams = obj.toString();

            } catch (JSONException e) {
                // On a JSON error, exParams keeps the caller's original string without the forced
                // coVersion and coupon.
                e.printStackTrace();
            }
        }

        paramMap.put("exParams", exParams);

		// buyNow is always sent, as the string "true" or "false".
		paramMap.put("buyNow", String.valueOf(mBuildOrderRequestBo.isBuyNow()));

        if (mBuildOrderRequestBo.isBuyNow()) {
            if (!TextUtils.isEmpty(mBuildOrderRequestBo.getItemId())) {
                paramMap.put("itemId", mBuildOrderRequestBo.getItemId());
            }

            // Quantity is sent as a string even when it is zero; the other buy-now fields are sent
            // only when non-empty.
            paramMap.put("quantity", mBuildOrderRequestBo.getQuantity()+"");

            if(!TextUtils.isEmpty(mBuildOrderRequestBo.getSkuId())) {
                paramMap.put("skuId", mBuildOrderRequestBo.getSkuId());
            }

            if(!TextUtils.isEmpty(mBuildOrderRequestBo.getServiceId())) {
                paramMap.put("serviceId", mBuildOrderRequestBo.getServiceId());
            }

            if(!TextUtils.isEmpty(mBuildOrderRequestBo.getActivityId())) {
                paramMap.put("activityId", mBuildOrderRequestBo.getActivityId());
            }

            if(!TextUtils.isEmpty(mBuildOrderRequestBo.getTgKey())) {
                paramMap.put("tgKey", mBuildOrderRequestBo.getTgKey());
            }
        }

		requestType = hashCode() ;
	}

}
