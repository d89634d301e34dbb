/*
 * Draws a playback progress bar. onMeasure caches the content width, and onDraw then paints the
 * bar along the view's vertical centre. onDraw paints, in order, a gradient fill up to the
 * progress point, a triangular thumb hanging below that point, the progress formatted as a
 * duration and centred under the thumb, and a translucent track for the unplayed rest. One shared
 * Paint is reused for every step, so each step resets its colour, shader or stroke width before
 * drawing.
 */
package com.dalsaria.health.fitness.ui.detail.video.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.ProgressBar
import com.dalsaria.health.fitness.provider.dal.util.DateUtils
import com.dalsaria.health.fitness.utils.image.size.DimenUtil

class PlayProgressBar : ProgressBar {
    private val textSize = DimenUtil.scale(30.0f)

    private val progressColor = Color.parseColor("#FFFFEA04")
    private val backgroundColor = Color.parseColor("#99121212")
    private val gradientStartColor = Color.parseColor("#FFFFEA04")
    private val gradientEndColor = Color.parseColor("#FFFFEA04")
    private val strokeWidth = DimenUtil.scale(8)
    private val lineHeight = DimenUtil.scale(8)
    private val thumbHeight = DimenUtil.scale(16)
    private val thumbWidth = DimenUtil.scaleX(19)
    private val thumbColor = progressColor

    private val paint = Paint()
    private var gradient: LinearGradient? = null
    private var contentWidth: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.textSize = textSize
        gradient = LinearGradient(0f, 0f, 0f, 0f,
                gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR)
        paint.isAntiAlias = true;
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureHeight(heightMeasureSpec))
        // The measured width is the spec size whatever its mode. contentWidth is read by onDraw to
        // turn the progress fraction into pixels.
        contentWidth = measuredWidth - paddingLeft - paddingRight
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)
        var result = 0
        if (mode == MeasureSpec.EXACTLY) {
            result = size
        } else {
            // For example, with no padding, a text height of 35 and thumb and line heights of 16
            // and 8, the wrapped height is 59. Under AT_MOST it is then capped by the spec size.
            result = paddingTop + paddingBottom + (paint.descent() - paint.ascent()).toInt() + thumbHeight + lineHeight
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size)
            }
        }
        return result
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        //消除锯齿
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.save()
        // Moves the origin to the left padding and the vertical centre, truncated to a whole
        // pixel. The bar lies on y = 0, and the thumb and text sit below it.
        canvas.translate(paddingLeft.toFloat(), (height / 2.toFloat()).toInt().toFloat())
        // A max of 0 gives 0 and avoids dividing by zero. For example, progress 30 of max 120
        // gives 0.25, and with a content width of 800 the fill ends at 200.
        val curPercent = if (max > 0) progress * 1f / max else 0f
        val curWidth = curPercent * contentWidth
        val total = curWidth >= contentWidth
        //绘制进度（水平线性渐变）
        if (curWidth > 0) {
            // The gradient is rebuilt each frame to span exactly the filled length. Its two
            // colours are equal, so the fill looks solid.
            gradient = LinearGradient(0F, 0F, curWidth, 0F,
                    gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR)
            paint.shader = gradient
            paint.strokeWidth = lineHeight.toFloat()
            canvas.drawLine(0F, 0F, curWidth, 0F, paint)
        }
        // Clearing the shader stops the fill gradient from painting the thumb.
        paint.color = thumbColor
        paint.shader = null
        //绘制三角
        val mPath = Path()
        // The triangle's apex sits at the progress point, half a line height down. Its base lies
        // one thumb height lower, thumbWidth wide and centred on curWidth.
        mPath.moveTo(curWidth, (lineHeight / 2).toFloat())
        mPath.lineTo(curWidth - (thumbWidth / 2).toFloat(), (lineHeight / 2 + thumbHeight).toFloat())
        mPath.lineTo((thumbWidth / 2).toFloat() + curWidth, (lineHeight / 2 + thumbHeight).toFloat())
        mPath.close()
        canvas.drawPath(mPath, paint)
        paint.color = progressColor
        paint.shader = null
        //绘制数字
        val text  = DateUtils.formatDuration(progress.toLong())
        val textWidth = paint.measureText(text)

        // The text baseline is twice the line height plus 2.5 thumb heights below the centre; line
        // and thumb heights of 8 and 16 give 56.
        val y: Float = (lineHeight * 2.0 + thumbHeight * 2.5).toFloat()
        canvas.drawText(text,
                curWidth - textWidth / 2,
                y,
                paint)
        //绘制背景
        if (!total) {
            paint.color = backgroundColor
            paint.shader = null
            paint.strokeWidth = strokeWidth.toFloat()
            canvas.drawLine(curWidth, 0f, contentWidth.toFloat(), 0f, paint)
        }
        canvas.restore()
    }
}
