/*
 * Sends favorite-adding through a model the presenter creates itself and reports each outcome to
 * the view it was given. It also reads or ends the login session through UserManager to switch
 * that view between logged-in and logged-out states.
 */
package com.zalriria.tvgame.presenter;

import android.util.Log;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.zalriria.common.util.UserManager;
import com.zalriria.tvgame.interfa.IGuessLikeModel;
import com.zalriria.tvgame.interfa.IGuessLikePresenter;
import com.zalriria.tvgame.interfa.IGuessLikeView;
import com.zalriria.tvgame.listener.OnGuessLikeAddFavorite;
import com.zalriria.tvgame.model.GuessLikeModel;
import com.zalriria.tvgame.utils.TvGameLog;

public class GuessLikePresenter implements IGuessLikePresenter {

    private static final String TAG = "GuessLikePresenter";
    private IGuessLikeView iGuessLikeView;
    private IGuessLikeModel iGuessLikeModel;

    public GuessLikePresenter(IGuessLikeView view){
        iGuessLikeView = view;
        // The model is always a new GuessLikeModel, so callers cannot supply a different one.
        iGuessLikeModel = new GuessLikeModel();
    }

    @Override
    public void addToFavorite(String itemId) {
        iGuessLikeModel.addToFavorite(itemId, new OnGuessLikeAddFavorite() {
            @Override
            public void onSuccess() {
                iGuessLikeView.addCollectSuccess();
                TvGameLog.e(TAG,"加入收藏夹成功！");
            }

            @Override
            public void onError(String msg) {
                // Only an error message exactly equal to this string counts as already collected;
                // any other text, including null, takes the generic failure.
                if ("ALREADY_COLLECT,已经收藏".equals(msg)) {
                    iGuessLikeView.addAlreadyCollectFail();
                } else {
                    iGuessLikeView.addCollectFail();
                }
                TvGameLog.e(TAG,"加入收藏夹失败 ： error : " + msg);
            }
        });
    }

    @Override
    public void showWhetherLogin() {
        if (UserManager.isLogin()){
            TvGameLog.e(TAG,"猜你喜欢 ，用户已登录");
            iGuessLikeView.showLogin(UserManager.getNickName());
        } else {
            TvGameLog.e(TAG,"猜你喜欢，用户未登录");
            // A logged-out user gets the same view call that a completed logout triggers in
            // loginOut.
            iGuessLikeView.loginOut();
        }
    }

    @Override
    public void loginOut() {
        UserManager.logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                // The view is checked for null before use, and a failed logout is only logged,
                // leaving the view unchanged.
                if (iGuessLikeView != null){
                    iGuessLikeView.loginOut();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "退出失败 i = " + i + ", s = " + s);
            }
        });
    }
}
