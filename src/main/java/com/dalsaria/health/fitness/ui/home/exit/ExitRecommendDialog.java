/*
 * Shows an exit dialog that recommends content from an ExitRecommendInfo, either as a horizontal
 * list or as one large image, with exit and cancel buttons below. newInstance stores the info and
 * turns blur off. The first show() runs onCreate, which inflates the layout, then
 * applyFullScreenLayout finds the views and wires the adapter and buttons, and finally initWindow
 * fills them from the info. The info is read only in initWindow, so calling setInfo after onCreate
 * has run does not refresh what is shown. Exit ends the process, cancel dismisses the dialog, and
 * focus changes restyle and scale the buttons.
 */
package com.dalsaria.health.fitness.ui.home.exit;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitHorizontalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfoItem;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.home.dialog.view.ExitRecommendBigImgView;
import com.dalsaria.health.fitness.ui.home.exit.item.ExitRecommendItemHolder;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

public class ExitRecommendDialog extends BlurDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private FitTextView cancelButton;
    private FitTextView exitButton;
    private ExitRecommendBigImgView bigImgView;
    private RelativeLayout container3;
    private FitHorizontalRecyclerView recyclerView;
    /**
     * Adapter for the list mode; it is also passed to each ExitRecommendItemHolder, which looks up
     * its own item in it by position.
     */
    private FocusAdapter<ExitRecommendInfoItem> items;
    private FitTextView titleView;
    /**
     * Read only once, by initWindow during onCreate; it stays null unless setInfo or newInstance
     * supplied it.
     */
    private ExitRecommendInfo info;


    public ExitRecommendDialog(Context context) {
        super(context);
    }


    /**
     * With a null info nothing is bound, not even the title. Type 0 shows the list and type 1
     * shows the big image of the first item; any other type sets only the title and leaves both
     * views as the layout declared them.
     */
    private void initWindow() {
        if (null == info) {
            return;
        }
        titleView.setText(info.getTitle());
        if (info.getType() == 0) {
            ViewUtils.hide(bigImgView);
            ViewUtils.show(recyclerView);
            // A null or empty item list leaves the adapter without data, so the visible list shows
            // no items.
            if (!CollectionUtils.isEmpty(info.getItems())) {
                items.setList(info.getItems());
                items.notifyDataSetChanged();
            }
        } else if (info.getType() == 1) {
            ViewUtils.show(bigImgView);
            ViewUtils.hide(recyclerView);
            // The null check below covers the case where no first item comes back, which leaves
            // the big image unbound.
            ExitRecommendInfoItem item = CollectionUtils.get(info.getItems(), 0);
            if (item != null) {
                bigImgView.setData(item);
            }
        }
    }

    /**
     * Every lookup here uses findViewById, so this must run after setContentView and before
     * initWindow, which reads titleView, bigImgView and recyclerView.
     */
    private void applyFullScreenLayout() {
        bigImgView = findViewById(R.id.focus_exit_recommend_big_img);
        container3 = findViewById(R.id.container3);
        recyclerView = findViewById(R.id.focus_exit_recommend_recycler);
        recyclerView.setItemSpacing(ResourceUtil.getAdaptedWidth(40));

        items = new FocusAdapter<>();
        // Every item maps to this one type key, and the same key is registered just below, so
        // every row is built as an ExitRecommendItemHolder.
        items.setItemTypeGetter(
                item -> {
                    return -214340;
                });
        items.registerViewHolderOwner(-214340, new ViewHolderOwner(getContext()) {

            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                return new ExitRecommendItemHolder(parent, items);
            }
        });
        // The RecyclerView gets the tracker wrapper as its adapter, while the inner adapter is
        // attached to the same view on the next line.
        SeizeHolderTracker recyclerViewTracker = SeizeHolderTracker.wrap(items);
        items.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(recyclerViewTracker);


        container3.setBackground(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.dialog_exit));
        titleView = findViewById(R.id.text_title);
        exitButton = findViewById(R.id.text_exit_button);
        cancelButton = findViewById(R.id.text_cancel_button);
        // Both buttons start with the normal background; onFocusChange later switches the focused
        // one to the focus colour.
        exitButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.fit_dialog_button_normal_background), ImageOptions.getCornerRadius()));
        cancelButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.fit_dialog_button_normal_background), ImageOptions.getCornerRadius()));
        exitButton.setOnFocusChangeListener(this);
        cancelButton.setOnFocusChangeListener(this);
        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Cancel takes the initial focus; show() requests it again on each later show.
        cancelButton.requestFocus();
    }

    public void setInfo(ExitRecommendInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are handled; a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.text_exit_button:
                // Ends the whole process at once; the dialog is not dismissed first.
                System.exit(0);
                break;
            case R.id.text_cancel_button:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout inflation must come first, because both following calls look up views in it.
        setContentView(R.layout.dialog_exit_recommend);
        applyFullScreenLayout();
        initWindow();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only FitTextView views are restyled, which covers both buttons this dialog registers.
        if (v instanceof FitTextView) {
            if (hasFocus) {
                // Focused buttons get the focus background with dark text (0xFF202020), and
                // unfocused ones go back to the normal background with white text.
                v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.fit_dialog_button_focus_background), ImageOptions.getCornerRadius()));
                ((FitTextView) v).setTextColor(0xFF202020);

            } else {
                v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.fit_dialog_button_normal_background), ImageOptions.getCornerRadius()));
                ((FitTextView) v).setTextColor(0xFFFFFFFF);

            }
            // Focus scales the button to 1.05; both the interpolator and the animate call receive
            // hasFocus, so losing focus runs the same builder in the other direction.
            com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
            pivotAnimatorBuilder.setPivotMode(1);
            pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(hasFocus));
            pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
            pivotAnimatorBuilder.setScale(1.05f);
            pivotAnimatorBuilder.animate(v, hasFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // cancelButton stays null until onCreate has run, which the first show() triggers, so on
        // the first show the focus comes from applyFullScreenLayout instead.
        if (null != cancelButton) {
            cancelButton.requestFocus();
        }
        super.show();

    }

    /**
     * The info is set before the dialog is ever shown, so onCreate finds it when initWindow runs.
     */
    public static ExitRecommendDialog newInstance(Context context, ExitRecommendInfo info) {
        ExitRecommendDialog instance = new ExitRecommendDialog(context);
        instance.setSkipBlur(true);
        instance.setInfo(info);
        return instance;
    }
}
