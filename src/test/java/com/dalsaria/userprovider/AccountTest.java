/*
 * Tests the account calls of the object UserInfoManager creates against the server the LoginSdk
 * rule runs. scannedToken signs a phone account in by opening the scan URL, and tests save that
 * token as the launcher's account before calling the account methods. Results collects success
 * values and failure codes in the order they arrive, and await runs the main looper until
 * callbacks from the SDK's threads have come. The change-phone tests turn real view animations on
 * through openChangePhoneQr, a static switch that the After method sets back to false after every
 * test.
 */
package com.dalsaria.userprovider;

import static com.dalsaria.userprovider.LoginSdk.await;
import static com.dalsaria.userprovider.LoginSdk.buttonUnder;
import static com.dalsaria.userprovider.LoginSdk.findText;
import static com.dalsaria.userprovider.LoginSdk.qrText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.dalsaria.userprovider.common.ErrorCode;
import com.dalsaria.userprovider.manager.IUserInfo;
import com.dalsaria.userprovider.manager.UserCallBack;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;
import com.dalsaria.userprovider.ui.unbind.UnbindActivity;
import com.dalsaria.userprovider.ui.usermanagement.UserManageActivity;
import com.dalsaria.userprovider.utils.AndesUtils;
import com.dalsaria.userprovider.utils.DesHelper;
import com.dalsaria.userprovider.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The account calls, the account store, the account centre and the change-phone QR, against the
 * sign-in service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AccountTest {

    /** {"dbid":"10009","token":"t1","homeEdgeLauncher":true} under DES/CBC, key and IV "user_key", by openssl. */
    private static final String STORED_LAUNCHER_ACCOUNT = "izz/mi0pwIVA7rCCYoCqQ6JofrN+XjSVI8+dtIGYbxDBpdEdAmDjXOTAVQTk3dThgK9kfLQVZug=";

    /**
     * Before each test the rule starts the server, initialises the SDK and waits until the set-up
     * has learnt its socket id and closed its client; after each test it closes any chat client
     * and clears the socket id.
     */
    @Rule
    public LoginSdk sdk = new LoginSdk();

    /**
     * ShadowView's animation switch is static, so without this reset a change-phone test would
     * leave real animations on for the tests that run after it.
     */
    @After
    public void viewAnimationsAsBefore() {
        ShadowView.setUseRealViewAnimations(false);
    }

    /**
     * Both outcomes go into one list, a success as its value and a failure as its Integer code,
     * with the message dropped; a test tells them apart by the type of the entry, for example the
     * instanceof Integer check after logout.
     */
    private static class Results<T> implements UserCallBack<T> {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(T t) {
            got.add(t);
        }

        @Override
        public void onFailed(int code, String msg) {
            got.add(code);
        }
    }

    /** Signs a phone account in at the service, as a scan of the login QR does. */
    private String scannedToken() throws Exception {
        // The response's data.token is the token of the account the service signs in for authid
        // A1.
        return JsonParser.parseString(LoginSdk.open(sdk.server.getUrl() + "/login/scan?authid=A1"))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    /**
     * A new object is created on each call, and the tests rely on it sharing the account state
     * with the earlier ones, such as the token saved through one and read through the next.
     */
    private IUserInfo user() {
        return UserInfoManager.getInstance().create(sdk.application);
    }

    @Test
    public void accountCallsFollowTheStoredToken() throws Exception {
        Results<UserInfoEntity> info = new Results<>();
        user().getCurUserInfo(info);
        // With no token saved the failure comes before getCurUserInfo returns, which is why the
        // list is read here without an await.
        assertEquals(ErrorCode.NOT_LOGIN, info.got.get(0));
        assertFalse(user().isLogin());

        String token = scannedToken();
        // Saving the token is enough for isLogin to become true and for getCurToken to return the
        // same string.
        user().saveTokenForLauncher(token);
        assertTrue(user().isLogin());
        assertEquals(token, user().getCurToken());

        Results<UserInfoEntity> info2 = new Results<>();
        user().getCurUserInfo(info2);
        // Once logged in, the info request ends on the SDK's own thread, so the list fills only
        // later.
        await(() -> !info2.got.isEmpty());
        UserInfoEntity entity = (UserInfoEntity) info2.got.get(0);
        // 10001 and this nickname are what the server gives the account that the scan signed in.
        assertEquals("10001", entity.getDbid());
        assertEquals("用户0000", entity.getNickname());
        assertEquals(token, entity.getToken());

        Results<String> check = new Results<>();
        // For a token the server accepts, checkToken hands back that same token.
        user().checkToken(check);
        await(() -> !check.got.isEmpty());
        assertEquals(token, check.got.get(0));

        user().logout(new Results<>());
        assertFalse(user().isLogin());
        Results<String> check2 = new Results<>();
        user().checkToken(check2);
        await(() -> !check2.got.isEmpty());
        // After logout the check fails, so its first entry is an Integer code rather than the
        // token String.
        assertTrue(check2.got.get(0) instanceof Integer);
    }

    @Test
    public void theAccountStoreKeepsDesEncodedAccountsOnExternalStorage() throws Exception {
        // The store is read from external storage, which is marked mounted here with block counts
        // registered for its root before anything is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(root, 100000, 50000, 50000);
        // The store is a serialised HashMap from dbid to a DES-encoded account JSON, here seeded
        // with one launcher account under 10009.
        File store = new File(root, ".key.txt");
        HashMap<String, String> accounts = new HashMap<>();
        accounts.put("10009", STORED_LAUNCHER_ACCOUNT);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store))) {
            out.writeObject(accounts);
        }
        // The launcher's dbid comes from that seeded entry, before any login.
        assertEquals("10009", user().getLauncherDbID());

        String token = scannedToken();
        user().saveTokenForLauncher(token);
        // Saving a token adds an entry under the new account's dbid, written off the test thread,
        // so the test waits until the map holds 2 entries.
        await(() -> FileUtil.read(store).size() == 2);
        // Decoding entry 10001 gives the saved account: its token and the homeEdgeLauncher flag
        // set by saving for the launcher.
        UserInfoEntity saved = new Gson().fromJson(DesHelper.getInstance().decode(FileUtil.read(store).get("10001")),
                UserInfoEntity.class);
        assertEquals(token, saved.getToken());
        assertTrue(saved.isHomeEdgeLauncher());
        // The entry already in the store stays as it was, encoded text unchanged.
        assertEquals(STORED_LAUNCHER_ACCOUNT, FileUtil.read(store).get("10009"));
    }

    @Test
    public void theAccountCentreShowsTheAccountAndLogsOut() throws Exception {
        user().openUserManager();
        // With nobody logged in, opening the account centre only shows this toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        user().saveTokenForLauncher(scannedToken());
        user().openUserManager();
        // Robolectric records the started intent without running the activity, so the test builds
        // UserManageActivity from it itself.
        Intent intent = shadowOf(sdk.application).getNextStartedActivity();
        UserManageActivity centre = Robolectric.buildActivity(UserManageActivity.class, intent).setup().get();
        View root = centre.getWindow().getDecorView();
        // The DBID label fills in only after the centre's info request returns.
        await(() -> findText(root, "DBID:10001") != null);
        assertNotNull(findText(root, "用户0000"));

        // The logout label sits over a clickable frame, which buttonUnder finds by the label's
        // centre; clicking it logs out and closes the centre.
        buttonUnder(findText(root, "退出登录")).performClick();
        assertFalse(user().isLogin());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void theChangePhoneQrNamesTheScreensSocketWhichHearsThePhoneChangeTheNumber() throws Exception {
        String token = scannedToken();
        UnbindActivity screen = openChangePhoneQr(token).get();
        String qr = qrText(screen.getWindow().getDecorView());
        // the stand-in's second socket (the SDK's set-up had the first)
        assertTrue(qr, qr.startsWith(sdk.server.getUrl() + "/login/change_phone?deviceid="));
        // ws-2 because the rule's set-up used the server's first socket; the QR also carries the
        // screen's token and the app id.
        assertTrue(qr, qr.contains("&wsid=ws-2&token=" + token + "&appkey=" + LoginSdk.APP_ID));

        // Appending mobile to the QR's URL is how the phone reports the new number to the service,
        // which pushes it to the screen's socket.
        LoginSdk.open(qr + "&mobile=13912345678"); // the phone, with its new number
        await(() -> "手机号更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // the socket's thread closes the socket, then finishes the screen
        await(screen::isFinishing);
        Results<UserInfoEntity> info = new Results<>();
        user().getCurUserInfo(info);
        await(() -> !info.got.isEmpty());
        // The stored account now shows the new number masked: 13912345678 becomes 139****5678.
        assertEquals("139****5678", ((UserInfoEntity) info.got.get(0)).getDisplaymobile());
    }

    @Test
    public void leavingTheChangePhoneQrBeforeAnyScanClosesTheScreensSocket() throws Exception {
        ActivityController<UnbindActivity> screen = openChangePhoneQr(scannedToken());
        screen.pause().stop().destroy();
        // Destroying the screen before any scan closes its socket, so the SDK holds no client
        // afterwards.
        assertNull(AndesUtils.getWanClient());
    }

    /** The change-phone screen of the launcher's account with this token, once its QR shows. */
    private ActivityController<UnbindActivity> openChangePhoneQr(String token) throws Exception {
        // The screen's account is saved first, so the token passed to the screen is also the
        // current one.
        user().saveTokenForLauncher(token);
        // the screen's scan bar restarts itself when it ends, which Robolectric's own running of
        // view animations would repeat for ever within one idle
        ShadowView.setUseRealViewAnimations(true);
        // The screen is opened for dbid 10001 with this token, the same account the scan signed
        // in.
        UnbindActivity.launcher(sdk.application, "10001", token, true);
        Intent intent = shadowOf(sdk.application).getNextStartedActivity();
        // setup takes the screen through create, start and resume, which starts its socket and QR.
        ActivityController<UnbindActivity> screen = Robolectric.buildActivity(UnbindActivity.class, intent).setup();
        // The QR is drawn only once the screen's socket id is known, so the wait ends when a
        // readable QR is shown.
        await(() -> qrText(screen.get().getWindow().getDecorView()) != null);
        return screen;
    }
}
