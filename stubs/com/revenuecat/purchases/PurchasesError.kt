// Stand-in for RevenueCat's error: a code and a message.
package com.revenuecat.purchases

/**
 * Only two error codes exist here; RevenueCat defines many more.
 */
class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String get() = code.description

    override fun toString() = "PurchasesError(code=$code, message=$message, underlyingErrorMessage=$underlyingErrorMessage)"
}

enum class PurchasesErrorCode(val description: String) {
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase."),
    ConfigurationError("The billing setup is missing or wrong."),
}
