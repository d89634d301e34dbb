package com.zalriria.common.contract;

/**
 * The Taobao login state of a screen.
 */
public interface LoginContract {

    interface ILoginView {

        /** Nobody is signed in. */
        void loginOut();

        /** The user of this nick is signed in. */
        void loginSuccess(String nick);
    }

    interface ILoginPresenter {

        void logout();

        /** Tells the view who is signed in, if anyone. */
        void showWhetherLogin();
    }
}
