/*
 * Runs the app's startup screen: it shows the stored registration text, asks the presenter for
 * agreement data, and decides whether the user must accept an agreement before going on. The
 * presenter calls back into onAgreementLoaded on success or checkAgreement on failure. Each of
 * these either shows the agreement dialog or goes straight to startPermissionFlow, and accepting
 * the dialog also leads there. startPermissionFlow starts background work, may request
 * permissions, then shows a splash ad whose finish or failure ends in HomeActivity. The presenter
 * must be injected in onCreate before any of this runs.
 */
package com.dalsaria.health.fitness.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bestv.ott.auth.AuthSdk;
import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.AgreementDataEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.AndesEntity;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.ui.agreement.AgreementDialog;
import com.dalsaria.health.fitness.ui.agreement.PermissionDialog;
import com.dalsaria.health.fitness.ui.home.HomeActivity;
import com.dalsaria.health.fitness.utils.KeyCodeUtils;
import com.dalsaria.health.fitness.utils.PermissionChecker;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.SplashAdHelper;
import com.dalsaria.xfunc.action.XAction;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity2 implements SplashView {

    /**
     * Kept so onDestroy can dispose the fallback subscription made in openHomeAfterDelay.
     */
    private Disposable disposable;

    /**
     * Package-private so SplashActivityMembersInjector can assign it directly; it is null until
     * getViewerComponent().inject(this) runs in onCreate.
     */
    SplashPresenterImpl presenter;

    private AgreementDialog agreementDialog;
    private FitTextView registerInfoView;

    /**
     * Time of the last exit-key press on the agreement dialog, in epoch milliseconds; starting at
     * 0 makes the first press always count as a first press.
     */
    private long lastBackPressTime = 0;

    /**
     * Ends the splash flow; finish() removes this activity, so going back from the home screen
     * does not return here.
     */
    final void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Fallback used when the splash ad fails: the timer emits once after one second and then
     * completes, and it is completion, not the emitted value, that opens home. A second call would
     * overwrite the stored subscription handle.
     */
    final void openHomeAfterDelay() {
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Long>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        SplashActivity.this.disposable = disposable;
                    }

                    @Override
                    public void handleNext(Long onNext) {
                    }

                    @Override
                    public void handleComplete() {
                        openHome();
                    }
                });
    }

    /**
     * Reached once the agreement question is settled. Init, statistics config and login are
     * started first and are not waited on. Either way the ad ends the screen: its finish opens
     * home at once and its failure opens home after one second.
     */
    private void startPermissionFlow() {
        FitnessApplication.getInstance().startAsyncInit();
        presenter.loadStatisticsConfig();
        // Only logs the result message; nothing here waits on or checks the login outcome.
        AuthSdk.login(true, 3000, result -> Log.e("login", "__________" + result.getResultMsg()));
        final List<String> permissions = PermissionChecker.getMissingStorageAndPhoneStatePermissions();
        if (PermissionChecker.shouldRequestPermissions() && !CollectionUtils.isEmpty(permissions)) {
            PermissionDialog.Companion.show(this, permissions, new XAction() {
                @Override
                @SuppressLint("CheckResult")
                public void call() {
                    new h.c.a.b(SplashActivity.this)
                            .b(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                            .subscribe((Consumer<Boolean>) aBoolean -> {
                                // The Boolean result is ignored, so the ad is shown whether or not
                                // the permissions were granted.
                                SplashAdHelper.showSplashAd(SplashActivity.this, new StartupCallback(SplashActivity.this));
                            });

                }
            });
        } else {
            // This callback behaves the same as StartupCallback.
            SplashAdHelper.showSplashAd(this, new SplashAdHelper.SplashAdCallback() {
                @Override
                public void onFinish() {
                    openHome();
                }

                @Override
                public void onFail(Throwable e) {
                    openHomeAfterDelay();
                }
            });
        }
    }


    /**
     * Offline path, called when loading agreement data fails, so only the local record is
     * consulted; on agree the dialog stores 0 as the acceptance time.
     */
    @Override
    public void checkAgreement() {
        // -1 means the agreement has never been accepted
        if (SpUtil.getLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, -1) == -1) {
            showAgreementDialog(0);
        } else {
            startPermissionFlow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_splash);
        // Injects presenter; this must come before presenter.attachView or presenter is still null.
        getViewerComponent().inject(this);
        presenter.attachView(this);
        registerInfoView = findViewById(R.id.tv_register_info);
        // Uses text saved by an earlier onAgreementLoaded, or the default resource. The view is
        // set only here, so text saved later in this session appears only when onCreate runs
        // again.
        String registerInfo = SpUtil.getString(SpUtil.SpKey.SP_KEY_REGISTER_INFO, ResourceUtil.getString(R.string.statistics_default_register_info));
        registerInfoView.setText(registerInfo);
        // The result arrives on the main thread through onAgreementLoaded or, on error, through
        // checkAgreement.
        presenter.loadAgreement();
    }

    @Override
    protected void onDestroy() {
        // Null unless openHomeAfterDelay ran.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();

    }

    /**
     * Builds the dialog and its listeners only on the first call and reuses it afterwards, so the
     * agreementTime saved on agree is the one captured by that first call. Agreeing stores that
     * time and continues to startPermissionFlow; exiting finishes the activity.
     */
    private void showAgreementDialog(final long agreementTime) {
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(this);
            agreementDialog.setDialogListener(new AgreementDialog.DialogListener() {
                @Override
                public void onExitClick() {
                    SplashActivity.this.finish();
                }

                @Override
                public void onAgreeClick() {
                    SpUtil.putLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, agreementTime);
                    startPermissionFlow();
                }
            });
            // Exit key must be pressed twice within two seconds to leave the app
            agreementDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (KeyCodeUtils.isExitKey(keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Example: a press at 10000 ms shows the toast and records 10000. A following
                    // press at 11500 is 1500 ms later and finishes the activity. A following press
                    // at 13000 would be 3000 ms later, so it only shows the toast again and
                    // records the new time.
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        if (agreementDialog != null && agreementDialog.isShowing()) {
                            agreementDialog.dismiss();
                        }
                        finish();
                    }
                    // Consumes only exit-key down events; every other event returns false and goes
                    // to the dialog's normal key handling.
                    return true;
                }
                return false;
            });
        }
        agreementDialog.show();
    }

    @Override
    public void onAgreementLoaded(AgreementDataEntity data) {
        // Empty register info keeps whatever was saved before.
        if (!StringUtils.isEmpty(data.getRegisterInfo())) {
            SpUtil.putString(SpUtil.SpKey.SP_KEY_REGISTER_INFO, data.getRegisterInfo());
        }
        // Shows the dialog when the server's agreement time is newer than the stored one. Example:
        // with 5 stored and 7 from the server, the dialog shows, and agreeing stores 7. On the
        // next launch 7 < 7 is false, so the flow goes straight on. A user who never agreed has
        // -1, which is below any non-negative server time.
        if (SpUtil.getLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, -1) < data.getAgreementTime()) {
            SpUtil.putString(SpUtil.SpKey.SP_KEY_AGREEMENT_URL, data.getAgreementUrl());
            showAgreementDialog(data.getAgreementTime());
        } else {
            startPermissionFlow();
        }

        // These settings are written after the branch above has already opened the dialog or
        // started the permission flow; each empty field leaves its earlier stored value in place.
        if (data.getWs() != null) {
            AndesEntity ws = data.getWs();
            if (!StringUtils.isEmpty(ws.getWsUrl())) {
                // "/connect" is appended to the server value before it is stored.
                SpUtil.putString(SpUtil.SpKey.SP_KEY_ANDES_WS_URL, ws.getWsUrl() + "/connect");
            }
            if (!StringUtils.isEmpty(ws.getWsAppKey())) {
                SpUtil.putString(SpUtil.SpKey.SP_KEY_ANDES_WS_KEY, ws.getWsAppKey());
            }
            if (!StringUtils.isEmpty(ws.getWsAppSecret())) {
                SpUtil.putString(SpUtil.SpKey.SP_KEY_ANDES_WS_SECRET, ws.getWsAppSecret());
            }
        }

        if (data.getFeedbackInfo() != null) {
            String qrTitle = data.getFeedbackInfo().getQrTitle();
            if (!StringUtils.isEmpty(qrTitle)) {
                SpUtil.putString(SpUtil.SpKey.SP_KEY_FEEDBACK_INFO_QR_TITLE, qrTitle);
            }
            String qrUrl = data.getFeedbackInfo().getQrUrl();
            if (!StringUtils.isEmpty(qrUrl)) {
                SpUtil.putString(SpUtil.SpKey.SP_KEY_FEEDBACK_INFO_QR_URL, qrUrl);
            }
            String qrDesc = data.getFeedbackInfo().getQrDesc();
            if (!StringUtils.isEmpty(qrDesc)) {
                SpUtil.putString(SpUtil.SpKey.SP_KEY_FEEDBACK_INFO_QR_DESC, qrDesc);
            }
        }
    }
}
