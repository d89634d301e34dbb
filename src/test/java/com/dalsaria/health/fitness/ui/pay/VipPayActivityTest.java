package com.dalsaria.health.fitness.ui.pay;

import static com.dalsaria.userprovider.LoginSdk.qrText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import com.dalsaria.health.fitness.ui.login.SignIn;
import com.dalsaria.health.fitness.ui.pay.dialog.ContactDialog;
import com.dalsaria.health.fitness.ui.pay.dialog.exchange.ExchangeDialog;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandIn;

/**
 * The membership purchase as "/buymember" opens it: the login gate, the types and prices of the
 * server stand-in, the QR of the chosen price, and the push that reports a payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VipPayActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        SignIn.startProgram();
    }

    @After
    public void tearDown() {
        // the pay screens close their sockets, which would go on trying after the test
        for (org.robolectric.android.controller.ActivityController<VipPayActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<VipPayActivity>> opened = new java.util.ArrayList<>();

    private VipPayActivity open(Intent intent) {
        org.robolectric.android.controller.ActivityController<VipPayActivity> screen =
                Robolectric.buildActivity(VipPayActivity.class, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The remote's OK on a view: the Fit views take their clicks from the keys. */
    private static void click(View view) {
        view.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        MainLooper.runFor(100);
        view.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        MainLooper.runFor(100);
    }

    /** A signed-in user on the purchase screen of the type, with its prices shown. */
    private VipPayActivity openSignedIn(String type, int prices) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeTo(caller, String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, type, "mine"));
        VipPayActivity gate = open(shadowOf(caller).getNextStartedActivity());
        VipPayActivity pay = open(shadowOf(SignIn.signIn(gate)).getNextStartedActivity());
        RecyclerView list = pay.findViewById(R.id.payPriceRv);
        MainLooper.runUntil("the prices", 10000, () -> list.getAdapter().getItemCount() == prices);
        return pay;
    }

    @Test
    public void aRedeemCodeOfEightCharactersIsSentAndAValidOneMakesAVip() throws Exception {
        VipPayActivity pay = openSignedIn("dbjs", 2);
        click(pay.findViewById(R.id.payContact));
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact instanceof ContactDialog && contact.isShowing());
        contact.dismiss();

        click(pay.findViewById(R.id.payExchange));
        ExchangeDialog dialog = (ExchangeDialog) ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.vipExchangeEdit);
        View send = dialog.findViewById(R.id.vipExchangeBt);
        code.setText("ABCD123");
        assertFalse(send.isFocusable());
        code.setText("ABCD1234");
        assertTrue(send.isFocusable());
        click(send);
        MainLooper.runUntil("the server's message", 10000, () -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        standIn.server.acceptRedeemCode("ABCD1234");
        code.setText("ABCD1234");
        click(send);
        MainLooper.runUntil("the VIP", 10000, () -> FitnessApplication.getInstance().getCurrentUser().isNormalVip());
        MainLooper.runUntil("the dialog to close", 10000, () -> !dialog.isShowing());
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInFirstThenThePricesAndQrOfTheTypeAndAPaymentMakesAVip() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeTo(caller, String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, "aijs", "mine"));
        // nobody signed in: login first, with the way back here
        VipPayActivity gate = open(shadowOf(caller).getNextStartedActivity());
        assertTrue(gate.isFinishing());
        Intent login = shadowOf(gate).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, "aijs", "mine"), login.getStringExtra("routerPath"));

        VipPayActivity pay = open(shadowOf(SignIn.signIn(gate)).getNextStartedActivity());
        RecyclerView prices = pay.findViewById(R.id.payPriceRv);
        // the type asked for is chosen, with its price (one for the AI type)
        MainLooper.runUntil("the prices", 10000, () -> prices.getAdapter().getItemCount() == 1);
        // the QR names the screen's push socket, by the id the stand-in gave it
        MainLooper.runUntil("the QR", 10000, () -> qrText(pay.findViewById(R.id.payQrCode)) != null);
        String qr = qrText(pay.findViewById(R.id.payQrCode));
        assertTrue(qr, qr.matches("http://pay\\.example/order/21&wid=ws-\\d+&vcode=.*"));
        assertFalse(FitnessApplication.getInstance().getCurrentUser().isAIVip());

        // the payment: the stand-in pushes "pay_finish", and the screen reloads the user
        standIn.server.markPaid(FitnessApplication.getInstance().getCurrentUserId(), "aijs");
        MainLooper.runUntil("the VIP", 10000, () -> FitnessApplication.getInstance().getCurrentUser().isAIVip());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
