/*
 * Renders the account header of the personal-center page: login name, avatar, VIP status line,
 * totals for training minutes, days and calories, an action button and an optional extra button.
 * setUserData is the entry point. It fills the texts from a User, hands the VIP line and the
 * action-button label to setVipDes, and reports a show event for the action button and, when
 * visible, the extra button. The action button's label also serves as state: onClick reads it back
 * to tell the listener whether the click is a renewal. Focus and key listeners on both buttons
 * draw the focus highlight, move focus between them with the D-pad, and handle the upward exit.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannedString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipData;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.TimeFormatUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.home.event.HomeTopRecommendKeyUpEvent;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ChannelUtils;
import com.dalsaria.health.fitness.utils.FontManager;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.SpannedFormatter;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

import java.util.List;

/**
 * Acts as the focus, click and key listener for both buttons, so each callback branches on which
 * view fired.
 */
public class MineUserInfoView extends FitRelativeLayout implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {
    private FitTextView nameText;
    private FitTextView vipDescText;
    private FitTextView actionButton;
    private FitTextView extraButton;

    private FitTextView minutesText;
    private FitTextView daysText;
    private FitTextView caloriesText;
    private FitImageView avatarImage;
    private FitImageView vipIconLeft;
    private FitImageView vipIconRight;

    public MineUserInfoView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Sends one event per call, stamped with the current wall-clock time. clickZone is "show" from
     * setUserData and "click" from onClick, and contentName is the button's visible label at that
     * moment.
     */
    private void reportNavClick(String clickZone, String contentName) {
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_home_nav", clickZone, System.currentTimeMillis(), buildNavParams(contentName));
    }

    /**
     * Must run from the constructor before any setter, because every other method dereferences the
     * child views looked up here.
     */
    private void initViews() {
        setGonSize(1920, 378);
        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_user_info, this);

        // 放大效果进行间距设置
        setClipChildren(false);
        // Both clipping flags are off so the 1.05x focus expansion in onFocusChange can draw past
        // the button bounds instead of being cut off.
        setClipToPadding(false);

        // 初始化子控件
        nameText = findViewById(R.id.view_mine_user_info_name);
        vipDescText = findViewById(R.id.view_mine_user_info_vip_desc);

        actionButton = findViewById(R.id.view_mine_user_info_action_button);
        extraButton = findViewById(R.id.view_mine_user_info_extra_button);

        minutesText = findViewById(R.id.view_mine_user_info_minutes_text);
        FitTextView minutesTitle = findViewById(R.id.view_mine_user_info_minutes_title);
        daysText = findViewById(R.id.view_mine_user_info_days_text);
        FitTextView daysTitle = findViewById(R.id.view_mine_user_info_days_title);

        caloriesText = findViewById(R.id.view_mine_user_info_calories_text);
        FitTextView caloriesTitle = findViewById(R.id.view_mine_user_info_calories_title);

        avatarImage = findViewById(R.id.view_mine_user_info_avatar);
        vipIconLeft = findViewById(R.id.view_mine_user_info_vip_icon_left);
        vipIconRight = findViewById(R.id.view_mine_user_info_vip_icon_right);

        // 设置字体类型
        minutesText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
        daysText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
        caloriesText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());

        // 设置可点击、及交互设置
        extraButton.setOnFocusChangeListener(this);
        actionButton.setOnFocusChangeListener(this);
        extraButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        extraButton.setOnKeyListener(this);
        actionButton.setOnKeyListener(this);

        // 设置背景
        extraButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.white4), DimenUtil.scale(20)));
        // This is the unfocused icon. onFocusChange swaps in the selected drawable and later
        // restores this one with the same scaled offsets, so the two places must change together.
        extraButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.bg_mine_info_settings), DimenUtil.scaleX(16), DimenUtil.scaleX(44), DimenUtil.scaleY(44));
        // Background color white4 and radius 20 match the unfocused state that onFocusChange
        // restores.
        actionButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.white4), DimenUtil.scale(20)));
        // On these channels the extra button is GONE, so setUserData skips its show report and the
        // right key on the action button shakes instead of moving focus. The end margin of 80
        // scaled pixels fills the space the hidden button leaves.
        if (ChannelUtils.isLeiniaoOrSamsung()) { // 隐藏额外按钮并调整间距
            extraButton.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) actionButton.getLayoutParams();
            layoutParams.setMarginEnd(DimenUtil.scaleX(80));
            actionButton.setLayoutParams(layoutParams);
        }
    }

    // 根据User，设置VIP相关信息
    private void setVipDes(User user) {
        // Only reached for a logged-in user. A null or empty list shows the same open-VIP prompt
        // and 开通会员 label as status 0 below.
        List<VipData> vipDataList = user.getVipDataList();
        if (CollectionUtils.isEmpty(vipDataList)) {
            nameText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.white2));
            vipDescText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.white1));
            vipIconLeft.setVisibility(View.GONE);
            vipIconRight.setVisibility(View.GONE);
            vipDescText.setText(ResourceUtil.getString(R.string.app_error_open_vip_tips));
            actionButton.setText("开通会员");
        } else {
            String vipDes = "";
            int vipStatus = 0; // 0 未开通 1 有未到期会员 2 会员已到期
            // At most the first two entries are examined, so vipDes holds at most two expiry
            // phrases.
            List<VipData> vDataList = vipDataList.size() > 2 ? vipDataList.subList(0, 2) : vipDataList;
            for (VipData data : vDataList) {
                // Once an examined entry is unexpired, vipStatus becomes 1 and the expired branch
                // can no longer lower it. An active entry after an expired one still raises 2 to
                // 1; for example, [expired with vetime, active] goes 0 → 2 → 1.
                if (data.getExpire() == 0) {// 未过期的v
                    vipStatus = 1;
                    if (StringUtils.isEmpty(vipDes)) {// 第一项
                        // Each phrase is the entry name, then vetime formatted as yyyy-MM-dd, then
                        // 到期.
                        vipDes = data.getVname() + TimeFormatUtils.formatTimestamp(data.getVetime(), "yyyy-MM-dd") + "到期";
                    } else {
                        // A second active phrase is joined with a literal %s between double
                        // spaces. The vipStatus 1 branch passes that placeholder to
                        // SpannedFormatter.format together with a colored bar.
                        vipDes += "  %s  " + data.getVname() + TimeFormatUtils.formatTimestamp(data.getVetime(), "yyyy-MM-dd") + "到期";
                    }
                } else {// 过期的v
                    // An expired entry only counts as status 2 when it carries a nonzero end time.
                    // Expired entries with vetime 0 leave the status at 0, which shows the
                    // open-VIP prompt.
                    if (vipStatus != 1 && data.getVetime() != 0) {
                        // 尚无未到期会员且有到期时间
                        vipStatus = 2;
                    }
                }
            }

            if (vipStatus == 0) { // 开通会员，同未开通
                nameText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.white2));
                vipDescText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.white1));
                vipIconLeft.setVisibility(View.GONE);
                vipIconRight.setVisibility(View.GONE);
                vipDescText.setText(ResourceUtil.getString(R.string.app_error_open_vip_tips));
                actionButton.setText("开通会员");
            } else if (vipStatus == 1) { // 续费会员
                // Active members get the yellow name, orange description and both VIP icons. The
                // other branches set the white colors and hide the icons explicitly, so a view
                // reused for another user carries nothing over.
                nameText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.center_yellow));
                vipDescText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.center_orange));
                vipIconLeft.setVisibility(View.VISIBLE);
                vipIconRight.setVisibility(View.VISIBLE);
                // Only a description built from two active entries contains the placeholder; a
                // single phrase is set as plain text.
                if (vipDes.contains("%s")) {
                    SpannedString spannedString = SpannedFormatter.format(vipDes, StringUtils.colorText("|", ResourceUtil.getColorSafe(getContext(), R.color.center_vip_fine)));
                    vipDescText.setText(spannedString);
                } else {
                    vipDescText.setText(vipDes);
                }
                // onClick compares against this exact label to report a renewal, so the two
                // strings must stay identical.
                actionButton.setText("续费会员");
            } else { // 已到期会员
                nameText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.white2));
                vipDescText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.white1));
                vipIconLeft.setVisibility(View.GONE);
                vipIconRight.setVisibility(View.GONE);
                // Expired members keep the 续费会员 label, so onClick reports them as renewals too.
                vipDescText.setText(ResourceUtil.getString(R.string.app_error_open_vip_expired_tips));
                actionButton.setText("续费会员");
            }
        }
    }

    /**
     * Lets the hosting page put focus on the action button, which triggers the focused styling in
     * onFocusChange.
     */
    public void requestButtonFocus() {
        actionButton.requestFocus();
    }

    // 点击事件
    @Override
    public void onClick(View view) {
        // Without a listener, clicks do nothing, including the click report.
        if (loginViewListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.view_mine_user_info_action_button:
                // isRenewal is true only for the label 续费会员, which setVipDes sets for both active
                // and expired members. The labels 立即登录 and 开通会员 give false.
                loginViewListener.onActionClick("续费会员".equals(actionButton.getText().toString()));
                // The report follows the listener call and uses the label as read at click time.
                reportNavClick("click", actionButton.getText().toString());
                break;
            case R.id.view_mine_user_info_extra_button:
                loginViewListener.onExtraClick();
                reportNavClick("click", extraButton.getText().toString());
                break;
        }
    }

    // 设置焦点变化时的动画
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The focused and unfocused branches mirror each other, so losing focus restores exactly
        // the styling set in initViews.
        if (view instanceof FitTextView) {
            if (hasFocus) {
                ((FitTextView) view).setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.black1));
                // Focus switches to black text on a white6 background and grows the view by 1.05.
                // shrink with the same factor undoes this on focus loss.
                view.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.white6), DimenUtil.scale(20)));
                AnimationHelper.expand(view, 1.05F);
                if (view == extraButton) {
                    extraButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.bg_mine_settings_selected), DimenUtil.scaleX(16), DimenUtil.scaleX(44), DimenUtil.scaleY(44));
                }
            } else {
                ((FitTextView) view).setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.white2));
                view.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.white4), DimenUtil.scale(20)));
                AnimationHelper.shrink(view, 1.05F);
                if (view == extraButton) {
                    extraButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.bg_mine_info_settings), DimenUtil.scaleX(16), DimenUtil.scaleX(44), DimenUtil.scaleY(44));
                }
            }
        }
    }

    /**
     * Handles key-down only and consumes only the up key and the right key on the two buttons.
     * Every other case returns false, so default focus search runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from either button leaves the header by posting an event rather than
                    // moving focus locally.
                    EventBus.getInstance().post(new HomeTopRecommendKeyUpEvent());
                    return true;
                // Right on the action button moves focus to the extra button when it is visible.
                // On the extra button, or when the extra button is hidden, the view shakes to show
                // the row ends.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // 右边键控制
                    if (v.getId() == R.id.view_mine_user_info_action_button) {
                        if (extraButton.getVisibility() == View.VISIBLE) {
                            // 额外按钮可见时移交焦点
                            extraButton.requestFocus();
                        } else {
                            AnimationHelper.shakeHorizontal(v);
                        }
                        return true;
                    } else if (v.getId() == R.id.view_mine_user_info_extra_button) {
                        AnimationHelper.shakeHorizontal(v);
                        return true;
                    }
                    // A right key from any other view falls out of the switch and is not consumed.
                    break;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Implemented by the owning page. onActionClick receives the renewal flag derived from the
     * action label; onExtraClick takes no arguments.
     */
    public interface OnLoginViewListener {
        void onActionClick(boolean isRenewal);

        void onExtraClick();
    }

    /**
     * Stays null until setOnLoginViewLister is called, and until then onClick returns early.
     */
    private OnLoginViewListener loginViewListener;

    public void setOnLoginViewLister(OnLoginViewListener loginViewLister) {
        this.loginViewListener = loginViewLister;
    }

    /**
     * Each call re-emits show reports for the buttons, so repeated calls repeat the reports.
     */
    public void setUserData(User user) {
        // A null user and a logged-out user share one placeholder state: 请登录账户, 立即登录, zero totals,
        // and the default head image loaded for an empty URL.
        if (user == null || !user.isLogin()) {
            nameText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.white2));
            vipDescText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.white1));
            vipIconLeft.setVisibility(View.GONE);
            vipIconRight.setVisibility(View.GONE);
            nameText.setText("请登录账户");
            vipDescText.setText(ResourceUtil.getString(R.string.app_error_open_vip_tips));
            actionButton.setText("立即登录");
            // 初始数据
            minutesText.setText("0");
            daysText.setText("0");
            caloriesText.setText("0");
            ImageLoader.load("", avatarImage, R.drawable.center_default_head);
        } else {
            // An empty logo falls back to the default head; otherwise the URL loads with 0 as the
            // placeholder resource. allMins is parsed as a long of milliseconds and divided by
            // 60000, so "5400000" shows 90.
            nameText.setText(user.getName());
            // 头像
            if (StringUtils.isEmpty(user.getLogo())) {
                ImageLoader.load("", avatarImage, R.drawable.center_default_head);
            } else {
                ImageLoader.load(user.getLogo(), avatarImage, 0);
            }
            // 时间
            minutesText.setText(String.valueOf((Long.parseLong(user.getAllMins()) / (1000 * 60))));
            // 天数
            daysText.setText(user.getAllDays());
            // 卡路里
            caloriesText.setText(user.getAllCalorie());
            setVipDes(user);
        }
        // 埋点
        reportNavClick("show", actionButton.getText().toString());
        // The extra button is GONE on the channels checked in initViews, so only the action button
        // is reported there.
        if (extraButton.getVisibility() == View.VISIBLE) {
            reportNavClick("show", extraButton.getText().toString());
        }
    }

    /**
     * Fixed identifiers for the personal-center navigation (nav_id 2, both positions 0) plus the
     * caller's contentName, in a new map for each report.
     */
    private android.support.v4.util.ArrayMap<String, String> buildNavParams(String contentName) {
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
        params.put("function", "nav_content");
        params.put("nav_id", "2");
        params.put("nav_name", "个人中心");
        params.put("nav_position", "0");
        params.put("model_position", "0");
        params.put("content_name", contentName);
        return params;
    }
}
