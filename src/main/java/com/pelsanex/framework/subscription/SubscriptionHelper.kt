/*
 * Configures RevenueCat billing, picks a monthly and an annual package from an offering chosen by
 * a remote config key, and publishes their formatted prices and the user's premium status as
 * LiveData. setupBilling must run first: it fills monthlySkuDetails and annuallySkuDetails, which
 * savePercent and both purchase methods dereference with !!. Premium status comes from the "pro"
 * entitlement, on an initial fetch and on every later update. Each posted status is mirrored into
 * the "premium" shared preference, which getLastPremium reads so the analytics event fires only
 * when the stored status was not already premium.
 */
package com.pelsanex.framework.subscription

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelsanex.framework.app.PelsaNexApplication
import com.pelsanex.framework.app.PelsaNexConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.purchaseWith

import kotlin.math.roundToInt

object SubscriptionHelper {

    var monthlySkuDetails: Package? = null
    var annuallySkuDetails: Package? = null

    private val _subscriptionData = MutableLiveData<SubscriptionsData>()
    val subscriptionData: LiveData<SubscriptionsData> = _subscriptionData

    /**
     * Recomputed on each subscriptionData emission by comparing the annual price per month with
     * the monthly price. For example, 10,000,000 monthly micros and 96,000,000 annual micros give
     * 8,000,000 per month, so 1 - 0.8 = 0.2 posts 20. If either package is null, the
     * NullPointerException is swallowed and nothing is posted.
     */
    val savePercent: LiveData<Int> = MutableLiveData<Int>().also { result ->
        subscriptionData.observeForever {
            try {
                val monthsInYear = 12F
                val monthlyAvgYearly = annuallySkuDetails!!.product.price.amountMicros / monthsInYear
                val monthly = monthlySkuDetails!!.product.price.amountMicros
                result.postValue(((1 - monthlyAvgYearly / monthly) * 100).roundToInt())
            } catch (e: NullPointerException) {
            }
        }
    }

    /**
     * The forever observer persists every posted status even when no UI observes it. True stores
     * the flag and false removes it, so getLastPremium returns false afterwards.
     */
    private val _premiumStatus = MutableLiveData<Boolean>().also { result ->
        result.observeForever {
            val prefs = PelsaNexApplication.instance.applicationContext.getSharedPreferences("prefs", 0)
            with (prefs.edit()) {
                if (it) {
                    putBoolean("premium", true)
                } else {
                    remove("premium")
                }
                apply()
            }
        }
    }
    val premiumStatus: LiveData<Boolean> = _premiumStatus

    fun setupBilling() {
        // Without a key, nothing is configured and no status is ever posted, so hasPremium stays
        // false.
        if (PelsaNexConfig.revenueCatSDKKey == null) {
            return
        }
        Purchases.logLevel = LogLevel.DEBUG
        Purchases.configure(
            PurchasesConfiguration.Builder(
                PelsaNexApplication.instance,
                PelsaNexConfig.revenueCatSDKKey!!
            ).build()
        )

        // The empty error callback means subscriptionData never emits when fetching offerings
        // fails.
        Purchases.sharedInstance.getOfferingsWith({ }) {
            val offeringName = FirebaseRemoteConfig.getInstance()["premium_offering"].asString()
            // Falls back to the current offering when the remote config name is not among the
            // offerings.
            val offering = it[offeringName] ?: it.current
            // The trial search must come first, because the plain "monthly_subscription" prefix
            // also matches trial ids.
            monthlySkuDetails = offering?.availablePackages?.firstOrNull {
                    pkg -> pkg.product.id.startsWith("monthly_subscription_trial")
                } ?: offering?.availablePackages?.firstOrNull {
                    pkg -> pkg.product.id.startsWith("monthly_subscription")
                }
            annuallySkuDetails = offering?.availablePackages?.firstOrNull {
                    pkg -> pkg.product.id.startsWith("annually_subscription_trial")
                } ?: offering?.availablePackages?.firstOrNull {
                    pkg -> pkg.product.id.startsWith("annually_subscription")
            }
            // Micros divided by one million give major units; for example, 9,990,000 micros in USD
            // format as "USD 9.99".
            val monthlyString = monthlySkuDetails?.let { pkg -> "%s %.2f".format(pkg.product.price.currencyCode, pkg.product.price.amountMicros / 1000000F) }
            // annual price spread over twelve months
            val annuallyString = annuallySkuDetails?.let { pkg -> "%s %.2f".format(pkg.product.price.currencyCode, pkg.product.price.amountMicros / 1000000F / 12) }
            val annuallyWholeString = annuallySkuDetails?.let { pkg -> "%s %.2f".format(pkg.product.price.currencyCode, pkg.product.price.amountMicros / 1000000F) }
            // True if either selected product id contains "trial".
            val trialAvailable = (monthlySkuDetails?.product?.id?.contains("trial") ?: false) || (annuallySkuDetails?.product?.id?.contains("trial") ?: false)
            _subscriptionData.postValue(SubscriptionsData(
                monthlyPrice = monthlyString,
                annuallyPrice = annuallyString,
                annuallyWholePrice = annuallyWholeString,
                trialAvailable = trialAvailable,
            ))
        }

        // The labeled return on the first active "pro" entitlement skips the false post below, so
        // false is posted only when no "pro" entitlement is active.
        Purchases.sharedInstance.getCustomerInfoWith { customerInfo: CustomerInfo ->
            customerInfo.entitlements.active.any { entry ->
                if (entry.key == "pro") {
                    // The stored flag is read before the new status is persisted, so it still
                    // holds the previous status.
                    if (!getLastPremium()) {
                        FirebaseAnalytics.getInstance(PelsaNexApplication.instance.applicationContext).logEvent("${entry.value.productIdentifier}_started", null)
                    }
                    _premiumStatus.postValue(true)
                    return@getCustomerInfoWith
                }
                false
            }
            _premiumStatus.postValue(false)
        }
        // Repeats the initial fetch logic for every customer info update that RevenueCat pushes
        // later.
        Purchases.sharedInstance.updatedCustomerInfoListener = UpdatedCustomerInfoListener { customerInfo ->
            customerInfo.entitlements.active.any { entry ->
                if (entry.key == "pro") {
                    if (!getLastPremium()) {
                        FirebaseAnalytics.getInstance(PelsaNexApplication.instance.applicationContext).logEvent("${entry.value.productIdentifier}_started", null)
                    }
                    _premiumStatus.postValue(true)
                    return@UpdatedCustomerInfoListener
                }
                false
            }
            _premiumStatus.postValue(false)
        }

    }

    /**
     * Throws if setupBilling found no monthly package or has not run yet.
     */
    fun startMonthlySubscription(activity: Activity) {
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(activity, monthlySkuDetails!!).build(),
            SubscriptionHelperStartMonthlySubscriptionClosure,
            SubscriptionHelperStartMonthlySubscriptionClosure2
        )
    }

    /**
     * The success callback is empty, so premium status changes arrive only through the updated
     * customer info listener.
     */
    fun startAnnuallySubscription(activity: Activity) {
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(activity, annuallySkuDetails!!).build(),
            { _, _ ->},
            SubscriptionHelperStartAnnuallySubscriptionClosure2
        )
    }

    fun getLastPremium(): Boolean {
        val prefs = PelsaNexApplication.instance.applicationContext.getSharedPreferences("prefs", 0)
        return prefs.getBoolean("premium", false)
    }

    /**
     * Reads the in-memory value, which is null until the first post is delivered, so it returns
     * false before then even when getLastPremium is true.
     */
    fun hasPremium(): Boolean {
        return premiumStatus.value == true
    }

    fun shouldPromotePremium(): Boolean {
        return FirebaseRemoteConfig.getInstance()["promote_premium"].asBoolean()
    }

    /**
     * Each price is null when its package was not found.
     */
    class SubscriptionsData(
        val monthlyPrice: String?,
        val annuallyPrice: String?,
        val annuallyWholePrice: String?,
        val trialAvailable: Boolean = false,
    )
}
