/*
 * Shows a vertical payment-QR screen: it inflates the layout, sizes the large code image from the
 * display width, centres a small image on it through its top margin, and highlights the bracketed
 * part of the first tip. getQRView hands the large image view to the base class. onDetach drops
 * the image and tip references.
 */
package com.yunos.tvbuyview.fragments.vertical;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriria.common.util.TvBuyLog;
import com.yunos.tvbuyview.R;
import com.yunos.tvbuyview.fragments.BaseAuthZhiFuBaoFragment;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.util.TvBuyUT;

public class VAuthZhiFuBaoFragment extends BaseAuthZhiFuBaoFragment {
    private static final String TAG = VAuthZhiFuBaoFragment.class.getCanonicalName();

    private ImageView ivCodepay;
    private ImageView ivSmallPay;
    private TextView tvTipSecond;
    private TextView tvTipFirst;
    private ImageView iv_pay;

    private RelativeLayout rlQrpayView;

    private View rootView;

    public static VAuthZhiFuBaoFragment newInstance(Context applicationContext, InnerDirectAction action) {
        VAuthZhiFuBaoFragment fragment = new VAuthZhiFuBaoFragment();
        fragment.mContext = applicationContext;
        fragment.mAction = action;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        TvBuyLog.i(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.layout_vertical_qrpay, container, false);
        // Making the root focusable and requesting focus gives the screen focus as soon as it is
        // created.
        rootView.setFocusable(true);
        rootView.requestFocus();
        ivCodepay = (ImageView) rootView.findViewById(R.id.iv_codepay);
        ivSmallPay = (ImageView) rootView.findViewById(R.id.iv_small_pay);
        tvTipSecond = (TextView) rootView.findViewById(R.id.tv_tip_second);
        tvTipFirst = (TextView) rootView.findViewById(R.id.tv_tip_first);
        iv_pay = (ImageView) rootView.findViewById(R.id.iv_pay);
        iv_pay.setVisibility(View.GONE);

        rlQrpayView = (RelativeLayout) rootView.findViewById(R.id.rl_qrpay_view);
        ViewGroup.LayoutParams layoutParams = rlQrpayView.getLayoutParams();
        layoutParams.width = mAction.getDisplayPixel();

        int codeSize = (int) (mAction.getDisplayPixel() * 0.92);
        // getDimension returns a float, so the min is taken in float and then truncated; for
        // example, a display width of 300 px gives 276 unless the dp_368 dimension is smaller.
        codeSize = (int) Math.min(mContext.getResources().getDimension(R.dimen.dp_368), codeSize);
        RelativeLayout.LayoutParams ivCodepayLP = (RelativeLayout.LayoutParams) ivCodepay.getLayoutParams();
        ivCodepayLP.width = codeSize;
        ivCodepayLP.height = codeSize;

        ViewGroup.MarginLayoutParams ivSmallPayLP = (ViewGroup.MarginLayoutParams) ivSmallPay.getLayoutParams();//获取小二维码布局Params
        // Centres the small image vertically on the code: with codeSize 276 and a height of 80,
        // topMargin is (276 - 80) / 2 = 98.
        ivSmallPayLP.topMargin = (codeSize - ivSmallPayLP.height) / 2;

        int padding = (int) (mAction.getDisplayPixel() * 0.02);
        ivCodepay.setPadding(padding, padding, padding, padding);

        String text = "\u6253\u5f00\u3010\u652f\u4ed8\u5b9d\u3011\u626b\u7801\u4ed8\u6b3e";
        // start is the opening bracket and end is one past the closing bracket, so both brackets
        // are coloured.
        int start = text.indexOf("【");
        int end = text.indexOf("】") + 1;
        int colorID = mContext.getResources().getColor(R.color.color59c2f7);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(colorID), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTipFirst.setText(ss);

        // Both the small image and the pay icon end up visible once creation finishes.
        ivSmallPay.setVisibility(View.VISIBLE);
        iv_pay.setVisibility(View.VISIBLE);
        TvBuyUT.utZhifubaoViewExpose();
        return loadViewWithAnimation(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (ivCodepay != null) {
            ivCodepay = null;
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
        return ivCodepay;
    }

    @Override
    public void destroyView() {

    }

}
