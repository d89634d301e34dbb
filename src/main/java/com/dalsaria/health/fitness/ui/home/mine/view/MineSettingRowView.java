/*
 * Row of text settings entries on the mine page, each mapped to one listener callback. The five
 * labels come from string resources, and setUser decides how many are shown: all five when logged
 * in, else the first four. The view is passed to each holder and handles click and focus for
 * GonTextView items. It reports show and click events with the label and its position, and it
 * keeps D-pad focus inside the row by shaking the edge item instead of letting focus leave at
 * either end.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitHorizontalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.wangjie.seizerecyclerview.f.c;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import java.util.Arrays;
import java.util.List;

public class MineSettingRowView extends FitRelativeLayout implements View.OnFocusChangeListener, View.OnClickListener {
    private MineSettingItemClickListener listener;
    /**
     * Fixed at five entries. Indexes 0 to 4 match the cases in onClick, and the last entry is
     * dropped for logged-out users.
     */
    private String[] labels = new String[5];
    private FitHorizontalRecyclerView recyclerView;
    private c<String> adapter;
    /**
     * Labels currently shown. The list also serves as the lookup for onClick and as the bound for
     * the right-edge check, so it must match the adapter's list.
     */
    private List<String> labelList;
    /**
     * Built once and shared by every item; focus changes only swap between the two drawables.
     */
    private Drawable selectedBg;
    private Drawable normalBg;

    public MineSettingRowView(Context context) {
        super(context);
        initView();
    }

    private void loadLabels() {
        labels[0] = ResourceUtil.getString(R.string.mine_label_0);
        labels[1] = ResourceUtil.getString(R.string.mine_label_1);
        labels[2] = ResourceUtil.getString(R.string.mine_label_2);
        labels[3] = ResourceUtil.getString(R.string.mine_label_3);
        labels[4] = ResourceUtil.getString(R.string.mine_label_4);
    }

    private void initView() {
        setGonSize(1920, 176);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.holder_mine_setting_view, this);
        loadLabels();
        // Starts with all five labels, but the adapter gets no list until setUser runs.
        labelList = Arrays.asList(labels);
        selectedBg = ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(), R.color.focus_bg)
                , DimenUtil.scale(20));

        normalBg = ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(), R.color.mine_setting_bg)
                , DimenUtil.scale(20));

        recyclerView = findViewById(R.id.holder_mine_view_setting_recyclerview);
        FitTextView fitTextView = findViewById(R.id.mine_view_record_setting);

        recyclerView.setHorizontalSpacing(DimenUtil.scaleX(40));

        adapter = new c<>();

        // Every entry uses one view type, so this constant must equal the key registered below.
        adapter.setItemTypeGetter(item -> -214340);

        adapter.registerViewHolderOwner(-214340, new ViewHolderOwner(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                return new TextItemHolder(parent.getContext(), adapter, MineSettingRowView.this);
            }
        });

        SeizeHolderTracker cc = SeizeHolderTracker.wrap(adapter);
        adapter.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(cc);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //右移
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && recyclerView.getSelectedPosition() == labelList.size() - 1) {
                View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (lastChild != null) {
                    AnimationHelper.shakeHorizontal(lastChild);
                }
                return true;
            }
            //左移
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && recyclerView.getSelectedPosition() == 0) {
                View firstChild = recyclerView.getChildAt(0);
                if (firstChild != null) {
                    AnimationHelper.shakeHorizontal(firstChild);
                }
                return true;
            }
        }
        // Other keys and moves away from the edges use normal dispatch.
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onClick(View v) {
        if (v instanceof GonTextView) {
            // The index comes from matching the item's text against labelList, and the first match
            // wins. Text not in the list gives -1, which still reports a click but calls no
            // callback.
            String label = ((GonTextView) v).getText().toString();
            int index = labelList.indexOf(label);
            reportEvent("click", label, index);
            // The listener must be set before clicks arrive. Each index calls one callback; for
            // example, index 2 calls onClearCacheClick.
            switch (index) {
                case 0:
                    listener.onDecoderClick();
                    break;
                case 1:
                    listener.onFeedbackClick();
                    break;
                case 2:
                    listener.onClearCacheClick();
                    break;
                case 3:
                    listener.onAgreementClick();
                    break;
                case 4:
                    listener.onLogoutClick();
                default:
                    break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof GonTextView) {
            // A focused item gets the focus colours and scales to 1.1; losing focus restores the
            // normal text colour, background and scale.
            if (hasFocus) {
                ((GonTextView) v).setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.mine_setting_text_focused));
                v.setBackground(selectedBg);
                com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
                pivotAnimatorBuilder.setPivotMode(1);
                pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(true));
                pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
                pivotAnimatorBuilder.setScale(1.1F);
                pivotAnimatorBuilder.animate(v, true);
            } else {
                ((GonTextView) v).setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.mine_setting_text));
                v.setBackground(normalBg);
                com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
                pivotAnimatorBuilder.setPivotMode(1);
                pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(false));
                pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
                pivotAnimatorBuilder.setScale(1.1F);
                pivotAnimatorBuilder.animate(v, false);
            }
        }
    }

    public void setOnMineSettingRowItemViewClickListener(MineSettingItemClickListener listener) {
        this.listener = listener;
    }


    public void setUser(User user) {
        if (adapter == null) {
            return;
        }
        if (user != null && user.isLogin()) {
            labelList = Arrays.asList(labels);
        } else {
            // Logged out: subList(0, 4) drops the fifth label, so the last entry is not shown.
            labelList = Arrays.asList(labels).subList(0, labels.length - 1);
        }
        adapter.setList(labelList);
        adapter.notifyDataSetChanged();
        // Selection resets to the first entry after each rebind.
        recyclerView.setSelectedPosition(0);

        // Reports one show event per visible label, with its position, on every setUser call.
        for (int i = 0; i < labelList.size(); i++) {
            reportEvent("show", labelList.get(i), i);
        }

    }

    private void reportEvent(String action, String name, int index) {
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_home_nav", action, System.currentTimeMillis(), buildStatParams(name, index));
    }

    /**
     * Fixed navigation fields plus the label's name and position; the position is the labelList
     * index, or -1 for unmatched text.
     */
    private ArrayMap<String, String> buildStatParams(String name, int index) {
        ArrayMap<String, String> parameters = new ArrayMap<>();
        parameters.put("function", "nav_content");
        parameters.put("nav_id", "2");
        parameters.put("nav_name", "个人中心");
        parameters.put("nav_position", "0");
        parameters.put("model_position", "4");
        parameters.put("content_position", String.valueOf(index));
        parameters.put("content_name", name);
        return parameters;
    }



    public interface MineSettingItemClickListener {
        void onDecoderClick();

        void onFeedbackClick();

        void onClearCacheClick();

        void onAgreementClick();

        void onLogoutClick();

    }
}
