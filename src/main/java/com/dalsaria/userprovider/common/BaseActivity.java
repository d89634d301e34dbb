package com.dalsaria.userprovider.common;

import android.app.Activity;
import android.os.Bundle;

import com.dalsaria.userprovider.manager.UserInfoManager;

/**
 * Base of the SDK's screens: each one is on UserInfoManager's stack of login screens from its
 * creation to its end, so that closeLoginActivity can finish them all. UserInfoManager.init must
 * have run.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoManager.pushActivityStack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserInfoManager.popActivityStack();
    }
}
