/*
 * Shows the panel for a draw that did not win. The constructor chain inflates the layout once and
 * caches its background image view. loadSkin first records an exposure event that depends on login
 * state, then fills that view from a skin URL. If the load fails or returns no bitmap, a bundled
 * background drawable is shown instead.
 */
package com.zalriria.tvgame.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.utils.LoginChecker;
import com.zalriria.tvgame.utils.TvGameUT;

public class GameUnluckyComponent extends FrameLayout {
    public GameUnluckyComponent(@NonNull Context context) {
        // The one- and two-argument constructors pass through to the three-argument one, so
        // initView runs exactly once for every way the view is created.
        this(context, null, 0);
    }

    public GameUnluckyComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameUnluckyComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private ImageView imgUnluckBg;

    private void initView(Context context){
        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // FrameLayout, which is why findViewById on this view can reach img_unlucky_bg.
        LayoutInflater.from(context).inflate(R.layout.tvtabo_component_game_unlucky, this, true);
        imgUnluckBg = (ImageView)findViewById(R.id.img_unlucky_bg);
    }

    /**
     * 加载皮肤
     */
    public void loadSkin(String skinUrl){
        // LoginChecker picks the tracking event: online() for a logged-in user, offline()
        // otherwise. The image load below starts either way.
        LoginChecker.check(new LoginChecker.ICheck() {
            @Override
            public void online() {
                TvGameUT.utHalfGameLoginNowinExpose();
            }

            @Override
            public void offline() {
                TvGameUT.utHalfGameNologinNowinExpose();
            }
        });

        // Only failure and completion change the view; a started or cancelled load leaves the
        // current image as it is.
        ImageLoader.getInstance().loadImage(skinUrl, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imgUnluckBg.setImageResource(R.drawable.tvtao_img_half_unlucky_background);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A completed load with a null bitmap is handled like a failure and falls back to
                // the bundled background.
                if(loadedImage == null){
                    imgUnluckBg.setImageResource(R.drawable.tvtao_img_half_unlucky_background);
                    return;
                }
                imgUnluckBg.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

}
