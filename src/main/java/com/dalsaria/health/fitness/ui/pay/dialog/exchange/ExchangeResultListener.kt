/*
 * Callback through which ExchangePresenter reports the success flag and message of a redemption to
 * ExchangeDialog.
 */
package com.dalsaria.health.fitness.ui.pay.dialog.exchange

interface ExchangeResultListener {
    /** 兑换结果 */
    fun onExchangeResult(isSuccess: Boolean,msg:String)
}
