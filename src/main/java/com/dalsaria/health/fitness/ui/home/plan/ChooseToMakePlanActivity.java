/*
 * Offers two focusable choices that open the plan questionnaire, either in AI mode or in manual
 * mode, and then closes itself. This activity is the single click listener and the single focus
 * listener for both image buttons. On focus, each button switches between two rounded-rect
 * backgrounds built once in onCreate, and the caption under it is recolored. start launches it
 * from any Context.
 */
package com.dalsaria.health.fitness.ui.home.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class ChooseToMakePlanActivity extends BaseActivity2 implements View.OnClickListener, View.OnFocusChangeListener {
    private GonImageView manualButton, aiButton;
    private GonTextView manualText, aiText;

    private Drawable normalBackground, focusedBackground;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseToMakePlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the mode: the AI button passes true to MakePlanActivity.start and the
        // manual button passes false.
        switch (v.getId()) {
            case R.id.choose_ai_iv:
                MakePlanActivity.start(this, true);
                break;
            case R.id.choose_manu_iv:
                MakePlanActivity.start(this, false);
                break;
            default:
                break;
        }
        // Runs for every click, so the chooser finishes 200 ms after the next screen is launched
        // rather than at once.
        new Handler().postDelayed(this::finish, 200);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_plan);

        // Both backgrounds use the same corner radius, DimenUtil.scale(20), and differ only in
        // fill color; the two buttons share these same two Drawable instances.
        normalBackground = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(this, R.color.base_2d2d2d), DimenUtil.scale(20));
        focusedBackground = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(this, R.color.base_ff9136), DimenUtil.scale(20));
        manualButton = findViewById(R.id.choose_manu_iv);
        aiButton = findViewById(R.id.choose_ai_iv);
        manualText = findViewById(R.id.choose_manu_text);
        aiText = findViewById(R.id.choose_ai_text);
        manualButton.setBackground(normalBackground);
        aiButton.setBackground(normalBackground);
        manualButton.setOnClickListener(this);
        aiButton.setOnClickListener(this);
        // Focus listeners are set before requestFocus below, so the initial focus already reaches
        // onFocusChange and paints the manual button as focused.
        manualButton.setOnFocusChangeListener(this);
        aiButton.setOnFocusChangeListener(this);
        manualButton.requestFocus();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the caption of the view whose focus changed is recolored; any other id skips
        // straight to the background swap.
        switch (view.getId()) {
            case R.id.choose_manu_iv:
                if (hasFocus) {
                    manualText.setTextColor(ResourceUtil.getColorSafe(this, R.color.base_fcc078));
                } else {
                    manualText.setTextColor(ResourceUtil.getColorSafe(this, R.color.base_ffd59f));
                }
                break;
            case R.id.choose_ai_iv:
                if (hasFocus) {
                    aiText.setTextColor(ResourceUtil.getColorSafe(this, R.color.base_fcc078));
                } else {
                    aiText.setTextColor(ResourceUtil.getColorSafe(this, R.color.base_ffd59f));
                }
                break;
            default:
                break;
        }
        // Runs for every id, so the view gaining focus gets the highlighted background and the
        // view losing it returns to the normal one.
        view.setBackground(hasFocus ? focusedBackground : normalBackground);
    }
}
