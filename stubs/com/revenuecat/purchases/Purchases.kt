// Stand-in for RevenueCat's Purchases: no store or billing server here. It answers unpaid
// (a customer with no active entitlement), every purchase ends in an error, and the offerings
// are the plans of the local file billing_plans.properties (stubs/resources). Answers come on
// the main thread after the call.
package com.revenuecat.purchases

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.models.StoreTransaction

class Purchases private constructor(val configuration: PurchasesConfiguration) {

    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null

    // Nothing can be bought here, so the customer holds no entitlement.
    private val customerInfo = CustomerInfo(EntitlementInfos(emptyMap()))

    private val offerings: Offerings? by lazy { LocalBillingPlans.load() }

    internal fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
        val offerings = offerings
        post {
            if (offerings != null) {
                onSuccess(offerings)
            } else {
                onError(PurchasesError(PurchasesErrorCode.ConfigurationError, "billing_plans.properties not found"))
            }
        }
    }

    internal fun getCustomerInfo(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) {
        post { onSuccess(customerInfo) }
    }

    internal fun purchase(
        purchaseParams: PurchaseParams,
        onError: (PurchasesError, Boolean) -> Unit,
        onSuccess: (StoreTransaction?, CustomerInfo) -> Unit,
    ) {
        log("purchase of ${purchaseParams.packageToPurchase.product.id} refused: no store")
        post { onError(PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError, "no store here"), false) }
    }

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    companion object {
        @JvmStatic
        var logLevel: LogLevel = LogLevel.INFO

        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance
                ?: throw UninitializedPropertyAccessException("Purchases is not configured: call Purchases.configure first")

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases {
            log("configured")
            return Purchases(configuration).also { instance = it }
        }

        private fun log(message: String) {
            if (logLevel <= LogLevel.DEBUG) Log.d("Purchases", message)
        }
    }
}
