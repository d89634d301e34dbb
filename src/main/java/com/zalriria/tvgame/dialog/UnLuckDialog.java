/*
 * Shows a dialog for a losing game round. `initView` runs from the constructor: it finds the
 * views, gives the play-again button focus and makes it close the dialog and log a continue event.
 * `setUnLuckyData` fills in a fixed icon and the given tips text. It then sets a bundled or remote
 * background and picks a random main and sub text pair from string arrays.
 */
package com.zalriria.tvgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.utils.TvGameUT;

import f.c.b.StringUtils;

public class UnLuckDialog extends Dialog {
    private Activity activity;
    private RelativeLayout dialogBgLayout;
    private ImageView unluckyContent;
    private TextView mainContentTxt;
    private TextView subContentTxt;
    private TextView playAgainTxt;
    private TextView tipsTxt;

    public UnLuckDialog(@NonNull Activity activity) {
        super(activity, R.style.tvtao_game_login_bundle_dialog);
        this.activity = activity;
        initView();
    }

    private void initView(){
        setContentView(R.layout.tvtao_dialog_unluck);
        dialogBgLayout = (RelativeLayout) findViewById(R.id.layout_dialog_background);
        mainContentTxt = (TextView) findViewById(R.id.txt_mian_content);
        subContentTxt = (TextView) findViewById(R.id.txt_sub_content);
        unluckyContent = (ImageView) findViewById(R.id.img_unluck_content);
        playAgainTxt = (TextView) findViewById(R.id.txt_play_again);
        tipsTxt = (TextView) findViewById(R.id.txt_tips);
        // Focus is requested at construction, before any data is set, so play-again is the focused
        // option when the dialog appears.
        playAgainTxt.requestFocus();
        playAgainTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the click event is logged.
                UnLuckDialog.this.dismiss();
                TvGameUT.utFullPlayGameNoLoginContinueClick();
            }
        });
    }

    public void setUnLuckyData(String skinUrl, String tips){
        //加载未中奖内容
        unluckyContent.setImageResource(R.drawable.tvtao_img_unlucky_login_icon);
        //加载tips
        tipsTxt.setText(tips);
        //加载背景
        if(StringUtils.a(skinUrl)){
                // When `StringUtils.a` is true for the URL, the bundled dialog background is used
                // and no remote load starts.
                dialogBgLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_game_dialog_background));
        }else{
            ImageLoaderManager.getImageLoaderManager(activity).loadImage(skinUrl, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed remote load falls back to the same bundled background; a cancelled
                    // load leaves the current one.
                    dialogBgLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_game_dialog_background));

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The loaded bitmap replaces the background directly.
                    BitmapDrawable bitmapDrawable  = new BitmapDrawable(bitmap);
                    dialogBgLayout.setBackgroundDrawable(bitmapDrawable);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        Resources resources = activity.getResources();
        String[] mainContentArr = resources.getStringArray(R.array.unluck_main_content);
        String[] subContentArr = resources.getStringArray(R.array.unluck_sub_content);
        // Math.random is in [0, 1), so index runs from 0 to length - 1; with 4 entries, a random
        // value of 0.5 gives index = 2. The main array must not be empty.
        int index = (int) (Math.random() * mainContentArr.length);
        String mainContent = mainContentArr[index];
        // The sub array is indexed with the main array's index, so it needs at least as many entries.
        String subContent = subContentArr[index];
        // Each call draws a new index, so showing the dialog again can show a different pair of
        // texts.
        mainContentTxt.setText(mainContent);
        subContentTxt.setText(subContent);
    }
}
