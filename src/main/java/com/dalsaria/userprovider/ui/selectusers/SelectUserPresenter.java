/*
 * Fetches a user's profile for a given token from the "/v1/userinfo" endpoint and reports success
 * or failure to the select-user view through the contract's callbacks. The view is held weakly,
 * and a result is dropped if the view has already been collected.
 */
package com.dalsaria.userprovider.ui.selectusers;

import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SelectUserPresenter implements SelectuserContract.ISelectuserPresenter {
    /**
     * Weak so that a pending request does not keep the view alive; each callback checks it for
     * null before delivering.
     */
    WeakReference<SelectuserContract.ISelectuserView> viewWeakReference;


    public SelectUserPresenter(SelectuserContract.ISelectuserView view) {
        viewWeakReference = new WeakReference<>(view);
    }

    @Override
    public void requestUserInfo(final String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        LoginRequest.get(WebApi.createUrl("/v1/userinfo"), params, new LoginRequest.Callback<UserInfoEntity>() {
            @Override
            public void onFailed(int statusCode, String msg) {
                if (viewWeakReference.get() != null) {
                    viewWeakReference.get().onRequestUserFailed(statusCode, msg);
                }
            }

            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                // Copies the request token onto the returned entity so the view receives the
                // profile and its token together.
                userInfoEntity.setToken(token);
                if (viewWeakReference.get() != null) {
                    viewWeakReference.get().onRequestUser(userInfoEntity);
                }
            }
        });
    }
}
