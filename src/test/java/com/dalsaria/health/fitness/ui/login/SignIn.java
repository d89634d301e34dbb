package com.dalsaria.health.fitness.ui.login;

import static com.dalsaria.userprovider.LoginSdk.findText;
import static com.dalsaria.userprovider.LoginSdk.qrText;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.userprovider.LoginSdk;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.ui.signup.SignUpActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * A later start of the program (the agreement accepted, so the login SDK is set up, storage
 * granted, the pay screen's push socket stored), and the sign-in a user does on LoginActivity: the
 * QR screen it opens, a phone that scans the QR, the authorisation confirmed.
 */
public final class SignIn {

    private SignIn() {
    }

    public static void startProgram() throws Exception {
        // AppConfig keeps the token store it made first, over the preferences of the application
        // of that time; each test has a new application, so the store goes with the old one
        Field tokenStore = AppConfig.class.getDeclaredField("userInteractor");
        tokenStore.setAccessible(true);
        tokenStore.set(AppConfig.getInstance(), null);
        FitnessApplication application = FitnessApplication.getInstance();
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, 1700000000000L);
        application.onCreate();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the set-up learns a socket id on a socket of its own, which it then closes
        MainLooper.runUntil("the login SDK's set-up", 10000, () -> UserInfoManager.getInstance().getContext() != null
                && !UserInfoManager.getWsId().isEmpty());
        // what the earlier start's splash stored from the agreement: the pay screen's push socket
        JsonObject ws = JsonParser.parseString(LoginSdk.open(System.getProperty("fitness.server") + "/index/agreement"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("ws");
        SpUtil.putString(SpUtil.SpKey.SP_KEY_ANDES_WS_URL, ws.get("wsUrl").getAsString() + "/connect");
        SpUtil.putString(SpUtil.SpKey.SP_KEY_ANDES_WS_KEY, ws.get("wsAppKey").getAsString());
        SpUtil.putString(SpUtil.SpKey.SP_KEY_ANDES_WS_SECRET, ws.get("wsAppSecret").getAsString());
    }

    /** Opens the LoginActivity that caller started, and signs in on its QR screen. */
    public static LoginActivity signIn(Activity caller) throws Exception {
        Intent login = shadowOf(caller).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Intent qr = shadowOf(activity).getNextStartedActivity();
        SignUpActivity qrScreen = Robolectric.buildActivity(SignUpActivity.class, qr).setup().get();
        View root = qrScreen.getWindow().getDecorView();
        MainLooper.runUntil("the QR of the screen's socket", 10000, () -> LoginSdk.liveQrText(root) != null);
        LoginSdk.open(qrText(root));
        MainLooper.runUntil("the authorisation dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) findText(dialog.getWindow().getDecorView(), "确定").getParent()).performClick();
        MainLooper.runUntil("the signed-in user", 10000, activity::isFinishing);
        return activity;
    }
}
