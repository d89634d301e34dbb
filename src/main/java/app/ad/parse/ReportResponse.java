package app.ad.parse;

import org.json.JSONObject;

/**
 * The answer to a click report: {"code": 0} when taken.
 */
public class ReportResponse extends BaseAdModel {

    @Override
    public void parse(JSONObject jsonObj) throws Throwable {
        checkCode(jsonObj);
    }
}
