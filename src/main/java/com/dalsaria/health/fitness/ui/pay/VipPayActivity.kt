/*
 * Runs a D-pad driven membership purchase screen: it loads the member types and, for each type, a
 * price list, and shows a payment QR code for the focused price. The QR code includes a socket id,
 * which arrives in the socket's "connect" message. onCreate sends users who are not logged in to
 * login. Otherwise it starts three loads: the user, the server time and the types. The server time
 * result opens the socket, and a "pay_finish" push sets payFinished and reloads the user. A type
 * selection requests prices through loadVipPay; showVipPay caches each result in payList by typeId
 * and binds it to the price column, and dispatchKeyEvent moves focus between the type row, the
 * price column and the buttons.
 */
package com.dalsaria.health.fitness.ui.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dalsaria.andes.chatroom.ChatWanClient
import com.dalsaria.andes.chatroom.ChatWanMessage
import com.dalsaria.andes.net.wan.bean.FitnessMessageData
import com.dalsaria.andes.net.wan.callback.WanClientListener
import com.dalsaria.health.fitness.FitnessApplication
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.application.config.glide.CenterCropRoundedTransformation
import com.dalsaria.health.fitness.base.baseview.FitTextView
import com.dalsaria.health.fitness.activity.BaseActivity2
import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers
import com.wangjie.seizerecyclerview.a as SeizeAdapter
import com.dalsaria.health.fitness.provider.app.device.DeviceInfo2
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls
import com.dalsaria.health.fitness.provider.bll.interactor.event.UpdateUserInfoEvent
import com.dalsaria.health.fitness.provider.dal.db.model.User
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.ServerTimeEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayListEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.VipTypeEntity
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils
import com.dalsaria.health.fitness.provider.dal.util.DateUtils
import com.dalsaria.health.fitness.provider.dal.util.SpanArg
import com.dalsaria.health.fitness.provider.rx.EventBus
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics
import com.dalsaria.health.fitness.ui.login.LoginActivity
import com.dalsaria.health.fitness.ui.pay.dialog.ContactDialog
import com.dalsaria.health.fitness.ui.pay.dialog.exchange.ExchangeDialog
import com.dalsaria.health.fitness.ui.pay.viewholder.VipPayPriceViewHolder
import com.dalsaria.health.fitness.ui.pay.viewholder.VipTypeViewHolder
import com.dalsaria.health.fitness.ui.pay.view.VipPayPriceItemView
import com.dalsaria.health.fitness.ui.pay.view.VipTypeItemView
import com.dalsaria.health.fitness.ui.user.UserPresenter
import com.dalsaria.health.fitness.ui.user.UserView
import com.dalsaria.health.fitness.utils.ChatClientUtil
import com.dalsaria.health.fitness.rx.ServiceBridge
import com.dalsaria.health.fitness.utils.AnimationHelper
import com.dalsaria.health.fitness.utils.DeepLinkRouter
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.SpannedFormatter
import com.dalsaria.health.fitness.utils.ToastUtil2
import com.dalsaria.userprovider.utils.QRCodeUtil
import com.dalsaria.health.fitness.utils.ViewUtils
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.wealfare_pay_activity.*

class VipPayActivity : BaseActivity2(), PayView, UserView,
    View.OnClickListener, View.OnFocusChangeListener,
    VipPayPriceItemView.OnPriceItemSelectListener, VipTypeItemView.OnTypeItemSelectListener {

    // Set by getViewerComponent().inject(this) in onCreate; it is lateinit, so the attachView call
    // and the loads must come after injection or they throw.
    @Inject
    lateinit var vipPayPresenter: PayPresenterImpl

    // Injected in the same call as vipPayPresenter; loadUser(true) is issued at start and again
    // after a pay_finish push.
    @Inject
    lateinit var userPresenter: UserPresenter

    // Replaced by each UpdateUserInfoEvent and read by refreshUserInfo; while null the header
    // stays unfilled, and the login redirect is also skipped because it fires only when isLogin is
    // exactly false.
    private var user: User? = null

    // Caller tag from the "from" extra, "other" when absent; it goes into statistics reports and
    // the login route, and the value "detail_try_end" lets onUserLoaded close the screen after a
    // finished payment.
    private var from: String? = null

    // Entity last bound by bindVipPay; its contactUrl feeds the contact dialog, which receives
    // null if nothing has been bound yet.
    private var currentPayEntity: VipPayEntity? = null

    // Type entity currently flagged with isSelect; the type row listener clears the flag on this
    // one before flagging the new one, so at most one entity is flagged through this field.
    private var selectedType: VipTypeEntity? = null

    //接收支付结果推送的长连接
    private var wsClient: ChatWanClient? = null

    companion object {

        private val TAG = VipPayActivity::class.java.simpleName

        /**
         * Both values travel as string extras; a null context makes this a no-op because
         * startActivity is reached through ?. . The "typeId" extra is read back in onCreate into
         * typeAttribute, not into the Int typeId field.
         */
        @JvmStatic
        fun start(context: Context?, typeId: String?, from: String?) {
            val starter = Intent(context, VipPayActivity::class.java)
                .apply {
                    putExtra("typeId", typeId)
                    putExtra("from", from)
                }
            context?.startActivity(starter)
        }
    }

    // Id of the type whose prices are wanted, 0 until one is chosen. It is set from the single
    // type in showVipTypes or from the selected entry in the type row, and showVipPay binds a
    // result only when the result's typeId equals it.
    private var typeId: Int = 0

    // Both adapters are created in initView and used there with !!; the ?. calls elsewhere do
    // nothing if they run before initView.
    private var typeAdapter: FocusRestoringAdapter<VipTypeEntity>? = null
    private var priceAdapter: FocusRestoringAdapter<VipPayListEntity>? = null

    // Registered at the end of onCreate and unregistered in onDestroy with this same object.
    private var userInfoSubscription: SubscriptionManager<UpdateUserInfoEvent>? = null

    private var agreementUrl: String? = null

    // Set by onVipPayFailed so the next onRetry reloads prices for typeId instead of the type
    // list; onRetry clears it before loading, so a second failure must set it again.
    private var pendingRetry: Boolean = false

    /**
     * 支付是否完成
     */
    private var payFinished: Boolean = false

    /**
     * 是否可重连
     */
    private var reconnectable: Boolean = true

    /**
     * 是否可重试
     */
    private var retryable = true

    // When the socket closes with code 1002, the delay is chosen by retryCount % 3. For example,
    // retryCount 1 picks index 1 (value 10), and 3 wraps to index 0 (value 5). The chosen value
    // goes to postDelayed unchanged.
    private val retryDelays = intArrayOf(5, 10, 15)

    // Multiplied by retryCount for the server time retry timer: with retryCount 1 the first wait
    // is 5 × 1 = 5 seconds, then 10, 15 and so on, because the counter grows by one after each
    // wait.
    private val retryBaseSeconds = 5

    // Starts at 1 and is only ever incremented, once after each completed server time retry timer;
    // it also indexes retryDelays for 1002 reconnects.
    private var retryCount = 1

    // Socket id taken from the "connect" message; while it is blank, showQrCode draws nothing, so
    // the QR code can appear only after the socket has reported its id.
    private var wsId = ""

    // Holds the latest server time retry timer so onDestroy can dispose it; each new failure
    // overwrites it with the new timer.
    private var retryDisposable: Disposable? = null

    // Display width in pixels, measured in onCreate and 1920 until then; used to size leftLine and
    // rightLine beside the type row.
    private var screenWidth = 1920

    // Attribute string taken from the "typeId" extra. showVipTypes compares it with each type's
    // attribute to pick the initial selection, with later matches overwriting earlier ones, and it
    // is also formatted into the login route.
    private var typeAttribute: String = "aijs,dbjs"

    // Holds every VipPayEntity received. Entries are appended in showVipPay and searched by typeId
    // when a type is selected, so returning to a loaded type rebinds it without a request. Entries
    // are never removed, and when two share a typeId the first one added wins the lookup.
    private var payList: ArrayList<VipPayEntity>? = ArrayList()

    // Reads the extras, redirects users who are not logged in, then builds the views before
    // starting the loads so that their callbacks find the adapters and listeners in place.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        typeAttribute = intent?.getStringExtra("typeId") ?: "aijs,dbjs"
        from = intent?.getStringExtra("from") ?: "other"
        user = FitnessApplication.getInstance().getCurrentUser()
        // The route is formatted with typeAttribute and from; finish plus return skip all
        // remaining setup, including the statistics report, injection and every load.
        if (user?.isLogin == false) {
            val loginFrom = String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, typeAttribute, from)
            LoginActivity.startWithPath(this, loginFrom)
            finish()
            return
        }
        // Sent before the layout is set; statisticsClick reads only from and FilterStatistics, so
        // it needs no views.
        statisticsClick("enter_pay")
        setContentView(R.layout.wealfare_pay_activity)
        // Injection must come before the attachView calls below, which dereference the lateinit
        // presenters.
        getViewerComponent().inject(this)
        vipPayPresenter.attachView(this)
        userPresenter.attachView(this)

        // Full display width in pixels, halved for each side line whenever a type is selected.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm);
        screenWidth = dm.widthPixels

        // initView runs before the requests so adapters and listeners exist when results arrive;
        // the loader stays up until a result or failure callback hides it.
        initView()
        showLoading("")

        // Three requests start here: the user, the server time (which feeds showServerTime and the
        // socket) and the types (which feed showVipTypes).
        userPresenter.loadUser(true)
        vipPayPresenter.loadServerTime()
        vipPayPresenter.loadVipTypes()
        agreementUrl =
            SpUtil.getString(
                SpUtil.SpKey.SP_KEY_AGREEMENT_URL,
                ApiUrls.PublicApi.agreement
            )
        // Registered last; onDestroy unregisters it using the same subscription.
        registerUserInfoEvent()
    }

    // Closes the socket, cancels any pending server time retry timer and drops the event
    // subscription. If onCreate returned early for login, retryDisposable and userInfoSubscription
    // are still null, and their steps are skipped through ?. .
    override fun onDestroy() {
        super.onDestroy()

        ChatClientUtil.close(wsClient)
        retryDisposable?.dispose()
        userInfoSubscription?.let {
            EventBus.getInstance().unregister(UpdateUserInfoEvent::class.java, it)
        }
    }

    // Shows the no-data view with a zero top margin; pendingRetry stays false, so the next onRetry
    // reloads the type list.
    override fun onVipTypesFailed() {
        hideLoading()
        showNoData(1, "")
        getNoDataView()?.setGonMarginTop(0)
    }

    // pendingRetry decides what is reloaded: prices for the current typeId after onVipPayFailed,
    // otherwise the type list.
    override fun onRetry() {
        super.onRetry()
        showLoading("")
        if (pendingRetry) {
            pendingRetry = false
            showLoading("")
            vipPayPresenter.loadVipPay(typeId)
        } else {
            vipPayPresenter.loadVipTypes()
        }
    }

    // Adjusts focus on key down only. When a branch returns true the key is consumed; otherwise it
    // still goes to super, so normal focus search runs as well.
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.let {
            when (event.action) {
                KeyEvent.ACTION_DOWN -> when (event.keyCode) {
                    // Up from the first price row jumps to the type row, but the key is not
                    // consumed, so super still handles it afterwards.
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (payPriceRv.hasFocus()) {
                            if (payPriceRv.selectedPosition == 0) {
                                payTypeHrv.requestFocus()
                            }
                        }
                    }
                    // Down from the last price row moves focus to payContact and consumes the key;
                    // with 4 rows, position 3 qualifies because 3 >= 4 - 1. It does the same
                    // whenever the value read into count is 0 or the adapter is null.
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (payPriceRv.hasFocus()) {
                            val count = priceAdapter?.a() ?: 0
                            if (count > 0) {
                                if (payPriceRv.selectedPosition >= count - 1) {
                                    payContact.requestFocus()
                                    return true
                                }
                            } else {
                                payContact.requestFocus()
                                return true
                            }
                        }
                        // From the type row, Down goes to the no-data view only while that view is
                        // visible, which follows a failed load.
                        if (payTypeHrv.hasFocus()) {
                            if (getNoDataView()?.visibility == View.VISIBLE) {
                                getNoDataView()?.requestFocus()
                                return true
                            }
                        }

                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    // Dispatches by view identity; any other view falls through with no action.
    override fun onClick(v: View?) {
        when (v) {
            payContact -> {
                val contactDialog =
                    ContactDialog.create(this)
                // contactUrl of the entity last bound, or null before any bindVipPay.
                contactDialog.setQrContent(currentPayEntity?.contactUrl)
                contactDialog.show()
            }
            payExchange -> {
                ExchangeDialog.create(this).show()
            }
            payLaw -> {
                // agreementUrl comes from prefs, with ApiUrls.PublicApi.agreement as the fallback;
                // "?index=0" is appended as-is.
                DeepLinkRouter.routeTo(this, agreementUrl + "?index=0")
            }
        }
    }

    // On focus the view gets scale 1.05 with the gained interpolator, a left-to-right gradient and
    // dark text. On blur the same builder runs with the lost interpolator and animate(v, false),
    // and the translucent solid background and light text that initView also sets are restored.
    // Keep both states in step with initView. The text colour changes only when v is a
    // FitTextView.
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val focusEffect = com.zenderex.pandora.builder.PivotAnimatorBuilder()
            focusEffect.setPivotMode(1)
            focusEffect.setInterpolator(AnimationHelper.getInterpolator(true))
            focusEffect.setDuration(AnimationHelper.getDefaultDuration())
            focusEffect.setScale(1.05f)
            focusEffect.animate(v, true)
            v.background = ShapeDrawables.gradientRoundRect(
                DimenUtil.scaleX(20).toFloat(),
                GradientDrawable.Orientation.LEFT_RIGHT,
                ResourceUtil.getColorSafe(this, R.color.color_F5D67F),
                ResourceUtil.getColorSafe(this, R.color.color_F5AA22)
            )
            (v as? FitTextView)?.setTextColor(
                ResourceUtil.getColorSafe(
                    this,
                    R.color.color_4D0C00
                )
            )
        } else {
            val focusEffect = com.zenderex.pandora.builder.PivotAnimatorBuilder()
            focusEffect.setPivotMode(1)
            focusEffect.setInterpolator(AnimationHelper.getInterpolator(false))
            focusEffect.setDuration(AnimationHelper.getDefaultDuration())
            focusEffect.setScale(1.05f)
            focusEffect.animate(v, false)
            v.background = ShapeDrawables.solidRoundRect(
            ResourceUtil.getColorSafe(this, R.color.color_19FFFFFF),
            DimenUtil.scaleX(20).toFloat()
        )
            (v as? FitTextView)?.setTextColor(
                ResourceUtil.getColorSafe(
                    this,
                    R.color.color_FFE7C2
                )
            )
        }
    }

    // Fills avatar, name and the membership line from user and does nothing while user is null;
    // called from initView and for each UpdateUserInfoEvent.
    private fun refreshUserInfo() {
        user?.let {
            ImageLoader.load(it.logo, payUserPic, 0)
            payUserName.text = it.name
            showUserVipInfo(it)
        }
    }

    // Gives the three buttons their idle background and listeners, fills the header, then builds
    // both lists with a single item type and attaches selection listeners that drive price loading
    // and QR drawing.
    private fun initView() {
        payContact.background = ShapeDrawables.solidRoundRect(
            ResourceUtil.getColorSafe(this, R.color.color_19FFFFFF),
            DimenUtil.scaleX(20).toFloat()
        )
        payExchange.background = ShapeDrawables.solidRoundRect(
            ResourceUtil.getColorSafe(this, R.color.color_19FFFFFF),
            DimenUtil.scaleX(20).toFloat()
        )
        payLaw.background = ShapeDrawables.solidRoundRect(
            ResourceUtil.getColorSafe(this, R.color.color_19FFFFFF),
            DimenUtil.scaleX(20).toFloat()
        )

        // Clicks and focus changes on the three buttons all come back to this activity's onClick
        // and onFocusChange.
        payContact.setOnClickListener(this)
        payExchange.setOnClickListener(this)
        payLaw.setOnClickListener(this)

        payContact.onFocusChangeListener = this
        payExchange.onFocusChangeListener = this
        payLaw.onFocusChangeListener = this

        refreshUserInfo()

        payTypeHrv.apply {
            setHorizontalSpacing(DimenUtil.scaleX(10))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {})
            typeAdapter = FocusRestoringAdapter()
            // 所有类型条目使用同一种 viewType
            typeAdapter!!.setItemTypeGetter { -214340 }
            // Registered under the same key the type getter above returns, so every item in the
            // row uses this owner.
            typeAdapter!!.registerViewHolderOwner(-214340, object : com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(this@VipPayActivity) {
                override fun createViewHolder(parent: ViewGroup): com.wangjie.seizerecyclerview.BaseViewHolder {
                    return VipTypeViewHolder(parent, typeAdapter!!, this@VipPayActivity)
                }
            })
            val typeWrapper = SeizeAdapter().apply { setSeizeAdapters(typeAdapter) }
            typeAdapter!!.attachToRecyclerView(this)
            adapter = typeWrapper
            // Runs on each change of the selected type: it moves the selection flag, resets both
            // side lines to half the screen, then serves prices from payList or requests them.
            addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    // A position with no entity ends the callback with nothing changed.
                    val entity = typeAdapter?.getItemAt(position) ?: return
                    // The previous entity is unmarked first and the new one marked second.
                    selectedType?.isSelect = false
                    entity.isSelect = true
                    selectedType = entity

                    val leftParams = leftLine.layoutParams
                    val rightParams = rightLine.layoutParams
                    // Each line gets half the measured width, for example 960 px on a 1920 px
                    // display; onTypeItemSelected sets widths from the item's on-screen position
                    // instead.
                    leftParams?.width = screenWidth / 2
                    rightParams?.width = screenWidth / 2

                    typeId = entity.id
                    // 已请求过的类型直接使用缓存数据
                    for (payData in payList!!) {
                        if (payData.typeId == typeId) {
                            bindVipPay(payData)
                            return
                        }
                    }
                    showLoading("")
                    // The result arrives in showVipPay, which binds it only if typeId still
                    // matches. If the user has moved to another type in the meantime, the result
                    // is cached but not shown.
                    vipPayPresenter.loadVipPay(typeId)
                }
            })
        }

        payPriceRv.apply {
            setVerticalSpacing(DimenUtil.scaleY(20))
            priceAdapter = FocusRestoringAdapter()
            // Same single item type key and owner setup as the type row.
            priceAdapter!!.setItemTypeGetter { -214340 }
            priceAdapter!!.registerViewHolderOwner(-214340, object : com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(this@VipPayActivity) {
                override fun createViewHolder(parent: ViewGroup): com.wangjie.seizerecyclerview.BaseViewHolder {
                    return VipPayPriceViewHolder(parent, priceAdapter!!, this@VipPayActivity)
                }
            })
            val priceWrapper = SeizeAdapter().apply { setSeizeAdapters(priceAdapter) }
            priceAdapter!!.attachToRecyclerView(this)
            adapter = priceWrapper
            addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    // Negative positions are ignored entirely, including the QR redraw.
                    if (position >= 0) {
                        // With 5 prices, positions 0 and 4 set clipChildren to false and positions
                        // 1 to 3 set it to true; on low performance devices it is left unchanged.
                        if (!ResourceUtil.isLowPerformance()) {
                            // 首尾条目裁剪子 View，中间条目不裁剪
                            payRoot.clipChildren =
                                position != 0 && position != this@apply.adapter!!.itemCount - 1
                        }
                        // Each selection redraws the QR code for the newly selected price.
                        showQrCode()
                    }
                }
            })
        }
    }

    // Subscribes on the net scheduler and delivers on the main thread, so handleNext can update
    // views; each event replaces user and redraws the header.
    private fun registerUserInfoEvent() {
        userInfoSubscription = EventBus.getInstance().register(UpdateUserInfoEvent::class.java)
        userInfoSubscription!!.subscribeOn(RxSchedulers.getNetScheduler())
            .observeOn(ServiceBridge.mainThread())
            .subscribe(object : BaseSubscriber<UpdateUserInfoEvent>() {
                override fun handleNext(event: UpdateUserInfoEvent) {
                    user = event.user
                    refreshUserInfo()
                }
            })
    }

    // Draws only when there is a socket id and the selected position is a valid index in the price
    // list; otherwise the QR view is left as it is.
    private fun showQrCode() {
        if (!wsId.isBlank()) {
            val adapter = priceAdapter
            if (adapter != null && CollectionUtils.hasIndex(adapter.getList(), payPriceRv.selectedPosition)) {
                val payData = adapter.getList()[payPriceRv.selectedPosition]
                // The encoded text is the payUrl followed by the wid and vcode parameters: payUrl
                // "u?x=1", wsId "w7" and version 12 encode "u?x=1&wid=w7&vcode=12", drawn at 470
                // by 470 scaled units.
                val bitmap = QRCodeUtil.createQRCodeBitmap(
                    payData.payUrl + "&wid=" + wsId + "&vcode=" + DeviceInfo2.getInstance().getVersionCode(),
                    DimenUtil.scaleX(470),
                    DimenUtil.scaleY(470)
                )
                ViewUtils.show(payQrCode)
                payQrCode.showQrCode(bitmap, payData.curPrice ?: "")
            }
        }
    }

    // Colours the header according to isNormalVip and builds the expiry line from at most the
    // first two vipDataList entries.
    @SuppressLint("SetTextI18n")
    private fun showUserVipInfo(user: User) {
        user.run {
            if (isNormalVip) {
                ViewUtils.show(payUserVipBg)
                ViewUtils.show(payUserVipTag)

                payUserName.setTextColor(
                    ResourceUtil.getColorSafe(this@VipPayActivity, R.color.color_2CA87F)
                )
                payUserDate.setTextColor(
                    ResourceUtil.getColorSafe(this@VipPayActivity, R.color.color_6B5110)
                )
            } else {
                ViewUtils.hide(payUserVipBg)
                ViewUtils.hide(payUserVipTag)

                payUserName.setTextColor(
                    ResourceUtil.getColorSafe(this@VipPayActivity, R.color.white)
                )
                payUserDate.setTextColor(
                    ResourceUtil.getColorSafe(this@VipPayActivity, R.color.color_F7D78A)
                )
            }
            // Only entries with expire == 0 contribute. The first gives name + date + the fixed
            // suffix, and a later one is appended after "  %s  ", so two such entries A and B give
            // "A<date><suffix>  %s  B<date><suffix>". Text containing "%s" is then passed to
            // SpannedFormatter with a "|" SpanArg in the highlight colour.
            val dataList = vipDataList
            if (!CollectionUtils.isEmpty(dataList)) {
                val tempList =
                    if (dataList.size > 2) dataList.subList(0, 2) else dataList
                var text = ""
                for (data in tempList) {
                    if (data!!.expire == 0) {
                        text = if (text.isEmpty()) {
                            data.vname + DateUtils.formatDate(
                                data.vetime,
                                "yyyy-MM-dd"
                            ) + "到期"
                        } else {
                            "$text  %s  ${data.vname}${DateUtils.formatDate(
                                data.vetime,
                                "yyyy-MM-dd"
                            )}到期"
                        }
                    }
                }
                // If no entry had expire == 0, the text falls back to the same tip string used for
                // an empty list.
                if (text.isEmpty()) {
                    text = ResourceUtil.getString(R.string.vip_pay_top_tip2)
                }
                if (text.contains("%s")) {
                    payUserDate.text = SpannedFormatter.format(
                        text, SpanArg.of(
                            "|",
                            ResourceUtil.getColorSafe(
                                this@VipPayActivity,
                                R.color.vip_pay_date_highlight
                            )
                        )
                    )
                } else {
                    payUserDate.text = text
                }
            } else {
                payUserDate.text = ResourceUtil.getString(R.string.vip_pay_top_tip2)
            }
        }

    }


    // Sends one event under the fixed page name, carrying the action in "function", the caller
    // tag, and the content id and name currently held in FilterStatistics.
    private fun statisticsClick(function: String) {
        val extraData = android.support.v4.util.ArrayMap<String, String?>()
        extraData["function"] = function
        extraData["from"] = from
        extraData["content_id"] = FilterStatistics.contentId
        extraData["content_name"] = FilterStatistics.contentName
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "click", System.currentTimeMillis(), extraData)
    }

    // An empty list only hides the loader. A single type hides the type row and its lines, puts
    // focus on the price column and loads that type's prices directly. Two or more types fill the
    // type row and select the entry matching typeAttribute, or index 0 if none matches.
    override fun showVipTypes(list: MutableList<VipTypeEntity>) {
        hideLoading()
        if (!CollectionUtils.isEmpty(list)) {
            if (list.size < 2) {
                payPriceRv.requestFocus()

                ViewUtils.hide(payTypeHrv, leftLine, rightLine)

                typeId = list[0].id
                showLoading("")
                vipPayPresenter.loadVipPay(typeId)
            } else {
                ViewUtils.show(payTypeHrv, leftLine, rightLine)
                var defaultPosition = 0
                list.forEach {
                    // Later matches overwrite defaultPosition, so when several types share the
                    // attribute the last one found is selected.
                    if (it.attribute == typeAttribute) {
                        defaultPosition = list.indexOf(it)
                    }
                }
                typeAdapter?.setList(list)
                typeAdapter?.notifyDataSetChanged()

                payTypeHrv.selectedPosition = defaultPosition
                payTypeHrv.requestFocus()
            }
        }
    }

    // Opens the socket with the URL, key and secret stored in prefs plus the server timestamp;
    // entity.timestamp must be non-null for the !! to pass. View updates inside the listener go
    // through runOnUiThread.
    private fun connectWs(entity: ServerTimeEntity) {
        wsClient = ChatClientUtil.connect(
            SpUtil.getString(SpUtil.SpKey.SP_KEY_ANDES_WS_URL, ""),
            SpUtil.getString(SpUtil.SpKey.SP_KEY_ANDES_WS_KEY, ""),
            SpUtil.getString(SpUtil.SpKey.SP_KEY_ANDES_WS_SECRET, ""),
            entity.timestamp!!.toLong(),
            object : WanClientListener {
                // Each message is parsed as a ChatWanMessage envelope, and its data is parsed
                // again according to cmd; other cmds are ignored, and any parse error is logged
                // and the message dropped.
                override fun onClientMessageReceive(message: String?) {
                    if (message == null) {
                        return
                    }
                    try {
                        val wsMessage = Gson().fromJson(message, ChatWanMessage::class.java)
                        when (wsMessage.cmd) {
                            "connect" -> {
                                val data =
                                    Gson().fromJson(
                                        wsMessage.data.toString(),
                                        ChatWanMessage.WsData::class.java
                                    )

                                // The id is given to the client and stored for showQrCode before
                                // the UI is touched, so the redraw below already sees it.
                                wsClient?.setWsId(data.ws_id)
                                wsId = data.ws_id

                                runOnUiThread {
                                    ViewUtils.show(payQrCode)
                                    showQrCode()
                                }
                            }
                            "push_message" -> {
                                val messageData =
                                    Gson().fromJson(
                                        wsMessage.data.toString(),
                                        FitnessMessageData::class.java
                                    )

                                // Only type "pay_finish" with action "update" counts. payFinished
                                // is set before loadUser so that onUserLoaded can close the screen
                                // for the detail_try_end caller.
                                if ("pay_finish" == messageData.type
                                    && "update" == messageData.action
                                ) {
                                    payFinished = true
                                    userPresenter.loadUser(true)
                                    runOnUiThread {
                                        ToastUtil2.showShortToast("\u652f\u4ed8\u6210\u529f")
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "onClientMessageReceive: ", e)
                    }
                }

                // Code 1006 reconnects at once and code 1002 after a delay. Both paths clear
                // wsClient and request a new server time, because showServerTime connects only
                // while wsClient is null; any other code leaves the socket closed.
                override fun onServerClosedConnected(code: Int, reason: String?, remote: Boolean) {
                    when (code) {
                        1006 -> {
                            ChatClientUtil.close(wsClient)
                            if (retryable && reconnectable) {
                                wsClient = null
                                vipPayPresenter.loadServerTime()
                            }
                        }
                        1002 -> {
                            ChatClientUtil.close(wsClient)
                            // The delay is picked from retryDelays by retryCount % 3, the same
                            // counter that server time retries advance.
                            payRoot.postDelayed({
                                if (retryable && reconnectable) {
                                    wsClient = null
                                    vipPayPresenter.loadServerTime()
                                }
                            }, retryDelays[retryCount % 3].toLong())
                        }
                    }
                }

                override fun onServerConnected() {
                }

            })
    }

    // Makes the entity current, shows the buttons and the QR view, loads its page background,
    // replaces the price list and puts the selection on row 0.
    private fun bindVipPay(vipPayEntity: VipPayEntity) {
        currentPayEntity = vipPayEntity
        removeNoDataView()

        ViewUtils.show(
            payContact, payExchange, payLaw,
            payQrCode
        )

        ImageLoader.load(
            vipPayEntity.pageBg, payBg,
            R.drawable.vip_pay_page_bg, ImageView.ScaleType.FIT_XY,
            CenterCropRoundedTransformation(DimenUtil.scale(0))
        )
        priceAdapter?.setList(vipPayEntity.vipList)
        priceAdapter?.notifyDataSetChanged()
        // Row 0 is where showQrCode reads the price for the newly bound list.
        payPriceRv.selectedPosition = 0

    }

    // Stretches leftLine to the item's on-screen left x and rightLine to the rest of the screen;
    // an item at x 700 with width 300 on a 1920 px screen gives 700 and 920. A remainder of 0
    // becomes 1.
    override fun onTypeItemSelected(itemView: VipTypeItemView) {
        val location = IntArray(2)
        itemView.getLocationOnScreen(location)

        val rightWidth = screenWidth - (location[0] + itemView.width)

        val leftParams = leftLine.layoutParams
        val rightParams = rightLine.layoutParams

        leftParams?.width = location[0]
        rightParams?.width = if (rightWidth == 0) 1 else rightWidth
    }

    // A result for a type the user has already left is still cached, and it is bound from payList
    // when that type is selected again.
    override fun showVipPay(vipPayEntity: VipPayEntity) {
        hideLoading()
        removeNoDataView()

        ViewUtils.show(payContact)
        ViewUtils.show(payExchange)
        ViewUtils.show(payLaw)
        ViewUtils.show(
            payContact, payExchange, payLaw
        )

        // The cache lookup in the type selection listener matches on typeId: each loaded entity
        // carries the type it was loaded for, and only the chosen type's is shown.
        payList!!.add(vipPayEntity)
        if (vipPayEntity.typeId == typeId) {
            bindVipPay(vipPayEntity)
        }
    }

    // Connects only when no client exists and the entity is present; a null entity does nothing
    // and schedules no retry.
    override fun showServerTime(entity: ServerTimeEntity?) {
        removeNoDataView()
        if (wsClient == null && entity != null) {
            connectWs(entity)
        }
    }

    // Schedules another request after retryBaseSeconds × retryCount seconds. On completion the
    // counter grows before the reload, so successive waits are 5, 10, 15 seconds and so on.
    override fun onServerTimeFailed() {
        Log.d(TAG, "onGetServerError: ")
        Observable.timer((retryBaseSeconds * retryCount).toLong(), TimeUnit.SECONDS)
            .observeOn(ServiceBridge.mainThread())
            .subscribe(object : ObserverAdapter<Long>() {
                override fun handleError(e: RxCompatException?) {
                    super.handleError(e)
                }

                override fun handleComplete() {
                    super.handleComplete()
                    retryCount++
                    vipPayPresenter.loadServerTime()
                    Log.d(TAG, "onCompleteCompat: retry get server times = $retryCount")
                }

                override fun handleSubscribe(d: Disposable) {
                    retryDisposable = d
                }
                override fun handleNext(t: Long) {}
            })
    }

    // Shows the no-data view with a top margin of 200, sets pendingRetry, empties the price list
    // and hides the buttons and the QR view. payList is untouched, so types loaded earlier still
    // bind from the cache.
    override fun onVipPayFailed() {
        hideLoading()
        showNoData(1, "")
        getNoDataView()?.setGonMarginTop(200)

        pendingRetry = true
        priceAdapter?.setList(ArrayList())
        priceAdapter?.notifyDataSetChanged()

        ViewUtils.hide(payContact, payExchange, payLaw, payQrCode)
    }

    fun onRequestBgVersion(bgVersion: Int) {

    }

    // Closes the screen only for the detail_try_end caller after a pay_finish push; in every other
    // case this callback does nothing, and the header is refreshed through UpdateUserInfoEvent.
    override fun onUserLoaded(userInfo: User) {
        if ("detail_try_end" == from && payFinished) {
            finish()
        }
    }

    override fun onLoadFailed(e: RxCompatException?) {

    }

    override fun onPriceItemSelected(position: Int) {
    }

    fun onUserInfoEmpty() {
    }

    override fun onAiTokenReady() {
    }

    override fun onAiTokenFailed() {
    }
}
