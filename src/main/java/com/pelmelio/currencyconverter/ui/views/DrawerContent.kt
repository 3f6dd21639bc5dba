/*
 * Drives a MotionLayout transition from drawer movement. Once attached inside a DrawerLayout, it
 * registers itself as that drawer's listener, and each slide callback copies the drawer's offset
 * into the transition progress.
 */
package com.pelmelio.currencyconverter.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.drawerlayout.widget.DrawerLayout

/*This class will allow us to have interaction with the drawer layout motion.
 When we open or close the drawer will be a nice sliding animation*/
class DrawerContent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr), DrawerLayout.DrawerListener {

    /**
     * slideOffset runs from 0 when closed to 1 when fully open, the same range as MotionLayout
     * progress. A drawer open halfway, at 0.5, puts the animation halfway.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        progress = slideOffset
    }

    override fun onDrawerOpened(drawerView: View) {}

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerStateChanged(newState: Int) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? DrawerLayout)?.addDrawerListener(this)
    }

    override fun onDetachedFromWindow() {
        (parent as? DrawerLayout)?.removeDrawerListener(this)
        super.onDetachedFromWindow()
    }
}
