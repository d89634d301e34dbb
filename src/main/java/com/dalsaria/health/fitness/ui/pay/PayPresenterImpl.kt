/*
 * Loads a VIP price page, the server time and the VIP type list from the injected PayApi. Each
 * load is observed on the main thread and forwarded to a PayView held weakly. Every subscription
 * registers its Disposable with BasePresenter through addDisposable. Every error runs the
 * adapter's default handling before the view's failure callback.
 */
package com.dalsaria.health.fitness.ui.pay

import com.dalsaria.health.fitness.base.BasePresenter
import com.dalsaria.health.fitness.rx.ServiceBridge
import com.dalsaria.health.fitness.provider.api.PayApi
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.ServerTimeEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.VipTypeEntity
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException
import com.dalsaria.mvparchitecture.view.MvpView
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * The view is cast to PayView here, so a view that does not implement it throws at construction.
 */
class PayPresenterImpl(view: MvpView) : BasePresenter(), PayPresenter {


    /**
     * Must be injected before any load call, or lateinit access throws.
     */
    @Inject
    lateinit var vipPayInteractor: PayApi

    /**
     * Once the view is collected, get() returns null and every result or failure is dropped
     * without notice.
     */
    val viewRef: WeakReference<PayView> = WeakReference(view as PayView)

    fun loadVipPay(id: Int) {
        vipPayInteractor.getVipPay(id)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(object : ObserverAdapter<VipPayEntity>() {
                    override fun handleSubscribe(d: Disposable) {
                        this@PayPresenterImpl.addDisposable(d)
                    }

                    override fun handleNext(data: VipPayEntity?) {
                        // A null response triggers neither showVipPay nor onVipPayFailed.
                        data?.let {
                            // stamped with the type it was asked for: answers may come back out of order
                            it.typeId = id
                            viewRef.get()?.showVipPay(it)
                        }
                    }

                    override fun handleError(exception: RxCompatException?) {
                        // The base handling runs first, then the view's failure callback.
                        super.handleError(exception)
                        viewRef.get()?.onVipPayFailed()
                    }
                })
    }

    fun loadServerTime() {
        // The key comes from preferences, falling back to the built-in default when none is saved.
        val wsKey = SpUtil.getString(SpUtil.SpKey.SP_KEY_ANDES_WS_KEY, "IMasXqLuRO")

        vipPayInteractor.getServerTime(wsKey)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(object : ObserverAdapter<ServerTimeEntity>() {
                    override fun handleSubscribe(d: Disposable) {
                        this@PayPresenterImpl.addDisposable(d)
                    }

                    override fun handleNext(data: ServerTimeEntity?) {
                        // Unlike the other loads, a null response is forwarded, so the view must
                        // accept null here.
                        viewRef.get()?.showServerTime(data)
                    }

                    override fun handleError(exception: RxCompatException?) {
                        super.handleError(exception)
                        viewRef.get()?.onServerTimeFailed()
                    }
                })
    }

    fun loadVipTypes() {
        vipPayInteractor.getVipTypes()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(object : ObserverAdapter<Any>() {
                    override fun handleNext(data: Any?) {
                        // Only the list type is checked at runtime; the element type is erased, so
                        // elements are not verified here.
                        handleVipTypes(data as MutableList<VipTypeEntity>?)

                    }

                    override fun handleSubscribe(d: Disposable) {
                        this@PayPresenterImpl.addDisposable(d)
                    }

                    private fun handleVipTypes(list: MutableList<VipTypeEntity>?) {
                        // A null list is dropped and reaches neither the success nor the failure
                        // callback.
                        list?.let {
                            viewRef.get()?.showVipTypes(it)
                        }
                    }

                    override fun handleError(exception: RxCompatException?) {
                        super.handleError(exception)
                        viewRef.get()?.onVipTypesFailed()
                    }
                })
    }


}
