/*
 * Shows the panel for a won prize. loadSkin sets the background from a skin URL and falls back to
 * a bundled drawable. setData sends a login-dependent exposure event, loads the prize image in the
 * background and fills the description, the coupon tag, the price and the headline. Prices
 * containing 元 or 积分 get styled through SpannableStrUtil; any other price is shown as plain text.
 */
package com.zalriria.tvgame.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.common.util.SpannableStrUtil;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.utils.LoginChecker;
import com.zalriria.tvgame.utils.TvGameUT;

import f.c.b.StringUtils;

/**
 *
 * 中奖 - 中奖内容
 */
public class GameWinPriceComponent extends FrameLayout {

    private Context context;
    private View rootView;
    private ImageView imgWinContent;
    private TextView txtMainTitle;
    private TextView txtMainContent;
    private TextView txtContentTag;
    private TextView txtPrice;

    public GameWinPriceComponent(@NonNull Context context) {
        this(context, null, 0);
    }

    public GameWinPriceComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameWinPriceComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // With attachToRoot set to true, rootView is this component itself, so the skin becomes
        // its own background.
        rootView = LayoutInflater.from(context).inflate(R.layout.tvtabo_component_game_price, this, true);
        imgWinContent = (ImageView)findViewById(R.id.img_win_content);
        txtMainTitle = (TextView)findViewById(R.id.txt_main_title);
        txtMainContent = (TextView)findViewById(R.id.txt_main_content);
        txtContentTag = (TextView)findViewById(R.id.txt_content_tag);
        txtPrice = (TextView)findViewById(R.id.txt_price);
    }

    public void loadSkin(String skinUrl){
        ImageLoader.getInstance().loadImage(skinUrl, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed skin load falls back to the bundled win background. A completed load
                // with a null bitmap gets the same fallback below.
                rootView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tvtao_img_half_win_background));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(loadedImage == null){
                    rootView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tvtao_img_half_win_background));
                    return;
                }
                rootView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 设置中奖内容
     *
     * @param imgUrl 内容图片链接
     * @param title 标题
     * @param content 内容
     * @param price 价格  /积分 /元
     */
    public void setData(final String type, final String title, String content, String imgUrl, String price){
        // The logged-in exposure event carries the prize type; the logged-out event does not.
        LoginChecker.check(new LoginChecker.ICheck() {
            @Override
            public void online() {
                TvGameUT.utHalflGameLoginWinExpose(type);
            }

            @Override
            public void offline() {
                TvGameUT.utHalflGameNologinWinExpose();
            }
        });

        ImageLoader.getInstance().loadImage(imgUrl, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A failed or cancelled prize-image load leaves the previous image in place.
                imgWinContent.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        if(!StringUtils.a(content)){
            txtMainContent.setText(content);
            // Content and the tag are updated only when the check above passes; otherwise their
            // previous state stays. The three coupon types show the tag, which is set to 优惠券 only
            // when the content lacks that word; otherwise it keeps its earlier text. Any other
            // type hides the tag.
            if("mamaDayCoupons".equals(type)||"promotion".equals(type)||"mamaCoupons".equals(type)){
                txtContentTag.setVisibility(VISIBLE);
                if(!content.contains("优惠券")){
                    txtContentTag.setText("优惠券");
                }
            }else{
                txtContentTag.setVisibility(GONE);
            }
        }
        // The 元 check runs first, so a price containing both units gets format(price, 16, 1); 积分
        // alone gets format(price, 16, 2). A null or empty price clears the field, so an earlier
        // prize's price does not stay on screen.
        if(!TextUtils.isEmpty(price)) {
            if(price.contains("元")){
                SpannableString span = SpannableStrUtil.format(price, 16, 1);
                txtPrice.setText(span);
            }else if(price.contains("积分")){
                SpannableString span = SpannableStrUtil.format(price, 16, 2);
                txtPrice.setText(span);
            }else{
                txtPrice.setText(price);
            }

        }else{
            txtPrice.setText("");
        }

        // Logged-in users see a fixed headline. Others see the given title, or the previous text
        // if the title is empty.
        LoginChecker.check(new LoginChecker.ICheck() {
            @Override
            public void online() {
                txtMainTitle.setText("中奖啦！获得");
            }

            @Override
            public void offline() {
                if(!TextUtils.isEmpty(title)){
                    txtMainTitle.setText(title );
                }
            }
        });

    }
}
