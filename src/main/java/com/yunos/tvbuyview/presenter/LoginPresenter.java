/*
 * Keeps a login view in step with UserManager's session state. showWhetherLogin pushes the
 * nickname or the logged-out state. logout asks UserManager to end the session and updates the
 * view from its callback; no model is used.
 */
package com.yunos.tvbuyview.presenter;

import android.util.Log;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.zalriria.common.base.BasePresenter;
import com.zalriria.common.base.IModel;
import com.zalriria.common.contract.LoginContract;
import com.zalriria.common.util.UserManager;

public class LoginPresenter extends BasePresenter<IModel, LoginContract.ILoginView> implements LoginContract.ILoginPresenter {


    private static final String TAG = "LoginPresenter";

    public LoginPresenter(LoginContract.ILoginView view) {
        super(view);
    }

    @Override
    public void logout() {
        // The view changes only in the success callback and only while mRootView is non-null; a
        // failure is just logged with its code and message.
        UserManager.logout(new LogoutCallback() {
            @Override
            public void onSuccess() {

                if (mRootView != null) {
                    mRootView.loginOut();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "退出失败 i = " + i + ", s = " + s);
            }
        });

    }


    @Override
    public void showWhetherLogin() {
        if (UserManager.isLogin()) {
            mRootView.loginSuccess(UserManager.getNickName());
        }else{
            mRootView.loginOut();
        }

    }
}
