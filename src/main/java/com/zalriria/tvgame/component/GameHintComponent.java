/*
 * Text hint block for the half game. It shows up to four TextViews from an inflated layout; each
 * appears with its text when its string is non-empty and is set GONE otherwise. The amount text is
 * passed through SpannableStrUtil.format when it contains "元" or "积分". The one-argument setData
 * shows only the main content. Each setData call logs an exposure event.
 */
package com.zalriria.tvgame.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalriria.common.util.SpannableStrUtil;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.utils.TvGameUT;

/**
 * 半实游戏文案提示容器
 */
public class GameHintComponent extends FrameLayout {
    /**
     * 主体文案
     */
    TextView mainContentTxt;
    /**
     * 积分或者金额的提示文案
     */
    TextView messageTxt;
    /**
     * 提示标签文案
     */
    TextView messageTagTxt;
    /**
     * 积分或者金额的数值文案
     */
    TextView numMessageTxt;
    private Context context;

    public GameHintComponent(@NonNull Context context) {
        this(context, null);
    }

    public GameHintComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameHintComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which inflates from this field.
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.tvtabo_component_game_hint, this, true);

        mainContentTxt = (TextView) findViewById(R.id.tv_main_content);
        messageTxt = (TextView) findViewById(R.id.tv_message);
        messageTagTxt = (TextView) findViewById(R.id.message_tag);
        numMessageTxt = (TextView) findViewById(R.id.tv_num_message);
    }

    /**
     * 设置提示文案
     * @param mainContent 主体文案
     * @param message 积分或者金额的提示文案
     * @param numMessage 积分或者金额的数值文案
     * @param messageTag 提示标签文案
     */
    public void setData(String mainContent, String message, String numMessage, String messageTag) {
        // The exposure is logged on every call, including the one-argument overload and calls
        // where every text is empty.
        TvGameUT.utHalflGameNologinWinLoginTipsExpose();
        // TextUtils.isEmpty treats null and "" alike; the view is hidden, but its old text is not
        // cleared.
        if (!TextUtils.isEmpty(mainContent)) {
            mainContentTxt.setText(mainContent);
            mainContentTxt.setVisibility(VISIBLE);
        } else {
            mainContentTxt.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTxt.setText(message);
            messageTxt.setVisibility(VISIBLE);
        } else {
            messageTxt.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(messageTag)) {
            messageTagTxt.setText(messageTag);
            messageTagTxt.setVisibility(VISIBLE);
        } else {
            messageTagTxt.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(numMessage)) {
            // "元" is checked first, so a string that contains both markers takes this branch. The
            // two branches differ only in the last argument passed to format, 1 versus 2.
            if (numMessage.contains("元")) {
                SpannableString spannableString = SpannableStrUtil.format(numMessage, 16, 1);
                numMessageTxt.setText(spannableString);
            } else if (numMessage.contains("积分")) {
                SpannableString spannableString = SpannableStrUtil.format(numMessage, 16, 2);
                numMessageTxt.setText(spannableString);
            } else {
                // Text with neither marker is shown without formatting.
                numMessageTxt.setText(numMessage);
            }
            numMessageTxt.setVisibility(VISIBLE);
        } else {
            numMessageTxt.setVisibility(GONE);
        }
    }

    public void setData(String mainContent){
        // Passing null for the other three hides them.
        setData(mainContent,null,null,null);
    }

}
