/*
 * Spins stars after each fill, staggered by position.
 */
package com.pelsanex.framework.ui.dialogs.ratedialog

import android.content.Context
import android.util.AttributeSet

/**
 * A rating bar whose filled stars spin in, one after another, whenever the rating changes.
 */
class RotationRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRatingBar(context, attrs, defStyleAttr) {

    override fun fillStars(rating: Float) {
        // The base fill runs before any animation starts.
        super.fillStars(rating)
        stars.forEachIndexed { index, star ->
            star.animate().cancel()
            // Resetting to 0 restarts an interrupted spin from rest.
            star.rotation = 0f
            // Rating 2.5 spins stars 0, 1 and 2.
            if (index < rating) {
                // Star 3 starts 120 ms after star 0.
                star.animate()
                    .rotation(360f)
                    .setStartDelay(index * 40L)
                    .setDuration(300)
                    .start()
            }
        }
    }
}
