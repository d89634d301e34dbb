/*
 * Builds a card view with a picture, a title and a price, and paints its background from a remote
 * skin image. The constructors inflate the child views once, so `loadSkin` and `setData` can be
 * called any time after construction. `loadSkin` sets a background that falls back to a bundled
 * drawable when loading fails or yields no bitmap. `setData` logs an exposure event that depends
 * on login state, then starts an async picture load and sets the title and price at once. The text
 * can therefore appear before the picture does.
 */
package com.zalriria.tvgame.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.common.widget.round.RoundedImageView;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.utils.LoginChecker;
import com.zalriria.tvgame.utils.TvGameUT;

public class GameZtcComponent extends FrameLayout {

    private RoundedImageView imgZtcContent;
    private TextView txtZtcTitle;
    private TextView txtPrice;

    private View rootView;
    private Context context;

    public GameZtcComponent(@NonNull Context context) {
        this(context, null);
    }

    public GameZtcComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so `initView` runs exactly once per instance whichever
     * constructor is used; the context is kept for resource lookups inside the loader callbacks.
     */
    public GameZtcComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // With attachToRoot true the layout's children are added to this FrameLayout and `inflate`
        // returns this view itself, so `findViewById` below finds them and a background set on
        // `rootView` is this component's own background.
        rootView = LayoutInflater.from(context).inflate(R.layout.tvtao_component_game_ztc,this,true);
        imgZtcContent = (RoundedImageView) findViewById(R.id.img_ztc_content);
        txtZtcTitle = (TextView) findViewById(R.id.txt_ztc_title);
        txtPrice = (TextView) findViewById(R.id.txt_price);
    }

    public void loadSkin(String skinUrl){
        // No target view is passed, so the loaded bitmap only reaches the screen through the
        // listener below.
        ImageLoader.getInstance().loadImage(skinUrl, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failed skin load falls back to the bundled background.
                rootView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tvtao_img_half_guesslike_background));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A completed load with no bitmap is handled the same way as a failure.
                if(bitmap == null){
                    rootView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tvtao_img_half_guesslike_background));
                }else{
                    rootView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            // Cancellation leaves whatever background is already set.
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    public void setData(String imgUrl, String title, String moneySignGoodsPrice){
        // Only one of the two exposure events is logged, chosen by which `LoginChecker` callback
        // runs: online logs the logged-in event, offline the not-logged-in one.
        LoginChecker.check(new LoginChecker.ICheck() {
            @Override
            public void online() {
                TvGameUT.utHalfGameLoginRecommendItemExpose();
            }
            @Override
            public void offline() {
                TvGameUT.utHalfGameNologinRecommendItemExpose();
            }
        });
        // Unlike `loadSkin`, this load passes no display options; on failure or cancellation the
        // image view keeps its current content.
        ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imgZtcContent.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // The texts are set right away rather than in a callback, so they do not wait for the
        // picture load.
        txtZtcTitle.setText(title);
        txtPrice.setText(moneySignGoodsPrice);
    }

}
