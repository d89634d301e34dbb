/*
 * Full-screen blurred dialog that shows a finished AI workout's duration, group count and
 * calories. For layout type 1 it also lets the user pick one of three modes before confirming.
 * onCreate must run before showSummary, because showSummary writes into the text views that
 * onCreate looks up and into panelLayout's layout params. showSummary chooses which stub is
 * visible and sets the panel's top margin, then writes each number followed by a dimmed, smaller
 * unit. Mode clicks store selectedMode and move the check icon; confirm and Back pass selectedMode
 * and layoutType to the ModeListener and close the dialog.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.result;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import java.text.DecimalFormat;

/**
 * AiModeDialog
 *
 * @describe 重新调整难度的弹窗Dialog
 */
public class AiModeDialog
    extends BlurDialog
    implements View.OnClickListener, View.OnFocusChangeListener {

  /**
   * May be null; every callback site checks it before calling.
   */
  private ModeListener            listener;           // 事件监听器
  /**
   * Starts at 2, matching the check icon that initWindow puts on modeTwoButton, so confirming
   * without a click reports mode 2.
   */
  private int                     selectedMode = 2;   // 当前选中的模式
  /**
   * Set by showSummary and passed back unchanged in both onConfirm and onDismiss, so the caller
   * can tell which layout was closed.
   */
  private int                     layoutType;         // 展示类型

  /**
   * Setting a ViewStub to VISIBLE inflates its layout the first time; later calls only toggle
   * visibility.
   */
  private ViewStub                simpleStub;         // 普通结果展示
  private ViewStub                modeStub;           // AI模式设置界面
  private FitLinearLayout         panelLayout;        // 结果背景

  private FitTextView             durationText;       // 总时长
  private FitTextView             groupCountText;     // 组数
  private FitTextView             caloriesText;       // 卡路里

  private FitTextView             modeThreeButton;    // 模式3
  private FitTextView             modeTwoButton;      // 模式2
  private FitTextView             modeOneButton;      // 模式1
  private FitTextView             confirmButton;      // 确定

  private FitView                 modeBackground;     // 模式显示背景
  private FitView                 groupBackground;    // 数据显示背景
  private Drawable                selectedIcon;       // 选中Icon

  public AiModeDialog(Context context, ModeListener listener) {
    super(context);
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.dialog_ai_mode);
    Window window = getWindow();
    if (window != null) {
      // The window fills the screen; the panel's vertical position comes from the top margin that
      // showSummary sets later.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    simpleStub = findViewById(R.id.dialog_ai_mode_simple);
    modeStub = findViewById(R.id.dialog_ai_mode_mode);
    panelLayout = findViewById(R.id.dialog_ai_mode_container);
    panelLayout.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.bg_dialog),
        DimenUtil.scale(20)));

    durationText = findViewById(R.id.dialog_ai_mode_simple_duration);
    // Each of the three value views uses the DIN condensed bold face, so only the digits set by
    // setText keep the view's own style, and the appended unit spans override size and colour.
    durationText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());

    groupCountText = findViewById(R.id.dialog_ai_mode_simple_group_count);
    groupCountText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());

    caloriesText = findViewById(R.id.dialog_ai_mode_simple_calories);
    caloriesText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());

    confirmButton = findViewById(R.id.dialog_ai_mode_confirm);
    confirmButton.setOnClickListener(this);
    confirmButton.setOnFocusChangeListener(this);
    // Confirm takes the initial focus, so key navigation starts on it and onFocusChange styles it
    // as focused.
    confirmButton.requestFocus();
    confirmButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.btn_focus)
        , DimenUtil.scale(20)));
    // In touch mode the rounded focus background is replaced by the flat checked colour.
    if (confirmButton.isInTouchMode()) {
      confirmButton.setBackgroundColor(ResourceUtil.getColorSafe(getContext(), R.color.bg_dialog_confirm_checked));
    }
  }

  /**
   * 显示AI运动结果
   *
   * @param type          展示类型：1-展示运动模式选择；其他-信息展示
   * @param time          时间（毫秒）
   * @param calories      卡路里
   * @param groupCount    运动组数
   */
  public void showSummary(int type, long time, long calories, int groupCount) {
    // Stored before any layout work so that the later confirm or Back call reports this type.
    layoutType = type;
    if (type == 1) {
      initWindow();
    } else {
      applyFullScreenLayout();
    }
    // Integer division truncates: 45000 ms gives min 0 and shows "45 秒", 150000 ms gives min 2 and
    // shows "2 分钟", and anything under 1000 ms shows "0 秒".
    long min = time / 1000 / 60;
    String timeStr;
    String unit;
    if (min < 1) {
      timeStr = String.valueOf(time / 1000);
      unit = " 秒";
    } else {
      timeStr = String.valueOf(min);
      unit = " 分钟";
    }
    durationText.setText(timeStr);

    // The unit is appended after setText so that only the unit gets the translucent white colour
    // and the scaled 28 size.
    SpannableString span = new SpannableString(unit);
    span.setSpan(new ForegroundColorSpan(0x88ffffff), 0, span.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    span.setSpan(new AbsoluteSizeSpan(com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(28)), 0, span.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    durationText.append(span);

    // "#.00" always prints two decimals: 1234 shows as "1.23 千卡" and 1000 as "1.00 千卡". Values
    // below 1000, including negative ones, print as whole numbers with " 卡".
    if (calories >= 1000) {
      DecimalFormat df = new DecimalFormat("#.00");
      caloriesText.setText(df.format((double) calories / 1000));
      span = new SpannableString(" 千卡");
    } else {
      caloriesText.setText(String.valueOf(calories));
      span = new SpannableString(" 卡");
    }
    span.setSpan(new ForegroundColorSpan(0x88ffffff), 0, span.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    span.setSpan(new AbsoluteSizeSpan(com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(28)), 0, span
            .length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    caloriesText.append(span);

    // The group count uses the same unit styling as the other two values.
    groupCountText.setText(String.valueOf(groupCount));
    SpannableString countSp = new SpannableString(" 组");
    countSp.setSpan(new ForegroundColorSpan(0x88ffffff), 0, countSp.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    countSp.setSpan(new AbsoluteSizeSpan(com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(28)), 0, countSp.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    groupCountText.append(countSp);
  }

  /**
   * Called only for type 1. It swaps to the mode stub, raises the panel to a scaled top margin of
   * 400, and looks up and styles the three mode buttons on every call.
   */
  private void initWindow() {
    simpleStub.setVisibility(View.GONE);
    modeStub.setVisibility(View.VISIBLE);

    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelLayout.getLayoutParams();
    // The layout params are changed in place. The simple layout uses 600, so the mode layout sits
    // higher to leave room for the buttons.
    lp.topMargin = com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(400);
    modeBackground = findViewById(R.id.dialog_ai_mode_background);
    modeBackground.setBackground(ShapeDrawables.solidRoundRect(
        ResourceUtil.getColorSafe(getContext(), R.color.c1c1f29),
        DimenUtil.scale(20)
    ));
    modeThreeButton = findViewById(R.id.dialog_ai_mode_three);
    modeThreeButton.setOnClickListener(this);
    modeThreeButton.setOnFocusChangeListener(this);
    modeThreeButton.setBackground(
        ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.touch_no_check),
            DimenUtil.scale(20)));
    modeTwoButton = findViewById(R.id.dialog_ai_mode_two);
    modeTwoButton.setOnClickListener(this);
    // Cached so that onClick can move the same check drawable between the buttons.
    selectedIcon = ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.ic_dialog_ai_mode_select);
    // The check icon starts on mode two, consistent with the default selectedMode of 2.
    modeTwoButton.setGonDrawable(selectedIcon, 0, 30, 30);
    modeTwoButton.setOnFocusChangeListener(this);
    modeTwoButton.setBackground(
        ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.touch_no_check),
            DimenUtil.scale(20)));
    modeOneButton = findViewById(R.id.dialog_ai_mode_one);
    modeOneButton.setOnClickListener(this);
    modeOneButton.setOnFocusChangeListener(this);
    modeOneButton.setBackground(
        ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.touch_no_check),
            DimenUtil.scale(20)));
  }

  /**
   * Used for any type other than 1. It shows only the summary stub and places the panel at a
   * scaled top margin of 600.
   */
  private void applyFullScreenLayout() {
    modeStub.setVisibility(View.GONE);
    simpleStub.setVisibility(View.VISIBLE);
    groupBackground = findViewById(R.id.dialog_ai_mode_group_background);
    groupBackground.setBackground(ShapeDrawables.solidRoundRect(
        ResourceUtil.getColorSafe(getContext(), R.color.c1c1f29),
        DimenUtil.scale(20)
    ));
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelLayout.getLayoutParams();
    lp.topMargin = com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(600);
  }

  @Override
  public void onClick(View v) {
    // Mode clicks set selectedMode and keep the check icon on exactly the chosen button by
    // clearing the compound drawables of the other two. Confirm reports the current choice and
    // closes the dialog.
    switch (v.getId()) {
      case R.id.dialog_ai_mode_confirm:
        if (listener != null) {
          // selectedMode is 1, 2 or 3 here; it stays 2 when the summary-only layout is shown,
          // because no mode button is wired up then.
          listener.onConfirm(selectedMode, layoutType);
        }
        dismiss();
        break;
      case R.id.dialog_ai_mode_one:
        selectedMode = 1;
        modeThreeButton.setCompoundDrawables(null, null, null, null);
        modeOneButton.setGonDrawable(selectedIcon, 0, 30,30);
        modeTwoButton.setCompoundDrawables(null, null, null, null);
        break;
      case R.id.dialog_ai_mode_two:
        selectedMode = 2;
        modeThreeButton.setCompoundDrawables(null, null, null, null);
        modeOneButton.setCompoundDrawables(null, null, null, null);
        modeTwoButton.setGonDrawable(selectedIcon, 0, 30,30);
        break;
      case R.id.dialog_ai_mode_three:
        selectedMode = 3;
        modeThreeButton.setGonDrawable(selectedIcon, 0, 30,30);
        modeOneButton.setCompoundDrawables(null, null, null, null);
        modeTwoButton.setCompoundDrawables(null, null, null, null);
        break;
    }
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Every view registered with this listener is a FitTextView, so the cast holds. Focus gives
    // bold white text on the focus colour, and losing focus restores normal weight, the confirm
    // text colour and the unchecked background.
    FitTextView button = (FitTextView) v;
    button.setTypeface(Typeface.defaultFromStyle(hasFocus ? Typeface.BOLD : Typeface.NORMAL));
    button.setTextColor(ResourceUtil.getColorSafe(getContext(),
        hasFocus ? R.color.white : R.color.bg_dialog_confirm));
    v.setBackground(ShapeDrawables.solidRoundRect(
        ResourceUtil.getColorSafe(getContext(), hasFocus ? R.color.btn_focus : R.color.touch_no_check),
        DimenUtil.scale(20)
    ));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back notifies onDismiss with the layout type and returns true, so the key is consumed after
    // dismiss. Every other key goes to the default handling.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (listener != null) {
          listener.onDismiss(layoutType);
        }
        dismiss();
        return true;
      default:
        return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * onConfirm receives the chosen mode (1 to 3) and the layout type; onDismiss receives only the
   * layout type.
   */
  public interface ModeListener {
    void onConfirm(int mode, int type);

    void onDismiss(int type);
  }
}
