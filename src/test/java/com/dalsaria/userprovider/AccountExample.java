package com.dalsaria.userprovider;

import static com.dalsaria.userprovider.LoginSdk.await;
import static com.dalsaria.userprovider.LoginSdk.buttonUnder;
import static com.dalsaria.userprovider.LoginSdk.findText;
import static com.dalsaria.userprovider.LoginSdk.qrText;
import static com.dalsaria.userprovider.LoginSdk.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.userprovider.manager.IUserInfo;
import com.dalsaria.userprovider.manager.UserCallBack;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;
import com.dalsaria.userprovider.ui.signup.SignUpActivity;
import com.dalsaria.userprovider.ui.unbind.UnbindActivity;
import com.dalsaria.userprovider.ui.usermanagement.UserManageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * An example, not a test (README.md, "Examples"): an app's part with the login SDK. It signs an
 * account in through the SDK's QR page (a phone opens the QR's page on the server stand-in), prints
 * the user info and the token check, opens the account centre and prints it, changes the phone
 * number and binds WeChat through the centre's QR screens (a phone opens each QR), changes the name,
 * then logs out and prints isLogin. The LoginSdk rule points the hosts at the stand-in and sets the SDK
 * up as FitnessApplication does. Run it with `./example AccountExample`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AccountExample {

    @Rule
    public LoginSdk sdk = new LoginSdk();

    @Test
    public void run() throws Exception {
        // the app's login call: the SDK starts its QR page and reports the token to the listener
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> login = new ArrayList<>();
        IUserInfo user = UserInfoManager.getInstance().create(app, new UserInfoManager.LoginResultListener() {
            @Override public void onSuccess(String token) {
                login.add("token " + token);
            }

            @Override public void onFailed(int code, String msg) {
                login.add("failed " + code + " " + msg);
            }
        });
        user.login();
        SignUpActivity page = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        await(() -> qrText(root) != null);
        System.out.println("QR page: " + texts(root));
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) { // OK: agree
            page.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER));
        }
        MainLooper.runFor(500);
        await(() -> LoginSdk.liveQrText(root) != null); // the QR names the page's own socket
        System.out.println("after OK: " + texts(root) + "; its QR: " + qrText(root));

        LoginSdk.open(qrText(root)); // the phone
        MainLooper.runUntil("the authorisation dialog", 10000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        ((View) findText(dialog.getWindow().getDecorView(), "确定").getParent()).performClick();
        await(() -> !login.isEmpty());
        System.out.println("login listener: " + login.get(0) + "; isLogin=" + user.isLogin());

        System.out.println("getCurUserInfo: " + answer(user::getCurUserInfo));
        System.out.println("checkToken: " + answer(user::checkToken));

        user.openUserManager();
        UserManageActivity centre = Robolectric.buildActivity(UserManageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View centreRoot = centre.getWindow().getDecorView();
        await(() -> texts(centreRoot).stream().anyMatch(t -> t.startsWith("DBID:")));
        System.out.println("account centre: " + texts(centreRoot));

        // its 点击更换手机号 and 绑定微信: QR screens that hear over the push socket what the phone did
        ShadowView.setUseRealViewAnimations(true); // their scan bar restarts itself when it ends
        scanFromCentre(centre, "点击更换手机号", "&mobile=13912345678", user); // the phone gives its new number
        scanFromCentre(centre, "绑定微信，登录更方便", "", user); // WeChat on the phone opens it

        // the parameters are the nickname, the sex and the birthday (as the SDK sends them)
        System.out.println("changeUserName: " + answer((UserCallBack<String> callBack) ->
                user.changeUserName("晨跑的小王", "1", "1990-01-01", callBack)));
        System.out.println("getCurUserInfo: " + answer(user::getCurUserInfo));
        System.out.println("logout: " + answer(user::logout) + "; isLogin=" + user.isLogin());
    }

    /**
     * Presses the account centre's button under the label and prints the QR screen it opens; the
     * phone opens the QR (with what it enters); prints the toast, the screen closing and the user.
     */
    private static void scanFromCentre(Activity centre, String label, String entered, IUserInfo user) throws Exception {
        buttonUnder(findText(centre.getWindow().getDecorView(), label)).performClick();
        UnbindActivity screen = Robolectric.buildActivity(UnbindActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        await(() -> qrText(root) != null);
        System.out.println(label + ": " + texts(root) + "; its QR: " + qrText(root));
        int toasts = ShadowToast.shownToastCount();
        LoginSdk.open(qrText(root) + entered); // the phone
        await(() -> screen.isFinishing() && ShadowToast.shownToastCount() > toasts);
        System.out.println("the phone opened it" + (entered.isEmpty() ? "" : " with " + entered.substring(1))
                + ": toast " + ShadowToast.getTextOfLatestToast() + ", the screen closes (isFinishing="
                + screen.isFinishing() + "); getCurUserInfo: " + answer(user::getCurUserInfo));
    }

    /** Makes the call and waits for its answer: the value (a user's fields), or "failed code msg". */
    private static <T> Object answer(Consumer<UserCallBack<T>> call) throws InterruptedException {
        Object[] got = new Object[1];
        call.accept(new UserCallBack<T>() {
            @Override public void onSuccess(T value) {
                got[0] = value;
            }

            @Override public void onFailed(int code, String msg) {
                got[0] = "failed " + code + " " + msg;
            }
        });
        await(() -> got[0] != null);
        if (!(got[0] instanceof UserInfoEntity)) {
            return got[0];
        }
        UserInfoEntity u = (UserInfoEntity) got[0];
        return "dbid=" + u.getDbid() + " nickname=" + u.getNickname() + " mobile=" + u.getDisplaymobile() + " token=" + u.getToken()
                + (u.getTripart() == null || u.getTripart().isEmpty() ? "" : " wechat=" + u.getTripart().get(0).getUnionid());
    }
}
