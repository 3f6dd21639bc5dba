// Stand-in for RevenueCat's log level: at DEBUG the Purchases stand-in logs what it does.
package com.revenuecat.purchases

enum class LogLevel { DEBUG, INFO, WARN, ERROR }
