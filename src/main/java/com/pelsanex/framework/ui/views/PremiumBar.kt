/*
 * Renders a vertical bar that advertises premium, shown or hidden by watching the subscription
 * LiveData values for the given lifecycle owner. initialize must be called after construction,
 * because the observers and the click handler are attached only there. The text shows a free-trial
 * length read from the monthly package when a trial is available, and otherwise the saving
 * percentage. Tapping the bar opens SubscriptionActivity.
 */
package com.pelsanex.framework.ui.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.pelsanex.framework.R
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.ui.activities.subscription.SubscriptionActivity
import android.widget.TextView
import org.threeten.bp.Period

class PremiumBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
                                           defStyleRes: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Looked up again on each access, so it works only after the layout is inflated in init.
     */
    private val premium_bar_view: TextView get() = findViewById(R.id.premium_bar_view)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_premium_bar, this, true)
        orientation = VERTICAL
    }

    fun initialize(lifecycleOwner: LifecycleOwner) {
        // Hidden until one of the observers decides otherwise.
        premium_bar_view.visibility = View.GONE
        // Shown only when promotion is allowed, the user lacks premium and a saving percentage has
        // already arrived.
        SubscriptionHelper.premiumStatus.observe(lifecycleOwner, { hasPremium ->
            if (SubscriptionHelper.shouldPromotePremium() && !hasPremium && SubscriptionHelper.savePercent.value != null) premium_bar_view.visibility = View.VISIBLE
            else premium_bar_view.visibility = View.GONE
        })
        // Each new percentage can make the bar visible and rewrites its text, but this observer
        // never hides it.
        SubscriptionHelper.savePercent.observe(lifecycleOwner, { percent ->
            if (SubscriptionHelper.shouldPromotePremium() && !SubscriptionHelper.hasPremium()) premium_bar_view.visibility = View.VISIBLE

            if (SubscriptionHelper.subscriptionData.value?.trialAvailable == true) {
                // Falls back to 7 days when the trial period can't be read from the monthly package
                val days = try {
                    val period = SubscriptionHelper.monthlySkuDetails!!.product.subscriptionOptions!!.freeTrial!!.pricingPhases.first().billingPeriod
                    // Only the days component of the ISO-8601 period is used, so "P7D" gives 7.
                    val parsed = Period.parse(period.iso8601)
                    parsed.days
                } catch (e: Exception) {
                    7
                }
                premium_bar_view.text = "TRY PREMIUM. $days DAYS FREE!"
            } else {
                premium_bar_view.text = context.getString(R.string.premium_discount, percent)
            }
        })
        premium_bar_view.setOnClickListener {
            context.startActivity(Intent(context, SubscriptionActivity::class.java))
        }
    }
}
