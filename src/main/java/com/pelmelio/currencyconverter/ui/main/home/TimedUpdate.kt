package com.pelmelio.currencyconverter.ui.main.home

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

import com.pelmelio.currencyconverter.R
import com.facebook.shimmer.ShimmerFrameLayout

import kotlinx.coroutines.CoroutineScope

internal class TimedUpdate(
    private val fragment: HomeFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            fragment.viewModel.updateData()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (fragment.adapter.items.isEmpty()) {
                fragment.view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view)?.visibility = View.GONE
                fragment.view!!.findViewById<ConstraintLayout>(R.id.overlay)?.visibility =
                    View.VISIBLE
            }
        }
    }
}
