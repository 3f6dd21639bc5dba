package com.pelsanex.framework.ui.dialogs.ratedialog

/**
 * Thresholds of the rate prompt: days since tracking began, launches and events, and the store the
 * five-star rating opens.
 */
class Settings {
    var installDays = 3
    var launchTimes = 5
    var eventsTimes = 10
    var storeType = StoreType.GOOGLEPLAY

    enum class StoreType {
        GOOGLEPLAY,
        AMAZON
    }
}
