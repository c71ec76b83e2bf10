/*
 * Custom view that draws a centered rounded button with a label. onMeasure derives an inner
 * rectangle from the measured size, and onDraw fills it twice with a bitmap shader made from the
 * same gradient drawable, then draws text shrunk to fit and centered horizontally. shadowPaint's
 * shader is assigned only after shadowPaint is drawn, so each draw uses the shader from the
 * previous onDraw. onDetachedFromWindow clears and stops the animator.
 */
package phone.cleaner.cache.junk.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import cylalin.activity.SizeAndConfigUtils
import cylalin.activity.AppHelpers
import def.math.FloatUtils
import selravex.applockfinger.fingerprintapplock.R
import kotlin.math.abs

class WaterRippleButton(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Measured view size, copied in onMeasure; both are 0 until the first measure pass.
     */
    private var width = 0f
    private var height = 0f
    @JvmField var buttonWidth = 0f
    @JvmField var buttonHeight = 0f
    private var startColor = context.resources.getColor(R.color.primary_red)
    private var endColor = context.resources.getColor(R.color.primary_red_70)
    private var text = ""
    @JvmField var offsetX = 0f
    @JvmField var offsetY = 0f
    @JvmField var rectLeft = 0f
    @JvmField var rectTop = 0f
    @JvmField var rectRight = 0f
    @JvmField var rectBottom = 0f
    private var animator: ValueAnimator? = null
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // -1 as an ARGB int is opaque white.
        textPaint.color = -1
        textPaint.textSize = SizeAndConfigUtils.dpToPx(
            AppHelpers.getAppContext(), 16f
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Any Throwable raised while tearing down the animator is caught and dropped, so detaching
        // does not propagate it.
        try {
            animator?.apply {
                removeAllUpdateListeners()
                removeAllListeners()
                end()
                cancel()
            }
            animator = null
        } catch (e: Throwable) {
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The drawable and a view-sized bitmap are rebuilt on every draw.
        var drawable =
            getContext().resources.getDrawable(R.drawable.junk_bg_button_confirm_select) as GradientDrawable
        var bitmap: Bitmap? = null
        drawable?.let {
            bitmap = drawToBitmap(it)
        }
        fillPaint.shader = bitmap?.let {
            BitmapShader(
                it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
            )
        }
        // Holds the same coordinates as rShadow below, because onMeasure sets rectLeft to offsetX,
        // rectRight to offsetX + buttonWidth, and likewise vertically.
        val r = RectF(0f + rectLeft, 0f + rectTop, rectRight, rectBottom)
        canvas?.drawRoundRect(
            r,
            SizeAndConfigUtils.dpToPx(AppHelpers.getAppContext(), 28f),
            SizeAndConfigUtils.dpToPx(AppHelpers.getAppContext(), 28f),
            shadowPaint
        )
        drawable =
            getContext().resources.getDrawable(R.drawable.junk_bg_button_confirm_select) as GradientDrawable
        var newBitmap: Bitmap? = null;
        drawable?.let {
            newBitmap = drawToBitmap(it)
        }
        shadowPaint.shader = newBitmap?.let {
            BitmapShader(
                it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
            )
        }
        val rShadow = RectF(0f + offsetX, 0f + offsetY, offsetX + buttonWidth, offsetY + buttonHeight)
        canvas?.drawRoundRect(
            rShadow,
            SizeAndConfigUtils.dpToPx(AppHelpers.getAppContext(), 28f),
            SizeAndConfigUtils.dpToPx(AppHelpers.getAppContext(), 28f),
            fillPaint
        )
        run {
            // Shrinks the text one pixel at a time until it fits buttonWidth minus 30 px, e.g. a
            // limit of 290 for a 320 px button. The smaller size stays on textPaint, so it does
            // not grow back unless setTextSize is called.
            while (textPaint.textSize > 0f && textPaint.measureText(text) > buttonWidth - 30f) {
                textPaint.textSize = textPaint.textSize - 1
            }
        }

        // Centers across the full view width, not just the button rectangle.
        val textX = (width - textPaint.measureText(text)) / 2f
        val fm = textPaint.fontMetrics
        val textY = FloatUtils.remap(abs(fm.ascent), fm.descent, 2f, height / 2)
        canvas?.drawText(text, textX, textY, textPaint)
    }

    /**
     * Bitmap.createBitmap throws if the view width or height is 0, so this needs a laid-out view.
     */
    fun drawToBitmap(drawable: GradientDrawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            getWidth(), getHeight(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = measuredWidth.toFloat()
        height = measuredHeight.toFloat()
        // Example for a 360x120 view: button 320x90, offsets 20 and 15, rectangle (20, 15, 340,
        // 105).
        buttonWidth = width * 8 / 9
        buttonHeight = height * 3 / 4
        offsetX = (width - buttonWidth) / 2
        offsetY = (height - buttonHeight) / 2
        rectLeft = 0f + offsetX
        rectTop = 0f + offsetY
        rectRight = offsetX + buttonWidth
        rectBottom = offsetY + buttonHeight
    }

    /**
     * Takes a color resource id and resolves it at once.
     */
    fun setStartColor(startColor: Int) {
        this.startColor = resources.getColor(startColor)
    }

    fun setEndColor(endColor: Int) {
        this.endColor = resources.getColor(endColor)
    }

    fun getText(): String {
        return text
    }

    fun setText(text: String) {
        this.text = text
    }

    fun setTextColor(textColor: Int) {
        textPaint.color = context.resources.getColor(textColor)
    }

    /**
     * The size is in dp and converted to px; this also replaces any size that onDraw shrank.
     */
    fun setTextSize(size: Float) {
        textPaint.textSize = SizeAndConfigUtils.dpToPx(
            AppHelpers.getAppContext(), size
        )
    }

    fun setTextTypeFace(typeFace: Typeface) {
        textPaint.typeface = typeFace
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
