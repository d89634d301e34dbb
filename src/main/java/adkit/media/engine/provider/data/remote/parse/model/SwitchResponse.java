package adkit.media.engine.provider.data.remote.parse.model;

import org.json.JSONObject;

import app.ad.parse.BaseAdModel;

/**
 * The ad switch: {"code": 0} turns the SDK on, {"code": 1} off; "timestamp" is the server's time
 * of the answer.
 */
public class SwitchResponse extends BaseAdModel {

    private int code = -1;
    private Long timestamp;

    @Override
    public void parse(JSONObject jsonObj) throws Throwable {
        code = jsonObj.optInt("code", -1);
        timestamp = jsonObj.has("timestamp") ? jsonObj.optLong("timestamp") : null;
    }

    public int getCode() {
        return code;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
