/*
 * Blurred result dialog that shows a finished AI workout's score, rating, best score, duration,
 * groups and calories, with finish and retry buttons. onCreate inflates the layout and looks up
 * every view, so showResult must be called after the dialog is created. showResult hides the hint
 * and fills each row. showScore picks an icon and title from scorePercent, starts the scan and
 * Lottie animations for percentages above 40, and updates the best score stored in shared
 * preferences. Each value is drawn as a gold, double-size DIN number followed by a plain unit, and
 * finish, retry and Back each notify the ResultListener before dismissing.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.base.baseview.CustomTypefaceSpan;
import com.dalsaria.health.fitness.base.baseview.FitConstraintLayout;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.GonLottieAnimationView;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.ui.detail_ai.ai.view.CircleScanningView;
import com.dalsaria.health.fitness.utils.FontManager;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

import java.text.DecimalFormat;

/**
 * AI结果弹窗
 */
public class AiResultDialog
    extends BlurDialog
    implements View.OnFocusChangeListener, View.OnClickListener {

  /**
   * May be null; every callback site checks it first.
   */
  private ResultListener   listener;                       // 事件监听器
  private FitConstraintLayout contentLayout;                // 弹窗内容布局
  private FitImageView        scoreIcon;                    // 分数小图标
  private FitTextView         scoreTitle;                   // 分数标题
  private FitTextView         scoreText;                    // 分数
  private FitTextView         bestScoreText;                // 最高分
  private FitTextView         hintView;                     // 提示文本
  private FitTextView         durationText;                 // 时长
  private FitTextView         groupText;                    // 组数
  private FitTextView         caloriesText;                 // 热量

  private FitTextView       finishButton;                   // 完成按钮
  private FitTextView       retryButton;                    // 重试按钮
  private CircleScanningView scanningView;                  // 扫描动画视图
  /**
   * A repeat count of 1 means it plays twice in total; the end listener then hides it.
   */
  private GonLottieAnimationView confettiAnimation;             // 播放两次后隐藏的动画
  /**
   * Repeats indefinitely once started, and nothing in this class stops it.
   */
  private GonLottieAnimationView loadingAnimation;              // 循环播放的动画

  public void showResult(int score, int scorePercent, int scoreLevel,
                         long duration, int group, long calories) {
    // The hint is hidden before the rows are filled, so a shown result never shows the hint text.
    hintView.setVisibility(View.GONE);
    showScore(score, scorePercent);
    showDuration(duration);
    showGroups(group);
    showCalories(calories);
  }

  /**
   * 设置热量：卡、千卡 + 金色 DIN 字体
   */
  private void showCalories(long calories) {
    // The spans cover the text minus the unit length. For example, 2500 gives "2.50千卡" (6 chars),
    // so the first 4 chars "2.50" are styled, and 820 gives "820卡", so "820" is styled.
    String valueText = "";
    String unit = "";
    if (calories >= 1000) {
      DecimalFormat df = new DecimalFormat("#.00");
      valueText = df.format((double) calories / 1000);
      unit = "千卡";
    } else {
      valueText = String.valueOf(calories);
      unit = "卡";
    }
    SpannableString ss = new SpannableString(valueText + unit);
    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA04")), 0, ss.length() -
        unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    ss.setSpan(new RelativeSizeSpan(2.0f), 0, ss.length() - unit.length(),
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    ss.setSpan(new CustomTypefaceSpan(FontManager.getInstance().getDinCondensedBoldFont()), 0, ss
        .length() - unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    caloriesText.setText(ss);
  }

  /**
   * 设置时长：秒钟、分钟 + 金色 DIN 字体
   */
  private void showDuration(long mills) {
    // Both units are two characters, so trimming 2 always leaves exactly the number. For example,
    // 90000 ms gives 90 s and 1 min, shown as "1分钟", and 59000 ms gives "59秒钟".
    long second = mills / 1000;
    long min = second / 60;
    String minText = null;
    if (min < 1) {
      minText = second + "秒钟";
    } else {
      minText = min + "分钟";
    }
    SpannableString ss = new SpannableString(minText);
    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA04")), 0, ss.length() - 2,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    ss.setSpan(new RelativeSizeSpan(2.0f), 0, ss.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    ss.setSpan(new CustomTypefaceSpan(FontManager.getInstance().getDinCondensedBoldFont()), 0, ss
        .length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    durationText.setText(ss);
  }

  /**
   * 设置总组数：组 + 金色 DIN 字体
   */
  private void showGroups(int group) {
    // "组" is one character, so the styled range is everything except the last char. For example,
    // 12 gives "12组" with "12" gold.
    SpannableString ss = new SpannableString(group + "组");
    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA04")), 0, ss.length() - 1,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    ss.setSpan(new RelativeSizeSpan(2.0f), 0, ss.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    ss.setSpan(new CustomTypefaceSpan(FontManager.getInstance().getDinCondensedBoldFont()), 0, ss
        .length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    groupText.setText(ss);
  }

  /**
   * The stored best score, default 0, is read before the new score is compared.
   */
  private void showScore(int score, int scorePercent) {
    int      bestScore = SpUtil.getInt(SpUtil.SpKey.SP_KEY_AI_BEST_SCORE, 0);
    // Percentages above 80, 60 and 40 also start the animations. 21–40 and 0–20 do not, so 40
    // itself falls into the "bad" tier without animation. A negative percentage matches no branch
    // and leaves the icon and title as the layout set them.
    if (scorePercent > 80) {
      scoreIcon.setImageResource(R.drawable.ic_result_excellent);
      scoreTitle.setText(ResourceUtil.getString(R.string.ai_result_excellent));
      applyFullScreenLayout();
    } else if (scorePercent > 60) {
      scoreIcon.setImageResource(R.drawable.ic_result_good);
      scoreTitle.setText(ResourceUtil.getString(R.string.ai_result_good));
      applyFullScreenLayout();
    } else if (scorePercent > 40) {
      scoreIcon.setImageResource(R.drawable.ic_result_middle);
      scoreTitle.setText(ResourceUtil.getString(R.string.ai_result_middle));
      applyFullScreenLayout();
    } else if (scorePercent > 20) {
      scoreIcon.setImageResource(R.drawable.ic_result_bad);
      scoreTitle.setText(ResourceUtil.getString(R.string.ai_result_bad));
    } else if (scorePercent >= 0) {
      scoreIcon.setImageResource(R.drawable.ic_result_amazing_bad);
      scoreTitle.setText(ResourceUtil.getString(R.string.ai_result_amazing_bad));
    }

    // "分" is one character, so only the digits are styled. For example, 85 gives "85分" with "85"
    // gold and double size.
    SpannableString spannableString = new SpannableString(score + "分");
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA04")), 0,
        spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(new RelativeSizeSpan(2.0f), 0, spannableString.length() - 1,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(new CustomTypefaceSpan(FontManager.getInstance()
        .getDinCondensedBoldFont()), 0,
        spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    scoreText.setText(spannableString);

    // The stored best score is overwritten only when the new score is strictly higher. An equal
    // score leaves it as is, and the displayed value is the larger of the two.
    if (bestScore < score) {
      SpUtil.putInt(SpUtil.SpKey.SP_KEY_AI_BEST_SCORE, score);
      bestScore = score;
    }
    bestScoreText.setText(String.format(ResourceUtil.getString(R.string.ai_result_best_score), bestScore));
  }

  public AiResultDialog(Context context, ResultListener listener) {
    super(context);
    this.listener = listener;
  }

  /**
   * The layout must be set before initWindow, because initWindow looks up views in it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gallery_layout_dialog_ai_result);
    initWindow();
  }

  /**
   * Looks up every view and wires both buttons to this class. It gives both buttons the unfocused
   * background, then focuses finish so that key navigation starts there.
   */
  private void initWindow() {
    scoreIcon = findViewById(R.id.index_dialog_ai_result_icon);
    scoreTitle = findViewById(R.id.index_dialog_ai_result_title_text);
    scoreText = findViewById(R.id.index_dialog_ai_result_score_text);
    bestScoreText = findViewById(R.id.index_dialog_ai_result_best_score_text);
    hintView = findViewById(R.id.index_dialog_ai_result_hint_text);

    contentLayout = findViewById(R.id.index_dialog_ai_result_content);
    contentLayout.setBackground(
        ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.bg_ai_result_dialog),
            DimenUtil.scale(20)));

    durationText = findViewById(R.id.index_dialog_ai_result_duration_text);
    groupText = findViewById(R.id.index_dialog_ai_result_group_text);
    caloriesText = findViewById(R.id.index_dialog_ai_result_calories_text);

    confettiAnimation = findViewById(R.id.index_dialog_ai_result_confetti);
    loadingAnimation = findViewById(R.id.index_dialog_ai_result_loading);

    finishButton = findViewById(R.id.index_dialog_ai_result_finish);
    retryButton = findViewById(R.id.index_dialog_ai_result_retry);
    finishButton.setBackground(
        ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.touch_no_check),
            DimenUtil.scale(20)));
    retryButton.setBackground(
        ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.touch_no_check),
            DimenUtil.scale(20)));
    finishButton.setOnFocusChangeListener(this);
    finishButton.setOnClickListener(this);
    retryButton.setOnFocusChangeListener(this);
    retryButton.setOnClickListener(this);
    finishButton.requestFocus();

    scanningView = findViewById(R.id.index_dialog_ai_result_scanning);

    confettiAnimation.setGonSize(512, 512);
    confettiAnimation.setRepeatCount(1);
    // On end it cancels the animation if it is still reported as animating, then removes the view
    // from the layout with GONE.
    confettiAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (confettiAnimation.isAnimating()) {
          confettiAnimation.cancelAnimation();
        }
        confettiAnimation.setVisibility(View.GONE);
      }
    });

    loadingAnimation.setGonSize(512, 512);
    loadingAnimation.setGonMarginTop(311);
    // Loops until the dialog goes away. It only starts when applyFullScreenLayout runs for a score
    // percentage above 40.
    loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
  }

  /**
   * 分数高于40时，播放扫描和Lottie动画
   */
  private void applyFullScreenLayout() {
    // Reached only from showScore's three top tiers. The confetti is made visible here because its
    // end listener hides it after each full run.
    scanningView.startScan();
    confettiAnimation.setVisibility(View.VISIBLE);
    confettiAnimation.playAnimation();
    loadingAnimation.playAnimation();
  }

  @Override
  public void onFocusChange(View view, boolean focus) {
    // The background is swapped on every focus change. The text colour changes only for
    // FitTextView views, and both registered buttons are FitTextView.
    if (focus) {
      view.setBackground(ShapeDrawables.solidRoundRect(
          ResourceUtil.getColorSafe(getContext(), R.color.btn_focus),
          DimenUtil.scale(20)
      ));
      if (view instanceof FitTextView) {
        ((FitTextView) view).setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.white));
      }
    } else {
      view.setBackground(ShapeDrawables.solidRoundRect(
          ResourceUtil.getColorSafe(getContext(), R.color.touch_no_check),
          DimenUtil.scale(20)
      ));
      if (view instanceof FitTextView) {
        ((FitTextView) view).setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.bg_dialog_confirm));
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Each button notifies its listener callback first and then dismisses, so the listener runs
    // while the dialog is still showing.
    switch (v.getId()) {
      case R.id.index_dialog_ai_result_finish: {
        if (listener != null) {
          listener.onFinish();
        }
        dismiss();
        break;
      }
      case R.id.index_dialog_ai_result_retry: {
        if (listener != null) {
          listener.onRetryTraining();
        }
        dismiss();
        break;
      }
    }
  }

  @Override
  public void onBackPressed() {
    // The listener hears onBack before dismiss. The super call still runs afterwards, so the base
    // dialog's Back handling also applies.
    if (listener != null) {
      listener.onBack();
    }
    dismiss();
    super.onBackPressed();
  }

  /**
   * One callback per exit path: finish button, retry button and the Back key.
   */
  public interface ResultListener {
    void onFinish();

    void onRetryTraining();

    void onBack();
  }
}
