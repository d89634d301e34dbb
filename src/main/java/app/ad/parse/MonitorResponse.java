package app.ad.parse;

import org.json.JSONObject;

/**
 * The answer to a third-party monitor ping: its status and bodies as they came (they are no JSON of
 * the ad server, so nothing is parsed).
 */
public class MonitorResponse extends BaseAdModel {

    private int responseCode;
    private String body;
    private String errorBody;

    @Override
    public void parse(JSONObject jsonObj) throws Throwable {
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    @Override
    public String toString() {
        return "MonitorResponse{responseCode=" + responseCode + ", body='" + body + "', errorBody='" + errorBody + "'}";
    }
}
