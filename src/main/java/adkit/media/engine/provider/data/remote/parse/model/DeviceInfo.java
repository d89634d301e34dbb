package adkit.media.engine.provider.data.remote.parse.model;

import org.json.JSONObject;

import app.ad.parse.BaseAdModel;

/**
 * The answer to the device report: {"code": 0} when taken.
 */
public class DeviceInfo extends BaseAdModel {

    @Override
    public void parse(JSONObject jsonObj) throws Throwable {
        checkCode(jsonObj);
    }
}
