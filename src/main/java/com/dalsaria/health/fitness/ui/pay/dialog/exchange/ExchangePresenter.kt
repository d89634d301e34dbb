/*
 * Sends a redemption code through PayApi.queryPayStatus and reports the outcome to the view as an
 * ExchangeResultListener. Results are observed on the main thread, so the callbacks can touch
 * views directly. The view is held weakly, so once it has been collected, no callback is made.
 */
package com.dalsaria.health.fitness.ui.pay.dialog.exchange

import com.dalsaria.health.fitness.base.BasePresenter
import com.dalsaria.health.fitness.rx.ServiceBridge
import com.dalsaria.health.fitness.provider.api.PayApi
import com.dalsaria.health.fitness.provider.api.UserService
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException
import com.dalsaria.mvparchitecture.view.MvpView
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import javax.inject.Inject

class ExchangePresenter(view: MvpView) : BasePresenter(), ExchangeContract {

    /**
     * The cast throws at construction if the view does not implement ExchangeResultListener.
     */
    private val viewRef: WeakReference<ExchangeResultListener> = WeakReference<ExchangeResultListener>(view as ExchangeResultListener)

    @Inject
    lateinit var vipInteractor: PayApi
    @Inject lateinit var userInteractor:UserService
    fun exchange(payCard:String){
        vipInteractor.queryPayStatus(payCard).observeOn(ServiceBridge.mainThread()).subscribe(object:ObserverAdapter<BaseHttpResponse>(){
            override fun handleSubscribe(disposable: Disposable?) {
                addDisposable(disposable)
            }

            override fun handleNext(baseHttpResponse: BaseHttpResponse?) {
                // A null response, or one that fails isBizSucceed, counts as failure. The server's
                // msg is reported, with a fixed fallback text when msg is null.
                if (baseHttpResponse != null && baseHttpResponse.isBizSucceed(false)){
                    viewRef.get()?.onExchangeResult(true,"兑换成功")
                }else{
                    val errorMsg = baseHttpResponse?.msg ?: "兑换失败"
                    viewRef.get()?.onExchangeResult(false,errorMsg)
                }
            }
            override fun handleError(e: RxCompatException?) {
                super.handleError(e)
                // Stream errors first go through the base handling, then report a fixed retry
                // message instead of any server text.
                viewRef.get()?.onExchangeResult(false,"兑换失败，请稍后再试！")
            }
        })
    }
}
