/*
 * Builds one selectable membership-plan card. It inflates a layout into this relative layout and
 * keeps references to its price, original price, title, type and background views, and it adds a
 * tag image in code. The text setters skip work if their view was not found. setOriginPrice hides
 * the original price when given no value. setFocusStyle swaps the background drawable and the text
 * colours, and getTagIv reveals the tag before handing it out.
 */
package com.dalsaria.health.fitness.control.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.control.layout.FitRelativeLayout;
import com.dalsaria.health.fitness.font.DinFonts;

public class FitVipItemView extends FitRelativeLayout {

    private ImageView bgView;
    private TextView titleView;
    private TextView priceView, originalPriceView, vipTypeView;
    private FitImageView tagView;

    public FitVipItemView(Context context) {
        super(context);
        initViews();
    }

    public FitVipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FitVipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with a null parent means the root's own XML layout size attributes are not
        // applied. addView then attaches it with this layout's default params.
        View root = inflate(getContext(), R.layout.right_buy_member_vip_item, null);
        addView(root);

        // findViewById searches this view's tree, so these lookups only work after addView has
        // attached the inflated root.
        priceView = (TextView) findViewById(R.id.right_buy_member_view_tv_monthly_price);
        priceView.setTypeface(DinFonts.dinMedium.getTypeface());
        originalPriceView = (TextView) findViewById(R.id.right_buy_member_view_tv_monthly_original);
        originalPriceView.getPaint().setAntiAlias(true);//抗锯齿
        // OR-ing keeps the paint's existing flags and adds strike-through, so the original price
        // is drawn crossed out.
        originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        titleView = (TextView) findViewById(R.id.right_buy_member_view_tv_monthly_title);
        vipTypeView= (TextView) findViewById(R.id.right_buy_member_view_tv_monthly_type);

        tagView = new FitImageView(getContext());
        // A freshly constructed view may have no params yet; in that case wrap-content
        // RelativeLayout params are created and set before the margin is applied to them.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tagView.setLayoutParams(layoutParams);
        }

        tagView.setGonMarginLeft(13);
        tagView.setVisibility(GONE);
        // Added after the inflated root, so RelativeLayout draws the tag above it. It stays GONE
        // until getTagIv is called.
        addView(tagView);

        bgView = (ImageView) findViewById(R.id.right_buy_member_view_iv_monthly_bg);
    }

    /**
     * A null or empty price hides the view. Otherwise the view is shown and the price is wrapped
     * in a label, for example "99" becomes "(原价 ：￥99)".
     */
    public void setOriginPrice(String price) {
        if (originalPriceView != null) {
            if (TextUtils.isEmpty(price)) {
                originalPriceView.setVisibility(GONE);
            } else {
                originalPriceView.setVisibility(VISIBLE);
                originalPriceView.setText("(原价 ：￥" + price + ")");
            }
        }
    }

    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    public void setPrice(String price) {
        if (priceView != null) priceView.setText(price);
    }

    public void setVipType(String vipType){
        if (vipTypeView != null) vipTypeView.setText(vipType);
    }

    /**
     * Each call makes the tag visible as a side effect, so callers fetch it only when they mean to
     * show an image in it.
     */
    public ImageView getTagIv() {
        tagView.setVisibility(VISIBLE);
        return tagView;
    }

    /**
     * Only bgView is null-checked here, and the other three views are used directly. vipTypeView's
     * colour is not changed by either branch.
     */
    public void setFocusStyle(boolean hasFocus) {
        if (bgView != null) {
            if (hasFocus) {
                bgView.setBackgroundResource(R.drawable.bg_vip_experience_focus);
                originalPriceView.setTextColor(0xFF202020);
                priceView.setTextColor(0xFF202020);
                titleView.setTextColor(0xFF202020);
            } else {
                bgView.setBackgroundResource(R.drawable.bg_vip_experience_normal);
                originalPriceView.setTextColor(0xFFFFFFFF);
                priceView.setTextColor(0xFFFFFFFF);
                titleView.setTextColor(0xFFFFFFFF);
            }
        }
    }
}
