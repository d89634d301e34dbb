/*
 * Runs a login flow with no UI of its own. On create it injects and attaches the presenter, reads
 * an optional route extra and, on the one OS variant, a stored token. It then asks for any missing
 * storage permission before starting the SDK login. The SDK token and that stored token go to the
 * presenter to fetch an app token, then the user is loaded. Every failure callback and the
 * user-loaded callback finish the activity.
 */
package com.dalsaria.health.fitness.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.account.UserInfoReader
import com.dalsaria.health.fitness.activity.BaseActivity2
import com.dalsaria.health.fitness.provider.bll.interactor.event.NoticeEvent
import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent
import com.dalsaria.health.fitness.provider.dal.db.model.User
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils
import com.dalsaria.health.fitness.provider.rx.EventBus
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException
import com.dalsaria.health.fitness.ui.agreement.PermissionDialog
import com.dalsaria.health.fitness.ui.user.UserPresenter
import com.dalsaria.health.fitness.ui.user.UserView
import com.dalsaria.health.fitness.utils.DeepLinkRouter
import com.dalsaria.health.fitness.utils.PermissionChecker
import com.dalsaria.health.fitness.utils.ToastUtil2
import com.dalsaria.userprovider.manager.UserInfoManager
import com.dalsaria.xfunc.action.XAction
import javax.inject.Inject

class LoginActivity : BaseActivity2(), UserView {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // Passing an empty path adds no extra, so routerPath stays null and onUserLoaded skips
            // routing.
            startWithPath(context, "")
        }

        @JvmStatic
        fun startWithPath(context: Context?, path: String) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                if (path.isNotEmpty()) {
                    putExtra("routerPath", path)
                }
            }

            // With a null context the intent is built but nothing is started.
            context?.startActivity(intent)
        }
    }

    /**
     * Set by the inject call in onCreate, which must run before attachView and before any login
     * callback reaches this presenter.
     */
    @Inject
    lateinit var userPresenter: UserPresenter
    /**
     * Null unless the activity was started through startWithPath with a non-empty path.
     */
    private var routerPath: String? = null
    private var sdkToken: String? = null
    private var loginListener: UserInfoManager.LoginResultListener? = null
    /**
     * Filled in onCreate only on that OS, and read again in onSuccess if it is still empty. On
     * other systems it stays null and null is passed to loadAiToken.
     */
    private var sonyToken: String? = null

    // Asks for missing permissions first, then logs in
    private fun loginAfterPermissions() {
        // Only the write-storage permission is checked. When some are missing, login starts from
        // the dialog's action callback instead of directly.
        val list = PermissionChecker.getMissingWriteStoragePermission()
        if (!CollectionUtils.isEmpty(list)) {
            PermissionDialog.show(this, list, object : XAction {
                override fun call() {
                    loginWithSdk()
                }
            })
        } else {
            loginWithSdk()
        }

    }

    private fun loginWithSdk() {
        // Kept in a field and cleared in onDestroy.
        loginListener = object : UserInfoManager.LoginResultListener {
            override fun onFailed(code: Int, msg: String?) {
                // An SDK failure closes the activity without a toast, unlike the app-token and
                // user-load failures.
                finish()
            }

            override fun onSuccess(token: String?) {
                sdkToken = token
                if (UserInfoReader.isSonyOs(this@LoginActivity) && TextUtils.isEmpty(sonyToken)) {
                    sonyToken = UserInfoReader.readWxToken(this@LoginActivity)
                }

                userPresenter.loadAiToken(token, sonyToken)
            }
        }

        UserInfoManager.getInstance()
                .create(this, loginListener)
                .login()
    }

    override fun onAiTokenFailed() {
        ToastUtil2.showShortToast("登录失败：无法获取app token")
        finish()
    }

    override fun onAiTokenReady() {
        // The second step of the chain. Its result arrives in onUserLoaded or onLoadFailed.
        userPresenter.loadUser(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dual)

        // Injection and attachView come before loginAfterPermissions because the SDK callback
        // calls userPresenter.
        clearBackground()
        getViewerComponent()
                .inject(this)

        userPresenter.attachView(this)
        routerPath = intent.getStringExtra("routerPath")

        if (UserInfoReader.isSonyOs(this)) {
            sonyToken = UserInfoReader.readWxToken(this)
        }

        loginAfterPermissions()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (null != loginListener) {
            loginListener = null
        }
    }

    override fun onUserLoaded(user: User?) {
        // A switch event is posted for any non-null user. A notice event needs isLogin,
        // allowNotice equal to 1, and a non-empty title and content. For example, allowNotice 0
        // with text present posts no notice.
        user?.let {
            EventBus.getInstance().post(SwitchUserEvent(user))
        }

        user?.let {
            it.isLogin.let { isLogin ->
                it.allowNotice.let { allowNotice ->
                    if (isLogin && allowNotice == 1
                            && !it.noticeTitle.isNullOrEmpty()
                            && !it.noticeContent.isNullOrEmpty()) {
                        EventBus.getInstance().post(NoticeEvent(user))
                    }

                }
            }
        }

        // Routing runs after the events and before finish, even when the user is null.
        routerPath?.let {
            DeepLinkRouter.routeTo(this, it)
        }

        finish()
    }

    override fun onLoadFailed(e: RxCompatException?) {
        // A null exception or any code other than 406 shows the toast. A 406 finishes silently.
        if (e == null || 406 != e.code) {
            ToastUtil2.showShortToast("登录失败：无法获取用户信息")
        }

        finish()
    }
}
