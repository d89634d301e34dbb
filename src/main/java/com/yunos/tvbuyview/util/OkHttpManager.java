/*
 * Wraps one shared OkHttpClient for asynchronous HTTP calls and returns their outcome on the
 * Android main thread. Callers build a Request with createRequest, then pass it with an
 * OnHttpCallBack to getHttpData. For GET, createRequest appends URL-encoded query parameters; for
 * POST, it sends the parameters as a JSON body. Responses are read on the OkHttp worker thread and
 * delivered through a main-looper Handler as onSuccess or onFail. Every failure path passes the
 * same fixed error text.
 */
package com.yunos.tvbuyview.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpManager {

    private static final String NET_ERR_MSG = "连接服务器失败";
    //请求方式
    public enum RequestMethod {
        POST,
        GET
    }
    private static final long connectTimeout = 10;
    private static final long readTimeout = 10;
    // 提交json的类型
    private static final MediaType MediaType_JSON = MediaType.parse("application/json;charset=utf-8");
    private static volatile OkHttpManager manager;//使用volatile修饰，禁止指令重排，且所有线程均可见
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    /**
     * Built once by getManager with 10-second connect and read timeouts. The Handler is on the
     * main looper so every callback runs on the UI thread.
     */
    private OkHttpManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(readTimeout, TimeUnit.SECONDS)      //设置读取超时时间
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking. The unsynchronized first check avoids locking once the instance
     * exists. The second check, inside the lock, stops two threads that both saw null from
     * creating two instances.
     */
    public static OkHttpManager getManager() {
        if (manager == null) {
            synchronized (OkHttpManager.class) {
                if (manager == null) {
                    manager = new OkHttpManager();
                }
            }
        }
        return manager;
    }

    /**
     * Returns the Call so the caller can cancel it. The Call is null if newCall itself threw, and
     * in that case onFail has already been posted. No callback runs synchronously; each result is
     * posted to the main thread.
     */
    public Call getHttpData(Request request, final OnHttpCallBack onHttpCallBack) {
        Call call = null;
        try {
            call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //failure
                    e.printStackTrace();
                    // onFail is skipped when the call was cancelled.
                    if (!call.isCanceled()&&onHttpCallBack!=null){
                        setErrorHttpCallBack(onHttpCallBack);
                    }
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    // The body is read here on the worker thread because string() does blocking
                    // I/O and consumes the body; only the resulting text crosses to the main
                    // thread.
                    try {
                        //成功
                        final String jsonStr = response.body().string();
                        //将数据交换到主线程
                        if (onHttpCallBack != null) {
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Both branches receive the body text; when the response is not
                                    // successful the caller also gets NET_ERR_MSG.
                                    if (response.isSuccessful()) {
                                        onHttpCallBack.onSuccess(jsonStr);
                                    } else {
                                        onHttpCallBack.onFail(jsonStr,NET_ERR_MSG);
                                    }
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failure while reading the body is reported like a network failure,
                        // with an empty data string.
                        setErrorHttpCallBack(onHttpCallBack);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            setErrorHttpCallBack(onHttpCallBack);
        }
        return call;
    }

    /**
     * With no callback nothing is posted; otherwise onFail receives empty data and NET_ERR_MSG.
     */
    private void setErrorHttpCallBack(final OnHttpCallBack onHttpCallBack) {
        if (onHttpCallBack == null) {
            return;
        }
        //将数据交换到主线程
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                    onHttpCallBack.onFail("",NET_ERR_MSG);
            }
        });

    }

    public Request createRequest(String url, RequestMethod method) {
        return createRequest(url, null, method);
    }

    /**
     * For GET, a null map leaves the URL untouched; for POST, a null map sends an empty body
     * string. A null method matches neither branch and returns a null request.
     */
    public Request createRequest(String url, Map<String, Object> params, RequestMethod method) {
        Request.Builder builder;
        Request request = null;
        RequestBody body;

        builder = new Request.Builder();
        if (RequestMethod.GET == method) {
            if (params != null) {
                url = setUrlParams(url, params);
            }
            request = builder.url(url).build();
        } else if (RequestMethod.POST == method) {
            String jsonParams = "";
            if (params != null) {
                // fastjson serializes the map, e.g. {page=2} becomes {"page":2}.
                jsonParams = JSONObject.toJSONString(params);
            }
            body = RequestBody.create(MediaType_JSON, jsonParams);
            request = builder.url(url).post(body).build();
        }

        return request;
    }

    // 将map参数的key与value转化为RequestBody对象
    private RequestBody changeParams2RequestBody(Map<String, Object> params) {
        // Entries with null values are left out of the form, and non-null values are sent as their
        // toString text.
        FormBody.Builder body = new FormBody.Builder();
        // 过滤空值
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                body.add(key, value.toString());
            }
        }
        return body.build();
    }

    private String setUrlParams(String url, Map<String, Object> paramsMap) {
        // url中已有?时用&连接参数，否则用?
        if (null != paramsMap && paramsMap.size() > 0) {
            // Example: "/list" with {page=2} becomes "/list?page=2", and "/list?a=1" becomes
            // "/list?a=1&page=2". If every value is null, the encoded part is empty and only the
            // separator is appended, giving "/list?".
            StringBuilder tempParams = new StringBuilder();
            if (url.contains("?")) {
                tempParams.append("&");
            } else {
                tempParams.append("?");
            }
            // 对参数进行URLEncoder
            tempParams.append(changeParams2String(paramsMap));
            // 补全请求地址
            String requestUrl = String.format("%s%s", url, tempParams.toString());
            return requestUrl;
        }
        return url;
    }

    //将map转化为参数字符串
    private StringBuffer changeParams2String(Map<String, Object> paramsMap) {
        // Each non-null entry becomes key=value with both parts form-encoded by URLEncoder, so a
        // space becomes +, and is followed by '&'. Null values and entries whose encoding throws
        // are skipped.
        StringBuffer tempParams = new StringBuffer();
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            try {
                String key = entry.getKey();
                String value = entry.getValue() == null ? null : String.valueOf(entry.getValue());
                if (value != null) {
                    tempParams.append(String.format("%s=%s", URLEncoder.encode(key), URLEncoder.encode(value)));
                    tempParams.append("&");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 删除最后一个&
        if (tempParams.length() >= 1) {
            // The length check keeps an empty buffer from throwing when every entry was skipped.
            tempParams.deleteCharAt(tempParams.length() - 1);
        }
        return tempParams;
    }

    /**
     * Both methods run on the main thread. onFail's data is the response body for a response
     * outside the 2xx range and empty for network or read failures.
     */
    public interface OnHttpCallBack {
        void onSuccess(String data);
        void onFail(String data, String error);
    }

}
