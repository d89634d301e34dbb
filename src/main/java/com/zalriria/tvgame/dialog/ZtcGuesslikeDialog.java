/*
 * Shows a "guess you like" dialog for a single ZTCItem. The constructor inflates the layout, puts
 * focus on the collect button and wires both buttons. "Play again" records a click and closes the
 * dialog, while collect records a click and hands off to OnCollectListener, leaving the dialog
 * open. setZtcData fills the title, price, sales, postage, product image, tips and background, and
 * picks a random pair of headline texts.
 */
package com.zalriria.tvgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.utils.TvGameUT;

import f.c.b.StringUtils;

/**
 * 猜你喜欢弹窗
 */
public class ZtcGuesslikeDialog extends Dialog {

    private TextView mainContentTxt;

    private TextView subContentTxt;

    private ImageView ztcContentImg;

    private TextView ztcPriceTxt;

    private TextView ztcSoldTxt;

    private TextView ztcPostTxt;

    private TextView ztcTitleTxt;

    private RelativeLayout dialogBgLayout;

    private TextView tipsTxt;

    private TextView playAgainTxt;

    private TextView collectGoodsTxt;

    private Activity activity;

    /**
     * While null, the collect button does nothing, not even tracking.
     */
    private OnCollectListener onCollectListener;

    public ZtcGuesslikeDialog(@NonNull Activity context) {
        super(context, R.style.tvtao_game_login_bundle_dialog);
        this.activity = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.tvtao_dialog_guesslike);
        dialogBgLayout = (RelativeLayout) findViewById(R.id.layout_dialog_background);
        mainContentTxt = (TextView) findViewById(R.id.txt_mian_content);
        subContentTxt = (TextView) findViewById(R.id.txt_sub_content);
        ztcContentImg = (ImageView) findViewById(R.id.img_ztc_content);
        ztcTitleTxt = (TextView) findViewById(R.id.txt_ztc_title);
        ztcPriceTxt = (TextView) findViewById(R.id.txt_ztc_price);
        ztcSoldTxt = (TextView) findViewById(R.id.txt_ztc_sold);
        ztcPostTxt = (TextView) findViewById(R.id.txt_ztc_post);
        playAgainTxt = (TextView) findViewById(R.id.txt_play_again);
        collectGoodsTxt = (TextView) findViewById(R.id.img_collect_goods);
        tipsTxt = (TextView) findViewById(R.id.txt_tips);
        // Initial focus goes to collect so the TV remote starts on it.
        collectGoodsTxt.requestFocus();
        playAgainTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking is recorded before dismiss.
                TvGameUT.utFullGameGuessLikeContinueClick();
                dismiss();

            }
        });
        collectGoodsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open; closing it after collecting is left to the listener.
                if (onCollectListener != null) {
                    TvGameUT.utFullGameGuessLikeCollectionClick();
                    onCollectListener.onCollect();
                }
            }
        });
    }

    public void setZtcData(ZTCItem ztcItem, String bgUrl, String tips) {
        // ztcItem and its discount must be non-null, since discount is dereferenced without a
        // check. Each call overwrites every view, so the dialog can be refilled.
        ztcTitleTxt.setText(ztcItem.getTitle());

        String discount = ztcItem.getDiscount();
        // Only the first character, the "¥" sign, is resized, to 24dp since the span's dip flag is
        // true; "¥19.9" shows "¥" at 24dp and "19.9" at the view's size. Other discounts are shown
        // unchanged.
        if (discount.startsWith("¥")) {
            SpannableString spannableString = new SpannableString(discount);
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ztcPriceTxt.setText(spannableString);
        } else {
            ztcPriceTxt.setText(discount);
        }
        ztcSoldTxt.setText("销量:  " + ztcItem.getSold());
        ztcPostTxt.setText("邮费:  " + ztcItem.getPost());

        // The suffix is appended to the raw link, so "x.jpg" becomes "x.jpg_260x260.jpg". The
        // placeholder is set before loading so a reused dialog does not show the previous product
        // meanwhile.
        final String imageUrl = ztcItem.getTbgoodslink() + "_260x260.jpg";
        ztcContentImg.setImageResource(R.drawable.tvgame_icon_guesslike_default);
        ImageLoaderManager.getImageLoaderManager(activity).loadImage(imageUrl, ztcContentImg, null);

        tipsTxt.setText(tips);
        //背景图片
        if (StringUtils.a(bgUrl)) {
            // When StringUtils.a(bgUrl) is true, the bundled guess-like background is used without
            // a network load.
            dialogBgLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_game_guesslike_background));
        } else {
            // Async background load that falls back to the bundled background on failure and
            // ignores start and cancel.
            ImageLoaderManager.getImageLoaderManager(activity).loadImage(bgUrl, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    dialogBgLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_game_guesslike_background));
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Drawable bitmapDrawable = new BitmapDrawable(loadedImage);
                    dialogBgLayout.setBackgroundDrawable(bitmapDrawable);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        String[] mainContentArray = activity.getResources().getStringArray(R.array.ztc_main_content);
        String[] subContentArray = activity.getResources().getStringArray(R.array.ztc_sub_content);
        // One index chooses from both arrays so headline and subline stay paired. With 3 entries,
        // a random value of 0.7 gives 2.1, cast to 2. The main array must be non-empty and the sub
        // array at least as long.
        int index = (int) (Math.random() * mainContentArray.length);
        mainContentTxt.setText(mainContentArray[index]);
        subContentTxt.setText(subContentArray[index]);
    }

    public void setOnCollectListener(OnCollectListener onCollectListener) {
        this.onCollectListener = onCollectListener;
    }

    /**
     * Host's action for the collect button.
     */
    public interface OnCollectListener {
        void onCollect();
    }
}
