/*
 * Tests TvTaoLoginActivity's QR login by acting as the phone. openLogin waits until the QR image
 * is drawn; the test then reads the QR url from the rule's server and requests it with
 * TvBuyBackend.open as the scan, and requests it again with /confirm? as the confirmation. State
 * is checked after each step: a scan alone shows the scanned mark but neither signs in nor closes
 * the page, while a confirm finishes the activity and signs UserManager in. The rule signs out
 * before and after each test.
 */
package com.zalriria.common.ui;

import static com.yunos.tvbuyview.TvBuyBackend.await;
import static com.yunos.tvbuyview.TvBuyBackend.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriria.com.R;
import com.zalriria.common.util.UserManager;
import com.yunos.tvbuyview.TvBuyBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The full-screen Taobao QR login (as the venue page's login button opens it), against the
 * sign-in service stand-in: only a phone that scans and confirms the QR signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TvTaoLoginActivityTest {

    @Rule
    public TvBuyBackend backend = new TvBuyBackend();

    private TvTaoLoginActivity openLogin() throws InterruptedException {
        TvTaoLoginActivity page = Robolectric.buildActivity(TvTaoLoginActivity.class).setup().get();
        ImageView qr = page.findViewById(R.id.iv_qrCode_image);
        // Until the QR image is set, the server may hold no QR url for the test to read.
        await(() -> qr.getDrawable() != null);
        return page;
    }

    @Test
    public void aPhoneThatScansAndConfirmsTheQrSignsIn() throws Exception {
        TvTaoLoginActivity page = openLogin();
        String qr = backend.server.latestTaobaoQrUrl();

        open(qr);
        View scanned = page.findViewById(R.id.iv_qr_scan_success);
        await(() -> scanned.getVisibility() == View.VISIBLE);
        assertFalse(UserManager.isLogin());
        assertFalse(page.isFinishing());

        // The confirm url is the scan url with only its path changed; the query is kept.
        open(qr.replace("/scan?", "/confirm?"));
        await(page::isFinishing);
        assertTrue(UserManager.isLogin());
        assertEquals("tb_viewer", UserManager.getNickName());
        assertEquals("tb_viewer 亲！欢迎回来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredQrIsReplacedAndTheUserToldToScanAgain() throws Exception {
        TvTaoLoginActivity page = openLogin();
        String expired = backend.server.latestTaobaoQrUrl();

        backend.server.expireTaobaoQrCodes();
        // Waits until the page has fetched a replacement QR, seen as a change in the server's
        // latest QR url.
        await(() -> !expired.equals(backend.server.latestTaobaoQrUrl()));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("二维码已失效！请重新扫码", ((TextView) message.findViewById(R.id.tv_msg)).getText().toString());

        // the old QR no longer signs in; the new one does
        String fresh = backend.server.latestTaobaoQrUrl();
        assertNotEquals(expired, fresh);
        // open would throw on an HTTP error status, so the expired QR is answered normally with
        // code 410 inside the JSON body.
        assertTrue(open(expired).contains("\"code\":410"));
        open(fresh);
        open(fresh.replace("/scan?", "/confirm?"));
        await(page::isFinishing);
        assertTrue(UserManager.isLogin());
    }
}
