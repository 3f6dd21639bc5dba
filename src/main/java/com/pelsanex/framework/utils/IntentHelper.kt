package com.pelsanex.framework.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Intents that open this app's page in a store. The web addresses are opened by the store app
 * where one is installed, otherwise by the browser.
 */
object IntentHelper {
    fun createIntentForGooglePlay(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}"))

    fun createIntentForAmazonAppstore(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/gp/mas/dl/android?p=${context.packageName}"))
}
