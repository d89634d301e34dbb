/*
 * Shows a blurred-background dialog with a QR image and a single back button that closes it.
 * Callers build it through create, optionally pass the image source with setQrContent, then call
 * show. The image is loaded only inside show, so the source must be set before that call. During
 * creation, initWindow paints the rounded panel and button and wires the button's focus styling
 * and its click-to-dismiss.
 */
package com.dalsaria.health.fitness.ui.pay.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.activity.BlurDialog
import com.dalsaria.health.fitness.application.config.glide.CenterCropRoundedTransformation
import com.dalsaria.health.fitness.base.baseview.FitImageView
import com.dalsaria.health.fitness.base.baseview.FitTextView
import com.dalsaria.health.fitness.base.baseview.FitView
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader

class ContactDialog(context: Context) : BlurDialog(context) {
    /**
     * Image source for the QR view; it is replaced only by a non-empty value passed to
     * setQrContent.
     */
    private var qrContent = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_contact)
        initWindow()
    }

    private fun initWindow() {
        val background = findViewById<FitView>(R.id.contactBgView)!!
        background.background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context,R.color.dialog_bg),DimenUtil.scale(20).toFloat())
        val contactBackBt = findViewById<FitTextView>(R.id.contactBackBt)!!
        contactBackBt.background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context,R.color.card_bg),DimenUtil.scale(20).toFloat())
        // Swaps the button between focused and normal colors. It is set before requestFocus below,
        // so the button's first focus already gets the focused style.
        findViewById<FitTextView>(R.id.contactBackBt)!!.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus){
                    val contactBackBt = findViewById<FitTextView>(R.id.contactBackBt)!!
                    contactBackBt.background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context,R.color.focus_bg),DimenUtil.scale(20).toFloat())
                    findViewById<FitTextView>(R.id.contactBackBt)!!.setTextColor(ResourceUtil.getColorSafe(context,R.color.card_title_focused))
                }else{
                    val contactBackBt = findViewById<FitTextView>(R.id.contactBackBt)!!
                    contactBackBt.background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context,R.color.card_bg),DimenUtil.scale(20).toFloat())
                    findViewById<FitTextView>(R.id.contactBackBt)!!.setTextColor(ResourceUtil.getColorSafe(context,R.color.text_primary))
                }
            }
        }
        findViewById<FitTextView>(R.id.contactBackBt)!!.setOnClickListener {
            dismiss()
        }
        // Focus starts on the only button, so key navigation begins there and a confirm press
        // dismisses the dialog.
        findViewById<FitTextView>(R.id.contactBackBt)!!.requestFocus()
    }

    override fun show() {
        // Dialog.show creates the dialog on its first call, so the content view and the QR view
        // exist only after super.show. A lookup made before it would find no view, and the !!
        // would throw.
        super.show()
        ImageLoader.load(qrContent,findViewById<FitImageView>(R.id.contactQrCode)!!,R.drawable.contact_qr_placeholder,
                ImageView.ScaleType.FIT_XY,CenterCropRoundedTransformation(0))
    }
    fun setQrContent(qr:String?):ContactDialog{
        // Null or empty input leaves the earlier value in place. It returns this, so the call can
        // be chained after create.
        if(!qr.isNullOrEmpty()){
            qrContent = qr
        }
        return this
    }
    companion object {
        fun create(context: Context): ContactDialog {
            return ContactDialog(context)
        }
    }
}
