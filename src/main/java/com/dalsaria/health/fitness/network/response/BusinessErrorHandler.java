/*
 * Response hook that acts on business error codes in BaseHttpResponse objects and ignores any
 * other response type. Codes 401 and 402 log the user out and announce it, and 1003 posts a VIP
 * request. Code 406 clears both stored tokens, then reports the device limit. All other codes do
 * nothing.
 */
package com.dalsaria.health.fitness.network.response;

import lib.net.http.client.request.builder.RequestBuilder;
import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.bll.interactor.event.DeviceUpperLimitEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.NeedVipEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.TokenExpireEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;
import com.dalsaria.health.fitness.provider.rx.EventBus;

public class BusinessErrorHandler implements h.d.a.a.c.d.c {
    @Override
    public void a(RequestBuilder request, Object o) throws Throwable {
        if (!(o instanceof BaseHttpResponse)) {
            return;
        }

        BaseHttpResponse response = (BaseHttpResponse) o;
        int code = response.getCode(-1);
        if (401 == code || 402 == code) {
            // The switch to the not-logged-in user runs before either event is posted. The
            // token-expiry event carries the server message.
            FitnessApplication.getInstance().switchUser("not_login_token", "not_login_token", null);
            EventBus.getInstance().post(new SwitchUserEvent(User.USER_NOT_LOGIN));
            EventBus.getInstance().post(new TokenExpireEvent(response.getMsg()));
        } else if (1003 == code) {
            EventBus.getInstance().post(new NeedVipEvent(response.getMsg()));
        } else if (406 == code) {
            //移除token
            PrefsWrapper prefsWrapper = AppConfig.getInstance().prefsComponent.getPrefs();
            // The user token and the AI token are each set to the empty string and committed
            // separately, before the event is posted.
            prefsWrapper.putString("PREFS_GLOBAL_USER_TOKEN", "");
            prefsWrapper.commit();
            prefsWrapper.putString("PREFS_GLOBAL_USER_TOKEN_AI", "");
            prefsWrapper.commit();
            EventBus.getInstance().post(new DeviceUpperLimitEvent(response.getMsg()));
        }
    }
}
