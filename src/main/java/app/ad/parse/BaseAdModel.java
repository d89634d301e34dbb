package app.ad.parse;

import org.json.JSONObject;

import ad.sdk.core.data.error.http.RequestException;

/**
 * An answer of the ad server, filled from its JSON object. The server may mark an answer
 * "suspicious" (it doubts the reporting device); reporters then keep their records.
 */
public abstract class BaseAdModel {

    private Boolean suspicious;

    public abstract void parse(JSONObject jsonObj) throws Throwable;

    /**
     * Parses the answer text into this object.
     */
    public void parse(String response, Class<?> type) throws Throwable {
        JSONObject jsonObj = new JSONObject(response);
        if (jsonObj.has("suspicious")) {
            suspicious = jsonObj.optBoolean("suspicious");
        }
        parse(jsonObj);
    }

    /**
     * Whether the server marked the answer suspicious, or {@code def} when it said nothing.
     */
    public boolean isSuspicious(boolean def) {
        return suspicious == null ? def : suspicious;
    }

    /**
     * Fails unless the answer's "code" is 0.
     */
    public static void checkCode(JSONObject jsonObj) throws RequestException {
        int code = jsonObj.optInt("code", -1);
        if (code != 0) {
            throw new RequestException(code, jsonObj.optString("msg", "code " + code));
        }
    }
}
