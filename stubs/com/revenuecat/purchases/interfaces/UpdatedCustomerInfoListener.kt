// Stand-in for RevenueCat's listener for changed customer info (never called by the stand-in
// itself, as nothing can be bought here).
package com.revenuecat.purchases.interfaces

import com.revenuecat.purchases.CustomerInfo

fun interface UpdatedCustomerInfoListener {
    fun onReceived(customerInfo: CustomerInfo)
}
