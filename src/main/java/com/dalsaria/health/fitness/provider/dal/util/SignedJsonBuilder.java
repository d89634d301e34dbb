/*
 * Copies the map entries into a JSON object, passes its string form to Signer.sign and returns a
 * separate object whose only field is sign; a JSONException leaves the result without it.
 */
package com.dalsaria.health.fitness.provider.dal.util;

import com.dalsaria.health.fitness.provider.dal.util.sign.Signer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedJsonBuilder {
    public static JSONObject buildSignedJson(Map<String, Object> map){
        JSONObject object = new JSONObject();
        JSONObject originalParams = new JSONObject();

        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                originalParams.put(entry.getKey(), entry.getValue());
            }
            object.put("sign", Signer.sign(originalParams.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
