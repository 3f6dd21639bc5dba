/*
 * Singleton function object of type (StoreTransaction?, CustomerInfo) -> Unit whose invoke ignores
 * both arguments and has no effect.
 */
package com.pelsanex.framework.subscription

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.models.StoreTransaction

internal object SubscriptionHelperStartMonthlySubscriptionClosure2 : (StoreTransaction?, CustomerInfo) -> Unit {

    override fun invoke(transaction: StoreTransaction?, info: CustomerInfo) {
        // Intentionally empty
    }
}
