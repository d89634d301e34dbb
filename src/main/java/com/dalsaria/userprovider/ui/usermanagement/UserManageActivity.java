/*
 * Builds an account-management screen for the login SDK entirely in code and loads the user record
 * it shows. onCreate builds an absolutely positioned FrameLayout and reads a token and a dbid from
 * the launching Intent. It then takes the user record from a local file map keyed by dbid, or on a
 * miss from the /v1/userinfo endpoint, writing a fetched record back into that file. refreshView
 * copies mUserData into the avatar, nickname, dbid, phone and WeChat cards, and the actions in
 * mOnClickListener refuse to run while mUserData is null. Two focus listeners restyle and scale
 * the focused card using the theme flag and colours captured once in initView.
 */
package com.dalsaria.userprovider.ui.usermanagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.userprovider.R;
import com.dalsaria.userprovider.common.BaseActivity;
import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.http.LoginThreadPools;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;
import com.dalsaria.userprovider.ui.dialog.TwoButtonDialog;
import com.dalsaria.userprovider.ui.dialog.UnRegisterDialog;
import com.dalsaria.userprovider.ui.signup.view.CircleImageView;
import com.dalsaria.userprovider.ui.unbind.UnbindActivity;
import com.dalsaria.userprovider.ui.widget.ShadowLayout;
import com.dalsaria.userprovider.utils.DesHelper;
import com.dalsaria.userprovider.utils.FileUtil;
import com.dalsaria.userprovider.utils.ImageUtils;
import com.dalsaria.userprovider.utils.LogUtil;
import com.dalsaria.userprovider.utils.LoginInterpolator;
import com.dalsaria.userprovider.utils.ScreenAdapter;
import com.dalsaria.userprovider.utils.SpUtil;
import com.dalsaria.userprovider.utils.StringUtil;
import com.dalsaria.userprovider.utils.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 登录sdk 账号管理页面
 */
public class UserManageActivity extends BaseActivity {

    private static final String TAG = UserManageActivity.class.getSimpleName();

    /**
     * Intent extra keys written by launcher and read back in onCreate; both sides must use these
     * same constants or the extras come back null.
     */
    private static final String TOKEN = "TOKEN";
    private static final String DBID = "DBID";

    /**
     * All four colours are resolved once in initView and reused by the focus listeners to restore
     * each label's colour when focus leaves, so they must be set before any listener can fire.
     */
    private int mWhiteTransColor;//White 50%
    private int mBlackTransColor;//Black 54%
    private int mNormalColor;
    private int mFocusColor;

    /**
     * Read once in initView; a theme change after creation is not picked up until the activity is
     * rebuilt.
     */
    private boolean isBlackTheme;

    /**
     * Stays null until the cache or the network supplies a record; mOnClickListener treats null as
     * "not logged in", and refreshView does nothing while it is null.
     */
    private UserInfoEntity mUserData;
    /**
     * Starts as the dbid Intent extra, used as the cache lookup key; refreshView overwrites it
     * with the loaded record's dbid, which is the key later removed by the close-authorization
     * action.
     */
    private String mDbIdString;
    /**
     * Token from the Intent; sent to /v1/userinfo, stored into the cached record and passed to the
     * unregister dialog.
     */
    private String mTokenString;

    private FrameLayout mMainView;
    private CircleImageView mHeaderView;

    private View mPhoneContainer;
    private View mWeChatContainer;
    private View mAuthContainer;
    private View mLogoutContainer;
    private View mUnRegisterContainer;
    private View mMoreContainer;

    private TextView mDbIdView;
    private TextView mNickNameView;

    private TextView mPhoneLabelView;
    private TextView mPhoneView;

    private CircleImageView mWeChatIconView;
    private TextView mWeChatLabelView;
    private TextView mWeChatView;

    private View mAuthIconView;
    private TextView mAuthTextView;

    private View mLogoutIconView;
    private TextView mLogoutTextView;

    private View mUnRegisterIconView;
    private TextView mUnRegisterTextView;

    private View mMoreIconView;
    private TextView mMoreTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setContentView because it creates mMainView; the extras must be
        // read before getUserInfo, which uses both of them.
        super.onCreate(savedInstanceState);
        initView();
        setContentView(mMainView);
        mTokenString = getIntent().getStringExtra(TOKEN);
        mDbIdString = getIntent().getStringExtra(DBID);
        getUserInfo();
    }

    /**
     * Cache-first load: a non-empty dbid is looked up in the map that FileUtil.read returns for
     * this app's storage path. If that yields a non-blank JSON string it is parsed into mUserData.
     * Any exception is only logged, so a failed read or parse still falls through to the network
     * request while mUserData is null.
     */
    private void getUserInfo() {
        // A null or empty dbid skips the file entirely, so a launch with only a token always goes
        // to the network.
        if (mDbIdString != null && mDbIdString.length() > 0) {
            try {
                HashMap<String, String> userInfoMap = FileUtil.read(FileUtil.getStoragePath(this));
                String userInfoString = userInfoMap.get(mDbIdString);
                if (!StringUtil.isBlank(userInfoString)) {
                    mUserData = StringUtil.JsonStringToModel(userInfoString, UserInfoEntity.class);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        }
        // mUserData is non-null here only when the cache hit and parsed, so a cached record never
        // triggers a network request.
        if (mUserData != null) {
            refreshView();
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The token is sent even if it is null; the request is made with whatever the Intent
            // carried.
            map.put("token", mTokenString);
            LoginRequest.get(WebApi.createUrl("/v1/userinfo"), map, new LoginRequest.Callback<UserInfoEntity>() {
                @Override
                public void onSuccess(UserInfoEntity o) {
                    // The screen is refreshed before the cache write, so a failing write never
                    // hides the fetched data; write errors are only logged.
                    mUserData = o;
                    refreshView();

                    try {
                        File tempFile = FileUtil.getStoragePath(UserManageActivity.this);
                        // The file is created if absent so the following read and write have a
                        // target; an empty path skips caching altogether.
                        if (!TextUtils.isEmpty(tempFile.getAbsolutePath())) {
                            if (!tempFile.exists()) {
                                tempFile.createNewFile();
                            }

                            HashMap<String, String> userInfoMap = FileUtil.read(FileUtil.getStoragePath(UserManageActivity.this));
                            // The token is set on the record just before it is serialized, so the
                            // cached copy carries the token this screen was opened with.
                            o.setToken(mTokenString);
                            // The key is the server-returned dbid, not the Intent value, so a
                            // launch with no dbid still caches under the right key. The JSON is
                            // passed through DesHelper.getInstance().encode before storing.
                            userInfoMap.put(o.getDbid(), DesHelper.getInstance().encode(StringUtil.toJsonString(o)));

                            FileUtil.write(tempFile, userInfoMap, false);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                }

                @Override
                public void onFailed(int errNo, String errMsg) {
                    // On failure mUserData stays null, so the screen keeps its empty labels and
                    // every mOnClickListener action answers "请先登录".
                    Toast.makeText(UserManageActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Static entry point; a null context makes this a no-op. The dbid may be null or empty, which
     * forces the network path in getUserInfo.
     */
    public static void launcher(Context context, String dbId, String token) {
        if (context == null) {
            return;
        }

        Intent tempIntent = new Intent(context, UserManageActivity.class);
        // Starting an activity from a non-Activity context (for example an application context)
        // requires FLAG_ACTIVITY_NEW_TASK, otherwise Android throws at startActivity.
        if (!(context instanceof Activity)) {
            tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        tempIntent.putExtra(TOKEN, token);
        tempIntent.putExtra(DBID, dbId);
        context.startActivity(tempIntent);
    }

    private void initView() {
        // The theme decides backgrounds and label colours here and again in both focus listeners,
        // so it is cached in a field.
        isBlackTheme = UserInfoManager.getInstance().isBlackTheme();

        mMainView = new FrameLayout(this);
        mMainView.setBackground(getResources().getDrawable(isBlackTheme ? R.drawable.b_login_sdk_bg_default : R.drawable.login_sdk_bg_defult));
        // Clipping is turned off on the root so that cards scaled up by the focus animations (to
        // 1.05 and 1.1) can draw past their own bounds without being cut off.
        mMainView.setClipChildren(false);
        mMainView.setClipToPadding(false);

        mNormalColor = getResources().getColor(R.color.login_sdk_bt_normal);
        mFocusColor = getResources().getColor(R.color.login_sdk_bt_focus);
        mBlackTransColor = getResources().getColor(R.color.alpha_54_000000);
        mWhiteTransColor = getResources().getColor(R.color.alpha_50_FFFFFF);

        //头像底座
        CircleImageView tempHeaderBg = new CircleImageView(this);
        // Positions are design-unit values converted by ScreenAdapter. The 180 ring at left 162,
        // top 179 encloses the 160 avatar at left 172, top 189: 162+10=172 and 179+10=189, so the
        // avatar sits 10 units inside on each side, which (180-160)/2 also gives.
        int tempSize = ScreenAdapter.scaleY(180);
        FrameLayout.LayoutParams tempHeaderBgParams = new FrameLayout.LayoutParams(tempSize, tempSize);
        tempHeaderBgParams.topMargin = ScreenAdapter.scaleY(179);
        tempHeaderBgParams.leftMargin = ScreenAdapter.scaleX(162);
        tempHeaderBg.setLayoutParams(tempHeaderBgParams);
        tempHeaderBg.setScaleType(ImageView.ScaleType.FIT_XY);
        GradientDrawable tempDrawable = new GradientDrawable();
        tempDrawable.setShape(GradientDrawable.OVAL);
        tempDrawable.setColor(getResources().getColor(R.color.alpha_50_FFFFFF));
        tempHeaderBg.setBackground(tempDrawable);
        mMainView.addView(tempHeaderBg);

        //头像
        mHeaderView = new CircleImageView(this);
        tempSize = ScreenAdapter.scaleY(160);
        FrameLayout.LayoutParams tempHeaderViewParams = new FrameLayout.LayoutParams(tempSize, tempSize);
        tempHeaderViewParams.topMargin = ScreenAdapter.scaleY(189);
        tempHeaderViewParams.leftMargin = ScreenAdapter.scaleX(172);
        mHeaderView.setLayoutParams(tempHeaderViewParams);
        mHeaderView.setScaleType(ImageView.ScaleType.FIT_XY);
        mMainView.addView(mHeaderView);

        //昵称
        mNickNameView = new TextView(this);
        FrameLayout.LayoutParams tempNickNameViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Nickname and dbid share left 372, just right of the ring (162+180=342) with a 30-unit
        // gap; the dbid sits 67 units lower (280-213).
        tempNickNameViewParams.topMargin = ScreenAdapter.scaleY(213);
        tempNickNameViewParams.leftMargin = ScreenAdapter.scaleX(372);
        mNickNameView.setLayoutParams(tempNickNameViewParams);
        ScreenAdapter.scaleTxtSize(mNickNameView, 40);
        mNickNameView.setTextColor(isBlackTheme ? mFocusColor : mNormalColor);
        mMainView.addView(mNickNameView);

        //dbid
        mDbIdView = new TextView(this);
        FrameLayout.LayoutParams tempDbidViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempDbidViewParams.topMargin = ScreenAdapter.scaleY(280);
        tempDbidViewParams.leftMargin = ScreenAdapter.scaleX(372);
        mDbIdView.setLayoutParams(tempDbidViewParams);
        ScreenAdapter.scaleTxtSize(mDbIdView, 32);
        mDbIdView.setTextColor(isBlackTheme ? mWhiteTransColor : mNormalColor);
        mMainView.addView(mDbIdView);

        //----------

        //标题
        TextView tempTitleView = new TextView(this);
        FrameLayout.LayoutParams tempTitleViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempTitleViewParams.topMargin = ScreenAdapter.scaleY(80);
        tempTitleViewParams.rightMargin = ScreenAdapter.scaleX(112);
        // The title is anchored to the top-right via layout gravity plus a right margin, unlike
        // the other views, which use top/left margins.
        tempTitleViewParams.gravity = Gravity.RIGHT;
        tempTitleView.setGravity(Gravity.RIGHT);
        ScreenAdapter.scaleTxtSize(tempTitleView, 60);
        tempTitleView.setTextColor(getResources().getColor(isBlackTheme ? R.color.alpha_87_FFFFFF : R.color.alpha_87_000000));
        tempTitleView.setText("账号管理");
        mMainView.addView(tempTitleView, tempTitleViewParams);

        //----------

        //分割线
        View tempDivider = new View(this);
        // The 1696-wide divider starts at 112 and ends at 1808, the same right edge as the last
        // function button (1408+400), so the rule spans the full content width.
        tempSize = ScreenAdapter.scaleX(1696);
        FrameLayout.LayoutParams tempDividerParams = new FrameLayout.LayoutParams(tempSize, 1);
        tempDividerParams.topMargin = ScreenAdapter.scaleY(399);
        tempDividerParams.leftMargin = ScreenAdapter.scaleX(112);
        tempDivider.setBackgroundColor(Color.parseColor(isBlackTheme ? "#cc0c0c0c" : "#c0c0c0"));
        mMainView.addView(tempDivider, tempDividerParams);

        //----------

        //手机号容器
        mPhoneContainer = new ShadowLayout(this);
        // Phone and WeChat cards are each 832 wide: phone spans 112 to 944, WeChat starts at 976,
        // leaving the same 32-unit gap used between the function buttons.
        mPhoneContainer.setBackgroundResource(isBlackTheme ? R.drawable.b_login_sdk_round_corner_bg : R.drawable.login_sdk_round_corner_bg);
        FrameLayout.LayoutParams tempPhoneContainerParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(832), ScreenAdapter.scaleY(280));
        tempPhoneContainerParams.topMargin = ScreenAdapter.scaleY(440);
        tempPhoneContainerParams.leftMargin = ScreenAdapter.scaleX(112);
        mMainView.addView(mPhoneContainer, tempPhoneContainerParams);

        // Focusable in touch mode makes the card take focus on a tap, which drives the
        // mLoginWayListener highlight and scale animation.
        mPhoneContainer.setFocusable(true);
        mPhoneContainer.setFocusableInTouchMode(true);
        mPhoneContainer.setOnFocusChangeListener(mLoginWayListener);

        //手机号图标
        CircleImageView tempPhoneIconView = new CircleImageView(this);
        tempPhoneIconView.setImageResource(R.drawable.login_sdk_phone);
        tempPhoneIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams tempPhoneIconViewParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(160), ScreenAdapter.scaleY(160));
        // The 160 icon sits 60 units inside the 280-tall card (500-440) and 60 units in from its
        // left edge (172-112), so it is vertically centred; the WeChat icon repeats the same
        // offsets from 976.
        tempPhoneIconViewParams.topMargin = ScreenAdapter.scaleY(500);
        tempPhoneIconViewParams.leftMargin = ScreenAdapter.scaleX(172);
        mMainView.addView(tempPhoneIconView, tempPhoneIconViewParams);

        //手机号
        mPhoneView = new TextView(this);
        FrameLayout.LayoutParams tempPhoneViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempPhoneViewParams.topMargin = ScreenAdapter.scaleY(524);
        tempPhoneViewParams.leftMargin = ScreenAdapter.scaleX(372);
        ScreenAdapter.scaleTxtSize(mPhoneView, 40);
        // Unlike the WeChat text, the phone label gets fixed colours here regardless of theme;
        // mLoginWayListener switches them to theme-dependent colours after the card has first
        // gained and lost focus.
        mPhoneView.setTextColor(mNormalColor);
        mMainView.addView(mPhoneView, tempPhoneViewParams);

        //手机号标签
        mPhoneLabelView = new TextView(this);
        FrameLayout.LayoutParams tempPhoneLabelViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempPhoneLabelViewParams.topMargin = ScreenAdapter.scaleY(591);
        tempPhoneLabelViewParams.leftMargin = ScreenAdapter.scaleX(372);
        ScreenAdapter.scaleTxtSize(mPhoneLabelView, 32);
        mPhoneLabelView.setTextColor(mBlackTransColor);
        mMainView.addView(mPhoneLabelView, tempPhoneLabelViewParams);

        //----------

        //微信容器
        mWeChatContainer = new ShadowLayout(this);
        mWeChatContainer.setBackgroundResource(isBlackTheme ? R.drawable.b_login_sdk_round_corner_bg : R.drawable.login_sdk_round_corner_bg);
        FrameLayout.LayoutParams tempWeChatContainerParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(832), ScreenAdapter.scaleY(280));
        tempWeChatContainerParams.topMargin = ScreenAdapter.scaleY(440);
        tempWeChatContainerParams.leftMargin = ScreenAdapter.scaleX(976);
        mMainView.addView(mWeChatContainer, tempWeChatContainerParams);

        mWeChatContainer.setFocusable(true);
        mWeChatContainer.setFocusableInTouchMode(true);
        mWeChatContainer.setOnFocusChangeListener(mLoginWayListener);

        //微信图标
        mWeChatIconView = new CircleImageView(this);
        mWeChatIconView.setImageResource(R.drawable.login_sdk_wechat);
        mWeChatIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams tempWeChatIconViewParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(160), ScreenAdapter.scaleY(160));
        tempWeChatIconViewParams.topMargin = ScreenAdapter.scaleY(500);
        tempWeChatIconViewParams.leftMargin = ScreenAdapter.scaleX(1036);
        mMainView.addView(mWeChatIconView, tempWeChatIconViewParams);

        //微信
        mWeChatView = new TextView(this);
        FrameLayout.LayoutParams tempWeChatViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempWeChatViewParams.topMargin = ScreenAdapter.scaleY(524);
        tempWeChatViewParams.leftMargin = ScreenAdapter.scaleX(1236);
        ScreenAdapter.scaleTxtSize(mWeChatView, 40);
        mWeChatView.setTextColor(isBlackTheme ? mFocusColor : mNormalColor);
        mMainView.addView(mWeChatView, tempWeChatViewParams);

        //微信标签
        mWeChatLabelView = new TextView(this);
        FrameLayout.LayoutParams tempWeChatLabelViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempWeChatLabelViewParams.topMargin = ScreenAdapter.scaleY(591);
        tempWeChatLabelViewParams.leftMargin = ScreenAdapter.scaleX(1236);
        ScreenAdapter.scaleTxtSize(mWeChatLabelView, 32);
        mWeChatLabelView.setTextColor(isBlackTheme ? mWhiteTransColor : mBlackTransColor);
        mMainView.addView(mWeChatLabelView, tempWeChatLabelViewParams);

        //----------

        //关闭授权容器
        mAuthContainer = new ShadowLayout(this);
        mAuthContainer.setBackgroundResource(isBlackTheme ? R.drawable.b_login_sdk_round_corner_bg : R.drawable.login_sdk_round_corner_bg);
        // The four function buttons are each 400 wide, starting at 112, 544, 976 and 1408, a step
        // of 432 (400 width + 32 gap).
        FrameLayout.LayoutParams tempAuthContainerParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(400), ScreenAdapter.scaleY(225));
        tempAuthContainerParams.topMargin = ScreenAdapter.scaleY(752);
        tempAuthContainerParams.leftMargin = ScreenAdapter.scaleX(112);
        mMainView.addView(mAuthContainer, tempAuthContainerParams);

        mAuthContainer.setFocusable(true);
        mAuthContainer.setFocusableInTouchMode(true);
        mAuthContainer.setOnFocusChangeListener(mFunctionButtonListener);
        // Only this function button routes clicks through mOnClickListener; logout and unregister
        // get their own inline listeners below.
        mAuthContainer.setOnClickListener(mOnClickListener);

        //关闭授权图标
        mAuthIconView = new ShadowLayout(this);
        mAuthIconView.setBackgroundResource(R.drawable.login_sdk_auth);
        FrameLayout.LayoutParams tempAuthIconViewParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(100), ScreenAdapter.scaleY(100));
        // Each function icon sits at its button's left + 150, since (400-100)/2 = 150 centres the
        // 100-wide icon, and 35 units below the button top.
        tempAuthIconViewParams.topMargin = ScreenAdapter.scaleY(787);
        tempAuthIconViewParams.leftMargin = ScreenAdapter.scaleX(262);
        mMainView.addView(mAuthIconView, tempAuthIconViewParams);

        //关闭授权标签
        mAuthTextView = new TextView(this);
        mAuthTextView.setText("关闭授权");
        // The label is as wide as its button and centred, so the text centres under the icon
        // without being measured.
        FrameLayout.LayoutParams tempAuthViewParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(400), ViewGroup.LayoutParams.WRAP_CONTENT);
        tempAuthViewParams.topMargin = ScreenAdapter.scaleY(902);
        tempAuthViewParams.leftMargin = ScreenAdapter.scaleX(112);
        mAuthTextView.setGravity(Gravity.CENTER);
        ScreenAdapter.scaleTxtSize(mAuthTextView, 32);
        mAuthTextView.setTextColor(isBlackTheme ? mWhiteTransColor : mNormalColor);
        mMainView.addView(mAuthTextView, tempAuthViewParams);

        //----------

        //退出登录容器
        mLogoutContainer = new ShadowLayout(this);
        mLogoutContainer.setBackgroundResource(isBlackTheme ? R.drawable.b_login_sdk_round_corner_bg : R.drawable.login_sdk_round_corner_bg);
        FrameLayout.LayoutParams tempLogoutContainerParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(400), ScreenAdapter.scaleY(225));
        tempLogoutContainerParams.topMargin = ScreenAdapter.scaleY(752);
        tempLogoutContainerParams.leftMargin = ScreenAdapter.scaleX(544);
        mMainView.addView(mLogoutContainer, tempLogoutContainerParams);

        mLogoutContainer.setFocusable(true);
        mLogoutContainer.setFocusableInTouchMode(true);
        mLogoutContainer.setOnFocusChangeListener(mFunctionButtonListener);

        // Logout only clears the stored selected token and closes the screen; it does not check
        // mUserData and sends no request, so it works even before the user record loads.
        mLogoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtil.remove(SpUtil.SpKey.KEY_SELECT_TOKEN);
                ToastUtil.showToast(UserManageActivity.this, "退出登录成功");
                finish();
            }
        });

        //退出登录图标
        mLogoutIconView = new ShadowLayout(this);
        mLogoutIconView.setBackgroundResource(R.drawable.login_sdk_logout);
        FrameLayout.LayoutParams tempLogoutIconViewParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(100), ScreenAdapter.scaleY(100));
        tempLogoutIconViewParams.topMargin = ScreenAdapter.scaleY(787);
        tempLogoutIconViewParams.leftMargin = ScreenAdapter.scaleX(694);
        mMainView.addView(mLogoutIconView, tempLogoutIconViewParams);

        //退出登录标签
        mLogoutTextView = new TextView(this);
        mLogoutTextView.setText("退出登录");
        FrameLayout.LayoutParams tempLogoutViewParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(400), ViewGroup.LayoutParams.WRAP_CONTENT);
        tempLogoutViewParams.topMargin = ScreenAdapter.scaleY(902);
        tempLogoutViewParams.leftMargin = ScreenAdapter.scaleX(544);
        mLogoutTextView.setGravity(Gravity.CENTER);
        ScreenAdapter.scaleTxtSize(mLogoutTextView, 32);
        mLogoutTextView.setTextColor(isBlackTheme ? mWhiteTransColor : mNormalColor);
        mMainView.addView(mLogoutTextView, tempLogoutViewParams);

        //----------

        //账号注销容器
        mUnRegisterContainer = new ShadowLayout(this);
        mUnRegisterContainer.setBackgroundResource(isBlackTheme ? R.drawable.b_login_sdk_round_corner_bg : R.drawable.login_sdk_round_corner_bg);
        FrameLayout.LayoutParams tempUnRegisterContainerParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(400), ScreenAdapter.scaleY(225));
        tempUnRegisterContainerParams.topMargin = ScreenAdapter.scaleY(752);
        tempUnRegisterContainerParams.leftMargin = ScreenAdapter.scaleX(976);
        mMainView.addView(mUnRegisterContainer, tempUnRegisterContainerParams);

        mUnRegisterContainer.setFocusable(true);
        mUnRegisterContainer.setFocusableInTouchMode(true);
        mUnRegisterContainer.setOnFocusChangeListener(mFunctionButtonListener);

        //账号注销图标
        mUnRegisterIconView = new View(this);
        mUnRegisterIconView.setBackgroundResource(R.drawable.login_sdk_un_register);
        FrameLayout.LayoutParams tempUnRegisterIconViewParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(100), ScreenAdapter.scaleY(100));
        tempUnRegisterIconViewParams.topMargin = ScreenAdapter.scaleY(787);
        tempUnRegisterIconViewParams.leftMargin = ScreenAdapter.scaleX(1126);
        mMainView.addView(mUnRegisterIconView, tempUnRegisterIconViewParams);

        //账号注销标签
        mUnRegisterTextView = new TextView(this);
        mUnRegisterTextView.setText("账号注销");
        FrameLayout.LayoutParams tempUnRegisterViewParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(400), ViewGroup.LayoutParams.WRAP_CONTENT);
        tempUnRegisterViewParams.topMargin = ScreenAdapter.scaleY(902);
        tempUnRegisterViewParams.leftMargin = ScreenAdapter.scaleX(976);
        mUnRegisterTextView.setGravity(Gravity.CENTER);
        ScreenAdapter.scaleTxtSize(mUnRegisterTextView, 32);
        mUnRegisterTextView.setTextColor(isBlackTheme ? mWhiteTransColor : mNormalColor);
        mMainView.addView(mUnRegisterTextView, tempUnRegisterViewParams);

        //----------

        //更多容器
        mMoreContainer = new ShadowLayout(this);
        mMoreContainer.setBackgroundResource(isBlackTheme ? R.drawable.b_login_sdk_round_corner_bg : R.drawable.login_sdk_round_corner_bg);
        FrameLayout.LayoutParams tempMoreContainerParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(400), ScreenAdapter.scaleY(225));
        tempMoreContainerParams.topMargin = ScreenAdapter.scaleY(752);
        tempMoreContainerParams.leftMargin = ScreenAdapter.scaleX(1408);
        mMainView.addView(mMoreContainer, tempMoreContainerParams);

        //更多图标
        mMoreIconView = new View(this);
        mMoreIconView.setBackgroundResource(R.drawable.login_sdk_more);
        FrameLayout.LayoutParams tempMoreIconViewParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(100), ScreenAdapter.scaleY(100));
        tempMoreIconViewParams.topMargin = ScreenAdapter.scaleY(787);
        tempMoreIconViewParams.leftMargin = ScreenAdapter.scaleX(1558);
        mMainView.addView(mMoreIconView, tempMoreIconViewParams);

        //更多标签
        mMoreTextView = new TextView(this);
        // The more button gets focus styling code in mFunctionButtonListener, but in this method
        // it is not made focusable and is given no listener.
        mMoreTextView.setText("敬请期待");
        FrameLayout.LayoutParams tempMoreViewParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(400), ViewGroup.LayoutParams.WRAP_CONTENT);
        tempMoreViewParams.topMargin = ScreenAdapter.scaleY(902);
        tempMoreViewParams.leftMargin = ScreenAdapter.scaleX(1408);
        mMoreTextView.setGravity(Gravity.CENTER);
        ScreenAdapter.scaleTxtSize(mMoreTextView, 32);
        mMoreTextView.setTextColor(isBlackTheme ? mWhiteTransColor : mNormalColor);
        mMainView.addView(mMoreTextView, tempMoreViewParams);

        //监听器
        mPhoneContainer.setOnClickListener(mOnClickListener);

        mWeChatContainer.setOnClickListener(mOnClickListener);

        // Unregistering is delegated to UnRegisterDialog with the Intent token; unlike
        // mOnClickListener, this path does not wait for mUserData to load.
        mUnRegisterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UnRegisterDialog unRegisterDialog = new UnRegisterDialog(UserManageActivity.this,mTokenString);
                unRegisterDialog.show();
            }
        });
    }

    /**
     * Safe to call before data arrives, since it returns without change while mUserData is null.
     * It is reused after the initial load and after a WeChat unbind to redraw the cards from the
     * current record.
     */
    private void refreshView() {
        if (mUserData != null) {
            ImageUtils.setImage(mHeaderView, mUserData.getHeadimgurl());
            // Overwrites the Intent dbid with the record's own dbid, so later cache removal
            // targets the loaded account.
            mDbIdString = mUserData.getDbid();
            // A null nickname falls back to the display mobile; an empty nickname string is shown
            // as is.
            mNickNameView.setText(mUserData.getNickname() == null ? mUserData.getDisplaymobile() : mUserData.getNickname());
            mDbIdView.setText("DBID:" + mDbIdString);

            // Only the first third-party binding is shown. With one or more entries, the card
            // shows the nickname and that entry's unionid; null or empty shows the unbound
            // prompts.
            if (mUserData.getTripart() != null && mUserData.getTripart().size() > 0) {
                mWeChatView.setText(mUserData.getNickname());
                mWeChatLabelView.setText(mUserData.getTripart().get(0).getUnionid());
            } else {
                mWeChatView.setText("微信:未绑定");
                mWeChatLabelView.setText("绑定微信，登录更方便");
            }

            // Blank mobile means no phone is bound, so the card invites binding; otherwise it
            // shows the display mobile and offers to change it.
            if (StringUtil.isBlank(mUserData.getMobile())) {
                mPhoneView.setText("绑定手机，登录更方便");
                mPhoneLabelView.setText("点击绑定手机号");
            } else {
                mPhoneView.setText(mUserData.getDisplaymobile());
                mPhoneLabelView.setText("点击更换手机号");
            }
        }
    }

    /**
     * Requires mUserData with at least one third-party entry; it is only reached from the confirm
     * dialog after mOnClickListener checked that. The token comes from the stored selected token,
     * defaulting to an empty string, and ctype is taken from the first binding.
     */
    private void unbindWeChat() {
        HashMap<String, String> tempParams = new HashMap<>();
        tempParams.put("token", SpUtil.getString(SpUtil.SpKey.KEY_SELECT_TOKEN, ""));
        tempParams.put("ctype", "" + mUserData.getTripart().get(0).getCtype());
        LoginRequest.get(WebApi.createUrl("/v1/unbindtripart"), tempParams, new LoginRequest.Callback<Serializable>() {
            @Override
            public void onSuccess(Serializable o) {
                ToastUtil.showToast(UserManageActivity.this, "解绑成功");
                // Clearing the bindings locally makes refreshView show the unbound WeChat text
                // without another request, and makes the next WeChat click take the bind path.
                mUserData.setTripart(null);
                refreshView();
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                ToastUtil.showToast(UserManageActivity.this, errMsg);
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The single gate for the phone, WeChat and close-authorization actions: none of them
            // can proceed before a record has loaded.
            if (mUserData == null) {
                Toast.makeText(UserManageActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                return;
            }

            if (v == mPhoneContainer) {
                // The final true opens UnbindActivity for the phone case; the WeChat bind path
                // below passes false, with the same dbid and token.
                UnbindActivity.launcher(UserManageActivity.this, mUserData.getDbid(), mUserData.getToken(), true);
            } else if (v == mWeChatContainer) {
                // Treated as unbound when the list is null or empty, or when the first entry has
                // no unionid, so a partially filled binding still routes to binding rather than
                // unbinding.
                if (mUserData.getTripart() == null || mUserData.getTripart().size() <= 0
                        || mUserData.getTripart().get(0).getUnionid() == null) {
                    //绑定微信
                    UnbindActivity.launcher(UserManageActivity.this, mUserData.getDbid(), mUserData.getToken(), false);
                } else {
                    //解绑微信
                    TwoButtonDialog.OnClickResultListener tempClickListener = new TwoButtonDialog.OnClickResultListener() {
                        @Override
                        public void onSure() {
                            unbindWeChat();
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    // Unbinding runs only after the dialog's confirm; cancel is a no-op.
                    TwoButtonDialog unbindWeChatDialog = new TwoButtonDialog(UserManageActivity.this, "是否解除微信绑定？\n解除绑定后将无法使用微信快速登录", tempClickListener);
                    unbindWeChatDialog.show();
                }
            } else if (v == mAuthContainer) {
                //关闭授权：从本地共享文件中移除当前账号
                TwoButtonDialog.OnClickResultListener tempClickListener = new TwoButtonDialog.OnClickResultListener() {
                    @Override
                    public void onSure() {
                        try {
                            // The file read and rewrite run on the fixed pool rather than the
                            // click thread. The try/catch only covers handing off the Runnable;
                            // exceptions thrown inside run() are not caught here.
                            LoginThreadPools.fixedThreadExecutor(new Runnable() {
                                @Override
                                public void run() {
                                    HashMap<String, String> authMessageMap = FileUtil.read(FileUtil.getStoragePath(UserManageActivity.this));

                                    if (authMessageMap != null) {
                                        // Removes only the entry keyed by the current mDbIdString
                                        // (the loaded record's dbid after refreshView); other
                                        // stored accounts are written back unchanged.
                                        authMessageMap.remove(mDbIdString);
                                    }
                                    FileUtil.write(FileUtil.getStoragePath(UserManageActivity.this), authMessageMap, false);
                                    ToastUtil.showToast(UserManageActivity.this, "操作成功");
                                }
                            });
                        } catch (Exception e) {
                            LogUtil.e(TAG, e.toString());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                TwoButtonDialog closeControlDialog = new TwoButtonDialog(UserManageActivity.this, "确定关闭么？\n关闭共享，将无法使用一键登录功能", tempClickListener);
                closeControlDialog.show();
            }
        }
    };

    /**
     * Shared by the phone and WeChat cards. Any view other than the WeChat card is styled as the
     * phone card, which in this class is the only other view registered. b is true on gaining
     * focus: focus swaps colours to the focus set, and losing it restores the theme colours set in
     * initView.
     */
    private View.OnFocusChangeListener mLoginWayListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {

            if (view == mWeChatContainer) {
                if (b) {
                    // Only the WeChat card swaps its icon image on focus; the phone icon is not a
                    // field and keeps its image.
                    mWeChatIconView.setImageResource(R.drawable.login_sdk_wechat_focus);
                    mWeChatView.setTextColor(mFocusColor);
                    mWeChatLabelView.setTextColor(mWhiteTransColor);
                } else {
                    mWeChatIconView.setImageResource(R.drawable.login_sdk_wechat);
                    mWeChatView.setTextColor(isBlackTheme ? mFocusColor : mNormalColor);
                    mWeChatLabelView.setTextColor(isBlackTheme ? mWhiteTransColor : mBlackTransColor);
                }
            } else {
                if (b) {
                    mPhoneView.setTextColor(mFocusColor);
                    mPhoneLabelView.setTextColor(mWhiteTransColor);
                } else {
                    mPhoneView.setTextColor(isBlackTheme ? mFocusColor : mNormalColor);
                    mPhoneLabelView.setTextColor(isBlackTheme ? mWhiteTransColor : mBlackTransColor);
                }
            }

            // Focused cards use the same selected background in both themes; only the unfocused
            // background depends on the theme.
            if (isBlackTheme) {
                view.setBackgroundResource(b ? R.drawable.login_sdk_round_corner_bg_selected : R.drawable.b_login_sdk_round_corner_bg);
            } else {
                view.setBackgroundResource(b ? R.drawable.login_sdk_round_corner_bg_selected : R.drawable.login_sdk_round_corner_bg);
            }

            // LoginInterpolator receives the focus state so growing and shrinking can use
            // different curves. Login cards grow to 1.05x, less than the 1.1x used for function
            // buttons because these cards are larger.
            ViewPropertyAnimatorCompat tempAnim = ViewCompat.animate(view);
            tempAnim.setInterpolator(new LoginInterpolator(b));
            tempAnim.scaleX(b ? 1.05f : 1f);
            tempAnim.scaleY(b ? 1.05f : 1f);
            tempAnim.start();
        }
    };

    /**
     * Shared by the function buttons. The background swap applies to any view passed in, then the
     * matching branch swaps that button's icon to its focus or normal drawable and recolours its
     * label.
     */
    private View.OnFocusChangeListener mFunctionButtonListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {

            if (isBlackTheme) {
                view.setBackgroundResource(b ? R.drawable.login_sdk_round_corner_bg_selected : R.drawable.b_login_sdk_round_corner_bg);
            } else {
                view.setBackgroundResource(b ? R.drawable.login_sdk_round_corner_bg_selected : R.drawable.login_sdk_round_corner_bg);
            }

            if (view == mAuthContainer) {
                //关闭授权
                if (b) {
                    mAuthIconView.setBackgroundResource(R.drawable.login_sdk_auth_focus);
                    mAuthTextView.setTextColor(mFocusColor);
                } else {
                    mAuthIconView.setBackgroundResource(R.drawable.login_sdk_auth);
                    // On focus loss the dark theme restores mFocusColor, whereas initView set
                    // these labels to mWhiteTransColor, so after one focus cycle the dark-theme
                    // label colour differs from its starting colour.
                    mAuthTextView.setTextColor(isBlackTheme ? mFocusColor : mNormalColor);
                }
            } else if (view == mLogoutContainer) {
                //退出登录
                if (b) {
                    mLogoutIconView.setBackgroundResource(R.drawable.login_sdk_logout_focus);
                    mLogoutTextView.setTextColor(mFocusColor);
                } else {
                    mLogoutIconView.setBackgroundResource(R.drawable.login_sdk_logout);
                    mLogoutTextView.setTextColor(isBlackTheme ? mFocusColor : mNormalColor);
                }
            } else if (view == mUnRegisterContainer) {
                //账号注销
                if (b) {
                    mUnRegisterIconView.setBackgroundResource(R.drawable.login_sdk_un_register_focus);
                    mUnRegisterTextView.setTextColor(mFocusColor);
                } else {
                    mUnRegisterIconView.setBackgroundResource(R.drawable.login_sdk_un_register);
                    mUnRegisterTextView.setTextColor(isBlackTheme ? mFocusColor : mNormalColor);
                }
            } else if (view == mMoreContainer) {
                //更多
                if (b) {
                    mMoreIconView.setBackgroundResource(R.drawable.login_sdk_more_focus);
                    mMoreTextView.setTextColor(mFocusColor);
                } else {
                    mMoreIconView.setBackgroundResource(R.drawable.login_sdk_more);
                    mMoreTextView.setTextColor(isBlackTheme ? mFocusColor : mNormalColor);
                }
            }

            // Function buttons scale to 1.1x on focus and back to 1x on loss, the same
            // interpolator scheme as the login cards.
            ViewPropertyAnimatorCompat tempAnim = ViewCompat.animate(view);
            tempAnim.setInterpolator(new LoginInterpolator(b));
            tempAnim.scaleX(b ? 1.1f : 1f);
            tempAnim.scaleY(b ? 1.1f : 1f);
            tempAnim.start();
        }
    };

}
