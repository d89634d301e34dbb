/*
 * Shows a login screen built entirely in code: a QR code to scan from another device and, when
 * saved accounts exist and storage permission allows reading them, a second column for one-click
 * login with a stored account. A login token can arrive in three ways: a "push_message" on the WAN
 * socket opened in onResume, the presenter's requestLoginState polling (which runs until the
 * socket reports "connect"), or autoLogin with a saved account's token. The success paths store
 * the token with SpUtil, report it to UserInfoManager.sLoginResultListener, broadcast the login
 * state and finish unless isClose is set. onCreate builds the views before setContentView; onPause
 * stops the animation, socket and poll, and onResume restarts them.
 */
package com.dalsaria.userprovider.ui.signup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.edeviceid.DeviceIdProvider;
import com.dalsaria.userprovider.R;
import com.dalsaria.userprovider.common.BaseActivity;
import com.dalsaria.userprovider.common.ErrorCode;
import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.manager.GlobalVar;
import com.dalsaria.userprovider.manager.UserCallBack;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.manager.UserInfoPresenter;
import com.dalsaria.userprovider.provider.http.entity.QRCodeEntity;
import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;
import com.dalsaria.userprovider.provider.net.wan.callback.WanClientListener;
import com.dalsaria.userprovider.provider.net.wan.client.WanMessage;
import com.dalsaria.userprovider.ui.commend.CommendContract;
import com.dalsaria.userprovider.ui.commend.CommendPresenter;
import com.dalsaria.userprovider.ui.dialog.TwoButtonDialog;
import com.dalsaria.userprovider.ui.signup.view.UserSelectView;
import com.dalsaria.userprovider.ui.web.WebviewActivity;
import com.dalsaria.userprovider.ui.widget.ShadowLayout;
import com.dalsaria.userprovider.utils.AndesUtils;
import com.dalsaria.userprovider.utils.AuthIdUtil;
import com.dalsaria.userprovider.utils.DesHelper;
import com.dalsaria.userprovider.utils.FileUtil;
import com.dalsaria.userprovider.utils.LogUtil;
import com.dalsaria.userprovider.utils.LoginInterpolator;
import com.dalsaria.userprovider.utils.QRCodeUtil;
import com.dalsaria.userprovider.utils.ScreenAdapter;
import com.dalsaria.userprovider.utils.SpUtil;
import com.dalsaria.userprovider.utils.StringUtil;
import com.dalsaria.userprovider.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Listens for focus and clicks on its own controls and receives the presenter's ISignUpView
 * callbacks for QR and login-state requests.
 */
@SuppressLint("UseCompatLoadingForDrawables")
public class SignUpActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, CommendContract.ISignUpView {
	private static final String TAG = SignUpActivity.class.getSimpleName();
	/**
	 * Request code sent with the storage permission request; onRequestPermissionsResult only
	 * handles results carrying this code.
	 */
	private final static int PERMISSION_CODE = 0x457;

	/**
	 * Static so launcher can set it before the activity instance exists; the value stays until the
	 * next launcher call. When true, a successful login leaves the screen open instead of
	 * finishing it.
	 */
	private static boolean isClose = false;

	/**
	 * A null context is ignored. A context that is not an Activity has no task to start into, so
	 * FLAG_ACTIVITY_NEW_TASK is added.
	 */
	public static void launcher(final Context context, boolean isClose) {
		if (context == null) {
			return;
		}

		SignUpActivity.isClose = isClose;
		Intent intent = new Intent(context, SignUpActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 为activity设置新的任务栈
		}
		context.startActivity(intent);
	}


	private CommendPresenter presenter;
	/**
	 * Random 16-character id created in onCreate; it goes into the QR parameters and is the key
	 * used when polling login state, which ties a scan to this screen.
	 */
	private String authid;
	/**
	 * Last QR response from the presenter; null until onRequestLoginQR succeeds, and generateQr
	 * draws nothing while it is null.
	 */
	private QRCodeEntity entity;

	private FrameLayout rootView;

	private TextView tvQr;
	private TextView tvQrDes;
	private ImageView ivQr;
	private ImageView ivQrBg;
	private TextView maskTv;
	private TextView tvUser;
	private TextView tvUserDes;
	private TextView tvLogin;
	private LinearLayout llView;
	private TextView tvInfo1;
	private TextView tvInfo2;
	private TextView tvInfo3;
	private TextView tvInfo4;
	private View line;
	private LinearLayout llScanning;
	private View scanning;
	private View scanningLight;
	private TranslateAnimation top2bottom;
	private UserSelectView userSelectView;

	private ShadowLayout shadowLayout;
	private ShadowLayout tvShadowLayout1;
	private ShadowLayout tvShadowLayout2;
	private ImageView checkIv;
	/**
	 * Agreement checkbox state; account login is refused while false, and the QR mask is shown
	 * until it turns true.
	 */
	private boolean isCheck;

	/**
	 * Set by the socket callback, which hands its UI work to mHandler, and read by the poll
	 * runnable; once true, the next poll run stops polling.
	 */
	private volatile boolean isSocketConnect = false;
	/**
	 * Time of the last toast shown through showToast, used for its 10-second throttle.
	 */
	private long lastToastTime;

	/**
	 * Allows exactly one automatic retry of the QR request in tryAgain.
	 */
	private boolean isFirstTime;
	private Handler mHandler;
	private int pollCount;
	/**
	 * The pending poll task; null means no poll is scheduled, which is how onResume decides
	 * whether to start a new one.
	 */
	private Runnable runnable;
	private boolean isBlackTheme;

	private GradientDrawable focus;
	private GradientDrawable light;
	/**
	 * 自动登陆
	 *
	 * @param dbid
	 * @param token
	 */
	private void autoLogin(final String dbid, final String token) {
		// A blank token means there is nothing to exchange, so the listener is not called at all.
		if (StringUtil.isBlank(token)) {
			return;
		}

		// Exchanges the saved token for a fresh one; the callback decides whether the stored
		// account is kept.
		UserInfoPresenter.autoToken(token, new UserCallBack<String>() {
			@Override
			public void onFailed(int code, String msg) {
				// On failure the listener hears the error code, and the entry for this dbid is
				// removed from the stored account map so it is not offered again.
				if (UserInfoManager.sLoginResultListener != null) {
					UserInfoManager.sLoginResultListener.onFailed(code, msg);
				}

                // 登录失败，清空缓存
                HashMap<String, String> read = FileUtil.read(FileUtil.getStoragePath(SignUpActivity.this));
				read.remove(dbid);
				FileUtil.write(FileUtil.getStoragePath(SignUpActivity.this), read, false);
			}

			@Override
			public void onSuccess(final String t) {
				// The fresh token replaces the selected token. The listener is called here only
				// outside home-edge-launcher mode; in that mode saveAuth reports the login
				// instead.
				SpUtil.putString(SpUtil.SpKey.KEY_SELECT_TOKEN, t);
				if (UserInfoManager.sLoginResultListener != null && !UserInfoManager.getInstance().isHomeEdgeLauncher()) {
					UserInfoManager.sLoginResultListener.onSuccess(SpUtil.getString(SpUtil.SpKey.KEY_SELECT_TOKEN, ""));
				}

				SpUtil.putString(SpUtil.SpKey.KEY_DB_ID, dbid);

				if (UserInfoManager.getInstance().isHomeEdgeLauncher()) {
					saveAuth(token);
				}

				// 发送登录事件广播
				Intent intent = new Intent("com.login.sdk.state.result");
				intent.putExtra("user_state", "login");
				intent.putExtra("user_token", token);
				intent.putExtra("package_name", getPackageName());
				sendBroadcast(intent, GlobalVar.LOGIN_SDK_STATE_PERMISSION);

				// The screen stays open when launched with isClose set to true.
				if (!isClose) {
					finish();
				}
			}
		});
	}

	private void checkPermission() {
		// Before API 23 storage permission is granted at install time, so saved users load
		// immediately; otherwise initData waits for onRequestPermissionsResult when the permission
		// still has to be asked for.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			userSelectView.initData();
		} else {
			int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
			if (writePermission != PackageManager.PERMISSION_GRANTED) {
				// 没有写的权限，去申请写的权限，会弹出对话框
				android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_CODE);
			} else {
				userSelectView.initData();
			}
		}
	}

	/**
	 * Removes only the pending post; runnable keeps its value, so onResume will not start a new
	 * poll unless onPause has cleared it.
	 */
	private void closePoll() {
		if (runnable != null) {
			mHandler.removeCallbacks(runnable);
		}
	}

	private void generateQr() {
		// Runs from the presenter callback and from the socket "connect" handler through mHandler;
		// before a QR entity has arrived, nothing is drawn.
		if (entity != null && entity.getUrl() != null && ivQr != null) {
			String wsid = UserInfoManager.getWsId();
			String deviceid = DeviceIdProvider.getDeviceId(this);
			String appkey = UserInfoManager.getInstance().getAppkey();
			// Parameters tie the scan to this device, socket session and screen, for example
			// "deviceid=D&wsid=W&authid=A&appkey=K", which StringUtil.getUrl joins with the entity
			// URL.
			String params = "deviceid=" + deviceid
					+ "&wsid=" + wsid
					+ "&authid=" + authid
					+ "&appkey=" + appkey;
			try {
				// getInt without a default throws SettingNotFoundException when the setting is
				// absent; the catch then skips both jump_from and mac, leaving only the four base
				// parameters.
				int jump_from = Settings.Global.getInt(UserInfoManager.getInstance().getContext().getContentResolver(), "leradlauncher.launchermode.id");
				String mac = Settings.Global.getString(UserInfoManager.getInstance().getContext().getContentResolver(), "leradlauncher.launchersocket.key");
				params = params + "&jump_from=" + jump_from
						+ "&mac=" + mac;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}

			String url = StringUtil.getUrl(entity.getUrl(), params);
			// Encodes the URL into a bitmap the same scaled size (420) as the ivQr bounds set in
			// initChildView.
			ivQr.setImageBitmap(QRCodeUtil.createQRCodeBitmap(url, ScreenAdapter.scaleX(420), ScreenAdapter.scaleY(420)));
		}
	}

	private void initAnimation() {
		// Moves the scan bar straight down by scaleY(402) from its start. The bar starts at top
		// scaleY(326) and is scaleY(90) tall, so it ends at 326+402+90 = 818, the bottom of the QR
		// background (327+492 = 819).
		top2bottom = new TranslateAnimation(

				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.ABSOLUTE, ScreenAdapter.scaleY(402 ));

		top2bottom.setDuration(3000);
		// Repeats forever at constant speed; onPause cancels it, and onResume creates a fresh one.
		top2bottom.setRepeatCount(Animation.INFINITE);
		top2bottom.setInterpolator(new LinearInterpolator());
		top2bottom.setFillEnabled(true);// 使其可以控制填充效果在动画结束后同样起作用。
		top2bottom.setFillAfter(true);// 设置动画的最后一帧是保持在view上面。
		llScanning.startAnimation(top2bottom);
	}

	private void initChatWanClient() {
		// isDestroyed exists only from API 17, so older devices check only isFinishing. This check
		// also ends the reconnect recursion in onReConnect once the screen is closing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (isDestroyed()) {
				return;
			}
		}
		if (isFinishing()) {
			return;
		}
		AndesUtils.openChatClient(new WanClientListener() {
			@Override
			public void onServerConnected() {
				LogUtil.d(TAG, "onServerConnected: ");
			}

			@Override
			public void onClientMessageReceive(String message) {
				try {
					// Any parse failure, a missing cmd, or missing data throws, and the catch
					// below logs it without acting.
					WanMessage wanMessage = new Gson().fromJson(message, WanMessage.class);
					Object data = wanMessage.getData();
					String cmd = wanMessage.getCmd();
					switch (cmd) {
						case "connect":
							// A connected socket makes polling unnecessary. If the server assigned
							// a new ws id, the QR must be redrawn because it embeds wsid; if no QR
							// entity exists yet, a new one is requested instead.
							isSocketConnect = true;
							WanMessage.WsData wsData = new Gson().fromJson(data.toString(), WanMessage.WsData.class);
							if (!UserInfoManager.getWsId().equals(wsData.getWs_id())) {
								UserInfoManager.setWsId(wsData.getWs_id());
								if (entity != null) {
									// Posted so generateQr touches ivQr on the handler's thread
									// rather than the socket callback's.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											generateQr();
										}
									});
								} else {
									presenter.requestLoginQR("login");
								}
							}
							// The client is always given the current id, even when it matches the
							// stored one.
							AndesUtils.getWanClient().setWsId(wsData.getWs_id());
							break;
						case "push_message":
							// A push carries the token of a completed scan login; loginSuccess
							// runs through mHandler because it can finish the activity and show
							// dialogs.
							WanMessage.PushMsg pushMsg = new Gson().fromJson(data.toString(), WanMessage.PushMsg.class);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									loginSuccess(pushMsg.getData().getToken());
								}
							});

							break;
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e.toString());
				}
			}

			@Override
			public void onReConnect(int code, String msg) {
				if (AndesUtils.getWanClient() != null) {
					AndesUtils.closeChatClient();
				}
				initChatWanClient();
				showToast(msg);
			}
		});
	}

	private void initChildView() {
		// The child views are reused across calls. onRequestPermissionsResult calls this again
		// after clearing rootView, and these containers must be emptied too, because adding a view
		// that still has a parent throws IllegalStateException.
		llView.removeAllViews();
		shadowLayout.removeAllViews();
		tvShadowLayout1.removeAllViews();
		tvShadowLayout2.removeAllViews();
		llScanning.removeAllViews();

		// Zero means two columns: QR on the left and saved accounts on the right. scaleX(351)
		// shifts the QR column toward the centre when permission is missing or no saved users
		// exist; for example, tvQr's left margin becomes scaleX(427)+scaleX(351).
		int horizontalCenter=0;
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				&&(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
				!= PackageManager.PERMISSION_GRANTED)){
			horizontalCenter = ScreenAdapter.scaleX(351);
		}else {
			HashMap<String, String> user = FileUtil.read(FileUtil.getStoragePath(this));
			if (user != null && user.size() != 0) {
				horizontalCenter = 0;
			} else {
				horizontalCenter = ScreenAdapter.scaleX(351);
			}
		}
		FrameLayout.LayoutParams qrParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		qrParams.leftMargin = ScreenAdapter.scaleX(427) + horizontalCenter;
		qrParams.topMargin = ScreenAdapter.scaleY(100);
		tvQr.setLayoutParams(qrParams);
		tvQr.setText(R.string.login_sdk_qr_login);
		tvQr.setTextColor(getResources().getColor(isBlackTheme ? R.color.alpha_87_FFFFFF : R.color.alpha_87_000000));
		ScreenAdapter.scaleTxtSize(tvQr, 60);

		FrameLayout.LayoutParams qrDesParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		qrDesParams.leftMargin = ScreenAdapter.scaleX(470) + horizontalCenter;
		qrDesParams.topMargin = ScreenAdapter.scaleY(190);

		tvQrDes.setLayoutParams(qrDesParams);
		tvQrDes.setText(R.string.login_sdk_qr_login_des);
		tvQrDes.setTextColor(getResources().getColor(isBlackTheme ? R.color.alpha_54_FFFFFF : R.color.alpha_54_000000));
		ScreenAdapter.scaleTxtSize(tvQrDes, 32);
		// Square background of 410 plus 41 on each side, 492 in all, scaled on Y for both sides so
		// it stays square.
		int width = ScreenAdapter.scaleY(410 + 41 * 2);
		FrameLayout.LayoutParams qrBgParams = new FrameLayout.LayoutParams(width, width);
		qrBgParams.leftMargin = ScreenAdapter.scaleX(363) + horizontalCenter;
		qrBgParams.topMargin = ScreenAdapter.scaleY(327);
		ivQrBg.setLayoutParams(qrBgParams);
		ivQrBg.setBackground(getResources().getDrawable(R.drawable.login_sdk_qr_bg));


		int qrWidth = ScreenAdapter.scaleY(420);
		FrameLayout.LayoutParams ivQrParams = new FrameLayout.LayoutParams(qrWidth, qrWidth);
		ivQrParams.leftMargin = ScreenAdapter.scaleX(400) + horizontalCenter;
		ivQrParams.topMargin = ScreenAdapter.scaleY(363);
		ivQr.setLayoutParams(ivQrParams);
		// The mask shares ivQr's layout params so it covers exactly the QR code; onClick hides it
		// once the agreement box is checked.
		maskTv.setLayoutParams(ivQrParams);
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xA6000000, 0xFF000000});

		drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
		maskTv.setBackground(drawable);
		ScreenAdapter.scaleTxtSize(maskTv, 28);
		maskTv.setTextColor(Color.WHITE);
		maskTv.setLineSpacing(5, 1);
		maskTv.setPadding(ScreenAdapter.scaleX(40), 0, ScreenAdapter.scaleX(40), 0);
		maskTv.setText("按「确认键」同意「用户服务协议」与「隐私政策」后显示登录二维码");
		maskTv.setGravity(Gravity.CENTER_VERTICAL);
		maskTv.setVisibility(View.VISIBLE);

		rootView.addView(tvQr);
		rootView.addView(tvQrDes);
		rootView.addView(ivQr);
		rootView.addView(ivQrBg);
		rootView.addView(maskTv);

		// The account column, login button and divider are added only in the two-column layout.
		if (horizontalCenter == 0) {
			FrameLayout.LayoutParams tvUserParam = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(392), FrameLayout.LayoutParams.WRAP_CONTENT);
			tvUserParam.leftMargin = ScreenAdapter.scaleX(1200);
			tvUserParam.topMargin = ScreenAdapter.scaleY(100);
			tvUser.setLayoutParams(tvUserParam);
			tvUser.setText(R.string.login_sdk_login_for_user);
			tvUser.setGravity(Gravity.CENTER);
			tvUser.setTextColor(getResources().getColor(isBlackTheme ? R.color.alpha_87_FFFFFF : R.color.alpha_87_000000));
			ScreenAdapter.scaleTxtSize(tvUser, 60);

			FrameLayout.LayoutParams tvUserDesParam = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(392), FrameLayout.LayoutParams.WRAP_CONTENT);
			tvUserDesParam.leftMargin = ScreenAdapter.scaleX(1200);
			tvUserDesParam.topMargin = ScreenAdapter.scaleY(190);
			tvUserDes.setLayoutParams(tvUserDesParam);
			tvUserDes.setText(R.string.login_for_user_des);
			tvUserDes.setGravity(Gravity.CENTER);
			tvUserDes.setTextColor(getResources().getColor(isBlackTheme ? R.color.alpha_54_FFFFFF : R.color.alpha_54_000000));
			ScreenAdapter.scaleTxtSize(tvUserDes, 32);

			FrameLayout.LayoutParams shadowParam = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(260), ScreenAdapter.scaleY(90));
			shadowParam.leftMargin = ScreenAdapter.scaleX(1266);
			shadowParam.topMargin = ScreenAdapter.scaleY(730);
			tvLogin.setGravity(Gravity.CENTER);
			tvLogin.setTextColor(getResources().getColor(R.color.alpha_54_000000));
			tvLogin.setText(getResources().getString(R.string.login_sdk_login));
			ScreenAdapter.scaleTxtSize(tvLogin, 32);

			shadowLayout.setBackgroundResource(R.drawable.login_sdk_round_corner_bg);
			tvLogin.setBackgroundColor(Color.TRANSPARENT);
			// tvLogin fills shadowLayout, which is the focusable login button; its focus handler
			// recolours tvLogin.
			shadowLayout.addView(tvLogin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			FrameLayout.LayoutParams userSelectParam = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(392), ScreenAdapter.scaleY(300));
			userSelectParam.leftMargin = ScreenAdapter.scaleX(1200);
			userSelectParam.topMargin = ScreenAdapter.scaleY(377);

			userSelectView.setLayoutParams(userSelectParam);

			rootView.addView(shadowLayout, shadowParam);
			rootView.addView(tvUser);
			rootView.addView(tvUserDes);

			rootView.addView(userSelectView);


			FrameLayout.LayoutParams lineParam = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(1), ScreenAdapter.scaleY(600));
			lineParam.leftMargin = ScreenAdapter.scaleX(1035);
			lineParam.topMargin = ScreenAdapter.scaleY(240);

			line.setLayoutParams(lineParam);
			line.setBackgroundColor(getResources().getColor(R.color.alpha_12_000000));

			rootView.addView(line);
		}

		// The scan bar spans the QR background's width and starts at its top edge; initAnimation
		// moves it down from here.
		FrameLayout.LayoutParams scanningParam = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(488), ScreenAdapter.scaleY(90));
		scanningParam.leftMargin = horizontalCenter + ScreenAdapter.scaleX(365);
		scanningParam.topMargin = ScreenAdapter.scaleY(326);

		llScanning.setLayoutParams(scanningParam);
		llScanning.setOrientation(LinearLayout.VERTICAL);

		// The gradient glow sits above the solid line, so the light trails the line as it moves
		// down.
		FrameLayout.LayoutParams scanningLightParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenAdapter.scaleY(80));
		scanningLight.setLayoutParams(scanningLightParam);
		scanningLight.setBackground(light);

		FrameLayout.LayoutParams scanningParam1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenAdapter.scaleY(10));
		scanning.setLayoutParams(scanningParam1);
		scanning.setBackgroundColor(getResources().getColor(R.color.FF2FA0E3));

		llScanning.addView(scanningLight);
		llScanning.addView(scanning);
		rootView.addView(llScanning);

		FrameLayout.LayoutParams bottomParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		bottomParam.topMargin = ScreenAdapter.scaleY(963);
		bottomParam.gravity = Gravity.CENTER_HORIZONTAL;
		llView.setLayoutParams(bottomParam);
		llView.setClipChildren(false);
		llView.setClipToPadding(false);

		LinearLayout.LayoutParams checkParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		checkIv.setLayoutParams(checkParam);
		checkIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_foc));
		llView.addView(checkIv);

		LinearLayout.LayoutParams bottomParam1 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		bottomParam1.leftMargin = ScreenAdapter.scaleX(10);
		tvInfo1.setLayoutParams(bottomParam1);
		tvInfo1.setText(R.string.login_sdk_info_1);
		tvInfo1.setTextColor(getResources().getColor(isBlackTheme ? R.color.alpha_54_FFFFFF : R.color.alpha_87_000000));
		ScreenAdapter.scaleTxtSize(tvInfo1, 28);

		FrameLayout.LayoutParams bottomParam3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		bottomParam3.gravity = Gravity.CENTER;
		tvInfo2.setLayoutParams(bottomParam3);
		tvInfo2.setText(R.string.login_sdk_info_2);
		tvInfo2.setSingleLine(true);
		tvInfo2.setTextColor(getResources().getColor(isBlackTheme ? R.color.alpha_87_FFFFFF : R.color.alpha_87_000000));
		tvInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleX(28));


		// The negative top margin raises each link box by scaled 9 so its text lines up with the
		// plain text beside it.
		LinearLayout.LayoutParams shadowParam1 = new LinearLayout.LayoutParams(ScreenAdapter.scaleX(220), ScreenAdapter.scaleY(54));
		shadowParam1.topMargin = ScreenAdapter.scaleY(-9);

		tvShadowLayout1.setLayoutParams(shadowParam1);

		LinearLayout.LayoutParams bottomParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvInfo3.setLayoutParams(bottomParam2);
		tvInfo3.setText(R.string.login_sdk_info_3);
		tvInfo3.setTextColor(getResources().getColor(isBlackTheme ? R.color.alpha_54_FFFFFF : R.color.alpha_87_000000));
		ScreenAdapter.scaleTxtSize(tvInfo3, 28);

		FrameLayout.LayoutParams bottomParam4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomParam4.gravity = Gravity.CENTER;
		tvInfo4.setLayoutParams(bottomParam4);
		tvInfo4.setText(R.string.login_sdk_info_4);
		tvInfo4.setSingleLine(true);
		tvInfo4.setTextColor(getResources().getColor(isBlackTheme ? R.color.alpha_87_FFFFFF : R.color.alpha_87_000000));
		tvInfo4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleX(28));


		LinearLayout.LayoutParams shadowParam2 = new LinearLayout.LayoutParams(ScreenAdapter.scaleX(165), ScreenAdapter.scaleY(54));
		shadowParam2.topMargin = ScreenAdapter.scaleY(-9);

		tvShadowLayout2.setLayoutParams(shadowParam2);

		// The bottom row reads: checkbox, text, first link, text, second link, centred
		// horizontally at scaleY(963).
		llView.addView(tvInfo1);
		tvShadowLayout1.addView(tvInfo2);
		llView.addView(tvShadowLayout1);
		llView.addView(tvInfo3);
		tvShadowLayout2.addView(tvInfo4);
		llView.addView(tvShadowLayout2);
		rootView.addView(llView);
		llView.setLayoutParams(bottomParam);
		llView.requestLayout();

	}

	private void initFocusBg() {
		// Gradient shown behind a link when it has focus; onFocusChange restores a transparent
		// background when focus leaves.
		focus = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF2FA0E3, 0xFF1CC2C1});
		focus.setCornerRadius(ScreenAdapter.scaleX(4));

		// Used as scanningLight's background, so this method must run before initChildView.
		light = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x2FA0E3, 0x802FA0E3});
	}

	private void initListener() {

		// These four views are the screen's focusable controls; onFocusChange and onClick tell
		// them apart by identity.
		checkIv.setFocusable(true);
		checkIv.setOnClickListener(this);
		checkIv.setOnFocusChangeListener(this);

		shadowLayout.setFocusable(true);
		shadowLayout.setOnFocusChangeListener(this);
		shadowLayout.setOnClickListener(this);
		shadowLayout.requestFocus();

		tvShadowLayout1.setFocusable(true);
		tvShadowLayout1.setOnFocusChangeListener(this);
		tvShadowLayout1.setOnClickListener(this);

		tvShadowLayout2.setFocusable(true);
		tvShadowLayout2.setOnFocusChangeListener(this);
		tvShadowLayout2.setOnClickListener(this);
	}

	private void initRootView() {
		rootView = new FrameLayout(this);
		int pic=isBlackTheme ? R.drawable.b_login_sdk_bg_default : R.drawable.login_sdk_bg_defult;
		rootView.setBackground(getResources().getDrawable(pic));
		// Disabling clipping keeps children visible when drawn past their bounds, such as controls
		// scaled to 1.1 in onFocusChange.
		rootView.setClipChildren(false);
		rootView.setClipToPadding(false);
	}

	private void initView() {

		// Each view is created once here; initChildView only lays them out and attaches them, so
		// it can run again without recreating them.
		tvQr = new TextView(this);
		tvQrDes = new TextView(this);
		ivQr = new ImageView(this);
		ivQrBg = new ImageView(this);
		maskTv = new TextView(this);
		tvUser = new TextView(this);
		tvUserDes = new TextView(this);
		tvLogin = new TextView(this);
		llView = new LinearLayout(this);
		tvInfo1 = new TextView(this);

		tvInfo2 = new TextView(this);
		tvInfo3 = new TextView(this);
		tvInfo4 = new TextView(this);
		userSelectView = new UserSelectView(this);
		line = new View(this);
		llScanning = new LinearLayout(this);
		scanning = new View(this);
		scanningLight = new View(this);

		shadowLayout = new ShadowLayout(this);
		tvShadowLayout1 = new ShadowLayout(this);
		tvShadowLayout2 = new ShadowLayout(this);
		checkIv = new ImageView(this);
	}

	private void loginSuccess(String token) {
		// Three branches: home-edge-launcher mode saves and reports through saveAuth; a configured
		// auth dialog lets the user choose; otherwise the listener gets the token directly.
		if (UserInfoManager.getInstance().isHomeEdgeLauncher()) {
			saveAuth(token);
		} else {
			if (UserInfoManager.getInstance().isShowAuthDialog()) {
				showAuthDialog(token);
			} else {
				if (UserInfoManager.sLoginResultListener != null) {
					UserInfoManager.sLoginResultListener.onSuccess(token);
				}
			}
		}

		// Stored in every branch, even before the dialog is answered.
		SpUtil.putString(SpUtil.SpKey.KEY_SELECT_TOKEN, token);

		// 发送登录事件广播
		Intent intent = new Intent("com.login.sdk.state.result");
		intent.putExtra("user_state", "login");
		intent.putExtra("user_token", token);
		intent.putExtra("package_name", getPackageName());
		sendBroadcast(intent, GlobalVar.LOGIN_SDK_STATE_PERMISSION);

		// With the auth dialog shown, the dialog's buttons finish the screen instead.
		if (!isClose && !UserInfoManager.getInstance().isShowAuthDialog()) {
			finish();
		}

	}

	private void saveAuth(final String token) {

		// Sends two independent GET requests; the authapp result is ignored, and only the userinfo
		// reply updates the stored accounts.
		try {
			//为appkey授权
			final HashMap<String, String> tmp = new HashMap<>();
			tmp.put("token", token);
			tmp.put("appkey", UserInfoManager.getInstance().getAppkey());
			tmp.put("action", "auth");
			String authapp = WebApi.createUrl("/v1/authapp");
			LoginRequest.get(authapp, tmp, new LoginRequest.Callback<Serializable>() {
				@Override
				public void onSuccess(Serializable response) {
				}

				@Override
				public void onFailed(int code, String msg) {
				}
			});

			final HashMap<String, String> map = new HashMap<>();
			map.put("token", token);
			String userUrl = WebApi.createUrl("/v1/userinfo");

			LoginRequest.get(userUrl, map, new LoginRequest.Callback<UserInfoEntity>() {
				@Override
				public void onFailed(int code, String msg) {
					// When user info cannot be fetched, the token is still reported as a success;
					// only the local account cache is left unchanged.
					if (UserInfoManager.sLoginResultListener != null) {
						UserInfoManager.sLoginResultListener.onSuccess(token);
					}
				}

				@Override
				public void onSuccess(final UserInfoEntity userInfo) {
					try {
						HashMap<String, String> read = FileUtil.read(FileUtil.getStoragePath(SignUpActivity.this));
						//授权模式下默认只支持一个用户登录
						if (UserInfoManager.getInstance().isHomeEdgeLauncher()) {
							// In home-edge-launcher mode the map is emptied first, so exactly one
							// account remains stored after the write.
							read.clear();
						}
						//dbid为原始数据，desUserInfo为加密后的数据
						userInfo.setToken(token);
						userInfo.setHomeEdgeLauncher(UserInfoManager.getInstance().isHomeEdgeLauncher());
						// The entry stores the user info JSON with the token and mode, encoded by
						// DesHelper, and is keyed by dbid, so logging in again with the same
						// account replaces the old entry.
						String desUserInfo = DesHelper.getInstance().encode(StringUtil.toJsonString(userInfo));
						read.put(userInfo.getDbid(), desUserInfo);
						File storagePath = FileUtil.getStoragePath(SignUpActivity.this);
						if (storagePath != null && !TextUtils.isEmpty(storagePath.getAbsolutePath())) {
							FileUtil.write(storagePath, read, false);
						}


					} catch (Exception e) {
						LogUtil.e(TAG, e.toString());
					}
					//通知合作方登录成功
					if (UserInfoManager.sLoginResultListener != null) {
						UserInfoManager.sLoginResultListener.onSuccess(token);
					}
					SpUtil.putString(SpUtil.SpKey.KEY_DB_ID, userInfo.getDbid());
				}
			});
		} catch (Exception e) {
			LogUtil.e(TAG, e.toString());
		}

		// Runs right away, before either request answers.
		SpUtil.putString(SpUtil.SpKey.KEY_SELECT_TOKEN, token);
	}

	private void showAuthDialog(final String token) {
		// Either button finishes the screen. Cancel reports the token without storing the account;
		// confirm goes through saveAuth, which stores the account and reports the token.
		TwoButtonDialog dialog = new TwoButtonDialog(this, "是否授权三方应用使用该账号", new TwoButtonDialog.OnClickResultListener() {
			@Override
			public void onCancel() {
				if (UserInfoManager.sLoginResultListener != null) {
					UserInfoManager.sLoginResultListener.onSuccess(token);
				}
				finish();
			}

			@Override
			public void onSure() {
				saveAuth(token);
				finish();
			}
		});
		dialog.show();

	}

	private void showToast(String s) {
		long l = System.currentTimeMillis();
		// Throttles to one toast per 10 seconds; for example, after a toast at t=0, a call at
		// t=9999 is dropped and one at t=10000 is shown.
		if (l - lastToastTime < 10000) {
			return;
		}
		// The time is recorded even for an empty message, so an empty message still suppresses
		// toasts for the next 10 seconds.
		lastToastTime = l;
		if (s != null && s.length() > 0) {
			Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
		}

	}

	private void startPollingLoginStatus() {
		pollCount = 0;
		// The first run comes 5 s after start and later runs every 2 s. Run 151 finishes the
		// screen, about 5 + 150×2 = 305 s after start, unless the socket connects or a token
		// arrives first.
		runnable = new Runnable() {
			@Override
			public void run() {
				if (!isSocketConnect) {
					pollCount++;
					//2000ms*150次 = 5min 无用户登录则挂掉
					if (pollCount > 150) {
						finish();
						return;
					}
					// The next run is queued before the request is sent, so polling continues no
					// matter how this request ends.
					mHandler.postDelayed(this, 2000);
					presenter.requestLoginState(authid);
				} else {
					closePoll();
				}
			}
		};
		mHandler.postDelayed(runnable, 5000);
	}

	private void tryAgain(String message) {
		//再调1次接口 防止出现无二维码的情况
		if (presenter != null && isFirstTime) {
			presenter.requestLoginQR("login");
		} else {
			showToast(message);
		}

		isFirstTime = false;
	}

	@Override
	public void onBackPressed() {
		// The superclass finishes the screen first; then the partner is told the user cancelled.
		super.onBackPressed();
		if (UserInfoManager.sLoginResultListener != null) {
			UserInfoManager.sLoginResultListener.onFailed(ErrorCode.USER_CANCEL, "取消登录");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == shadowLayout) {
			//usr为空 提示没可用账号
			if (userSelectView == null || userSelectView.getCurrentUser() == null) {
				showToast("没有可用账号");
				return;
			}

			if (isCheck) {
				UserInfoEntity currentUser = userSelectView.getCurrentUser();
				autoLogin(currentUser.getDbid(), currentUser.getToken());
			} else {
				Toast.makeText(this, "请勾选同意用户服务协议和隐私政策", Toast.LENGTH_SHORT).show();
			}
		} else if (v == tvShadowLayout1) {
			// An empty configured URL falls back to the built-in default; the device id and appkey
			// are appended as query parameters.
			String url = TextUtils.isEmpty(UserInfoManager.getInstance().getTermsOfService()) ?
					"http://smartapi.provider.example/smart/boot/lawinfo" :
					UserInfoManager.getInstance().getTermsOfService();
			String deviceid = DeviceIdProvider.getDeviceId(this);
			String appkey = UserInfoManager.getInstance().getAppkey();
			String params = "deviceid=" + deviceid + "&appkey=" + appkey;
			WebviewActivity.launch(this, StringUtil.getUrl(url, params));

		} else if (v == tvShadowLayout2) {

			String url = TextUtils.isEmpty(UserInfoManager.getInstance().getPrivacyAgreement()) ?
					"http://comh5.provider.example/h5_auth/privacy_policy" :
					UserInfoManager.getInstance().getPrivacyAgreement();
			String deviceid = DeviceIdProvider.getDeviceId(this);
			String appkey = UserInfoManager.getInstance().getAppkey();
			String params = "deviceid=" + deviceid + "&appkey=" + appkey;
			WebviewActivity.launch(this, StringUtil.getUrl(url, params));
		} else if (v == checkIv) {
			// The image is chosen from the value before the flip, so it shows the new state; the
			// mask hides once the box is checked.
			checkIv.setImageDrawable(getResources()
					.getDrawable(isCheck ? R.drawable.icon_no_foc : R.drawable.icon_yes_foc));
			isCheck = !isCheck;
			maskTv.setVisibility(isCheck ? View.GONE : View.VISIBLE);
		}

	}

	@Override
	protected void onCreate(Bundle outState) {
		super.onCreate(outState);
		// Must exist before requestLoginQR and polling, since both use it.
		authid = AuthIdUtil.getRandomString(16);
		isFirstTime = true;
		presenter = new CommendPresenter(this);

		// Read before any view is built, because initRootView and initChildView pick colours and
		// backgrounds from it.
		isBlackTheme=UserInfoManager.getInstance().isBlackTheme();
		mHandler = new Handler();
		initRootView();
		initView();
		// initFocusBg runs before initChildView, which uses the light drawable.
		initFocusBg();
		initChildView();

		setContentView(rootView);
		initListener();
		checkPermission();
		// Focus briefly lands on the login button, then ends on the agreement checkbox below.
		shadowLayout.requestFocus();
		presenter.requestLoginQR("login");
		// Starts the poll here, so the first onResume sees a non-null runnable and does not start
		// a second one.
		startPollingLoginStatus();

		checkIv.requestFocus();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each control recolours for focus, choosing the theme colour when focus is lost. All
		// views, including the checkbox, then animate to 1.1× scale on focus and back to 1× on
		// blur.
		if (v == shadowLayout) {
			tvLogin.setTextColor(getResources()
					.getColor(hasFocus ? R.color.alpha_100_FFFFFF : R.color.alpha_54_000000));

			shadowLayout.setBackgroundResource(hasFocus ? R.drawable.login_sdk_round_corner_bg_selected
					: R.drawable.login_sdk_round_corner_bg);

		} else if (v == tvShadowLayout1) {
			if (hasFocus) {
				tvShadowLayout1.setBackground(focus);
			} else {
				tvShadowLayout1.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			tvInfo2.setTextColor(getResources().getColor(hasFocus ? R.color.alpha_100_FFFFFF : (isBlackTheme ? R.color.alpha_87_FFFFFF : R.color.alpha_87_000000)));

		} else if (v == tvShadowLayout2) {
			if (hasFocus) {
				tvShadowLayout2.setBackground(focus);
			} else {
				tvShadowLayout2.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			tvInfo4.setTextColor(getResources().getColor(hasFocus ? R.color.alpha_100_FFFFFF : (isBlackTheme ? R.color.alpha_87_FFFFFF : R.color.alpha_87_000000)));

		} else if (v == checkIv) {
			if (hasFocus) {
				checkIv.setImageDrawable(getResources().getDrawable(isCheck ? R.drawable.icon_yes_foc : R.drawable.icon_no_foc));
			} else {
				checkIv.setImageDrawable(getResources().getDrawable(isCheck ? R.drawable.icon_yes_nor : (isBlackTheme ? R.drawable.icon_no_nor_dark : R.drawable.icon_no_nor_light)));
			}
		}

		ViewPropertyAnimatorCompat builder = ViewCompat.animate(v);
		builder.setInterpolator(new LoginInterpolator(hasFocus));
		builder.scaleX(hasFocus ? (float) 1.1 : 1);
		builder.scaleY(!hasFocus ? 1 : (float) 1.1);
		builder.alpha(1);
		builder.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the scan animation, socket and poll while the screen is hidden. Clearing runnable
		// lets onResume tell that polling must restart.
		if (top2bottom != null) {
			top2bottom.cancel();
		}
		llScanning.clearAnimation();
		if (AndesUtils.getWanClient() != null) {
			AndesUtils.closeChatClient();
		}
		closePoll();
		runnable = null;
	}

	@Override
	public void onRequestLoginQR(QRCodeEntity entity, String error) {

		// A QR response replaces the stored entity and is drawn at once; a null one falls to
		// tryAgain with the error text.
		if (entity != null) {
			this.entity = entity;
			generateQr();
		} else {
			tryAgain(error);
		}

	}

	@Override
	public void onRequestLoginState(String token) {
		// An empty token means no scan has completed yet, so polling continues; a token logs in
		// and stops the poll.
		if (!TextUtils.isEmpty(token)) {
			loginSuccess(token);
			closePoll();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == PERMISSION_CODE){
			// Once granted, the layout is rebuilt because the account column may now appear;
			// rootView is cleared first so the reused views can be attached again.
			if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
				rootView.removeAllViews();
				initChildView();
				userSelectView.initData();
			}
			else {
				// When denied, the QR-only layout stays and one-click login is unavailable.
				ToastUtil.showToast(this,"权限不足，将无法使用一键登录");
			}
			checkIv.requestFocus();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initAnimation();
		initChatWanClient();
		// runnable is null only after onPause; isSocketConnect is reset so a flag left from the
		// closed socket does not stop the new poll on its first run.
		if (runnable == null) {
			isSocketConnect = false;
			startPollingLoginStatus();
		}

	}
}
