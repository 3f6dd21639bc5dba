// Stand-in for RevenueCat's store product models: product id, price, billing period and the
// subscription options (the base plan and, when the plan has one, a free trial).
package com.revenuecat.purchases.models

class StoreProduct(
    val id: String,
    val price: Price,
    val period: Period?,
    val subscriptionOptions: SubscriptionOptions?,
)

class Price(val amountMicros: Long, val currencyCode: String)

class Period(val iso8601: String)

class PricingPhase(val billingPeriod: Period, val price: Price)

class SubscriptionOption(val pricingPhases: List<PricingPhase>)

class SubscriptionOptions(options: List<SubscriptionOption>) : List<SubscriptionOption> by options {
    // The option that starts with a free phase.
    val freeTrial: SubscriptionOption?
        get() = firstOrNull { it.pricingPhases.firstOrNull()?.price?.amountMicros == 0L }
}
