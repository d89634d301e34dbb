/*
 * Shows the game's rule image together with a QR-code login. `startLogin` checks login state; only
 * when offline does it create a `QRCodeLoginPresent`, if none exists, and call `init`. That
 * presenter reports back through the callback methods: a new code is drawn into the QR view, a
 * scan swaps the QR for a success image, a timeout swaps back, and a successful login closes the
 * dialog and shows a welcome toast. Every dismissal runs `clear`, which releases the presenter and
 * hides the success image, so the next `startLogin` builds a fresh presenter.
 */
package com.zalriria.tvgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ali.auth.third.core.model.Session;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.login.QRCodeLoginCallback;
import com.zalriria.common.login.QRCodeLoginPresent;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.common.util.QRCodeManager;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.utils.LoginChecker;
import com.zalriria.tvgame.utils.TvGameUT;

import f.c.b.StringUtils;

public class RuleDetailLoginDialog extends Dialog implements QRCodeLoginCallback {
    private Activity activity;
    //扫码登陆
    private ImageView qrCodeLoginImg;
    //规则详情图
    private ImageView detailRuleImg;
    //扫码登录presenter
    private QRCodeLoginPresent qrCodeLoginPresent;
    /**
     * Shown in place of the QR code once the code has been scanned, and hidden again on timeout or
     * `clear`.
     */
    private ImageView scanSuccessImg;

    public RuleDetailLoginDialog(@NonNull Activity activity) {
        super(activity, R.style.tvtao_game_login_bundle_dialog);
        this.activity = activity;
        initView();
    }

    private void initView() {
        setContentView(R.layout.tvtabo_activity_game_rule_detail);
        qrCodeLoginImg = (ImageView) findViewById(R.id.img_login_qrcode);
        detailRuleImg = (ImageView) findViewById(R.id.img_rule_detail);
        scanSuccessImg = (ImageView) findViewById(R.id.img_scan_success);
    }

    /**
     * 启动登录
     */
    public void startLogin(){
        LoginChecker.check(new LoginChecker.ICheck() {
            // Already logged in: no QR login is started.
            @Override
            public void online() {

            }

            @Override
            public void offline() {
                // A presenter left from an earlier call is reused; `init` runs on every offline
                // call either way.
                if(qrCodeLoginPresent == null){
                    qrCodeLoginPresent = new QRCodeLoginPresent(activity,RuleDetailLoginDialog.this);
                }
                qrCodeLoginPresent.init();
            }
        });
    }
    /**
     * 加载规则skin
     * @param ruleSkin
     */
    public void setRuleData(String ruleSkin){
        // When `StringUtils.a` is true for the skin, the bundled rule image is used and no remote
        // load starts.
        if(StringUtils.a(ruleSkin)){
            detailRuleImg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_rule_detail));
        }else {
            ImageLoaderManager.getImageLoaderManager(activity).loadImage(ruleSkin, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // On failure a bundled drawable is used; cancellation leaves the current
                    // background.
                    detailRuleImg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_game_dialog_background));
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    BitmapDrawable bitmapDrawable  = new BitmapDrawable(bitmap);
                    detailRuleImg.setBackgroundDrawable(bitmapDrawable);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    @Override
    public void onRefreshCodeBitmap(Bitmap qrCodeBitmap) {
        // The small logo is decoded from resources on every refresh and passed in to be combined
        // with the code.
        Bitmap logoBit = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tvtao_qr_small);
        if(qrCodeLoginImg != null) {
            // The code is sized to the QR view's current pixel width and height, which are 0 until
            // the view has been laid out.
            Bitmap bitmap = QRCodeManager.create2DCode(qrCodeBitmap, qrCodeLoginImg.getWidth(), qrCodeLoginImg.getHeight(), logoBit);
            qrCodeLoginImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onScanSuccess() {
        // Each swap is guarded by the current visibility, so repeated scan callbacks change
        // nothing after the first.
        if(scanSuccessImg != null && scanSuccessImg.getVisibility() == View.GONE) {
            scanSuccessImg.setVisibility(View.VISIBLE);
        }
        if(qrCodeLoginImg != null && qrCodeLoginImg.getVisibility() == View.VISIBLE) {
            qrCodeLoginImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginOverTime() {
        // The timeout event is logged, then the views return to the QR-showing state, reversing
        // `onScanSuccess`.
        TvGameUT.utFullPlayGameQrCodeDisuseExpose();
        if(scanSuccessImg != null && scanSuccessImg.getVisibility() == View.VISIBLE) {
            scanSuccessImg.setVisibility(View.GONE);
        }
        if(qrCodeLoginImg != null && qrCodeLoginImg.getVisibility() == View.GONE) {
            qrCodeLoginImg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoginSuccess(Session session) {
        // Dismissing first also runs `clear` through the override below, releasing the presenter
        // before the toast.
        dismiss();
        // Without a session the dialog still closes, but no event is logged and no toast is shown.
        if(session != null) {
            TvGameUT.utFullPlayGameLoginSuccessToastExpose();
            Toast.makeText(activity, "欢迎回来，" + session.nick, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal path, including `Dialog.cancel`, which calls `dismiss`, ends in `clear`.
        super.dismiss();
        clear();
    }

    /**
     * Nulling the presenter makes a second call skip its `clear`, and lets `startLogin` create a
     * new presenter later.
     */
    public void clear(){
        if(qrCodeLoginPresent != null) {
            qrCodeLoginPresent.clear();
            qrCodeLoginPresent = null;
        }
        if(scanSuccessImg != null) {
            scanSuccessImg.setVisibility(View.GONE);
        }
    }
}
