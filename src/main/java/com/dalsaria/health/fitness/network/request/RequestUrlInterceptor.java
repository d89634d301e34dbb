/*
 * Request hook that rebuilds the parameter map by request type. dbjs values lose their spaces, and
 * aijs values are run through Signer.encode and then lose their spaces. The new map replaces the
 * old one. For any other type, or when the request has no parameters, an empty map is set.
 */
package com.dalsaria.health.fitness.network.request;

import lib.net.http.client.request.builder.RequestBuilder;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.sign.Signer;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class RequestUrlInterceptor implements h.d.a.a.c.d.b {
    @Override
    public void a(RequestBuilder request) throws Throwable {
        TreeMap<String, String> params = request.getParameters();
        String requestType = "";
        if (null != params) {
            requestType = params.get("requestType");
        }
        if (StringUtils.isEmpty(requestType)) {
            requestType = "dbjs";
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        if (null != params) {
            if ("dbjs".equals(requestType)) {
                //dbjs
                for (Map.Entry<String, String> str : params.entrySet()) {
                    // Each value is dereferenced, so a null value throws NullPointerException. The
                    // requestType entry is copied like the others.
                    treeMap.put(str.getKey(), str.getValue().replaceAll(" ", ""));
                }
            } else if ("aijs".equals(requestType)) {
                //aijs
                for (Map.Entry<String, String> str : params.entrySet()) {
                    treeMap.put(str.getKey(), Signer.encode(str.getValue()).replaceAll(" ", ""));
                }
            }
        }
        String url = buildUrl(request.getUrl(), treeMap);
        request.setParameters(treeMap);
    }


    /**
     * 拼接URL
     *
     * @return 返回拼接后的URL
     */
    private String buildUrl(String url, Map<String, String> params) {
        StringBuilder buffer = new StringBuilder(url);
        // '&' is used if the URL already has a query, otherwise '?'. TreeMap keys then follow in
        // sorted order as key=value&.
        buffer.append(url.contains("?") ? "&" : "?");
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                if (key.equals("md5")) {
                    // md5 原样拼接，不编码
                    buffer.append(params.get(key));
                    buffer.append("&");
                    continue;
                }
                buffer.append(key).append("=");
                buffer.append(URLEncoder.encode(params.get(key)));
                buffer.append("&");
            }
        }
        // Drops the trailing '&', or the lone separator when params is empty. For example, "/a"
        // with {b=12, md5=x} gives "/a?b=12&x".
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }
}
