/*
 * Turns a request's string, JSON-object and JSON-array parameters into what is actually submitted.
 * With general params enabled, they are merged into one JSON object and a validation token is
 * appended. The result is AES-encrypted under the manager's secret and submitted as the single
 * field "key". With only caching enabled, the same merge is encrypted under a fixed literal key
 * and gets no token. Otherwise every parameter is copied to the submit parameters as is.
 * Parameters are read once here, so any added after this interceptor runs are not included.
 */
package ads.sdk.core.data.source.remote.http.interceptor;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.util.AESUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.request.Request2;
import app.net.request.RequestInterceptor;
import ads.sdk.core.data.source.remote.http.validate.ValidateTokenUtil;

/**
 * 类说明: 采用AES加密的拦截器
 * 1. 会将所有参数合并为JSON之后, 采用AES加密数据, 作为key字段提交
 * 2. 其余请求不加密, 参数原样作为提交参数
 */
public class ParamsEncryptor implements RequestInterceptor {

    @Override
    public void intercept(Request2<?> request) throws Throwable {
        // General params take precedence, so a request with both general params and caching
        // enabled takes this branch and gets the token and the manager secret.
        if (request.isGeneralParamsEnabled()) {
            //1. 将所有的数据合并到json中
            JSONObject jsonObject = new JSONObject();
            TreeMap<String, String> stringParams = request.getParameters();
            if (stringParams != null) {
                for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                    // Merge order is strings, then JSON objects, then arrays, so a later type with
                    // the same key overwrites an earlier one. putOpt silently skips entries whose
                    // key or value is null.
                    jsonObject.putOpt(entry.getKey(), entry.getValue());
                }
            }

            TreeMap<String, JSONObject> jsonObjs = request.getJsonObjectParams();
            if (jsonObjs != null) {
                for (Map.Entry<String, JSONObject> entry : jsonObjs.entrySet()) {
                    jsonObject.putOpt(entry.getKey(), entry.getValue());
                }
            }

            TreeMap<String, JSONArray> jsonArrays = request.getJsonArrayParams();
            if (jsonArrays != null) {
                for (Map.Entry<String, JSONArray> entry : jsonArrays.entrySet()) {
                    jsonObject.putOpt(entry.getKey(), entry.getValue());
                }
            }

            //2.put validate last
            jsonObject.put("validate", ValidateTokenUtil.getToken());

            //3.加密jsonData
            String encryptStr = AESUtil.encrypt(getSecretKey(), jsonObject.toString());
            // The token is put after all merged parameters, so it replaces any parameter also
            // named validate. In this branch only the encrypted text is submitted; the plain
            // parameters are not copied to the submit parameters.
            request.addSubmitParam("key", encryptStr);

        } else if (request.isCacheEnabled()) {

            //1. 将所有的数据合并到json中
            JSONObject jsonObject = new JSONObject();
            TreeMap<String, String> stringParams = request.getParameters();
            if (stringParams != null) {
                for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                    jsonObject.putOpt(entry.getKey(), entry.getValue());
                }
            }

            TreeMap<String, JSONObject> jsonObjs = request.getJsonObjectParams();
            if (jsonObjs != null) {
                for (Map.Entry<String, JSONObject> entry : jsonObjs.entrySet()) {
                    jsonObject.putOpt(entry.getKey(), entry.getValue());
                }
            }

            TreeMap<String, JSONArray> jsonArrays = request.getJsonArrayParams();
            if (jsonArrays != null) {
                for (Map.Entry<String, JSONArray> entry : jsonArrays.entrySet()) {
                    jsonObject.putOpt(entry.getKey(), entry.getValue());
                }
            }

            //2.加密jsonData
            String encryptStr = AESUtil.encrypt("AES_KEY_16_BYTES".getBytes("UTF-8"), jsonObject.toString());
            // Same merge as above, but without the validate token and with a fixed literal key
            // instead of the manager secret, so the result does not depend on the manager.
            request.addSubmitParam("key", encryptStr);

        } else {
            // 将所有参数原样添加为提交参数
            TreeMap<String, String> stringParams = request.getParameters();
            if (stringParams != null) {
                for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                    // Plain path: nothing is encrypted, and each entry keeps its own name as a
                    // submit parameter.
                    request.addSubmitParam(entry.getKey(), entry.getValue());
                }
            }

            TreeMap<String, JSONObject> jsonObjs = request.getJsonObjectParams();
            if (jsonObjs != null) {
                for (Map.Entry<String, JSONObject> entry : jsonObjs.entrySet()) {
                    request.addSubmitParam(entry.getKey(), entry.getValue());
                }
            }

            TreeMap<String, JSONArray> jsonArrays = request.getJsonArrayParams();
            if (jsonArrays != null) {
                for (Map.Entry<String, JSONArray> entry : jsonArrays.entrySet()) {
                    // The cast makes the compiler choose the Object overload of addSubmitParam for
                    // the array.
                    request.addSubmitParam(entry.getKey(), (Object) entry.getValue());
                }
            }
        }
    }

    /**
     * 密钥
     */
    public static byte[] getSecretKey() {
        // The secret is read from the manager singleton on every call rather than held here.
        return DalsariaAdManager.getInstance().getSecret();
    }
}
