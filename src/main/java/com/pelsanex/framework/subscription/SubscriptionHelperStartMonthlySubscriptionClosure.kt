/*
 * Singleton function object taking a PurchasesError and a user-cancelled flag; invoking it ignores
 * both and does nothing.
 */
package com.pelsanex.framework.subscription

import com.revenuecat.purchases.PurchasesError

internal object SubscriptionHelperStartMonthlySubscriptionClosure : (PurchasesError, Boolean) -> Unit {

    override fun invoke(error: PurchasesError, userCancelled: Boolean) {
        // Intentionally empty
    }
}
