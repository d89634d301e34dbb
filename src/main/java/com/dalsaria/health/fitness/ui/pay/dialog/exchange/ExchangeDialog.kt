/*
 * Lets the user type a code and redeem it. The button click passes the trimmed text to
 * ExchangePresenter.exchange, which answers through onExchangeResult. On success, the user is
 * reloaded through UserPresenter, and onUserLoaded shows a toast and closes the dialog. On
 * failure, the message is toasted and the input is reset. updateBtStatus ties the field and button
 * states to the current text length.
 */
package com.dalsaria.health.fitness.ui.pay.dialog.exchange

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.activity.BlurDialog
import com.dalsaria.health.fitness.base.baseview.FitEditText
import com.dalsaria.health.fitness.base.baseview.FitTextView
import com.dalsaria.health.fitness.base.baseview.FitView
import com.dalsaria.health.fitness.provider.dal.db.model.User
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException
import com.dalsaria.health.fitness.ui.user.UserPresenter
import com.dalsaria.health.fitness.ui.user.UserView
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.ToastUtil2
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import javax.inject.Inject

class ExchangeDialog constructor(context: Context) : BlurDialog(context), ExchangeResultListener, UserView {
    @Inject
    lateinit var presenter: ExchangePresenter
    @Inject lateinit var userPresenter:UserPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exchange)
        // Injection must run before either attachView call, because both presenters are lateinit
        // and would throw if read while unset.
        buildComponent().inject(this)
        presenter.attachView(this)
        userPresenter.attachView(this)
        initWindow()
    }

    private fun initWindow() {
        val background = findViewById<FitView>(R.id.vipExchangeBg)!!
        background.background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context,R.color.dialog_bg),DimenUtil.scale(20).toFloat())
        val exchangeButton = findViewById<FitTextView>(R.id.vipExchangeBt)!!
        exchangeButton.background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context,R.color.card_bg_dark),DimenUtil.scale(20).toFloat())
        // Both callbacks call updateBtStatus. beforeTextChanged passes the old text, so the later
        // onTextChanged call decides the final state.
        findViewById<FitEditText>(R.id.vipExchangeEdit)!!.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                updateBtStatus(s)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateBtStatus(s)
            }
        })
        // A focus change swaps the button's background and text color. Losing focus restores the
        // dark card background that was set just above.
        findViewById<FitTextView>(R.id.vipExchangeBt)!!.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus){
                    val exchangeButton = findViewById<FitTextView>(R.id.vipExchangeBt)!!
                    exchangeButton.background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context,R.color.focus_bg),DimenUtil.scale(20).toFloat())
                    findViewById<FitTextView>(R.id.vipExchangeBt)!!.setTextColor(ResourceUtil.getColorSafe(context,R.color.text_on_focus))
                }else{
                    val exchangeButton = findViewById<FitTextView>(R.id.vipExchangeBt)!!
                    exchangeButton.background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context,R.color.card_bg_dark),DimenUtil.scale(20).toFloat())
                    findViewById<FitTextView>(R.id.vipExchangeBt)!!.setTextColor(ResourceUtil.getColorSafe(context,R.color.text_primary))
                }
            }
        }
        findViewById<FitTextView>(R.id.vipExchangeBt)!!.setOnClickListener {
            // The text is trimmed before sending, so leading and trailing spaces never reach the
            // presenter.
            presenter.exchange(findViewById<FitEditText>(R.id.vipExchangeEdit)!!.text.toString().trim())
        }
    }

    /**
     * Uses a threshold of 8 characters. At 8 or more, the field is locked and the button becomes
     * focusable with normal text color, so focus can move to it. Below 8, the field stays
     * editable, and the button stays enabled but cannot take focus and shows the disabled color.
     * For example, a 7-character code keeps the button unfocusable, while typing the 8th character
     * locks the field.
     */
    private fun updateBtStatus(s:CharSequence?){
        if ((s?.length ?: 0) >= 8){
            findViewById<FitEditText>(R.id.vipExchangeEdit)!!.isEnabled = false
            findViewById<FitTextView>(R.id.vipExchangeBt)!!.apply {
                this.isEnabled = true
                this.isFocusable = true
            }
            findViewById<FitTextView>(R.id.vipExchangeBt)!!.setTextColor(ResourceUtil.getColorSafe(context,R.color.text_primary))
        }else{
            // The cursor shows only while at least one character is present.
            findViewById<FitEditText>(R.id.vipExchangeEdit)!!.isCursorVisible = (s?.length ?: 0) > 0
            findViewById<FitEditText>(R.id.vipExchangeEdit)!!.isEnabled = true
            findViewById<FitTextView>(R.id.vipExchangeBt)!!.apply {
                this.isEnabled = true
                this.isFocusable = false
            }
            findViewById<FitTextView>(R.id.vipExchangeBt)!!.setTextColor(ResourceUtil.getColorSafe(context,R.color.text_disabled))
        }
    }

    override fun onExchangeResult(isSuccess: Boolean,msg:String) {
        if (isSuccess){
            // Success does not close the dialog here; closing happens only in onUserLoaded, once
            // the user reload succeeds.
            userPresenter.loadUser(true)
        }else{
            ToastUtil2.showShortToast(msg)
            // Clearing the field and calling updateBtStatus with empty text re-enables input and
            // makes the button unfocusable again. Focus then returns to the field for a new
            // attempt.
            findViewById<FitEditText>(R.id.vipExchangeEdit)!!.setText("")
            updateBtStatus("")
            findViewById<FitEditText>(R.id.vipExchangeEdit)!!.requestFocus()
        }
    }

    /**
     * Required by UserView; this dialog does nothing in these callbacks.
     */
    override fun onAiTokenReady() {
    }

    override fun onAiTokenFailed() {
    }

    override fun onUserLoaded(user: User) {
        ToastUtil2.showShortToast("兑换成功！")
        dismiss()
    }

    /**
     * A failed reload with code 406 shows no toast. The dialog stays open whichever way the reload
     * fails.
     */
    override fun onLoadFailed(exception: RxCompatException?) {
        if (exception?.code != 406) {
            ToastUtil2.showShortToast("刷新用户信息失败！")
        }
    }

    companion object {
        fun create(context: Context): ExchangeDialog {
            return ExchangeDialog(context)
        }
    }
}
