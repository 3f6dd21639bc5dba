/*
 * A horizontal layout builds its stars once from styled attributes. After that, the rating setter
 * is the only place the rating changes: it clamps the value, redraws through fillStars and tells
 * the listener. Touch events turn the finger's x into a star count with ratingAt and pass it to
 * the setter. On release, that count is compared with the rating saved at touch-down to decide
 * whether to clear. Subclasses can override fillStars and read the stars list.
 */
package com.pelsanex.framework.ui.dialogs.ratedialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.pelsanex.framework.R

/**
 * A row of whole stars. Touching or dragging across it sets the rating to the star under the
 * finger; with clearRatingEnabled, tapping the current rating again clears it to 0.
 */
open class BaseRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnRatingChangeListener {
        fun onRatingChange(ratingBar: BaseRatingBar, rating: Float)
    }

    /**
     * Filled once in init from left to right; its size is the rating's upper bound.
     */
    protected val stars = ArrayList<ImageView>()
    private val emptyDrawable: Drawable?
    private val filledDrawable: Drawable?
    private var onRatingChangeListener: OnRatingChangeListener? = null
    /**
     * Rating as it was when the current gesture began; ACTION_UP compares against it.
     */
    private var ratingOnTouchDown = 0f

    var isTouchable: Boolean
    var isClearRatingEnabled: Boolean

    var rating: Float = 0f
        set(value) {
            // For example, 7 on a five-star bar becomes 5. Equal values return early, so the
            // listener hears only real changes.
            val newRating = value.coerceIn(0f, stars.size.toFloat())
            if (newRating == field) return
            field = newRating
            fillStars(newRating)
            onRatingChangeListener?.onRatingChange(this, newRating)
        }

    init {
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarAttributes)
        val numStars = a.getInt(R.styleable.RatingBarAttributes_numStars, 5)
        val density = resources.displayMetrics.density
        val starWidth = a.getDimensionPixelSize(R.styleable.RatingBarAttributes_starWidth, (40 * density).toInt())
        val starHeight = a.getDimensionPixelSize(R.styleable.RatingBarAttributes_starHeight, (40 * density).toInt())
        val starPadding = a.getDimensionPixelSize(R.styleable.RatingBarAttributes_starPadding, (4 * density).toInt())
        emptyDrawable = a.getDrawable(R.styleable.RatingBarAttributes_drawableEmpty)
            ?: ContextCompat.getDrawable(context, R.drawable.empty)
        filledDrawable = a.getDrawable(R.styleable.RatingBarAttributes_drawableFilled)
            ?: ContextCompat.getDrawable(context, R.drawable.filled)
        isTouchable = a.getBoolean(R.styleable.RatingBarAttributes_touchable, true)
        isClearRatingEnabled = a.getBoolean(R.styleable.RatingBarAttributes_clearRatingEnabled, true)
        val initialRating = a.getFloat(R.styleable.RatingBarAttributes_rating, 0f)
        a.recycle()

        for (i in 0 until numStars) {
            val star = ImageView(context)
            star.layoutParams = LayoutParams(starWidth, starHeight)
            star.setPadding(starPadding, starPadding, starPadding, starPadding)
            star.scaleType = ImageView.ScaleType.FIT_CENTER
            addView(star)
            stars.add(star)
        }
        // Needed because the setter returns early when the initial rating is 0, which would leave
        // every star without a drawable. The listener is still null here, so the initial rating is
        // not reported.
        fillStars(0f)
        rating = initialRating
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        onRatingChangeListener = listener
    }

    /**
     * Shows the first rating stars filled and the rest empty.
     */
    protected open fun fillStars(rating: Float) {
        // A fractional rating fills the star it falls in: with 2.5, index 2 < 2.5, so three stars
        // are filled.
        stars.forEachIndexed { index, star ->
            star.setImageDrawable(if (index < rating) filledDrawable else emptyDrawable)
        }
    }

    /**
     * The star under x, counted from 1; left of the first star gives 0.
     */
    private fun ratingAt(x: Float): Float {
        if (x < 0) return 0f
        // Stars are direct children, so their right edges share event.x's coordinates. With right
        // edges 40, 80, 120 and x 95, index 2 gives rating 3; past the last star gives the full
        // count.
        val index = stars.indexOfFirst { x < it.right }
        return if (index == -1) stars.size.toFloat() else (index + 1).toFloat()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isTouchable) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                ratingOnTouchDown = rating
                rating = ratingAt(event.x)
            }
            MotionEvent.ACTION_MOVE -> rating = ratingAt(event.x)
            MotionEvent.ACTION_UP -> {
                val newRating = ratingAt(event.x)
                // Tapping star 3 while rated 3 gives 0, because down left the rating at 3.
                // Dragging away and back to the start star also clears.
                rating = if (isClearRatingEnabled && newRating == ratingOnTouchDown) 0f else newRating
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
