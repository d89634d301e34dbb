/*
 * Shows a full-screen summary after a training run: elapsed time, calories and group count, each
 * followed by a small dimmed unit suffix, plus a continue button and, in one layout, three
 * selectable training modes. onCreate inflates the base layout and binds the shared views.
 * bindResult must come after it, because it uses those views and chooses which of two ViewStubs to
 * inflate. Clicks update the selected mode or call the listener's onContinue, the back key calls
 * onExit, and each button with a focus listener restyles itself when it gains or loses focus.
 */
package com.dalsaria.health.fitness.ui.detail.training.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.utils.FontManager;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class TrainingResultDialog extends BlurDialog implements View.OnClickListener, View.OnFocusChangeListener {


    /**
     * Two alternative content areas: bindResult makes one visible, which inflates it, and hides
     * the other.
     */
    private ViewStub primaryStub, secondaryStub;
    private FitTextView timeText;
    private FitTextView groupsText;
    private FitTextView caloriesText;
    private FitTextView continueButton;
    private FitTextView firstModeText,secondModeText,thirdModeText;
    private FitView firstPanel,secondPanel;
    private FitLinearLayout rootLayout;
    /**
     * Matches the second mode text, which initWindow marks with the icon, so the default pick and
     * the marked option agree. Values: first text 3, second 2, third 1.
     */
    private int selectedMode=2;
    /**
     * The one icon onClick moves between the three mode texts.
     */
    private Drawable modeIcon;

    private ResultActionListener listener;
    /**
     * Layout mode passed to bindResult, where 1 selects the mode-selection layout; it is reported
     * back to the listener and stays 0 until bindResult runs.
     */
    private int mode;

    public TrainingResultDialog(Context context, ResultActionListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Layout for mode 1: shows the secondary stub, then looks up its panel and three mode texts,
     * which exist only once the stub has inflated. The root is placed at scaleY(400) from the top.
     */
    private void initWindow() {

        primaryStub.setVisibility(View.GONE);
        secondaryStub.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.topMargin = com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(400);

        firstPanel = findViewById(R.id.tpm_first_panel);
        firstPanel.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.primary_r_320), DimenUtil.scale(20)));
        firstModeText = findViewById(R.id.primary_training_mode_first);
        firstModeText.setOnClickListener(this);
        firstModeText.setOnFocusChangeListener(this);
        firstModeText.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.white_10), DimenUtil.scale(20)));

        secondModeText = findViewById(R.id.primary_training_mode_second);
        secondModeText.setOnClickListener(this);
        // The second text starts with the icon, matching the initial selectedMode of 2.
        modeIcon=ResourceUtil.getDrawableOrEmpty(getContext(),R.drawable.iv_recommend_logo);
        secondModeText.setGonDrawable(modeIcon,0,30,30);
        secondModeText.setOnFocusChangeListener(this);
        secondModeText.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.white_10), DimenUtil.scale(20)));

        thirdModeText = findViewById(R.id.primary_training_mode_third);
        thirdModeText.setOnClickListener(this);
        thirdModeText.setOnFocusChangeListener(this);
        thirdModeText.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.white_10), DimenUtil.scale(20)));

    }

    /**
     * Layout for any mode other than 1: shows the primary stub, gives its panel a rounded
     * background and sets the root lower, at scaleY(600). The mode texts are not bound here, so
     * selectedMode stays 2 in this layout.
     */
    private void applyFullScreenLayout() {
        secondaryStub.setVisibility(View.GONE);
        primaryStub.setVisibility(View.VISIBLE);
        secondPanel = findViewById(R.id.primary_result_panel);
        secondPanel.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.primary_r_320), DimenUtil.scale(20)));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.topMargin = com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(600);

    }

    /**
     * Requires onCreate to have run, since the stubs and text views are null before that. Each
     * value is written as plain text, then a styled unit span is appended to it.
     */
    public void bindResult(int mode, long trainTime, long totalCalorie, int group) {
        this.mode=mode;
        if (mode==1) initWindow();
        else applyFullScreenLayout();

        long millisPerSecond = 1000;
        long millisPerMinute = millisPerSecond *60;

        // durations under one minute are shown in seconds, otherwise in minutes
        String time = String.valueOf(trainTime/millisPerMinute);
        String unit = " 分钟";
        // The float division keeps the fraction. 45000 ms gives 0.75, so the text becomes 45 with
        // the seconds unit; 150000 ms gives 2.5, not below 1, so the minute text 150000/60000 = 2
        // is kept.
        if ((float) trainTime / millisPerMinute < 1) {
            time = String.valueOf(trainTime / millisPerSecond);
            unit = " 秒";

        }
        timeText.setText(time);
        SpannableString timeSpan = new SpannableString(unit);
        // Color.WHITE is 0xFFFFFFFF, so subtracting 0x77000000 gives 0x88FFFFFF, white at alpha
        // 0x88; the smaller absolute size sets the unit apart from the number.
        timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE - 0x77000000), 0, timeSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        timeSpan.setSpan(new AbsoluteSizeSpan(com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(28)), 0, timeSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        timeText.append(timeSpan);

        caloriesText.setText(String.valueOf(totalCalorie));
        SpannableString calorieSpan = new SpannableString(" 千卡");
        calorieSpan.setSpan(new ForegroundColorSpan(Color.WHITE - 0x77000000), 0, calorieSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        calorieSpan.setSpan(new AbsoluteSizeSpan(com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(28)), 0, calorieSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        caloriesText.append(calorieSpan);

        groupsText.setText(String.valueOf(group));
        SpannableString countSpan = new SpannableString(" 组");
        countSpan.setSpan(new ForegroundColorSpan(Color.WHITE - 0x77000000), 0, countSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new AbsoluteSizeSpan(com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(28)), 0, countSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        groupsText.append(countSpan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on the views this layout provides.
        setContentView(R.layout.dialog_info_layout);

        Window window = getWindow();
        if (window != null) {
            // Stretches the window to the whole screen; skipped when the dialog has no window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        primaryStub = findViewById(R.id.primary_result_stub);
        secondaryStub = findViewById(R.id.primary_result_second_stub);
        rootLayout = findViewById(R.id.primary_root_layout);
        rootLayout.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.primary_r_300), DimenUtil.scale(20)));
        timeText = findViewById(R.id.primary_train_time_text);
        timeText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
        groupsText = findViewById(R.id.primary_train_group_text);
        groupsText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
        caloriesText = findViewById(R.id.primary_train_calorie_text);
        caloriesText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());

        continueButton = findViewById(R.id.primary_continue_train_button);
        continueButton.setOnClickListener(this);
        continueButton.setOnFocusChangeListener(this);
        // The continue button starts with focus, so the background set next is the focused style.
        continueButton.requestFocus();
        continueButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.secondary), DimenUtil.scale(20)));
        // In touch mode no focus highlight is shown, so the button gets a plain solid color
        // instead of the focused rounded shape.
        if (continueButton.isInTouchMode()) {
            continueButton.setBackgroundColor(ResourceUtil.getColorSafe(getContext(), R.color.primary_r_310));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.primary_continue_train_button:
                if (listener != null) {
                    // Passes both the chosen training mode and the layout mode from bindResult.
                    listener.onContinue(selectedMode,mode);
                }
                break;
                case R.id.primary_training_mode_first:
                    // Each mode case stores its value and leaves the icon on the clicked text
                    // only, clearing it from the other two.
                    selectedMode=3;
                    firstModeText.setGonDrawable(modeIcon,0,30,30);
                    thirdModeText.setCompoundDrawables(null,null,null,null);
                    secondModeText.setCompoundDrawables(null,null,null,null);
                break;
                case R.id.primary_training_mode_second:
                    selectedMode=2;
                    firstModeText.setCompoundDrawables(null,null,null,null);
                    thirdModeText.setCompoundDrawables(null,null,null,null);
                    secondModeText.setGonDrawable(modeIcon,0,30,30);
                break;
                case R.id.primary_training_mode_third:
                    selectedMode=1;
                    firstModeText.setCompoundDrawables(null,null,null,null);
                    thirdModeText.setGonDrawable(modeIcon,0,30,30);
                    secondModeText.setCompoundDrawables(null,null,null,null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because this listener is set only on the continue button and the three
        // mode texts, all FitTextView.
        FitTextView textView = (FitTextView) view;
        // Focused: bold, primary_low_c10 text and secondary background; unfocused: normal weight,
        // white text and white_10 background.
        textView.setTypeface(Typeface.defaultFromStyle(hasFocus ? Typeface.BOLD : Typeface.NORMAL));
        textView.setTextColor(ResourceUtil.getColorSafe(getContext(), hasFocus ? R.color.primary_low_c10 : R.color.white));
        view.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), hasFocus ? R.color.secondary : R.color.white_10), DimenUtil.scale(20)));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (listener != null) {
                    listener.onExit(mode);
                }
                // Returning true consumes back, so the dialog's default back handling does not run
                // and closing is left to the listener.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Callbacks to whoever shows the dialog; both receive the layout mode given to bindResult.
     */
    public interface ResultActionListener {
        void onContinue(int selectedMode,int mode);

        void onExit(int mode);
    }
}
