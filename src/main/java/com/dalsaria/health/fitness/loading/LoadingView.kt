/*
 * Full-screen loading overlay that inflates its layout once at construction. On show it attaches
 * itself to the given parent and starts an endlessly looping Lottie animation; on hide it cancels
 * the animation and detaches.
 */
package com.dalsaria.health.fitness.loading

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.dalsaria.gonzalez.layout.GonConstraintLayout
import com.dalsaria.gonzalez.view.GonTextView
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.base.baseview.GonLottieAnimationView

import kotlin.jvm.JvmOverloads

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    GonConstraintLayout(context, attrs, defStyleAttr) {
    init {
        setGonSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        View.inflate(context, R.layout.view_loading, this)
        findViewById<GonLottieAnimationView>(R.id.view_lottie)!!.setGonSize(182, 30)
    }

    fun show(parent: ViewGroup?) {
        // Adding only when the view has no parent avoids the exception ViewGroup.addView throws
        // for a view that already has one, so repeated show calls do nothing.
        if (parent != null && this.parent == null) {
            playLottie()
            parent.addView(this)
        }
    }

    fun hide(parent: ViewGroup?) {
        // Does nothing when the view is not attached or the given parent is null.
        if (parent != null && this.parent != null) {
            stopLottie()
            parent.removeView(this)
        }
    }

    fun setText(text: String) {
        // An empty string falls back to the default loading text.
        if (text.isEmpty()) {
            findViewById<GonTextView>(R.id.view_loading_text)!!.text = "正在加载中..."
        } else {
            findViewById<GonTextView>(R.id.view_loading_text)!!.text = text
        }
    }

    private fun stopLottie() {
        findViewById<GonLottieAnimationView>(R.id.view_lottie)!!.apply {
            cancelAnimation()
        }
    }

    private fun playLottie() {
        findViewById<GonLottieAnimationView>(R.id.view_lottie)!!.apply {
            repeatCount = ValueAnimator.INFINITE
            playAnimation()
        }
    }

}
