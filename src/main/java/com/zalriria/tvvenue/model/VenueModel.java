/*
 * Network side of the venue screen. Each method wraps its input in a request object, logs it, and
 * sends it through the shared AlibcMtop instance. The response's jsonData, or its error code and
 * message, is passed on to the caller's listener. The model holds no state between calls.
 */
package com.zalriria.tvvenue.model;

import com.alibaba.baichuan.android.trade.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkResponse;
import com.zalriria.common.base.BaseModel;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.tvvenue.contract.VenueContract;
import com.zalriria.tvvenue.request.RequestGoodsList;
import com.zalriria.tvvenue.request.RequestPageInfo;

import java.util.Map;

public class VenueModel extends BaseModel implements VenueContract.IVenueModel {

    public static final String TAG = "VenueModel";

    @Override
    public void requestPageInfo(String pageId, final VenueContract.RequestPageInfoListener listener) {
        // The page id goes into the request unchanged; the request's toString is what gets logged.
        RequestPageInfo request = new RequestPageInfo(pageId);

        TvBuyLog.i(TAG, "requestPageInfo  request = " + request.toString());
        AlibcMtop.getInstance().sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int requestCode, NetworkResponse response) {
                String result = response.jsonData;

                TvBuyLog.i(TAG, "requestPageInfo  response = " + result);

                // A null listener is allowed: the response is still logged and then dropped.
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(int requestCode, NetworkResponse response) {

                TvBuyLog.i(TAG, "requestPageInfo  error = " + response.errorCode + "," + response.errorMsg);

                if (listener != null) {

                    // For example, code "X" and message "Y" reach the listener as "X,Y".
                    listener.onError(response.errorCode + "," + response.errorMsg);
                }
            }
        }, request);
    }

    @Override
    public void requestGoodsList(Map<String, String> map, final VenueContract.RequestGoodsListListener listener) {
        // The parameter map is handed to RequestGoodsList without being inspected here.
        RequestGoodsList request = new RequestGoodsList(map);

        TvBuyLog.i(TAG, "requestGoodsList  request = " + request.toString());
        AlibcMtop.getInstance().sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int requestCode, NetworkResponse response) {
                String result = response.jsonData;

                TvBuyLog.i(TAG, "requestGoodsList  response = " + result);

                // Same rule as for page info: nothing is delivered when no listener was given.
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(int requestCode, NetworkResponse response) {

                TvBuyLog.i(TAG, "requestGoodsList  error = " + response.errorCode + "," + response.errorMsg);

                if (listener != null) {

                    listener.onError(response.errorCode + "," + response.errorMsg);
                }
            }
        }, request);
    }
}
