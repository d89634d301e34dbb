/*
 * Pairs the select-user view's callbacks for a profile lookup result or failure with the presenter
 * call that starts that lookup by token.
 */
package com.dalsaria.userprovider.ui.selectusers;

import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;

public interface SelectuserContract {
    public interface ISelectuserView {
        void onRequestUser(UserInfoEntity entity);

        void onRequestUserFailed(int statusCode, String msg);
    }

    public interface ISelectuserPresenter {
        void requestUserInfo(String token);
    }
}
