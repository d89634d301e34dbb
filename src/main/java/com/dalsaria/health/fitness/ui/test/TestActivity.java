/*
 * Runs a debug screen built from activity_test. onCreate binds five views, fills the channel,
 * proxy and host labels, and gives the four buttons a focus highlight. The proxy and host handlers
 * persist their new setting through SpUtil, refresh the label at once and post restartRunnable,
 * which relaunches the package's launch activity in a cleared task and finishes this screen. The
 * settings handler walks a chain of component launches until one reports success.
 */
package com.dalsaria.health.fitness.ui.test;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiHost;
import com.dalsaria.health.fitness.utils.ActivityNavigator;
import com.dalsaria.health.fitness.utils.ChannelUtils;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ToastUtil2;

/**
 *  Debug screen: switches proxy interception and the API host, and opens the system settings.
 *  Switching restarts the app after a short delay.
 */
public class TestActivity extends BaseActivity2 implements View.OnFocusChangeListener {

    public static final String TAG = TestActivity.class.getSimpleName();

    private TextView channelText;
    private Button proxyButton;
    private Button domainButton;
    private Button settingButton;
    private Button backupDomainButton;

    /**
     * Passes the ethernet settings component to ActivityNavigator.launchComponent and returns its
     * result. Any exception is printed and turned into false, so openSystemSettings falls through
     * to its toast.
     */
    public static boolean isEthernetSettingsAvailable() {
        try {
            return ActivityNavigator.launchComponent("com.tianci.setting",
                    "com.tianci.setting.connectsetting.net.ethernet.EthernetActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Follows the same pattern with a Settings class inside the TV settings package, and an
     * exception yields false.
     */
    public static boolean isTvSettingsAvailable() {
        try {
            return ActivityNavigator.launchComponent("com.android.tv.settings",
                    "com.android.settings.Settings");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initData() {
        updateChannelText();
        refreshProxyText();
        updateDomainText();
    }

    private void setFocusListeners() {
        proxyButton.setOnFocusChangeListener(this);
        domainButton.setOnFocusChangeListener(this);
        settingButton.setOnFocusChangeListener(this);
        backupDomainButton.setOnFocusChangeListener(this);
    }

    /**
     * Unlike the other helpers, this builds an Intent that carries both the ACTION_SETTINGS action
     * and an explicit component. It returns what ActivityNavigator.startIntent reports, and an
     * exception gives false.
     */
    public static boolean isSettingsIntentAvailable(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            intent.setComponent(new ComponentName(
                    "com.android.tv.settings", "com.android.tv.settings.MainSettings"));
            return ActivityNavigator.startIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isUnsupported(Context context) {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Checks the test host, then the primary host, then the backup host. If ApiHost reports none
     * of them, the button keeps its previous text.
     */
    private void updateDomainText() {

        if (ApiHost.isTestWebHost()) {
            domainButton.setText("当前正在使用 测试 域名，点击切换");
        } else if (ApiHost.isPrimaryWebHost()) {
            domainButton.setText("当前正在使用 正式 域名，点击切换");
        } else if (ApiHost.isBackupWebHost()) {
            domainButton.setText("当前正在使用 备用 域名，点击切换");
        }
    }

    /**
     * Shows two lines: Channel: followed by the ChannelUtils value, then API: with the SDK level,
     * for example API:28 on a level 28 device, each line ending in a newline.
     */
    private void updateChannelText() {
        StringBuffer text = new StringBuffer();
        text.append("Channel:")
                .append(ChannelUtils.getChannel(this))
                .append("\n");

        text.append("API:")
                .append(Build.VERSION.SDK_INT)
                .append("\n");

        channelText.setText(text.toString());
    }

    private void refreshProxyText() {
        // A missing key counts as true, the same default onClickProxy uses, so a fresh install
        // shows the intercepting text.
        boolean proxyEnabled = SpUtil.getBoolean(SpUtil.SpKey.SP_KEY_SWITCH_PROXY, true);
        proxyButton.setText(proxyEnabled ? "当前拦截代理，点击切换" : "当前不拦截代理，点击切换");
    }

    private void openSystemSettings() {

        // Tries each target in order and stops at the first that reports true: TV main settings,
        // stock settings, the TV package Settings class, the unsupported check, the action intent
        // and then the remaining two components. The toast appears only when all of them report
        // false.
        if(isTvMainSettingsAvailable()) {
            // Have settings.
            return;
        }

        if(isAndroidSettingsAvailable()) {
            return;
        }

        if(isTvSettingsAvailable()) {
            return;
        }

        if(isUnsupported(getViewerContext())) {
            return;
        }

        if(isSettingsIntentAvailable(getViewerContext())) {
            return;
        }

        if(isTianciMainActivityAvailable()) {
            return;
        }

        if(isEthernetSettingsAvailable()) {
            return;
        }

        ToastUtil2.showShortToast("您的设备暂不支持打开系统设置");
    }

    private void bindViews() {
        channelText = (TextView) findViewById(R.id.text_channel);
        proxyButton = (Button) findViewById(R.id.text_proxy);
        domainButton = (Button) findViewById(R.id.text_domain);
        settingButton = (Button) findViewById(R.id.text_set);
        backupDomainButton = (Button) findViewById(R.id.text_backup_domain);
    }

    public static boolean isTvMainSettingsAvailable() {
        try {
            return ActivityNavigator.launchComponent("com.android.tv.settings",
                    "com.android.tv.settings.MainSettings");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAndroidSettingsAvailable() {
        try {
            return ActivityNavigator.launchComponent(
                    "com.android.settings", "com.android.settings.Settings");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isTianciMainActivityAvailable() {
        try {
            return ActivityNavigator.launchComponent(
                    "com.tianci.setting", "com.tianci.setting.activity.MainActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private Runnable restartRunnable = () -> {
        Application app = getApplication();
        String pkg = getPackageName();
        // need a new intent to restart app.
        Intent newIntent = app.getPackageManager().getLaunchIntentForPackage(pkg);
        // getLaunchIntentForPackage can return null. In that case no relaunch happens, but the
        // screen still finishes below.
        if(newIntent != null) {
            // NEW_TASK together with CLEAR_TASK drops the existing task's activities, so the app
            // comes back from its launch activity. overridePendingTransition(0, 0) suppresses the
            // switch animation.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(newIntent);
            // remove animation.

            overridePendingTransition(0, 0);

        }
        TestActivity.this.finish();
    };

    public void onClickProxy(View view) {
        // Flips the stored flag. For example, an unset key reads as true, so false is written. The
        // label updates immediately and the restart follows.
        boolean proxyEnabled = SpUtil.getBoolean(SpUtil.SpKey.SP_KEY_SWITCH_PROXY, true);
        SpUtil.putBoolean(SpUtil.SpKey.SP_KEY_SWITCH_PROXY, !proxyEnabled);
        refreshProxyText();
        scheduleRestart(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindViews, and bindViews before initData and
        // setFocusListeners. Otherwise findViewById returns null and the later calls fail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        bindViews();
        initData();
        setFocusListeners();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is the new focus state: the focused button gets the lighter color, and losing focus
        // restores the dark one.
        if (hasFocus) {
            view.setBackgroundColor(ResourceUtil.getColorSafe(this, R.color.color_777777));
        } else {
            view.setBackgroundColor(ResourceUtil.getColorSafe(this, R.color._12121212));
        }
    }

    public void onGotoSet(View view) {
        openSystemSettings();
    }

    public void onSwitchDomain(View view) {
        // Maps the current host to the next mode value: test stores 2, primary stores 3, backup
        // stores 1, and 0 stays when none matches.
        int domain = 0;
        if (ApiHost.isTestWebHost()) {
            domain = 2;
        } else if (ApiHost.isPrimaryWebHost()) {
            domain = 3;
        } else if (ApiHost.isBackupWebHost()){
            domain = 1;
        }
        // Logs out before the host changes. It then stores the mode in SpUtil and applies it to
        // ApiHost right away, so updateDomainText shows the new host before the restart.
        FitnessApplication.getInstance().logout();
        SpUtil.putInt(SpUtil.SpKey.SP_KEY_SWITCH_DOMAIN, domain);
        ApiHost.setMode(domain);
        updateDomainText();

        scheduleRestart(domainButton);
    }

    private void scheduleRestart(View view) {
        ToastUtil2.showShortToast("3S后将清除缓存并且重新启动");
        // Any restart already pending on this view is removed first, so repeated taps restart the
        // 3000 ms countdown instead of queueing several restarts.
        view.removeCallbacks(restartRunnable);
        view.postDelayed(restartRunnable, 3 * 1000);
    }


}
