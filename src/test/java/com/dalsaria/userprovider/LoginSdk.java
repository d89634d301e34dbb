package com.dalsaria.userprovider;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.andes.chatroom.ChatWanClient;
import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.utils.AndesUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandIn;

/**
 * Test rule: the server stand-in with every host pointed at it, and the login SDK set up as
 * FitnessApplication.initUserInfoManager sets it up.
 */
public class LoginSdk extends StandIn {

    public static final String APP_ID = "YOUR_USER_CENTER_APP_ID";
    public static final String AGREEMENT = "https://agreement.example/index/agreement";

    public Application application;

    @Override
    protected void before() throws Throwable {
        super.before();
        application = RuntimeEnvironment.getApplication();
        UserInfoManager.setWsId("");
        UserInfoManager
                .getInstance()
                .init(application, APP_ID, "YOUR_USER_CENTER_APP_KEY", "znds")
                .setTermsOfService(AGREEMENT + "?index=0")
                .setPrivacyAgreement(AGREEMENT + "?index=1")
                .setShowAuthDialog(true)
                .showLog(false);
        UserInfoManager.getInstance().setBlackTheme(true);
        // the set-up learns a socket id on a socket of its own, then closes the SDK's client (the
        // one open at that moment: a screen's, if one had opened meanwhile)
        await(() -> !UserInfoManager.getWsId().isEmpty() && AndesUtils.getWanClient() == null);
    }

    @Override
    protected void after() {
        AndesUtils.closeChatClient();
        UserInfoManager.setWsId("");
        super.after();
    }

    /** Runs the main looper until the condition holds; requests finish on the SDK's own threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /**
     * What a phone does with a scanned QR: opens its text (the program's hosts on this machine's
     * stand-in, as the SDK reaches them). Returns the body.
     */
    public static String open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(LoginRequest.route(url)).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the first QR code shown under root, or null while there is none. */
    public static String qrText(View root) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String text = qrText(((ViewGroup) root).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        } else if (root instanceof ImageView) {
            Drawable drawable = ((ImageView) root).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                try {
                    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                            Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
                } catch (Exception notAQrCode) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The text of the login QR under root once it carries the ws_id of the screen's own socket
     * (which the SDK's client was given), or null before: a phone that scans earlier reaches the
     * screen only by its polls, which stop once its socket is up.
     */
    public static String liveQrText(View root) {
        String qr = qrText(root);
        if (qr == null || AndesUtils.getWanClient() == null) {
            return null;
        }
        try {
            Field wsId = ChatWanClient.class.getDeclaredField("wsId");
            wsId.setAccessible(true);
            String id = (String) wsId.get(AndesUtils.getWanClient());
            return !id.isEmpty() && qr.contains("&wsid=" + id + "&") ? qr : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts the visible views under root show, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The focusable frame drawn under a label (the account centre's buttons). */
    public static View buttonUnder(TextView label) {
        ViewGroup parent = (ViewGroup) label.getParent();
        Rect bounds = new Rect();
        label.getHitRect(bounds);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect frame = new Rect();
            child.getHitRect(frame);
            if (child != label && child.isClickable() && frame.contains(bounds.centerX(), bounds.centerY())) {
                return child;
            }
        }
        throw new AssertionError("no button under " + label.getText());
    }

    /** The TextView under root that shows text, or null. */
    public static TextView findText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
