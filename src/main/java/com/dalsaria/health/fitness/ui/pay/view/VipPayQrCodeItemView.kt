/*
 * Displays a payment QR code card with a price and a moving scan line, or an error message
 * instead. showQrCode hides the error, shows the bitmap and "¥" plus the amount, and starts an
 * endlessly repeating animation that slides the scan line down. setQrCodeError stops and hides
 * that line and shows the tip. The animator is created once and then reused; it is paused when the
 * view leaves the window and resumed when it comes back.
 */
package com.dalsaria.health.fitness.ui.pay.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dalsaria.gonzalez.layout.GonConstraintLayout
import com.dalsaria.gonzalez.view.GonImageView
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import com.dalsaria.health.fitness.utils.ViewUtils

class VipPayQrCodeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    GonConstraintLayout(context, attrs, defStyleAttr) {
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Null until the first startScan. It is then kept, and always moves the scan view captured
     * when it was created.
     */
    private var scanAnimator: ObjectAnimator? = null

    init {
        setGonSize(572, 650)
        android.view.View.inflate(context, R.layout.item_vip_pay_qrcode_view, this)
        // Gives the scan line a vertical gradient background with a corner radius of 0.
        findCachedView(R.id.itemVipPayQrCodeScanView)
            ?.background = ShapeDrawables.gradientRoundRect(0F, GradientDrawable.Orientation.TOP_BOTTOM,
            ResourceUtil.getColorSafe(context, R.color.color_4A90E2),
            ResourceUtil.getColorSafe(context, R.color.color_up_3))

    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Does nothing before the first scan. Otherwise it resumes an animation that
        // onDetachedFromWindow paused.
        scanAnimator?.resume()
    }

    override fun onDetachedFromWindow() {
        scanAnimator?.pause()
        super.onDetachedFromWindow()
    }

    /**
     * end() finishes the repeating animation, and the line is then removed from the layout with
     * GONE.
     */
    private fun stopScan() {
        scanAnimator?.end()
        findCachedView(R.id.itemVipPayQrCodeScanView)?.visibility = GONE
    }

    @SuppressLint("SetTextI18n")
    fun showQrCode(bitmap: Bitmap, amount: String) {
        findCachedView(R.id.itemVipPayQrCodeErrorTv)?.run {
            ViewUtils.hide(this)
        }
        (findCachedView(R.id.itemVipPayQrCodeIv) as GonImageView).setImageBitmap(bitmap)
        (findCachedView(R.id.itemVipPayQrCodePriceTv) as TextView).text = "¥$amount"
        (findCachedView(R.id.itemVipPayQrCodePriceTv) as TextView).typeface = Typeface.DEFAULT_BOLD
        startScan()
    }

    fun setQrCodeError(errorTip: String) {
        stopScan()
        (findCachedView(R.id.itemVipPayQrCodeErrorTv) as TextView).text = errorTip
        findCachedView(R.id.itemVipPayQrCodeErrorTv)?.run {
            ViewUtils.show(this)
        }
    }

    private fun startScan() {
        // If the animation is already running, it is left alone. Starting it again would make the
        // line jump back to the top.
        if (null != scanAnimator && scanAnimator!!.isRunning) {
            return
        }
        findCachedView(R.id.itemVipPayQrCodeScanView)?.visibility = VISIBLE
        if (scanAnimator == null) {
            // Moves the view from translationY 0 down to DimenUtil.scaleY(450).
            scanAnimator = ObjectAnimator.ofFloat(
                findCachedView(R.id.itemVipPayQrCodeScanView), "translationY", 0f,
                DimenUtil.scaleY(450).toFloat()
            )
        }
        // Each pass takes 3000 ms and repeats until stopScan calls end(). A later showQrCode makes
        // the line visible again and restarts it from 0.
        scanAnimator?.duration = 3000
        scanAnimator?.repeatCount = ObjectAnimator.INFINITE
        scanAnimator?.start()
    }




    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) { this.findViewById(id) }
    }
}
