/*
 * Presenter that logs error messages to an ErrorLogger, each under the type code for its kind of
 * failure. When released, it has the DeviceReporter send its report.
 */
package app.ad.install;

import ad.presenter.BaseAdPresenter;
import app.ads.device.DeviceReporter;

import com.ads.sdk.ad.data.model.bean.AdContent;
import lib.ad.base.provider.remote.log.error.ErrorLogger;

/**
 * 错误上报方法
 */

public class AdErrorReporter extends BaseAdPresenter {

    public DeviceReporter adCache = new DeviceReporter();
    public ErrorLogger errorLogger = new ErrorLogger();

    public void reportOpenHtmlError(String msg) {
        errorLogger.log(ErrorLogger.ErrorType.OPENHTMLERROR.getCode(), msg);
    }

    public void reportValidateError(String msg) {
        errorLogger.log(ErrorLogger.ErrorType.VALIDATEERROR.getCode(), msg);
    }

    @Override
    public void release() {
        adCache.report();
    }

    public void reportMediaPlayerError(AdContent content) {
        // The content's toString() text is the logged message, so a null content throws
        // NullPointerException.
        errorLogger.log(ErrorLogger.ErrorType.MEDIAPLAYERERROR.getCode(), content.toString());
    }
}
