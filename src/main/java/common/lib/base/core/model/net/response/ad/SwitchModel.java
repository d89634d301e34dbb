package common.lib.base.core.model.net.response.ad;

import org.json.JSONObject;

import app.ad.parse.BaseAdModel;

/**
 * The answer to "is there an ad for this position": {"code": 0} when there is.
 */
public class SwitchModel extends BaseAdModel {

    private int code = -1;

    @Override
    public void parse(JSONObject jsonObj) throws Throwable {
        code = jsonObj.optInt("code", -1);
    }

    public boolean hasAd() {
        return code == 0;
    }
}
