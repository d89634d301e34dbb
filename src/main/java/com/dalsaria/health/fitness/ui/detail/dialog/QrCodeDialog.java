/*
 * Shows a QR code for a URL in a blurred dialog with a single close button. The static factory
 * stores the URL before the dialog is shown. onCreate then inflates the layout, styles the
 * container and the button, and last of all renders the QR bitmap from that stored URL. The URL
 * therefore has to be set before onCreate runs.
 */
package com.dalsaria.health.fitness.ui.detail.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.utils.QrCodeGenerator;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;

import static com.dalsaria.health.fitness.utils.ResourceUtil.getColorSafe;

public class QrCodeDialog extends BlurDialog {
    private FitRelativeLayout qrcodeContainer;
    private FitImageView qrImage;
    private FitTextView closeButton;
    private String contentUrl;

    /**
     * The constructor is private so that instances come only from newInstance, which assigns
     * contentUrl before the dialog can be created.
     */
    private QrCodeDialog(Context context) {
        super(context);
    }

    public static QrCodeDialog newInstance(Context context, String contentUrl) {
        QrCodeDialog qrCodeDialog = new QrCodeDialog(context);
        qrCodeDialog.setContentUrl(contentUrl);
        return qrCodeDialog;
    }


    private void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qrcode);

        qrcodeContainer = findViewById(R.id.layout_qrcode_container_rl);
        // Both the container and the close button use rounded rectangles whose radius is 20 passed
        // through ResourceUtil's adapted width, so the corners follow the same sizing as the rest
        // of the layout.
        qrcodeContainer.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(),R.color.transparent_red_13), ResourceUtil.getAdaptedWidth(20)));
        qrImage = findViewById(R.id.layout_qrcode_image_iv);
        closeButton = findViewById(R.id.layout_qrcode_close_tv);
        closeButton.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(),R.color.transparent_red_20), ResourceUtil.getAdaptedWidth(20)));
        closeButton.setOnClickListener(v -> dismiss());
        // While focused, the button has a solid red background with white text. When it loses
        // focus, the branch below restores the translucent red style set just above, together with
        // the tv text color, so it returns to its starting look.
        closeButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                closeButton.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(), R.color.red), ResourceUtil.getAdaptedWidth(20)));
                closeButton.setTextColor(getColorSafe(getContext(), R.color.white));
            } else {
                closeButton.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(), R.color.transparent_red_20), ResourceUtil.getAdaptedWidth(20)));
                closeButton.setTextColor(getColorSafe(getContext(), R.color.tv));
            }
        });
        // This must run after the findViewById calls, because initWindow writes into qrImage.
        initWindow();
    }

    private void initWindow() {
        //生成二维码
        Bitmap bitmap = QrCodeGenerator.createQrBitmap(contentUrl, ResourceUtil.getAdaptedWidth(440), ResourceUtil.getAdaptedHeight(440));
        qrImage.setImageBitmap(bitmap);

    }
}
