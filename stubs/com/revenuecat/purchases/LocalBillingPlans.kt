// Part of the RevenueCat stand-in: reads the offerings from billing_plans.properties on the
// class path (stubs/resources); null when the file is missing.
package com.revenuecat.purchases

import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.PricingPhase
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.SubscriptionOption
import com.revenuecat.purchases.models.SubscriptionOptions
import java.math.BigDecimal
import java.util.Properties

/**
 * Builds the offerings from billing_plans.properties, where RevenueCat fetches them from its
 * servers. A missing file gives null, and a package that lacks a required field throws.
 */
internal object LocalBillingPlans {
    private const val FILE = "billing_plans.properties"

    fun load(): Offerings? {
        val props = Properties()
        LocalBillingPlans::class.java.getResourceAsStream("/$FILE")?.use { props.load(it) } ?: return null
        val all = props.list("offerings").associateWith { offering ->
            Offering(offering, props.list("$offering.packages").map { readPackage(props, offering, "$offering.$it") })
        }
        return Offerings(all[props.getProperty("current")?.trim()], all)
    }

    private fun readPackage(props: Properties, offering: String, key: String): Package {
        fun field(name: String): String? = props.getProperty("$key.$name")?.trim()?.takeIf { it.isNotEmpty() }
        fun required(name: String): String = field(name) ?: throw IllegalArgumentException("$FILE: $key.$name missing")

        val currency = required("currency")
        val price = Price(BigDecimal(required("price")).movePointRight(6).toLong(), currency)
        val period = Period(required("period"))
        val options = ArrayList<SubscriptionOption>()
        options.add(SubscriptionOption(listOf(PricingPhase(period, price))))
        field("trial")?.let { trial ->
            options.add(SubscriptionOption(listOf(PricingPhase(Period(trial), Price(0, currency)), PricingPhase(period, price))))
        }
        val product = StoreProduct(required("product_id"), price, period, SubscriptionOptions(options))
        return Package(required("identifier"), product, offering)
    }

    private fun Properties.list(key: String): List<String> =
        getProperty(key).orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
