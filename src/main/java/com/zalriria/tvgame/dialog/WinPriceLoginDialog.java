/*
 * Shows the prize-result dialog of a TV game, with a layout that depends on login state.
 * setWinData fills in the price, the texts, the prize image and the background. It then switches
 * between a logged-in layout, which has a "play again" button, and a logged-out layout, which
 * shows a login QR code. startLogin, when the user is offline, lazily builds a QRCodeLoginPresent
 * and passes the dialog to it as its QRCodeLoginCallback. Those callbacks swap between the code
 * and a scanned image, and a successful login dismisses the dialog and notifies
 * OnDialogLoginSuccessCallBack. Every dismiss runs clear, which releases the presenter and resets
 * the scan image, so a later startLogin begins fresh.
 */
package com.zalriria.tvgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.auth.third.core.model.Session;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.login.QRCodeLoginCallback;
import com.zalriria.common.login.QRCodeLoginPresent;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.common.util.QRCodeManager;
import com.zalriria.common.util.SpannableStrUtil;
import com.zalriria.common.util.UserManager;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.listener.OnEnterGameLoginListener;
import com.zalriria.tvgame.utils.LoginChecker;
import com.zalriria.tvgame.utils.TvGameUT;

import f.c.b.StringUtils;

/**
 * 中奖结果弹窗
 */
public class WinPriceLoginDialog extends Dialog implements QRCodeLoginCallback {

    private TextView mainContentTxt;

    private TextView subContentTxt;

    private TextView priceTxt;

    private LinearLayout winContentLayout;

    private ImageView winContentImg;

    private RelativeLayout dialogBgLayout;

    private ImageView loginQrcodeImg;

    private ImageView scanSuccessImg;

    private TextView tipsTxt;

    private TextView notLoginPlayAgainTxt;

    private TextView checkRuleTxt;

    private TextView playAgainTxt;

    private FrameLayout notLoginLayout;

    /**
     * Host activity; it supplies resources and the image loader context, shows the welcome toast
     * and is passed to the presenter.
     */
    private Activity activity;

    /**
     * Created in the offline branch of startLogin and set back to null by clear, so the dialog
     * holds at most one presenter at a time.
     */
    private QRCodeLoginPresent qrCodeLoginPresent;

    private OnEnterGameLoginListener onEnterGameLoginListener;

    private OnDialogLoginSuccessCallBack onDialogLoginSuccessCallBack;


    /**
     * Views are bound and listeners wired inside the constructor, so setWinData and the listener
     * setters can be called right after construction.
     */
    public WinPriceLoginDialog(@NonNull Activity context) {
        super(context, R.style.tvtao_game_login_bundle_dialog);
        this.activity = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.tvtao_dialog_win_price_login);
        dialogBgLayout = (RelativeLayout) findViewById(R.id.layout_dialog_background);
        mainContentTxt = (TextView) findViewById(R.id.txt_mian_content);
        subContentTxt = (TextView) findViewById(R.id.txt_sub_content);
        priceTxt = (TextView) findViewById(R.id.txt_price);
        winContentLayout = (LinearLayout) findViewById(R.id.layout_win_content);
        winContentImg = (ImageView) findViewById(R.id.img_win_content);
        loginQrcodeImg = (ImageView) findViewById(R.id.img_login_qrcode);
        scanSuccessImg = (ImageView) findViewById(R.id.img_scan_success);
        notLoginPlayAgainTxt = (TextView) findViewById(R.id.txt_not_login_play_again);
        checkRuleTxt = (TextView) findViewById(R.id.txt_check_rule);
        playAgainTxt = (TextView) findViewById(R.id.txt_play_again);
        tipsTxt = (TextView) findViewById(R.id.txt_tips);
        notLoginLayout = (FrameLayout) findViewById(R.id.layout_not_login);

        // Logged-out "play again" button: dismissing also releases the login presenter through the
        // overridden dismiss, then the give-up click is recorded.
        notLoginPlayAgainTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                TvGameUT.utFullPlayGameNoLoginGiveupClick();
            }
        });
        // Always dismisses, but the tracking event and onEnter run only when a listener has been
        // registered; with none set, the click just closes the dialog.
        checkRuleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onEnterGameLoginListener != null) {
                    TvGameUT.utFullPlayGameNoLoginFetchClick();
                    onEnterGameLoginListener.onEnter();
                }
            }
        });
        // Logged-in "play again" button, made visible only by the online branch of setWinData.
        playAgainTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                TvGameUT.utFullPlayGameContinueClick();
            }
        });
        //放大奖品图片
        winContentImg.setScaleX(1.36f);
        // The same factor on both axes keeps the prize image's aspect ratio.
        winContentImg.setScaleY(1.36f);


    }

    /**
     * When online the check does nothing. When offline an existing presenter is reused, so calling
     * this twice before a dismiss re-inits the same presenter.
     */
    public void startLogin() {
        //登录状态弹窗中的登录
        LoginChecker.check(new LoginChecker.ICheck() {
            @Override
            public void online() {

            }

            @Override
            public void offline() {
                if (qrCodeLoginPresent == null){
                    qrCodeLoginPresent = new QRCodeLoginPresent(activity, WinPriceLoginDialog.this);
                }

                qrCodeLoginPresent.init();
            }
        });


    }

    /**
     * @param type        类型
     * @param mainContent 主要内容(未登录显示)
     * @param subContent  次要内容(未登录显示)或商品名（登录显示）
     * @param price       价格
     * @param imageUrl    奖品图片url
     * @param tips        提示语
     * @param bgUrl       背景图片URL
     */
    public void setWinData(final String type, final String mainContent, final String subContent, String price, String imageUrl, String tips, String bgUrl) {

        // "元" is tested before "积分", so a price containing both is formatted with third argument
        // 1. Any other text is shown unchanged, and null or empty clears the view so a reused
        // dialog drops an old price.
        if (!TextUtils.isEmpty(price)) {
            if (price.contains("元")) {
                SpannableString ssb = SpannableStrUtil.format(price, 28, 1);
                priceTxt.setText(ssb);
            } else if (price.contains("积分")) {
                SpannableString ssb = SpannableStrUtil.format(price, 28, 2);
                priceTxt.setText(ssb);
            }else {
                priceTxt.setText(price);
            }

        } else {
            priceTxt.setText("");
        }


        LoginChecker.check(new LoginChecker.ICheck() {
            @Override
            public void online() {
                // Online, subContent is treated as a product name. For the three coupon types it
                // is cut at 9 characters plus a coupon suffix, so a 12-char name becomes its first
                // 9 chars, "..." and "优惠券". Other types are cut at 11, so a 15-char name shows its
                // first 11 chars and "...". A null subContent leaves the previous text.
                mainContentTxt.setText("中奖啦");
                if (subContent != null) {
                    if ("mamaDayCoupons".equals(type) || "promotion".equals(type) || "mamaCoupons".equals(type)) {
                        if (subContent.length() > 9) {
                            subContentTxt.setText("获得" + subContent.substring(0, 9) + "...优惠券");
                        } else {
                            subContentTxt.setText("获得" + subContent + "优惠券");
                        }
                    } else if (subContent.length() > 11) {
                        subContentTxt.setText("获得" + subContent.substring(0, 11) + "...");
                    } else {
                        subContentTxt.setText("获得" + subContent);
                    }
                }
            }
            @Override
            public void offline() {
                // Offline, the caller's mainContent is shown as given and subContent gets the "发现"
                // prefix instead of truncation.
                mainContentTxt.setText(mainContent);
                if (subContent != null) {
                    subContentTxt.setText("发现" + subContent);
                }
            }
        });

        tipsTxt.setText(tips);
        //图片
        ImageLoaderManager.getImageLoaderManager(activity).loadImage(imageUrl, winContentImg, null);
        //背景图片
        if (StringUtils.a(bgUrl)) {
            // When StringUtils.a(bgUrl) is true, the bundled background is used and no network
            // load starts.
            dialogBgLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_game_dialog_background));
        } else {
            // The remote background loads asynchronously: a failure falls back to the bundled
            // background, and success wraps the bitmap in a BitmapDrawable. Start and cancel do
            // nothing, so a cancelled load keeps the current background.
            ImageLoaderManager.getImageLoaderManager(activity).loadImage(bgUrl, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    dialogBgLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_game_dialog_background));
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

        // Separate check that switches the layout. Online hides the QR code and login panel and
        // gives the prize image a left margin of dp_79 and a bottom margin of dp_6. Offline
        // restores zero margins. Focus is moved to whichever action button is visible so the
        // remote lands on it.
        LoginChecker.check(new LoginChecker.ICheck() {
            @Override
            public void online() {
                winContentLayout.setBackgroundDrawable(null);
                loginQrcodeImg.setVisibility(View.GONE);
                notLoginLayout.setVisibility(View.GONE);
                setMargins(winContentImg, (int) activity.getResources().getDimension(R.dimen.dp_79), 0, 0, (int) activity.getResources().getDimension(R.dimen.dp_6));
                playAgainTxt.setVisibility(View.VISIBLE);
                playAgainTxt.requestFocus();
            }

            @Override
            public void offline() {
                winContentLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tvtao_img_win_login_background));
                loginQrcodeImg.setVisibility(View.VISIBLE);
                notLoginLayout.setVisibility(View.VISIBLE);
                setMargins(winContentImg, 0, 0, 0, 0);
                playAgainTxt.setVisibility(View.GONE);
                checkRuleTxt.requestFocus();
            }
        });
    }

    /**
     * Listener for the rule/enter button; it may stay unset.
     */
    public void setOnEnterGameLoginListener(OnEnterGameLoginListener onEnterGameLoginListener) {
        this.onEnterGameLoginListener = onEnterGameLoginListener;
    }

    /**
     * Called after a QR login succeeds, once the dialog is already dismissed.
     */
    public void setOnDialogLoginSuccessCallBack(OnDialogLoginSuccessCallBack onDialogLoginSuccessCallBack) {
        this.onDialogLoginSuccessCallBack = onDialogLoginSuccessCallBack;
    }

    @Override
    public void onRefreshCodeBitmap(Bitmap bitmap) {
        Resources r = this.activity.getResources();
        int size = (int) r.getDimension(R.dimen.dp_24);
        Bitmap logo = BitmapFactory.decodeResource(r, R.drawable.tvtao_qr_small);
        Bitmap logoImage = Bitmap.createScaledBitmap(logo, size, size, true);
        //生成二维码（指定宽、高，中间嵌入一个logo图标）
        if (loginQrcodeImg != null) {
            Bitmap qrcodeBitmap = QRCodeManager.create2DCode(bitmap, loginQrcodeImg.getWidth(), loginQrcodeImg.getHeight(), logoImage);
            loginQrcodeImg.setImageBitmap(qrcodeBitmap);
        }
    }

    @Override
    public void onScanSuccess() {
        // Swaps the QR code for the scanned image; the visibility checks make repeated calls
        // no-ops.
        if (scanSuccessImg != null && scanSuccessImg.getVisibility() == View.GONE) {
            scanSuccessImg.setVisibility(View.VISIBLE);
        }
        if (loginQrcodeImg != null && loginQrcodeImg.getVisibility() == View.VISIBLE) {
            loginQrcodeImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginOverTime() {
        // On timeout the scanned image is hidden. The code is restored only if UserManager still
        // reports no login, so a login finishing near the timeout does not bring the code back.
        if (scanSuccessImg != null && scanSuccessImg.getVisibility() == View.VISIBLE) {
            scanSuccessImg.setVisibility(View.GONE);
        }
        if (loginQrcodeImg != null){
            if (loginQrcodeImg.getVisibility() == View.GONE && !UserManager.isLogin()){
                loginQrcodeImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoginSuccess(Session session) {
        // Dismissing first runs clear, so the presenter is released before the host callback. The
        // nickname toast and exposure event need a non-null session.
        dismiss();
        if (onDialogLoginSuccessCallBack != null) {
            onDialogLoginSuccessCallBack.onSuccess();
        }
        if (session != null) {
            TvGameUT.utFullPlayGameLoginScuessToastExpose();
            Toast.makeText(activity, "欢迎回来，" + session.nick, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dismiss() {
        // Super is called first, then clear; this holds for every dismissal, including button
        // clicks and onLoginSuccess.
        super.dismiss();
        clear();
    }

    /**
     * Nulls the presenter so the next startLogin constructs a new one, and hides the scanned image
     * so a reopened dialog starts from the code. It can also be called without dismissing.
     */
    public void clear() {
        if (qrCodeLoginPresent != null) {
            qrCodeLoginPresent.clear();
            qrCodeLoginPresent = null;
        }
        if (scanSuccessImg != null){
            scanSuccessImg.setVisibility(View.GONE);
        }
    }

    /**
     * Applies margins only when the view's layout params are MarginLayoutParams; otherwise nothing
     * changes. requestLayout makes the new margins take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


    /**
     * Implemented by the host to continue after the dialog's QR login succeeds.
     */
    public interface OnDialogLoginSuccessCallBack {

        void onSuccess();
    }
}
