/*
 * Lets the user choose between the two HqPlayerDecode modes, DEFAULT and HARDWARE, and stores the
 * choice in preferences. onStart reads the stored mode, falling back to the application's current
 * decodeMode, marks the matching row and gives it focus. A click only records the pick and swaps
 * the row icons. The pick is written to preferences when the dialog is dismissed, not when a row
 * is clicked.
 */
package com.dalsaria.health.fitness.ui.home.presenter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.utils.HqPlayerDecode;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class PlayerDecodeDialog extends BlurDialog implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Goes on the row of the chosen mode, while hardwareIconRes goes on the other row, in both
     * onStart and onClick.
     */
    int defaultIconRes = R.drawable.icon_decode_default;
    int hardwareIconRes = R.drawable.icon_decode_mediacodec;

    public PlayerDecodeDialog(Context context) {
        super(context);
    }

    private FitView optionView;
    private FitTextView decodeOneView;
    private FitTextView decodeTwoView;

    /**
     * savedDecode is the mode read in onStart; selectedDecode holds the pick from a click and
     * starts at 0.
     */
    private int savedDecode;
    private int selectedDecode;

    private void initWindow() {
        optionView = findViewById(R.id.fv_option);
        decodeOneView = findViewById(R.id.ftv_decode_one);
        decodeTwoView = findViewById(R.id.ftv_decode_two);

        decodeOneView.setOnFocusChangeListener(this);
        decodeTwoView.setOnFocusChangeListener(this);
        decodeOneView.setOnClickListener(this);
        decodeTwoView.setOnClickListener(this);
        optionView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_15), DimenUtil.scale(20)));

        // Zero stands for no click, so closing without a pick leaves the stored mode unchanged.
        // selectedDecode is not reset in onStart, so a reused instance writes its earlier pick
        // again on the next dismissal.
        setOnDismissListener(dialog -> {
            if (selectedDecode != 0)
                SpUtil.putInt(SpUtil.SpKey.SP_KEY_PLAYER, selectedDecode);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ftv_decode_one:
                // Clicking the first row stores DEFAULT's type and gives row one defaultIconRes
                // and row two hardwareIconRes; clicking the second row does the mirror image with
                // HARDWARE.
                selectedDecode = HqPlayerDecode.DEFAULT.getType();
                decodeOneView.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), defaultIconRes), 18, 48, 48);
                decodeTwoView.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), hardwareIconRes), 18, 48, 48);
                break;
            case R.id.ftv_decode_two:
                selectedDecode = HqPlayerDecode.HARDWARE.getType();
                decodeOneView.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), hardwareIconRes), 18, 48, 48);
                decodeTwoView.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), defaultIconRes), 18, 48, 48);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_player_decode_dialog_layout);
        initWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show after onCreate has found the views, so reopening the dialog reflects
        // the latest stored mode.
        savedDecode = SpUtil.getInt(SpUtil.SpKey.SP_KEY_PLAYER, FitnessApplication.getInstance().decodeMode.getType());
        // With a stored DEFAULT type, row one gets defaultIconRes and focus while row two gets
        // hardwareIconRes; a stored value that matches neither type leaves both rows on
        // hardwareIconRes, and no focus is requested.
        decodeOneView.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), savedDecode == HqPlayerDecode.DEFAULT.getType() ? defaultIconRes : hardwareIconRes), 18, 48, 48);
        if (savedDecode == HqPlayerDecode.DEFAULT.getType())
            decodeOneView.requestFocus();
        decodeTwoView.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), savedDecode == HqPlayerDecode.HARDWARE.getType() ? defaultIconRes : hardwareIconRes), 18, 48, 48);
        if (savedDecode == HqPlayerDecode.HARDWARE.getType())
            decodeTwoView.requestFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // A focused row grows by 5 percent over 400 ms and shrinks back over 200 ms when focus
            // leaves; the unfocused row's background is removed entirely.
            v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(400).start();
            if (v instanceof FitTextView)
                ((FitTextView) v).setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.color_dd000000));
            v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_80), DimenUtil.scale(20)));
        } else {
            v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            if (v instanceof FitTextView)
                ((FitTextView) v).setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.color_b2ffffff));
            v.setBackground(null);
        }
    }
}
