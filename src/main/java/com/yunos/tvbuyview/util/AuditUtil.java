package com.yunos.tvbuyview.util;

import android.text.TextUtils;

import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.util.TvBuyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad pictures that need an audited picture: a good's action ({"materialUrl", "clickUrl",
 * "completeUrl"}) names where the audited picture is asked for and where its click and its showing
 * are reported.
 */
public class AuditUtil {

    private static final String TAG = "AuditUtil";

    /** True when the good's picture must come from its audit (it names a material URL). */
    public static boolean isNeedAudit(String action) {
        return !TextUtils.isEmpty(url(action, "materialUrl"));
    }

    /** Asks for the audited picture; the callback hears the answer on the main thread. */
    public static void requestMaterial(String action, OkHttpManager.OnHttpCallBack callBack) {
        String url = url(action, "materialUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkHttpManager manager = OkHttpManager.getManager();
        manager.getHttpData(manager.createRequest(url, OkHttpManager.RequestMethod.GET), callBack);
    }

    /** The audited picture's URL of the answer ({"url"}), else the good's own picture. */
    public static String resolveMaterialUrl(GoodItem goodItem, String data) {
        try {
            String url = new JSONObject(data).optString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        } catch (JSONException | NullPointerException e) {
            TvBuyLog.w(TAG, "material answer is no JSON: " + data);
        }
        return goodItem.getPicUrl();
    }

    /** Reports a click on the good. */
    public static void requestClick(String action) {
        report(url(action, "clickUrl"));
    }

    /** Reports the audited picture shown. */
    public static void requestComplete(String action) {
        report(url(action, "completeUrl"));
    }

    private static void report(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkHttpManager manager = OkHttpManager.getManager();
        manager.getHttpData(manager.createRequest(url, OkHttpManager.RequestMethod.GET), new OkHttpManager.OnHttpCallBack() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(String data, String error) {
                TvBuyLog.w(TAG, "report failed: " + error);
            }
        });
    }

    private static String url(String action, String key) {
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        try {
            return new JSONObject(action).optString(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
