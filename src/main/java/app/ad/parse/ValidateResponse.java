package app.ad.parse;

import org.json.JSONObject;

import ads.sdk.core.data.source.remote.http.validate.ValidateTokenUtil;

/**
 * The answer to a display report: {"code": 0, "token": ...}. The token is what later requests
 * prove themselves with (see {@link ValidateTokenUtil}).
 */
public class ValidateResponse extends BaseAdModel {

    private String token;

    @Override
    public void parse(JSONObject jsonObj) throws Throwable {
        checkCode(jsonObj);
        token = jsonObj.optString("token", null);
    }

    public String getToken() {
        return token;
    }

    /**
     * Takes the server's token for the requests that follow.
     */
    public void onValidated() {
        if (token != null) {
            ValidateTokenUtil.setToken(token);
        }
    }
}
