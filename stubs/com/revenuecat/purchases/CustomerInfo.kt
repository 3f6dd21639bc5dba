// Stand-in for RevenueCat's customer info: the customer's entitlements. Public constructors, so
// a test can make a customer with an active entitlement and hand it to the
// updatedCustomerInfoListener; the Purchases stand-in itself only makes customers with none.
package com.revenuecat.purchases

class CustomerInfo(val entitlements: EntitlementInfos)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
}

class EntitlementInfo(val identifier: String, val isActive: Boolean, val productIdentifier: String)
