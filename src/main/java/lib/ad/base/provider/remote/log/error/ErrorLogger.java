/*
 * Sends one error report to the ad server's error-log address: a type code and a message, as a
 * posted request. The response is parsed only to check its code, and log returns nothing to its
 * caller.
 */
package lib.ad.base.provider.remote.log.error;

import org.json.JSONObject;

import ads.sdk.impl.data.source.remote.api.ApiUrls;
import app.ad.parse.BaseAdModel;
import app.net.request.Request2;

/**
 * Reports an error of the SDK to the ad server: its type code and message.
 */
public class ErrorLogger {

    public enum ErrorType {
        /**
         * The codes run 1 to 3; log takes a plain int, so callers pass getCode().
         */
        OPENHTMLERROR(1), VALIDATEERROR(2), MEDIAPLAYERERROR(3);

        private final int code;

        ErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public void log(int code, String message) {
        Request2<BaseAdModel> request = Request2.create(ApiUrls.getErrorLogUrl(), new BaseAdModel() {
            @Override
            public void parse(JSONObject jsonObj) throws Throwable {
                // The response is not kept; its code is only checked.
                checkCode(jsonObj);
            }
        });
        request.setAutoRedirect(true);
        request.setCheckDomain(true);
        request.addParameter("type", code);
        request.addParameter("msg", message);
        request.usePost();
        request.execute();
    }
}
