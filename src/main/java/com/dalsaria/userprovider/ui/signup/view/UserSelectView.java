/*
 * Shows saved accounts as a horizontal carousel of round avatars, with the selected one enlarged
 * in the middle and its name below. initData loads and decodes the stored accounts, and one second
 * later refreshView sets the starting selection. onKeyUp then moves the selection with D-pad left
 * and right, and getCurrentUser returns whichever entry mCurrentIndex points at. Higher list
 * indices sit to the left of the centre and lower ones to the right.
 */
package com.dalsaria.userprovider.ui.signup.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.userprovider.R;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;
import com.dalsaria.userprovider.utils.DesHelper;
import com.dalsaria.userprovider.utils.FileUtil;
import com.dalsaria.userprovider.utils.ImageUtils;
import com.dalsaria.userprovider.utils.LogUtil;
import com.dalsaria.userprovider.utils.ScreenAdapter;
import com.dalsaria.userprovider.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * @Description: 选人控件
 */
public class UserSelectView extends FrameLayout {
    private static final String TAG = UserSelectView.class.getSimpleName();
    private CircleImageView mLeftView;
    private CircleImageView mRightView;
    private CircleImageView mCenterView;
    /**
     * Slightly larger circle behind the centre avatar that acts as its ring; its background
     * changes with focus and key presses.
     */
    private CircleImageView mCenterBgView;
    private TextView mNameView;

    /**
     * Stays null unless initData finds a non-empty store; it can be empty if every stored entry
     * fails to decode.
     */
    private List<UserInfoEntity> mInfoList;
    /**
     * Index of the centre account; the left avatar shows index + 1 and the right shows index - 1
     * when those exist.
     */
    private int mCurrentIndex;
    private boolean isBlackTheme;

    public UserSelectView(Context context) {
        super(context);
        init();
    }

    public UserSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds all children in code. Sizes use scaleY for both width and height so the circles stay
     * round, while left margins use scaleX.
     */
    private void init() {
        isBlackTheme= UserInfoManager.getInstance().isBlackTheme();
        mLeftView = new CircleImageView(getContext());
        mCenterView = new CircleImageView(getContext());
        mRightView = new CircleImageView(getContext());
        mCenterBgView = new CircleImageView(getContext());
        mNameView = new TextView(getContext());
        LayoutParams centerBgLP = new LayoutParams(ScreenAdapter.scaleY(170), ScreenAdapter.scaleY(170));
        centerBgLP.leftMargin = ScreenAdapter.scaleX(111);
        centerBgLP.topMargin = ScreenAdapter.scaleY(0);
        mCenterBgView.setLayoutParams(centerBgLP);
        mCenterBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // In design units the 160 centre avatar sits 5 in from the 170 ring on every side: left
        // 116 against 111, top 5 against 0, and (170 - 160) / 2 = 5.
        LayoutParams centerLP = new LayoutParams(ScreenAdapter.scaleY(160), ScreenAdapter.scaleY(160));
        centerLP.leftMargin = ScreenAdapter.scaleX(116);
        centerLP.topMargin = ScreenAdapter.scaleY(5);
        mCenterView.setLayoutParams(centerLP);
        mCenterView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Side circles are 96 tall at top 37, so their middles land at 37 + 48 = 85, level with
        // the centre's 5 + 80 = 85; left middle 48 and right middle 296 + 48 = 344 sit 148 either
        // side of the centre's 116 + 80 = 196.
        LayoutParams leftLP = new LayoutParams(ScreenAdapter.scaleY(96), ScreenAdapter.scaleY(96));
        leftLP.leftMargin = ScreenAdapter.scaleX(0);
        leftLP.topMargin = ScreenAdapter.scaleY(37);
        mLeftView.setLayoutParams(leftLP);
        mLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams rightLP = new LayoutParams(ScreenAdapter.scaleY(96), ScreenAdapter.scaleY(96));
        rightLP.leftMargin = ScreenAdapter.scaleX(296);
        rightLP.topMargin = ScreenAdapter.scaleY(37);
        mRightView.setLayoutParams(rightLP);
        mRightView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The 280-wide label at 56 is also centred on 196 (56 + 140).
        LayoutParams nameLP = new LayoutParams(ScreenAdapter.scaleX(280), LayoutParams.WRAP_CONTENT);
        nameLP.leftMargin = ScreenAdapter.scaleX(56);
        nameLP.topMargin = ScreenAdapter.scaleY(200);
        mNameView.setLayoutParams(nameLP);
        mNameView.setSingleLine(true);
        mNameView.setGravity(Gravity.CENTER);
        mNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mNameView.setMarqueeRepeatLimit(1);
        // Marquee scrolling only runs while the TextView is selected; with a repeat limit of 1 a
        // long name scrolls once.
        mNameView.setSelected(true);
        mNameView.setTextColor(getResources().getColor(isBlackTheme ? R.color.alpha_87_FFFFFF :  R.color.alpha_87_000000));
        ScreenAdapter.scaleTxtSize(mNameView, 40);
        addView(mCenterBgView);
        addView(mCenterView);
        addView(mLeftView);
        addView(mRightView);
        addView(mNameView);
        mLeftView.setVisibility(View.INVISIBLE);
        mRightView.setVisibility(View.INVISIBLE);
        mCenterBgView.setVisibility(INVISIBLE);
        mCenterView.setVisibility(INVISIBLE);
        // Only this container takes focus; the children are made non-focusable so D-pad keys reach
        // this view's onKeyUp.
        setFocusable(true);
        setFocusableInTouchMode(true);
        mCenterView.setFocusable(false);
        mRightView.setFocusable(false);
        mLeftView.setFocusable(false);
        mNameView.setFocusable(false);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getResources().getColor(R.color.alpha_50_FFFFFF));
        mLeftView.setBackground(drawable);
        mRightView.setBackground(drawable);

        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getResources().getColor(R.color.alpha_50_FFFFFF));
        mCenterBgView.setBackground(drawable);

        // Pointing left and right focus moves back at itself keeps focus here when those keys are
        // pressed, so they page through accounts instead of leaving the view.
        setId(R.id.login_sdk_user_icon);
        setNextFocusLeftId(R.id.login_sdk_user_icon);
        setNextFocusRightId(R.id.login_sdk_user_icon);

        // Focus turns the ring into a two-colour gradient; losing focus restores the translucent
        // fill set above.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                if (hasFocus) {
                    drawable.setColors(new int[]{0xFF2FA0E3, 0xFF1CC2C1});
                    drawable.setGradientRadius(270);
                } else {
                    drawable.setColor(getResources().getColor(R.color.alpha_50_FFFFFF));
                }
                mCenterBgView.setBackground(drawable);
            }
        });
    }

    /**
     * Resets the carousel from mInfoList and picks the starting index by count. Null or empty
     * list: hides every avatar, shows the no-account text and gives up focus. One account: only
     * the centre shows, and focus is dropped since there is nothing to page to. Two: index 0 in
     * the centre, index 1 on the left. Three or more: index 1 in the centre, so entries 0 and 2
     * fill the right and left.
     */
    private void refreshView() {
        if (mInfoList == null || mInfoList.size() <= 0) {
            mLeftView.setVisibility(GONE);
            mRightView.setVisibility(GONE);
            mCenterView.setVisibility(GONE);
            mCenterBgView.setVisibility(GONE);
            mNameView.setText("没有可用账号");
            setFocusable(false);
            setFocusableInTouchMode(false);
            return;
        }
        int cnt = mInfoList.size();
        mCenterView.setVisibility(VISIBLE);
        mCenterBgView.setVisibility(VISIBLE);
        mCurrentIndex = 0;
        if (cnt == 1) {
            mLeftView.setVisibility(INVISIBLE);
            mRightView.setVisibility(INVISIBLE);
            UserInfoEntity userInfoEntity = mInfoList.get(0);
            ImageUtils.setImage(mCenterView, userInfoEntity.getHeadimgurl());
            // Falls back to the mobile number only when the nickname is null; an empty nickname is
            // still shown as is.
            mNameView.setText(userInfoEntity.getNickname() == null ? userInfoEntity.getMobile() : userInfoEntity.getNickname());
            setFocusable(false);
            setFocusableInTouchMode(false);
        } else if (cnt == 2) {
            mLeftView.setVisibility(VISIBLE);
            mRightView.setVisibility(INVISIBLE);
            UserInfoEntity userInfoEntity = mInfoList.get(1);
            ImageUtils.setImage(mLeftView, userInfoEntity.getHeadimgurl());
            userInfoEntity = mInfoList.get(0);
            ImageUtils.setImage(mCenterView, userInfoEntity.getHeadimgurl());
            mNameView.setText(userInfoEntity.getNickname() == null ? userInfoEntity.getMobile() : userInfoEntity.getNickname());
        } else {
            mLeftView.setVisibility(VISIBLE);
            mRightView.setVisibility(VISIBLE);
            mCurrentIndex = 1;
            UserInfoEntity userInfoEntityRight = mInfoList.get(0);
            ImageUtils.setImage(mRightView, userInfoEntityRight.getHeadimgurl());
            UserInfoEntity userInfoEntityCenter = mInfoList.get(mCurrentIndex);
            ImageUtils.setImage(mCenterView, userInfoEntityCenter.getHeadimgurl());
            mNameView.setText(userInfoEntityCenter.getNickname() == null ? userInfoEntityCenter.getMobile() : userInfoEntityCenter.getNickname());
            UserInfoEntity userInfoEntityLeft = mInfoList.get(mCurrentIndex + 1);
            ImageUtils.setImage(mLeftView, userInfoEntityLeft.getHeadimgurl());
        }
    }

    /**
     * Returns the centred account, or null when there is no list or mCurrentIndex is past its end,
     * as with an empty list.
     */
    public UserInfoEntity getCurrentUser() {
        if (mInfoList != null && mInfoList.size() > mCurrentIndex) {
            return mInfoList.get(mCurrentIndex);
        }
        return null;
    }

    /**
     * 获取过的用户列表
     */
    public void initData() {
        // When the stored map is null or empty, mInfoList is left as it was, so on a first call it
        // stays null.
        HashMap<String, String> hashMap = FileUtil.read(FileUtil.getStoragePath(getContext()));
        if (hashMap != null && hashMap.size() > 0) {
            Set<String> keys = hashMap.keySet();
            mInfoList = new ArrayList<>();
            UserInfoEntity userInfoEntity;
            // Each value is decoded with DesHelper and parsed from JSON into a UserInfoEntity; a
            // bad entry is logged and skipped rather than ending the load, and list order follows
            // the map's key iteration.
            for (String key : keys) {
                try {
                    String result = DesHelper.getInstance().decode(hashMap.get(key));
                    userInfoEntity = StringUtil.JsonStringToModel(result, UserInfoEntity.class);
                    if (userInfoEntity != null)
                        mInfoList.add(userInfoEntity);
                } catch (Throwable th) {
                    LogUtil.e(TAG, th.toString());
                }
            }
        }
        // refreshView runs one second later on the looper of the calling thread, so this must be
        // called on a thread with a Looper; until then mCurrentIndex keeps its old value.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        }, 1000);
    }

    /**
     * Pages through accounts on D-pad release: left moves to the next higher index and right to
     * the lower one, updating the centre, both side avatars and the name, and returns true when it
     * moved. At either end, with fewer than two accounts, or for any other key, the event goes to
     * the superclass. The ring is repainted with the gradient on every key-up, whatever the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF2FA0E3, 0xFF1CC2C1});
        drawable.setShape(GradientDrawable.OVAL);
        mCenterBgView.setBackground(drawable);
        if (event.getAction() == event.ACTION_UP) {
            if (mInfoList != null && mInfoList.size() >= 2) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mCurrentIndex < mInfoList.size() - 1) {
                    mCurrentIndex++;
                    UserInfoEntity userInfoEntity = mInfoList.get(mCurrentIndex);
                    ImageUtils.setImage(mCenterView, userInfoEntity.getHeadimgurl());
                    mNameView.setText(userInfoEntity.getNickname() == null ? userInfoEntity.getMobile() : userInfoEntity.getNickname());
                    mRightView.setVisibility(VISIBLE);
                    userInfoEntity = mInfoList.get(mCurrentIndex - 1);
                    ImageUtils.setImage(mRightView, userInfoEntity.getHeadimgurl());
                    // With three accounts, moving from index 1 to 2 makes 3 > 3 fail, so the left
                    // avatar is cleared and hidden because there is no entry 3.
                    if (mInfoList.size() > mCurrentIndex + 1) {
                        userInfoEntity = mInfoList.get(mCurrentIndex + 1);
                        ImageUtils.setImage(mLeftView, userInfoEntity.getHeadimgurl());
                    } else {
                        mLeftView.setImageBitmap(null);
                        mLeftView.setVisibility(INVISIBLE);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (mCurrentIndex > 0) {
                        mCurrentIndex--;
                        UserInfoEntity userInfoEntity = mInfoList.get(mCurrentIndex);
                        ImageUtils.setImage(mCenterView, userInfoEntity.getHeadimgurl());
                        mNameView.setText(userInfoEntity.getNickname() == null ? userInfoEntity.getMobile() : userInfoEntity.getNickname());
                        mLeftView.setVisibility(VISIBLE);
                        userInfoEntity = mInfoList.get(mCurrentIndex + 1);
                        ImageUtils.setImage(mLeftView, userInfoEntity.getHeadimgurl());
                        // Moving from 1 to 0 leaves no lower entry, so the right avatar is cleared
                        // and hidden.
                        if (mCurrentIndex > 0) {
                            userInfoEntity = mInfoList.get(mCurrentIndex - 1);
                            ImageUtils.setImage(mRightView, userInfoEntity.getHeadimgurl());
                        } else {
                            mRightView.setImageBitmap(null);
                            mRightView.setVisibility(INVISIBLE);
                        }
                        return true;
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
