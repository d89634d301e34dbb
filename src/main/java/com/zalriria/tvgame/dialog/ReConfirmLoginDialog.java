/*
 * Shows a dialog that asks a player who is not logged in whether to log in or keep playing.
 * `initView` runs from the constructor and wires the two buttons. The play-again button logs a
 * give-up event and closes the dialog. The login button closes the dialog and, only when a
 * listener has been set, logs a continue event and calls `onEnter`. `setReconfirmData` fills the
 * dialog each time it is used: a bundled or remote background, a randomly chosen pair of main and
 * sub texts, and initial focus on play-again.
 */
package com.zalriria.tvgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.listener.OnEnterGameLoginListener;
import com.zalriria.tvgame.utils.TvGameUT;

import f.c.b.StringUtils;

public class ReConfirmLoginDialog extends Dialog {
    /**
     * Kept for resources and for the image loader, both used after construction.
     */
    private Activity activity;
    private RelativeLayout dialogBgLayout;
    private TextView mainContentTxt;
    private TextView subContentTxt;
    private TextView playAgainTxt;
    private TextView loginTxt;

    /**
     * May stay null; the login button then only closes the dialog without logging or calling back.
     */
    private OnEnterGameLoginListener onEnterGameLoginListener;

    public ReConfirmLoginDialog(@NonNull Activity activity) {
        super(activity, R.style.tvtao_game_login_bundle_dialog);
        this.activity = activity;
        initView();
    }

    private void initView() {
        setContentView(R.layout.tvtao_dialog_reconfirm_login);
        dialogBgLayout = (RelativeLayout) findViewById(R.id.layout_dialog_background);
        mainContentTxt = (TextView) findViewById(R.id.txt_mian_content);
        subContentTxt = (TextView) findViewById(R.id.txt_sub_content);
        playAgainTxt = (TextView) findViewById(R.id.txt_not_login_play_again);
        loginTxt = (TextView) findViewById(R.id.txt_login);
        playAgainTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvGameUT.utFullPlayGameNoLoginReconfirmGiveupClick();
                dismiss();
            }
        });
        loginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the listener check, so the dialog closes whether or not
                // a listener is set.
                dismiss();
                if(onEnterGameLoginListener != null){
                    TvGameUT.utFullPlayGameNoLoginReconfirmContinueClick();
                    onEnterGameLoginListener.onEnter();
                }
            }
        });
    }

    public void setReconfirmData(String skinUrl){
        //加载背景
        if(StringUtils.a(skinUrl)){
            dialogBgLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_game_reconfirm_background));
        }else{
            ImageLoaderManager.getImageLoaderManager(activity).loadImage(skinUrl, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed remote load falls back to the same bundled background as the branch
                    // above.
                    dialogBgLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_game_reconfirm_background));
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The loaded bitmap replaces the background directly; a cancelled load leaves
                    // the previous one.
                    BitmapDrawable bitmapDrawable  = new BitmapDrawable(bitmap);
                    dialogBgLayout.setBackgroundDrawable(bitmapDrawable);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        Resources resources = activity.getResources();
        String[] mainContentArr = resources.getStringArray(R.array.recomfirm_main_content);
        String[] subContentArr = resources.getStringArray(R.array.recomfirm_sub_content);
        // Math.random is in [0, 1), so index runs from 0 to length - 1; with 3 entries, a random
        // value of 0.99 gives index = 2. The main array must not be empty.
        int index = (int) (Math.random() * mainContentArr.length);
        String mainContent = mainContentArr[index];
        // The sub text uses the same index as the main text, so the two arrays are read as pairs
        // and the sub array needs at least as many entries.
        String subContent = subContentArr[index];
        mainContentTxt.setText(mainContent);
        subContentTxt.setText(subContent);
        // Focus starts on play-again each time data is set, so pressing confirm without moving
        // focus chooses to keep playing.
        playAgainTxt.requestFocus();
    }

    /**
     * Must be called before the login button is pressed for `onEnter` to run.
     */
    public void setOnEnterGameLoginListener(OnEnterGameLoginListener onEnterGameLogin){
        this.onEnterGameLoginListener = onEnterGameLogin;
    }
}
