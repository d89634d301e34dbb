package com.yunos.tvbuyview.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.UserManager;
import com.yunos.tvbuyview.fragments.base.ContentFragment;
import com.yunos.tvbuyview.util.TvBuyUT;
import com.yunos.tvbuyview.widget.LoginOutButton;

/**
 * A goods list page: it shows the signed-in user's nick with a logout button (zalriRiaNick,
 * zalriRiaLogin, which the page finds before it calls onCreateView here); listener logs out.
 */
public abstract class BaseADVFragment extends ContentFragment {

    private static final String TAG = "BaseADVFragment";

    protected TextView zalriRiaNick;
    protected LoginOutButton zalriRiaLogin;

    /** The logout button's click: logs out, then hides the nick and the button. */
    protected final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TvBuyUT.utADVLogoutClick();
            UserManager.logout(new LogoutCallback() {
                @Override
                public void onSuccess() {
                    showLoginState();
                    focusAfterLogout();
                }

                @Override
                public void onFailure(int code, String msg) {
                    TvBuyLog.e(TAG, "logout failed " + code + " " + msg);
                }
            });
        }
    };

    /** Shows who is signed in; the page's own view is made by the subclass. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showLoginState();
        return null;
    }

    private void showLoginState() {
        boolean login = UserManager.isLogin();
        if (zalriRiaNick != null) {
            zalriRiaNick.setText(login ? UserManager.getNickName() : "");
            zalriRiaNick.setVisibility(login ? View.VISIBLE : View.GONE);
        }
        if (zalriRiaLogin != null) {
            zalriRiaLogin.setVisibility(login ? View.VISIBLE : View.GONE);
        }
    }

    /** Where focus goes once the logout button is gone. */
    public abstract void focusAfterLogout();
}
