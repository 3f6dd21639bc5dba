/*
 * Shows a row of equal-width tappable column labels and tracks which column is sorted and in which
 * direction. setSorts builds the labels and must run before any tap or resetSort, since both read
 * the stored labels. Each tap updates the column index and direction, marks only the tapped label
 * and notifies the listener.
 */
package com.pelsanex.framework.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.pelsanex.framework.R
import android.view.ViewGroup

class SortView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
                                         defStyleRes: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Both stay null until the first tap after setSorts or resetSort.
     */
    private var currentSort: Int? = null
    private var ascending: Boolean? = null
    private var onSortChangedListener: ((position: Int?, ascending: Boolean?) -> Unit)? = null

    private lateinit var sorts: List<String>
    private val sorts_container: ViewGroup get() = findViewById(R.id.sorts_container)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_sort, this, true)
        orientation = VERTICAL
        ascending = false
    }

    /**
     * The caller's style is passed as the TextView's style resource, while the Subhead attribute
     * is fixed.
     */
    fun setSorts(sorts: List<String>, defStyleAttr: Int = androidx.appcompat.R.style.TextAppearance_AppCompat_Subhead) {
        sorts_container.removeAllViews()
        currentSort = null
        ascending = null
        this.sorts = sorts
        sorts.forEach { s ->
            val tv = TextView(context, null, androidx.appcompat.R.style.TextAppearance_AppCompat_Subhead, defStyleAttr)
            tv.text = s
            // Zero width with weight 1 splits the row evenly across all labels.
            tv.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            tv.gravity = Gravity.CENTER
            sorts_container.addView(tv)
            tv.setOnClickListener {
                // Tapping the active column flips the direction; any other column starts ascending
                if (ascending != null) {
                    // Example: tapping column 2 sets it ascending, tapping it again flips it to
                    // descending, and tapping column 0 then starts ascending.
                    if (currentSort != null && currentSort == sorts_container.indexOfChild(it)) {
                        ascending = !ascending!!
                    } else {
                        currentSort = sorts_container.indexOfChild(it)
                        ascending = true
                    }
                } else {
                    currentSort = sorts_container.indexOfChild(it)
                    ascending = true
                }
                // Clears the markers from every label so only the tapped one shows a direction.
                resetAllViews()
                tv.text = (if (ascending!!) "$s" + " \u2227" else "$s" + " \u2228")
                // Both values are non-null here, because the branches above have just set them.
                onSortChangedListener?.invoke(currentSort!!, ascending!!)
            }
        }
    }

    /**
     * Relies on the child at index i matching sorts[i], which holds because setSorts adds one
     * child per label in order.
     */
    private fun resetAllViews() {
        (0 until sorts_container.childCount).forEach {
            val tv = sorts_container.getChildAt(it) as TextView
            tv.text = sorts[it]
        }
    }

    fun resetSort() {
        resetAllViews()
        currentSort = null
        ascending = null
    }

    fun setOnSortChangedListener(onSortChangedListener: ((position: Int?, ascending: Boolean?) -> Unit)?) {
        this.onSortChangedListener = onSortChangedListener
    }

    /**
     * Passes nulls when no column has been chosen since the last setSorts or resetSort.
     */
    fun getCurrentSort(currentSort: ((Int?, Boolean?) -> Unit)) {
        currentSort(this.currentSort, ascending)
    }
}
