// Stand-in for RevenueCat's store transaction: the products bought (never made by the stand-in,
// as every purchase ends in an error).
package com.revenuecat.purchases.models

class StoreTransaction(val productIds: List<String>)
