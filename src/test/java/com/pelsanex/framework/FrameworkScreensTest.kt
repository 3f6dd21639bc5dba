/*
 * Exercises shared framework screens and views hosted by the currency app under Robolectric. It
 * covers the notification bar preference and its foreground service, push notifications,
 * WebViewActivity and the subscription links it routes, theme choice and its restoration on a new
 * application start, and the icon ad, sort view and native ad adapter. Activities and services are
 * built and started by hand, because Robolectric only records start requests. idle() flushes the
 * main looper, and layOut gives lists a fixed size so that their rows are bound. Premium changes
 * are simulated by pushing customer info through the shared Purchases listener.
 */
package com.pelsanex.framework

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.pelmelio.currencyconverter.app.AppController
import com.pelmelio.currencyconverter.ui.main.MainActivity
import com.pelsanex.framework.ads.IconAd
import com.pelsanex.framework.ads.NativeAdsWrapperAdapter
import com.pelsanex.framework.app.PelsaNexApplication
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.firebase.MessagingService
import com.pelsanex.framework.notificationBar.PelsaNexBar
import com.pelsanex.framework.notificationBar.PelsaNexBarService
import com.pelsanex.framework.notificationBar.SettingsPreferences
import com.pelsanex.framework.ui.activities.WebViewActivity
import com.pelsanex.framework.ui.activities.subscription.SubscriptionActivity
import com.pelsanex.framework.ui.activities.themes.ThemesActivity
import com.pelsanex.framework.ui.views.SortView
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FrameworkScreensTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the service is looked up on the current application each time it is used.
     */
    private val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openWebView(intent: Intent): WebViewActivity =
        Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

    private fun loadedUrl(activity: WebViewActivity) =
        shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    /**
     * Exact 480 × 2000 bounds make a RecyclerView bind its rows, so they can be clicked or read.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 2000)
    }

    @Test
    fun notificationBarSwitchStartsAndStopsTheForegroundService() {
        val activity = Robolectric.buildActivity(SettingsPreferences::class.java).setup().get()
        idle()
        val fragment = activity.supportFragmentManager
            .findFragmentById(R.id.pelsanex_settings) as PreferenceFragmentCompat
        layOut(fragment.listView)
        // The bar's on/off switch is the first row of the preference list.
        val switchRow = fragment.listView.findViewHolderForAdapterPosition(0)!!.itemView

        switchRow.performClick()
        idle()
        assertTrue(PelsaNexBar.isEnabled(app))
        val start = shadowOf(activity.application).nextStartedService
        assertEquals(PelsaNexBarService::class.java.name, start.component!!.className)
        // The recorded start intent is replayed into a built service, so its foreground
        // notification can be inspected.
        val service = Robolectric.buildService(PelsaNexBarService::class.java, start).create().startCommand(0, 1).get()
        assertEquals(101, shadowOf(service).lastForegroundNotificationId)
        val bar = shadowOf(service).lastForegroundNotification
        assertEquals(PelsaNexBarService.CHANNEL_ID, bar.channelId)
        // The bar notification is posted in the service's own channel and is marked ongoing.
        assertTrue(bar.flags and Notification.FLAG_ONGOING_EVENT != 0)

        switchRow.performClick()
        idle()
        // Turning the switch off both clears the stored flag and asks for the service to stop.
        assertFalse(PelsaNexBar.isEnabled(app))
        assertEquals(PelsaNexBarService::class.java.name,
            shadowOf(activity.application).nextStoppedService.component!!.className)
    }

    @Test
    fun pushMessagesWithDataOrNotificationAreShown() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // One message carries only a data payload and the other only a notification payload; each
        // must produce a notification.
        service.onMessageReceived(RemoteMessage(data = mapOf("title" to "Rates", "body" to "EUR is up")))
        service.onMessageReceived(RemoteMessage(notification = RemoteMessage.Notification("News", "New version")))

        val shown = shadowOf(notificationManager).allNotifications
        assertEquals(2, shown.size)
        assertTrue(shown.all { it.channelId == "firebaseNotifications" })
        // Every shown notification's content intent must be an immutable PendingIntent.
        assertTrue(shown.all { shadowOf(it.contentIntent).isImmutable })
        assertEquals(setOf("Rates", "News"),
            shown.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }.toSet())
        assertEquals("Push notifications",
            notificationManager.getNotificationChannel("firebaseNotifications").name.toString())
    }

    @Test
    fun webViewLoadsTheLinkExtraAndRoutesTheSubscriptionLinks() {
        val page = openWebView(Intent(app, WebViewActivity::class.java).putExtra("link", "https://example.com/page"))
        assertEquals("https://example.com/page", loadedUrl(page))

        // The subscription screen's "Terms and Conditions" link, as a tap would open it
        val subscription = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        val links = subscription.findViewById<TextView>(R.id.links).text as Spanned
        val urls = links.getSpans(0, links.length, URLSpan::class.java).map { it.url }
        // Each link's URL ends with its label; resolving it as a browsable VIEW intent shows which
        // activity a tap would open.
        val terms = urls.first { it.endsWith("Terms and Conditions") }
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(terms)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        assertEquals(WebViewActivity::class.java.name, target.name)

        // Opened with that intent, WebViewActivity maps the link to the configured terms URL
        // instead of loading it as given.
        val routed = openWebView(view.setClassName(app, target.name))
        assertEquals(PelsaNexConfig.termsOfUseLink, loadedUrl(routed))
        val privacy = urls.first { it.endsWith("Privacy Policy") }
        assertEquals(PelsaNexConfig.privacyPolicyLink,
            loadedUrl(openWebView(Intent(Intent.ACTION_VIEW, Uri.parse(privacy)).setClassName(app, target.name))))
    }

    @Test
    fun chosenThemeIsCurrentAndRestoredOnANewStart() {
        val activity = Robolectric.buildActivity(ThemesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        layOut(list)
        list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.theme_photo).performClick()
        idle()
        // The tapped row at position 3 matches ThemesActivity.themes[3], so the list order follows
        // that array.
        val chosen = ThemesActivity.themes[3]
        assertEquals(chosen, PelsaNexApplication.instance.currentTheme)
        // The main screen and this one start again in the chosen theme
        val started = List(2) { shadowOf(activity).nextStartedActivity.component!!.className }
        assertEquals(setOf(MainActivity::class.java.name, ThemesActivity::class.java.name), started.toSet())

        // A new start of the application reads the theme back, and screens apply it
        val restarted = AppController()
        // attachBaseContext is protected, so it is called by reflection to give the new
        // application a base context before onCreate.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(restarted, (app as ContextWrapper).baseContext)
        restarted.onCreate()
        assertEquals(chosen.id, PelsaNexApplication.instance.currentTheme!!.id)
        // A newly opened screen uses the restored theme's style as its theme.
        assertEquals(chosen.themeStyle, openWebView(Intent(app, WebViewActivity::class.java)).themeResId)
    }

    @Test
    fun iconAdStaysHiddenWithoutAnAd() {
        val host = openWebView(Intent(app, WebViewActivity::class.java))
        val iconAd = IconAd(host)
        idle()
        // With no ad loaded, the icon ad stays hidden.
        assertEquals(View.GONE, iconAd.visibility)
        // setColor still applies to the label while the view is hidden.
        iconAd.setColor(0xFFFF0000.toInt())
        assertEquals(0xFFFF0000.toInt(), iconAd.findViewById<TextView>(R.id.ad_label).currentTextColor)
    }

    @Test
    fun sortViewSortsAscendingThenDescending() {
        val sortView = SortView(openWebView(Intent(app, WebViewActivity::class.java)))
        val reported = mutableListOf<Pair<Int?, Boolean?>>()
        // The listener receives the tapped column's index and whether that column now sorts
        // ascending.
        sortView.setOnSortChangedListener { position, ascending -> reported.add(position to ascending) }
        sortView.setSorts(listOf("Name", "Price"))
        val columns = sortView.findViewById<ViewGroup>(R.id.sorts_container)
        val column = { i: Int -> columns.getChildAt(i) as TextView }

        // A first tap sorts a column ascending and a second tap on it reverses the order, each
        // shown by its own marker after the name.
        column(1).performClick()
        assertEquals("Price \u2227", column(1).text.toString())
        column(1).performClick()
        assertEquals("Price \u2228", column(1).text.toString())
        // Tapping another column sorts that column ascending and removes the marker from the
        // previous one.
        column(0).performClick()
        assertEquals("Price", column(1).text.toString())
        assertEquals(listOf<Pair<Int?, Boolean?>>(1 to true, 1 to false, 0 to true), reported)
    }

    @Test
    fun nativeAdsWrapperShowsTheWrappedRowsWithoutAds() {
        val rows = mutableListOf("USD", "EUR", "GBP")
        // A plain adapter of text rows backed by the mutable list, so the test can change the data
        // and send its own notifications.
        val user = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = rows[position]
            }
            override fun getItemCount() = rows.size
        }
        val host = openWebView(Intent(app, WebViewActivity::class.java))
        val list = RecyclerView(host)
        list.layoutManager = LinearLayoutManager(host)
        val wrapper = NativeAdsWrapperAdapter(user, 1)
        list.adapter = wrapper
        idle()
        layOut(list)
        fun shown() = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

        // With no ads loaded, the wrapper adds no rows, so its count and order match the wrapped
        // adapter.
        assertEquals(rows.size, list.adapter!!.itemCount)
        assertEquals(rows, shown())

        // a row the wrapped adapter removes leaves the list
        rows.removeAt(1)
        // The wrapper passes this removal from the wrapped adapter on to the list.
        user.notifyItemRemoved(1)
        layOut(list)
        assertEquals(listOf("USD", "GBP"), shown())

        // premium changes redraw the list only while the wrapper is in it
        var redraws = 0
        // Counts the full change notifications that the wrapper sends.
        wrapper.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { redraws++ }
        })
        // Sends customer info with or without an active pro entitlement through the shared
        // Purchases listener, then lets the resulting work run.
        fun premium(pro: Boolean) {
            Purchases.sharedInstance.updatedCustomerInfoListener!!.onReceived(CustomerInfo(EntitlementInfos(
                if (pro) mapOf("pro" to EntitlementInfo("pro", true, "monthly_subscription_trial")) else emptyMap())))
            idle()
        }
        premium(true)
        // Gaining premium while the wrapper is the list's adapter causes exactly one full redraw.
        assertEquals(1, redraws)
        // Once the wrapper is detached from the list it stops reacting, so losing premium here
        // adds no redraw.
        list.adapter = null
        premium(false)
        assertEquals(1, redraws)
    }
}
