/*
 * Shows the Alipay payment QR screen in the horizontal layout. onCreateView inflates the layout
 * and optionally replaces the two default backgrounds with the action's float-layer background. It
 * then colours the prompt and sets the small password-free authorisation hint. getQRView exposes
 * the code image view found there.
 */
package com.yunos.tvbuyview.fragments.horizontal;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriria.common.util.TvBuyLog;
import com.yunos.tvbuyview.R;
import com.yunos.tvbuyview.fragments.BaseAuthZhiFuBaoFragment;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.util.TvBuyUT;

public class AuthZhiFuBaoFragment extends BaseAuthZhiFuBaoFragment {
    private static final String TAG = "com.yunos.tvbuyview.fragments.horizontal.AuthZhiFuBaoFragment";
    private ImageView ivCodePay, ivSmallPay;
    private TextView tvTipSecond;
    private TextView tvTipFirst;
    private View rootView;
    private ImageView ivPay;
    private View viewPayBg;

    /**
     * The context and action are stored as fields, not in arguments, just as in the login
     * fragment.
     */
    public static AuthZhiFuBaoFragment newInstance(Context mContext, InnerDirectAction mAction) {
        AuthZhiFuBaoFragment fragment = new AuthZhiFuBaoFragment();
        fragment.mAction = mAction;
        fragment.mContext = mContext;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TvBuyLog.i(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.layout_horizontal_qrpay, container, false);
        // The root takes focus so that key events reach this screen once it is shown.
        rootView.setFocusable(true);
        rootView.requestFocus();
        ivCodePay = (ImageView) rootView.findViewById(R.id.iv_codepay);
        ivSmallPay = (ImageView) rootView.findViewById(R.id.iv_small_pay);
        tvTipSecond = (TextView) rootView.findViewById(R.id.tv_tip_second);
        tvTipFirst = (TextView) rootView.findViewById(R.id.tv_tip_first);
        ivPay = (ImageView) rootView.findViewById(R.id.iv_pay);
        if (mAction != null && mAction.getFloatLayerBackground() != 0) {
            viewPayBg = rootView.findViewById(R.id.view_pay_bg);
            viewPayBg.setBackgroundResource(mAction.getFloatLayerBackground());
            View vBg1 = rootView.findViewById(R.id.v_bg_one);
            if (vBg1 != null) {
                vBg1.setVisibility(View.GONE);
            }
            View vBg2 = rootView.findViewById(R.id.v_bg_two);
            if (vBg2 != null) {
                vBg2.setVisibility(View.GONE);
            }
        }
        // ivPay is hidden here and made visible again at the end of the method, so it ends up
        // visible.
        ivPay.setVisibility(View.GONE);
        String payText = "打开【支付宝】扫一扫完成付款";
        // With 【 at 2 and 】 at 6 and an exclusive end, the span 2..7 colours "【支付宝】" including the
        // closing bracket.
        int indexStart = payText.indexOf("【");
        int indexEnd = payText.indexOf("】") + 1;
        int textColor = mContext.getResources().getColor(R.color.color59c2f7);
        SpannableString msp = new SpannableString(payText);
        msp.setSpan(new ForegroundColorSpan(textColor), indexStart, indexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTipFirst.setText(msp);
        // The text size comes from a dimension resource already converted to pixels, so it is
        // applied in PX units to avoid scaling it twice.
        tvTipFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_28));
        tvTipSecond.setText("获取小额免密支付授权");
        textColor = mContext.getResources().getColor(R.color.color8899bb);
        tvTipSecond.setTextColor(textColor);
        tvTipSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_24));
        ivSmallPay.setVisibility(View.VISIBLE);
        ivPay.setVisibility(View.VISIBLE);
        TvBuyUT.utZhifubaoViewExpose();
        return loadViewWithAnimation(rootView);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing these fields makes getQRView return null after detach. ivPay, tvTipFirst and
        // rootView keep their references.
        if (ivCodePay != null) {
            ivCodePay = null;
        }
        if (ivSmallPay != null) {
            ivSmallPay = null;
        }
        if (tvTipSecond != null) {
            tvTipSecond = null;
        }
    }

    @Override
    public ImageView getQRView() {
        return ivCodePay;
    }

    @Override
    public void destroyView() {

    }
}
