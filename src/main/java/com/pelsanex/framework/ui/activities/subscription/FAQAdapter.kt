/*
 * Lists question/answer pairs as cards, where a tap on a card expands or collapses its answer with
 * a height animation and turns an arrow icon. Whether an answer is open is not stored in the
 * adapter; it is read from the answer view's visibility on each tap. When trialAvailable is false,
 * the row at position 0 is squeezed to zero size and hidden, so the flag takes effect on the next
 * bind of that row.
 */
package com.pelsanex.framework.ui.activities.subscription

import android.os.Build
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.pelsanex.framework.R

class FAQAdapter(private val listQuestion: List<Pair<String,String>>)
    : RecyclerView.Adapter<FAQAdapter.ItemViewHolder>() {

    /**
     * This flag is read only in onBindViewHolder, where false hides the item at position 0.
     */
    var trialAvailable: Boolean = false

    // ViewHolder -----------------------------------------------------------------------------
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These params are captured once, when the holder is created from the inflated row. show
         * restores them, so a holder that was hidden for position 0 gets its normal size back when
         * it is rebound to another row.
         */
        private val originalParams: ViewGroup.LayoutParams = itemView.layoutParams

        fun show() {
            itemView.layoutParams = originalParams
            itemView.visibility = View.VISIBLE
        }
        fun hide() {
            // Setting a 0×0 size as well as GONE keeps the hidden row from taking any space in the
            // list.
            itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            itemView.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return listQuestion.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_asked_question,
                    parent,
                    false))
    }

    override fun onBindViewHolder(itemHolder: ItemViewHolder, position: Int) {

        // show is called on every other bind to undo a hide left on a recycled holder.
        if (!trialAvailable && position == 0) itemHolder.hide() else itemHolder.show()

        val q = listQuestion[position]
        itemHolder.itemView.findViewById<TextView>(R.id.title_view).text = q.first
        itemHolder.itemView.findViewById<TextView>(R.id.explain_view).text = q.second

        // justificationMode exists only from API 29 (Q), hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            itemHolder.itemView.findViewById<TextView>(R.id.explain_view)
                .justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
        }

        // The listener is replaced on each bind, so it always acts on this holder. An answer that
        // is not VISIBLE is expanded and the arrow turns to 90°; otherwise the answer collapses
        // and the arrow goes back to 0°.
        itemHolder.itemView.findViewById<CardView>(R.id.asked_question_card_view).setOnClickListener {
                cardView ->

            if (itemHolder.itemView.findViewById<TextView>(R.id.explain_view).visibility != View.VISIBLE) {
                itemHolder.itemView.findViewById<ImageView>(R.id.read_explain).animate().rotation(90f)
                    .start()

                val view = itemHolder.itemView.findViewById<TextView>(R.id.explain_view)
                expand(view)
            } else {
                itemHolder.itemView.findViewById<ImageView>(R.id.read_explain).animate().rotation(0f)
                    .start()

                val view = itemHolder.itemView.findViewById<TextView>(R.id.explain_view)
                collapse(view)
            }

        }

    }

    /**
     * The view is measured at the parent's exact width with unbounded height to get its full text
     * height. The height then grows in proportion to time: with a measured 200px, it is 100px at
     * interpolatedTime 0.5. At the end it switches to WRAP_CONTENT, so the height is no longer
     * fixed.
     */
    private fun expand(v: View) {
        val parent = v.parent as View
        v.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED))

        val originalHeight = v.measuredHeight

        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                v.layoutParams.height =
                    if (interpolatedTime == 1F)
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    else
                        (originalHeight * interpolatedTime).toInt()

                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean { return true }
        }

        // The duration in milliseconds equals the height in dp: 300px at density 2.0 gives 150 ms,
        // so taller answers open at the same speed.
        animation.duration = (originalHeight / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(animation)
    }

    /**
     * The height shrinks linearly from the current measured height, and the view is set to GONE at
     * the end. The last shrunk height is left in layoutParams, but expand sets its own height
     * before showing the view.
     */
    private fun collapse(v: View) {
        val origHeight = v.measuredHeight
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {

                if (interpolatedTime == 1F)
                    v.visibility = View.GONE
                else {
                    val params = v.layoutParams
                    params.height = origHeight - (origHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }
            override fun willChangeBounds(): Boolean { return true }
        }

        animation.duration = (origHeight / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(animation)
    }

}
