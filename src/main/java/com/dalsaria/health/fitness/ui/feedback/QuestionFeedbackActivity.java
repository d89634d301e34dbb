/*
 * Shows a feedback screen listing device and build details, nine problem-type buttons and a QR
 * code, and hands the log file to the presenter for upload tagged with the chosen type. onCreate
 * injects and attaches the presenter, then looks up the views, binds every button to this activity
 * and fills in labels and values. A click records a type from 1 to 9 and starts an upload unless
 * one started within the last 60 seconds; a failure callback clears that timestamp so a retry is
 * allowed at once. Nine quick menu-key presses open a test screen.
 */
package com.dalsaria.health.fitness.ui.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.ui.feedback.view.QuestionButtonView;
import com.dalsaria.health.fitness.ui.feedback.view.QuestionNameValueItemView;
import com.dalsaria.health.fitness.ui.test.TestActivity;
import com.dalsaria.health.fitness.utils.ChannelUtils;
import com.dalsaria.health.fitness.utils.QrCodeGenerator;
import com.dalsaria.health.fitness.utils.ToastUtil2;

import java.io.File;

public class QuestionFeedbackActivity extends BaseActivity2 implements FeedbackCallback,
        QuestionButtonView.OnButtonViewClickListener {

    /**
     * A context that is not an Activity has no task to join, so Android requires
     * FLAG_ACTIVITY_NEW_TASK there, or startActivity throws.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionFeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private QuestionNameValueItemView deviceIdItem;
    private QuestionNameValueItemView deviceMacItem;
    private QuestionNameValueItemView deviceModelItem;
    private QuestionNameValueItemView versionNameItem;
    private QuestionNameValueItemView versionCodeItem;
    private QuestionNameValueItemView systemVersionItem;
    private QuestionNameValueItemView channelItem;

    private QuestionButtonView audioOutOfSyncButton;
    private QuestionButtonView playbackLoadingButton;
    private QuestionButtonView crashButton;
    private QuestionButtonView membershipButton;
    private QuestionButtonView paymentButton;
    private QuestionButtonView stutterButton;
    private QuestionButtonView loginButton;
    private QuestionButtonView contentButton;
    private QuestionButtonView otherButton;

    private FitImageView qrCodeImage;
    private FitTextView followHintText;

    /*上次按菜单键的时间*/
    private long lastKeyTime;
    /*连续按菜单键次数,达到8次后再按一次将打开测试页面*/
    private int keyPressCount;

    /*选择的问题类型*/
    private int selectedQuestionType;
    /*上次提交时间,60秒内不重复提交*/
    private long lastSubmitTime;

    /**
     * Filled in by getViewerComponent().inject(this) in onCreate; every later use depends on that
     * call having run.
     */
    FeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_feedback_view);
        // Injection has to come before attachView, because presenter is only set by it.
        getViewerComponent().inject(this);
        presenter.attachView(this);

        // findViews must come first because bindButtonListeners and fillViews dereference the
        // fields it sets.
        findViews();
        bindButtonListeners();
        fillViews();
    }

    private void findViews() {
        deviceIdItem = (QuestionNameValueItemView) findViewById(R.id.question_feedback_device_id_item);
        deviceMacItem = (QuestionNameValueItemView) findViewById(R.id.question_feedback_device_mac_item);
        deviceModelItem = (QuestionNameValueItemView) findViewById(R.id.question_feedback_device_model_item);
        versionNameItem = (QuestionNameValueItemView) findViewById(R.id.question_feedback_version_name_item);
        versionCodeItem = (QuestionNameValueItemView) findViewById(R.id.question_feedback_version_code_item);
        systemVersionItem = (QuestionNameValueItemView) findViewById(R.id.question_feedback_system_version_code_item);
        channelItem = (QuestionNameValueItemView) findViewById(R.id.question_feedback_version_channel_item);

        audioOutOfSyncButton = (QuestionButtonView) findViewById(R.id.question_feedback_video_audio_out_of_sync_button);
        playbackLoadingButton = (QuestionButtonView) findViewById(R.id.question_feedback_playback_loading_button);
        crashButton = (QuestionButtonView) findViewById(R.id.question_feedback_crash_button);
        membershipButton = (QuestionButtonView) findViewById(R.id.question_feedback_membership_button);
        paymentButton = (QuestionButtonView) findViewById(R.id.question_feedback_payment_button);
        stutterButton = (QuestionButtonView) findViewById(R.id.question_feedback_stutter_button);
        loginButton = (QuestionButtonView) findViewById(R.id.question_feedback_login_button);
        contentButton = (QuestionButtonView) findViewById(R.id.question_feedback_content_button);
        otherButton = (QuestionButtonView) findViewById(R.id.question_feedback_other_button);

        qrCodeImage = (FitImageView) findViewById(R.id.question_feedback_qr_code_image);
        followHintText = (FitTextView) findViewById(R.id.question_feedback_follow_hint_text);
    }

    /**
     * All nine buttons report to the same onButtonViewClick, which tells them apart by view id.
     */
    private void bindButtonListeners() {
        audioOutOfSyncButton.setOnQuestionButtonViewListener(this);
        playbackLoadingButton.setOnQuestionButtonViewListener(this);
        crashButton.setOnQuestionButtonViewListener(this);
        membershipButton.setOnQuestionButtonViewListener(this);
        paymentButton.setOnQuestionButtonViewListener(this);
        stutterButton.setOnQuestionButtonViewListener(this);
        loginButton.setOnQuestionButtonViewListener(this);
        contentButton.setOnQuestionButtonViewListener(this);
        otherButton.setOnQuestionButtonViewListener(this);
    }

    private void fillViews() {
        // Only the label text is set here; the type number each button stands for is assigned in
        // onButtonViewClick.
        otherButton.setData("其他问题");
        audioOutOfSyncButton.setData("音画不同步");
        playbackLoadingButton.setData("播放一直加载中");
        crashButton.setData("闪退崩溃");
        membershipButton.setData("会员问题");
        paymentButton.setData("付费无法观看");
        stutterButton.setData("播放卡顿无加载");
        loginButton.setData("无法登录");
        contentButton.setData("内容问题");

        deviceIdItem.setNameValue("设备ID", AppConfig.getInstance().getDeviceId());
        deviceMacItem.setNameValue("设备MAC", AppConfig.getInstance().getMac());
        deviceModelItem.setNameValue("设备型号", AppConfig.getInstance().getModel());
        // Version name and code are shown as fixed strings, so they do not follow the installed
        // build.
        versionNameItem.setNameValue("版本名称", "3.1.0");
        versionCodeItem.setNameValue("版本号", "60");
        systemVersionItem.setNameValue("系统版本号", Build.VERSION.RELEASE);
        channelItem.setNameValue("渠道", ChannelUtils.getChannel(this));

        // The QR content comes from the stored WeChat link preference, falling back to a built-in
        // default when none is stored; the bitmap is 192 by 192 units, scaled per axis by
        // DimenUtil for the screen.
        String wechatLink = SpUtil.getString(SpUtil.SpKey.SP_KEY_WECHAT_LINK, "http://weixin.qq.com/r/EXAMPLE");
        qrCodeImage.setImageBitmap(QrCodeGenerator.createQrBitmap(wechatLink, DimenUtil.scaleX(192), DimenUtil.scaleY(192)));
        followHintText.setText("关注“示例应用”公众号 \n获取更多健身小知识");
    }

    private void uploadLogFile() {
        // The path is read from the application object at each call, so the file is checked for
        // afresh on every submit.
        File logFile = new File(FitnessApplication.getInstance().logFilePath);

        // The 60-second window starts only when an upload is started; a missing log file shows a
        // message instead.
        if (logFile.exists()) {
            lastSubmitTime = System.currentTimeMillis();
            presenter.uploadLog(logFile, selectedQuestionType);
        } else {
            ToastUtil2.showShortToast("日志文件不存在");
        }
    }

    @Override
    public void onFeedbackSuccess() {
        // The toast is posted to the UI thread, so this callback may be invoked from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil2.showShortToast("反馈成功");
            }
        });
    }

    /**
     * Clearing lastSubmitTime makes the zero check in onButtonViewClick pass, so the next click
     * uploads straight away instead of waiting out the 60 seconds.
     */
    @Override
    public void onFeedbackFailure() {
        /*反馈失败,重置上次提交时间*/
        lastSubmitTime = 0;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil2.showShortToast("反馈失败，请重试");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only menu key-down events are counted and consumed; other keys and menu key-up events go
        // to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                KeyEvent.KEYCODE_MENU == event.getKeyCode()) {
            long now = System.currentTimeMillis();
            // A press 1000 ms or more after the previous one restarts the count at 1. Each press
            // within 1000 ms of the previous one raises the count until it reaches 8, so the ninth
            // press of a quick run opens TestActivity and resets both fields; with presses 500 ms
            // apart that happens 4000 ms after the first.
            if (now - lastKeyTime < 1000) {
                if (keyPressCount < 8) {
                    keyPressCount += 1;
                    lastKeyTime = now;
                } else {
                    TestActivity.start(this);
                    keyPressCount = 0;
                    lastKeyTime = 0;
                }
            } else {
                keyPressCount = 1;
                lastKeyTime = now;
            }
            // Returning true keeps every counted menu press from reaching the base dispatch,
            // including presses that do not open the test screen.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onButtonViewClick(View view) {
        // An id not listed leaves selectedQuestionType as it was, which is 0 until a listed button
        // has been clicked.
        switch (view.getId()) {
            case R.id.question_feedback_video_audio_out_of_sync_button:
                selectedQuestionType = 1;
                break;
            case R.id.question_feedback_playback_loading_button:
                selectedQuestionType = 2;
                break;
            case R.id.question_feedback_crash_button:
                selectedQuestionType = 3;
                break;
            case R.id.question_feedback_membership_button:
                selectedQuestionType = 4;
                break;
            case R.id.question_feedback_payment_button:
                selectedQuestionType = 5;
                break;
            case R.id.question_feedback_stutter_button:
                selectedQuestionType = 6;
                break;
            case R.id.question_feedback_login_button:
                selectedQuestionType = 7;
                break;
            case R.id.question_feedback_content_button:
                selectedQuestionType = 8;
                break;
            case R.id.question_feedback_other_button:
                selectedQuestionType = 9;
                break;
        }

        /*容错机制,如果有点击则判断是否超过60秒,超过则重新上传,否则不上传并给出提示*/
        long currentTimeMillis = System.currentTimeMillis();
        // Zero means no upload has started yet or the last one failed. Otherwise the gap must
        // exceed 60000 ms: with the last start at 100000 ms, a click at 150000 ms (gap 50000) is
        // refused and one at 160001 ms uploads, while a gap of exactly 60000 is still refused. A
        // refused click still keeps its type for the next upload.
        if (lastSubmitTime == 0 || currentTimeMillis - lastSubmitTime > 60 * 1000) {
            uploadLogFile();
        } else {
            // The too-frequent hint goes to showLoadingDialog; neither an upload nor a change to
            // lastSubmitTime happens on this path.
            showLoadingDialog("反馈太频繁啦，请稍后重试");
        }
    }
}
