/*
 * Draws each placed home-screen widget as a currency pair, showing the names, round flags and a
 * cross rate, or a subscription prompt for non-premium users. Redraws start either from the
 * system's onUpdate or from updateAllWidgets, and both go through updateWidgets. updateWidgets
 * reads each widget's saved pair from the database on an IO coroutine and hands it to
 * updateWidget. updateWidget builds the RemoteViews and the tap actions and pushes them to the
 * AppWidgetManager.
 */
package com.pelmelio.currencyconverter.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.widget.RemoteViews

import androidx.core.graphics.drawable.toBitmap

import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.data.AppDatabase
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.utils.Utils
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.ui.activities.subscription.SubscriptionActivity

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CurrencyWidget : AppWidgetProvider() {

    /**
     * The system calls this for the ids it wants refreshed, and they are redrawn the same way as a
     * manual refresh.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetManager, appWidgetIds)
    }

    companion object {

        /**
         * Looks up every id placed for this provider, so callers such as the rate-refresh service
         * can redraw all instances without knowing the ids.
         */
        fun updateAllWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, CurrencyWidget::class.java.name))
            updateWidgets(context, appWidgetManager, appWidgetIds)
        }

        /**
         * Database reads run on Dispatchers.IO. A widget is skipped, keeping its old view, when
         * its preference is missing, holds fewer than two codes, or names a currency that is not
         * stored.
         */
        private fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
            GlobalScope.launch(Dispatchers.IO) {
                val db = AppDatabase(context)
                val dao = db.currencyDao()

                val preferenceDao = db.preferencesDao()

                for (appWidgetId in appWidgetIds) {
                    // The key embeds the widget id, so widget 7 reads "widget7selectedCurrencies",
                    // whose value is a comma list such as "USD,EUR".
                    val preference: String = preferenceDao.getStringPreference("widget" + appWidgetId + "selectedCurrencies") ?: continue
                    val selected: List<String> = preference.split(",")

                    // getOrNull returns null instead of throwing when the list is too short, and
                    // continue then moves on to the next widget.
                    val firstCurrency: Currency = dao.getCurrency(selected.getOrNull(0) ?: continue) ?: continue
                    val secondCurrency: Currency = dao.getCurrency(selected.getOrNull(1) ?: continue) ?: continue

                    updateWidget(context, appWidgetManager, appWidgetId, firstCurrency, secondCurrency)
                }
            }
        }

        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, firstCurrency: Currency, secondCurrency: Currency) {
            val intent = Intent(context, WidgetConfigureActivity::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // The widget id is used as the request code, so each widget keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing one.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val updateIntent = Intent(context, UpdateCurrenciesService::class.java)
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            val updatePendingIntent: PendingIntent = PendingIntent.getService(context, appWidgetId, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val subscriptionIntent = Intent(context, SubscriptionActivity::class.java)
            subscriptionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            val subscriptionPendingIntent: PendingIntent = PendingIntent.getActivity(context, appWidgetId, subscriptionIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val remoteViews = RemoteViews(context.packageName, R.layout.currency_widget)
            remoteViews.setTextViewText(R.id.currency_name_from, firstCurrency.name)
            remoteViews.setTextViewText(R.id.currency_name_to, secondCurrency.name)

            // Each flag drawable is turned into a bitmap and clipped round before it is sent
            // through RemoteViews.
            remoteViews.setBitmap(R.id.currency_flag_from, "setImageBitmap", Utils.getFlag(context, firstCurrency.name).toBitmap().round())
            remoteViews.setBitmap(R.id.currency_flag_to, "setImageBitmap", Utils.getFlag(context, secondCurrency.name).toBitmap().round())

            // Non-premium users see no rate, and tapping the widget opens the subscription screen
            // instead of the configuration screen.
            if (!SubscriptionHelper.getLastPremium()) {
                remoteViews.setTextViewText(R.id.result_view, "Only for subscribers")
                remoteViews.setTextViewText(R.id.result_view2, "")
                remoteViews.setOnClickPendingIntent(R.id.widget, subscriptionPendingIntent)
            } else {
                remoteViews.setTextViewText(R.id.result_view, "1 ${firstCurrency.name} = ")
                // The cross rate is the second value divided by the first. For example, stored
                // values 1.0 and 0.9 give "1 first = 0.9 second", formatted by Utils.formatter.
                remoteViews.setTextViewText(R.id.result_view2, "${Utils.getFormatter().format(secondCurrency.value / firstCurrency.value)} ${secondCurrency.name}")
                remoteViews.setOnClickPendingIntent(R.id.widget, pendingIntent)
            }

            // This shows when the widget was drawn, not when the rates were fetched.
            remoteViews.setTextViewText(R.id.updated_view, SimpleDateFormat("dd MMM yyyy, HH:mm").format(Date()))
            // Tapping the update area starts UpdateCurrenciesService, which fetches rates and then
            // calls updateAllWidgets.
            remoteViews.setOnClickPendingIntent(R.id.layout_update_info, updatePendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }

        // Clips the bitmap to a centered circle
        private fun Bitmap.round(): Bitmap {
            val output = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val paint = Paint()
            val rect = Rect(0, 0, this.width, this.height)

            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            // The circle is centred and its radius is a third of the width. On a 90×90 bitmap it
            // sits at (45,45) with radius 30.
            canvas.drawCircle((this.width / 2).toFloat(), (this.height / 2).toFloat(), (this.width / 3).toFloat(), paint)
            // With SRC_IN, the flag is then kept only where the circle was drawn, and everything
            // else stays transparent.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(this, rect, rect, paint)

            return output
        }
    }
}
