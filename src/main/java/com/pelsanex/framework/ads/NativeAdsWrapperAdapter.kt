/*
 * Interleaves native ads into the rows of another RecyclerView adapter and maps each outer
 * position back to the wrapped adapter's position. Ads are kept in a SparseArray keyed by their
 * outer position, and fillListWithAd places each new ad one step after the highest key. An
 * observer on the wrapped adapter rebinds the list and drops ads that would end up at or past the
 * last row. After each change the adapter calls AdsHelper.fillNativeAdAdapters, and each instance
 * adds itself to the shared allAdapters list. Premium-status updates rebind every row, so
 * onBindViewHolder decides again whether ad rows are shown or collapsed.
 */
package com.pelsanex.framework.ads

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.math.min

/**
 * The wrapped adapter's view types must differ from 600, because that value alone routes a row to
 * the ad holder in onCreateViewHolder and onBindViewHolder.
 */
@SuppressLint("NotifyDataSetChanged")
class NativeAdsWrapperAdapter(
    private val userAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    private var nativeStep: Int,
    private val customHolder: CustomNativeAdViewHolder? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Added while the adapter sits in a list, removed when it leaves it
    private val premiumObserver = Observer<Boolean> { notifyDataSetChanged() }

    init {
        // The step is raised by one so each ad takes a slot of its own: a step of 4 becomes 5,
        // which puts ads at positions 4, 9 and 14, each after four user rows.
        nativeStep++
        userAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // Ads left at or past the last item, after the user list shrank, are dropped,
                // the highest first.
                while (nativeAdList.size() > 0 && nativeAdList.keyAt(nativeAdList.size() - 1) >= itemCount - 1) {
                    nativeAdList.removeAt(nativeAdList.size() - 1)
                }
                notifyDataSetChanged()
                AdsHelper.fillNativeAdAdapters()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                notifyDataSetChanged()
                AdsHelper.fillNativeAdAdapters()
            }

            // Changes, removals and moves all go through the trimming in onChanged, while inserts
            // only rebind and ask for more ads.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
        })
        allAdapters.add(this)
        AdsHelper.fillNativeAdAdapters()
        // The observer is also registered here, so premium changes reach the adapter before it is
        // attached to a list.
        SubscriptionHelper.premiumStatus.observeForever(premiumObserver)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        SubscriptionHelper.premiumStatus.observeForever(premiumObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        SubscriptionHelper.premiumStatus.removeObserver(premiumObserver)
    }

    companion object {
        private const val VIEW_HOLDER_NATIVE_AD_TYPE = 600
        val allAdapters = ArrayList<NativeAdsWrapperAdapter>()
    }

    private val nativeAdList: SparseArray<NativeAd> = SparseArray()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_HOLDER_NATIVE_AD_TYPE) {
            if (customHolder != null) {
                NativeCreatedAdViewHolder(customHolder.onCreateViewHolder(parent))
            } else {
                NativeCreatedAdViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(com.pelsanex.framework.R.layout.item_native_ad, parent, false)
                )
            }

        } else
            userAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NativeAdViewHolder -> {
                // A premium-status change calls notifyDataSetChanged, so every bound ad row passes
                // this check again; a hidden ad row is collapsed to zero size rather than removed,
                // which keeps all positions unchanged.
                if (AdsHelper.shouldShow()) {
                    holder.fillNative(nativeAdList[position])
                    holder.itemView.visibility = View.VISIBLE
                    holder.itemView.layoutParams =
                        RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                } else {
                    holder.itemView.visibility = View.GONE
                    holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                }
            }

            else -> {
                userAdapter.onBindViewHolder(holder, getPositionInUserAdapter(position))
            }
        }
    }

    override fun getItemCount(): Int {
        return getNativeAdsCount() + getUserAdapterItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (isNativeAdPosition(position)) VIEW_HOLDER_NATIVE_AD_TYPE
        else userAdapter.getItemViewType(getPositionInUserAdapter(position))
    }

    fun destroyNativeAds() {
        // Each held ad is destroyed and the map emptied, but no notify call is made here.
        for (i in 0 until nativeAdList.size()) {
            nativeAdList[nativeAdList.keyAt(i)].destroy()
        }
        nativeAdList.clear()
    }

    private fun getNativeAdsCount() = nativeAdList.size()

    private fun getUserAdapterItemCount() = userAdapter.itemCount

    /**
     * A position counts as an ad only when the map holds an ad under that exact key.
     */
    private fun isNativeAdPosition(position: Int) = nativeAdList[position] != null

    private fun getPositionInUserAdapter(position: Int): Int {
        // position / nativeStep counts the ad slots at or before this position, capped by the
        // number of ads actually placed. With step 5 and ads at 4 and 9, position 7 maps to 6 and
        // position 10 to 8; with only the ad at 4, position 12 maps to 11.
        return position - min(nativeAdList.size(), position / nativeStep)
    }

    fun fillListWithAd(nativeAd: NativeAd): Boolean {
        // A slot at or past the current end is refused. With step 5 and ten user rows, the first
        // ad goes to 4 (count 11) and the second to 9 (count 12), but the third would be 14, which
        // is not below 12.
        val nextAdPos = findNextAdPosition()
        if (canUseThisPosition(nextAdPos)) {
            nativeAdList.put(nextAdPos, nativeAd)
            notifyItemInserted(nextAdPos)
            // drop ads that fall at or past the last item, the highest first
            while (nativeAdList.size() > 0 && nativeAdList.keyAt(nativeAdList.size() - 1) >= itemCount - 1) {
                nativeAdList.removeAt(nativeAdList.size() - 1)
                notifyDataSetChanged()
            }
            return true
        }
        return false
    }

    private fun findNextAdPosition(): Int {
        // With no ads yet the first slot is nativeStep - 1; after that, each slot is the highest
        // key plus the step.
        var nextAdPos = nativeStep - 1
        if (nativeAdList.size() > 0) {
            nextAdPos = nativeAdList.keyAt(nativeAdList.size() - 1) + nativeStep
        }
        return nextAdPos
    }

    private fun canUseThisPosition(position: Int): Boolean {
        return nativeAdList[position] == null && itemCount > position
    }

    abstract class NativeAdViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun fillNative(nativeAd: NativeAd?)
    }

    /**
     * It is an inner class so it can reach the wrapper's customHolder, which, when set, handles
     * all binding, including a null ad.
     */
    inner class NativeCreatedAdViewHolder(itemView: View) : NativeAdViewHolder(itemView) {
        override fun fillNative(nativeAd: NativeAd?) {
            if (customHolder != null) {
                customHolder.fillNative(itemView, nativeAd)
                return
            }
            // When the row has no ad, only the template view is hidden and the row itself stays.
            if (nativeAd != null) {
                itemView.findViewById<TemplateView>(com.pelsanex.framework.R.id.native_item)
                    .setNativeAd(nativeAd)
                itemView.findViewById<TemplateView>(com.pelsanex.framework.R.id.native_item).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<TemplateView>(com.pelsanex.framework.R.id.native_item).visibility =
                    View.GONE
            }
        }
    }


    /**
     * It lets callers supply their own ad row layout and binding in place of item_native_ad and
     * its TemplateView.
     */
    abstract class CustomNativeAdViewHolder {
        abstract fun onCreateViewHolder(parent: ViewGroup): View
        abstract fun fillNative(itemView: View, nativeAd: NativeAd?)
    }
}
