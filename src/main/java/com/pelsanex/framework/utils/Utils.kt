package com.pelsanex.framework.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ListView

object Utils {
    /**
     * Hide keyboard
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun View.showKeyboard(context: Context) {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found; returns null when the
     * chain ends without one.
     */
    fun Context.getActivity(): Activity? {
        return when (this) {
            is Activity -> this
            is ContextWrapper -> baseContext.getActivity()
            else -> null
        }
    }
    /**
     * set listview height
     */
    fun updateListViewHeight(myListView: ListView) {
        // Every item is inflated and measured once, so the cost grows with the adapter count.
        val myListAdapter = myListView.adapter ?: //nothing to measure without an adapter
            return
        //measure every item to get the total height
        var totalHeight = 0
        for (position in 0 until myListAdapter.count) {
            val listItem = myListAdapter.getView(position, null, myListView)
            // Zero specs are UNSPECIFIED, so each item reports its natural height.
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight
        }
        //apply the total height including dividers
        val params = myListView.layoutParams
        // Dividers sit only between items, hence count - 1, and none for an empty adapter.
        params.height = totalHeight + myListView.dividerHeight * (myListAdapter.count - 1).coerceAtLeast(0)
        myListView.layoutParams = params
    }

    /**
     * Scales by densityDpi / 160, so 10f at 480 dpi becomes 30 px.
     */
    fun Float.toPx(context: Context) =
        this * (context.resources.displayMetrics.densityDpi.toFloat() / 160)

    /**
     * Inverse of toPx: 30f at 480 dpi becomes 10 dp.
     */
    fun Float.toDp(context: Context) =
        this / (context.resources.displayMetrics.densityDpi.toFloat() / 160)

    fun Context.openPlayAccount() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")
        startActivity(intent)
    }
}
